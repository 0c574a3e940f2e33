/*
 * Shows a full-screen splash image picked by the channel bundle, then launches the game's main
 * screen through an implicit intent after a delay and closes itself. onCreate reads the welcomeImg
 * and time entries from the shared SDK config. The Handler posted at the end does the switch, so
 * the screen moves on only when the config and its channel bundle exist.
 */
package cn.qualemex.framework.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.framework.sdk.MEXSdkConfig;

public class MEFrameWelcomeActivity extends FragmentActivity {

    private static final String INTENT_ACTION = "atme.cp.MainActivity";
    private Handler mHandler;
    private ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or Android throws, so the title and
        // fullscreen setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(MEResourceUtil.getLayout(this, "me_welcome_activity"));
        mImageView = (ImageView) findViewById(MEResourceUtil.getId(this, "me_welcome_image"));
        MEXSdkConfig.Config config = MEXSdkConfig.getInstance().getmConfig();
        // Without a config or bundle, no message is scheduled and this screen stays up.
        if (config == null || config.getChannelbundle() == null) {
            return;
        }
        String welcomeImg = config.getChannelbundle().getString("welcomeImg");
        String time = config.getChannelbundle().getString("time");
        // Delay is in milliseconds. A missing or empty time keeps 1000; a non-numeric value makes
        // parseInt throw NumberFormatException.
        int showTime = 1000;
        if (!MEUtils.isNullOrEmpty(time)) {
            showTime = Integer.parseInt(time);
        }
        if (!MEUtils.isNullOrEmpty(welcomeImg)) {
            mImageView.setImageResource(MEResourceUtil.getDrawable(this, welcomeImg));
        }
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The package name is appended with no separator, so a package a.b gives the
                // action atme.cp.MainActivitya.b. finish() drops the splash from the back stack.
                Intent intent = new Intent(INTENT_ACTION + getPackageName());
                startActivity(intent);
                finish();
            }
        };
        mHandler.sendEmptyMessageDelayed(1, showTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash destroyed during the delay (e.g. recreated) launches nothing; its successor does.
        if (mHandler != null) {
            mHandler.removeMessages(1);
        }
    }

    //禁止使用返回键
    @Override
    public void onBackPressed() {

    }
}
