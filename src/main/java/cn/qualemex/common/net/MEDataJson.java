/*
 * Parses a server JSON reply shaped as errno, errmsg and data into a private MEResult plus the
 * data object, then serves typed lookups with defaults. Call init first; until then the result
 * holds DEFAULT's code and message, and lookups return their defaults.
 */
package cn.qualemex.common.net;

import cn.qualemex.common.model.MEResult;

import org.json.JSONObject;

public class MEDataJson {

    // own copy so parsing never mutates the shared MEResult.DEFAULT
    private MEResult qwResult = new MEResult(MEResult.DEFAULT.getCode(), MEResult.DEFAULT.getMsg());
    private JSONObject infoJsonObject = null;

    public MEResult getResult() {
        return qwResult;
    }

    public int getCode() {
        return qwResult.getCode();
    }

    public String getMsg() {
        return qwResult.getMsg();
    }

    /**
     * Returns this so that construction and parsing chain. On unparseable input only the code
     * becomes DATA_INVAILD's -3, and the message keeps DEFAULT's text.
     */
    public MEDataJson init(String jsonString, boolean check_info) {
        JSONObject root = MEJson.parse(jsonString);
        if (root == null) {
            qwResult.setCode(MEResult.DATA_INVAILD.getCode());
        } else {
            int code = MEJson.queryAsInt(root, "errno");
            String msg = MEJson.queryAsString(root, "errmsg");
            qwResult.setInfo(code, msg);
            // If this is null, lookups made without an explicit object return their defaults.
            infoJsonObject = MEJson.queryAsObject(root, "data");
            if (true == check_info && null == infoJsonObject) {
            }
        }
        return this;
    }

    public MEDataJson init(String jsonString) {
        return init(jsonString, true);
    }

    public JSONObject infoJO() {
        return infoJsonObject;
    }

    public boolean isOK() {
        return qwResult.isOK();
    }


    public Double getDouble(String key) {
        return getDouble(key, null, 0.0);
    }
    public Double getDouble(String key, Double _default) {
        return getDouble(key, null, _default);
    }
    /**
     * jo takes precedence over the parsed data object, and with neither, _default is returned
     * untouched. _default must be non-null whenever an object is available, because it is unboxed.
     */
    public Double getDouble(String key, JSONObject jo, Double _default) {
        JSONObject _joUse = jo;
        if (_joUse == null) {
            _joUse = infoJsonObject;
        }
        if (null != _joUse) {
            Double ret = MEJson.queryAsDouble(_joUse, key, _default.doubleValue());
            if (null == ret) {
                ret = _default;
            }

            _default = ret;
        }
        return _default;
    }

    public String getString(String key) {
        return getString(key, null, "");
    }
    public String getString(String key, String _default) {
        return getString(key, null, _default);
    }
    public String getString(String key, JSONObject jo) {
        return getString(key, jo, "");
    }

    public String getString(String key, JSONObject jo, String _default) {
        JSONObject _joUse = jo;
        if (_joUse == null) {
            _joUse = infoJsonObject;
        }
        if (null != _joUse) {
            // Asks MEJson for null on a miss so that the caller's _default, even a null one, is
            // what comes back.
            String ret = MEJson.queryAsString(_joUse, key, null);
            if (null == ret) {
                ret = _default;
            }
            _default = ret;
        }
        return _default;
    }
}
