/*
 * Callback base classes for delivering results; subclasses implement the abstract hook, which some
 * of them reach through a forwarding method.
 */
package cn.qualemex.common.model;

import android.os.Bundle;

import cn.qualemex.common.net.MEDataJson;
import cn.qualemex.common.net.MEResponse;
import cn.qualemex.common.net.MEResponseJson;

public class MEDelegate {

    /**
     * 通用的Result委托类
     */
    public static abstract class CommonResult {
        public abstract void onComplete(MEResult result, Bundle info);

        /**
         * Forwards with a fresh empty Bundle, so implementations never receive a null info.
         */
        public final void onComplete(MEResult result) {
            onComplete(result, new Bundle());
        }
    }

    /**
     * 通用的Result委托类,带有org.json实例
     */
    public static abstract class CommonResultWithDataJson {
        /**
         * No-op by default; only the MEDataJson overload must be implemented.
         */
        public void onComplete(MEResult result, Bundle info) {

        }

        public abstract void onComplete(MEDataJson data);
    }


    public static abstract class ResumeGame {
        public abstract void resume();
    }

    public static abstract class HttpRequestDelegate {
        /**
         * Wraps the raw response in MEResponseJson and hands it to onComplete.
         */
        public void response(MEResponse resp) {
            onComplete(new MEResponseJson(resp));
        }
        public abstract void onComplete(MEResponseJson resp);
    }
}
