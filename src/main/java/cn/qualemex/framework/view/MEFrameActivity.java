/*
 * Host activity for the framework's full-screen flows, chosen by the integer extra "code" of its
 * launch intent. Code 0 shows the loading fragment, which checks whether an invite code is needed.
 * Codes 1 and 2 fetch the popWindow or LoginedPopWindow game config; they show the notice fragment
 * only when the parsed pop window is marked to show, and otherwise finish. Fragments swap into one
 * container view, and each switch also sets that container's background color. Leaving by back
 * press reports an unknown invitation result to MEGameProxy.
 */
package cn.qualemex.framework.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseActivity;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.framework.model.MEPopWindow;
import cn.qualemex.framework.sdk.MEFrameConst;
import cn.qualemex.framework.sdk.MEFrameCore;
import cn.qualemex.framework.sdk.MEFrameVar;
import cn.qualemex.framework.sdk.MEGameProxy;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 作用：
 * 主界面容器
 * <p>
 *
 */
public class MEFrameActivity extends MEBaseActivity {

    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    public View mMainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation comes from the shared MEFrameVar setting and is applied before the layout is
        // inflated.
        setRequestedOrientation(MEFrameVar.mOrientation.getOrientation());
        setContentView(MEResourceUtil.getLayout(this, "me_activity_main_layout"));

        mMainView = findViewById(MEResourceUtil.getId(this, "me_main_view"));
        // A missing extra yields -1, which matches no case, so the activity then shows only the
        // empty main layout.
        int requestType = getIntent().getIntExtra("code", -1);
        switch (requestType) {
            case MEFrameConst.CHECK_INVITATION:
                goToLoadingFragment();
                break;
            case MEFrameConst.GET_GAME_CONFIG_1:
                MEFrameCore.instance().getGameConfig(this, "popWindow", new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult result, Bundle data) {
                        if (result.isOK()) {
                            String json = data.getString("data");
                            try {
                                // The parsed window is kept in the shared
                                // MEFrameVar.mCurrentPopWindow and named after its config key; a
                                // missing key or bad JSON throws and ends in finish.
                                MEFrameVar.mCurrentPopWindow = MEPopWindow.parse(new JSONObject(json).getJSONObject("popWindow"));
                                MEFrameVar.mCurrentPopWindow.setName("popWindow");
                                if (MEFrameVar.mCurrentPopWindow.isShow()) {
                                    goToNoticeFragment();
                                } else {
                                    finish();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                finish();
                            }
                        } else {
                            finish();
                        }
                    }
                });
                break;
            case MEFrameConst.GET_GAME_CONFIG_2:
                MEFrameCore.instance().getGameConfig(this, "LoginedPopWindow", new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult result, Bundle data) {
                        if (result.isOK()) {
                            String json = data.getString("data");
                            try {
                                MEFrameVar.mCurrentPopWindow = MEPopWindow.parse(new JSONObject(json).getJSONObject("LoginedPopWindow"));
                                MEFrameVar.mCurrentPopWindow.setName("LoginedPopWindow");
                                if (MEFrameVar.mCurrentPopWindow.isShow()) {
                                    goToNoticeFragment();
                                } else {
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                finish();
                            }
                        } else {
                            finish();
                        }
                    }
                });
                break;
        }
    }

    public void goToLoadingFragment() {
        changeBG(MEResourceUtil.getColor(MEFrameActivity.this, "me_color_transparent"));
        MEFrameLoadingFragment fragment = new MEFrameLoadingFragment();
        // commitAllowingStateLoss lets the switch go through even when it is triggered after the
        // activity state was saved, such as from an asynchronous config callback.
        getSupportFragmentManager().beginTransaction().replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
        // Every fragment shown is kept in this list until finish clears it; replace has already
        // removed the previous fragment from the container.
        mFragmentList.add(fragment);
    }

    public void goToInviteCodeFragment() {
        changeBG(MEResourceUtil.getColor(MEFrameActivity.this, "me_color_cc000000"));
        MEFrameInviteFragment fragment = new MEFrameInviteFragment();
        getSupportFragmentManager().beginTransaction().replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
        mFragmentList.add(fragment);
    }

    public void goToNoticeFragment() {
        changeBG(MEResourceUtil.getColor(MEFrameActivity.this, "me_color_transparent"));
        MENoticeFragment fragment = new MENoticeFragment();
        getSupportFragmentManager().beginTransaction().replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
        mFragmentList.add(fragment);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it inside the Runnable;
     * runOnUiThread runs it at once when already on the UI thread and posts it otherwise.
     */
    private void changeBG(final int id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMainView.setBackgroundColor(getResources().getColor(id));
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        mFragmentList.clear();
        overridePendingTransition(-1, -1);
    }

    @Override
    public void onBackPressed() {
        // UNKNOWN is reported before the default back handling, so the game receives an invitation
        // result whichever fragment was showing.
        MEGameProxy.getInstance().invitationCallback(MEResult.UNKNOWN);
        super.onBackPressed();
    }
}
