/*
 * The SDK's example game: an activity that calls MEGameProxy as a game does and prints what comes
 * back. It inits the ATME channel, sets its user listener and logs in; with the login string it
 * asks MEFrameCore.login for the account (a game server's part), then enters a server and buys 60
 * gems with payFixed.
 */
package cn.qualemex.example;

import android.app.Activity;
import android.os.Bundle;

import cn.qualemex.common.interfaces.MEUserListener;
import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.framework.model.MEFrameConfig;
import cn.qualemex.framework.sdk.MEFrameCore;
import cn.qualemex.framework.sdk.MEGameProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExampleGameActivity extends Activity {

    private final MEGameProxy proxy = MEGameProxy.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MEFrameConfig config = new MEFrameConfig();
        config.setmGameId("1001");
        config.setmSignKey("game-sign-key");
        proxy.init(this, config, (result, extension) -> {
            print("init", result);
            if (result.isOK()) {
                proxy.setUserListener(this, userListener);
                proxy.login(this, null);
            }
        });
        proxy.onCreate(this);
    }

    private final MEUserListener userListener = new MEUserListener() {
        @Override
        public void onLogin(MEResult result) {
            print("login", result);
            if (result.isOK()) {
                verify(result.getMsg());
            }
        }

        @Override
        public void onLogout(MEResult result) {
            print("logout", result);
        }
    };

    /** Turns the login string's token into the account, as the game's server would. */
    private void verify(String loginString) {
        Bundle channelParam = new Bundle();
        try {
            channelParam.putString("sid", new JSONObject(new JSONObject(loginString).getString("channelParam")).getString("sid"));
        } catch (Exception e) {
            System.out.println("[game] bad login string: " + e);
            return;
        }
        MEFrameCore.instance().login(channelParam, new MEDelegate.CommonResult() {
            @Override
            public void onComplete(MEResult result, Bundle info) {
                print("account", result);
                if (result.isOK()) {
                    Map<String, String> account = new HashMap<>();
                    for (String key : info.keySet()) {
                        account.put(key, info.getString(key));
                    }
                    runOnUiThread(() -> play(new JSONObject(account).toString()));
                }
            }
        });
    }

    private void play(String account) {
        proxy.getUser().setUserInfo(account);
        System.out.println("[game] playing as " + proxy.getUser().uName + " (uid " + proxy.getUser().uid + ")");
        proxy.initServer(this, "s1", "Server 1", new MEDelegate.CommonResult() {
            @Override
            public void onComplete(MEResult result, Bundle info) {
                print("initServer", result);
            }
        });
        proxy.payFixed(this, "cp-" + System.currentTimeMillis(), "60 gems", "gem60", 600, 1, "role=r1",
                result -> print("pay", result));
    }

    @Override
    protected void onResume() {
        super.onResume();
        proxy.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        proxy.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        proxy.onDestroy(this);
    }

    private static void print(String call, MEResult result) {
        System.out.println("[game] " + call + ": " + result.getCode() + " " + result.getMsg());
    }
}
