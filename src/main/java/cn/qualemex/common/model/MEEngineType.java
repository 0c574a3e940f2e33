/*
 * Enumerates game engine kinds, each with a fixed numeric code.
 */
package cn.qualemex.common.model;

public enum MEEngineType {
    /**
     * 未知引擎
     */
    UNKNOWN(0),
    /**
     * cocos2dx引擎
     */
    COCOS2DX(1),
    /**
     * unity3d引擎
     */
    UNITY3D(2),
    /**
     * Android引擎
     */
    ANDROID(3),
    ;

    private int code = 0;

    private MEEngineType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Compares codes, which differ for every constant, so this matches identity; a null type
     * throws.
     */
    public boolean isEngine(MEEngineType type) {
        return code == type.getCode();
    }
}
