/*
 * Runs a payment flow inside one container view by swapping fragments into it, and reports the
 * outcome to the callback held in the static mParam. It opens on a loading fragment, which then
 * calls gotoPayFragment or payCallBack. The later goto methods append their fragment to
 * mFragmentList, and onBackPressed uses that list as a back stack. payCallBack moves itself onto
 * the main thread and invokes the callback. It may show a one-time bind-mobile dialog, and
 * otherwise finishes.
 */
package cn.qualemex.sdk.ui.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.qualemex.common.model.MEPayParam;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseActivity;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.MESharedPUtils;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.ui.floatview.MyWindowManager;

import java.util.ArrayList;

public class MEPayActivity extends MEBaseActivity {
    /**
     * Key prefix for a per-user SharedPreferences flag; the uid is appended, so uid "42" gives
     * "pay_is_need_tip_bind42".
     */
    public static final String PAY_IS_NEED_TIP_BIND = "pay_is_need_tip_bind";
    private View mMainView;
    public static String mLastAtmeOrderId = "";
    /**
     * Read by payCallBack; when it is null, no callback runs and the activity only finishes.
     */
    public static MEPayParam mParam;
    /**
     * Fragments shown after the loading one, in order; the last entry is the one on screen.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Null means no recharge outcome is recorded, so back reports cancel; any non-null value, true
     * included, makes back report failure.
     */
    public Boolean mIsRechargeSucc = null;
    public ArrayList<Integer> mDisablePayChannelList = new ArrayList<>();

    public void setIsRechargeSucc(boolean isSucc) {
        this.mIsRechargeSucc = isSucc;
    }

    public Boolean getIsRechargeSucc() {
        return this.mIsRechargeSucc;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep the screen on while paying
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(MEResourceUtil.getLayout(this, "me_activity_pay_layout"));
        this.mMainView = findViewById(MEResourceUtil.getId(this, "me_main_view"));
        // The loading fragment is never added to mFragmentList, so pressing back while it shows
        // sees size 0 and reports cancel.
        gotoPayLoadFragment();
        mLastAtmeOrderId = "";
    }

    public void gotoPayLoadFragment() {
        // Transparent while loading; gotoPayFragment switches the background to white.
        changeBG(MEResourceUtil.getColor(this, "me_color_transparent"));
        MEPayLoadFragment mePayLoadFragment = new MEPayLoadFragment();
        // commitAllowingStateLoss lets the swap run even after state was saved, as when called
        // from an async callback, at the cost of not restoring it.
        getSupportFragmentManager().beginTransaction().replace(MEResourceUtil.getId(this, "me_main_view"), mePayLoadFragment).commitAllowingStateLoss();
    }

    public void gotoPayFragment() {
        changeBG(android.R.color.white);
        MEPayfragment mePayfragment = new MEPayfragment();
        getSupportFragmentManager().beginTransaction().replace(MEResourceUtil.getId(this, "me_main_view"), mePayfragment).commitAllowingStateLoss();
        this.mFragmentList.add(mePayfragment);
    }

    public void gotoChargeFragment() {
        MEChargeFragment meChargeFragment = new MEChargeFragment();
        getSupportFragmentManager().beginTransaction().replace(MEResourceUtil.getId(this, "me_main_view"), meChargeFragment).commitAllowingStateLoss();
        this.mFragmentList.add(meChargeFragment);
    }

    public void gotoPhoneInputFragment() {
        MEPhoneCardInputFragment mePhoneCardInputFragment = new MEPhoneCardInputFragment();
        getSupportFragmentManager().beginTransaction().replace(MEResourceUtil.getId(this, "me_main_view"), mePhoneCardInputFragment).commitAllowingStateLoss();
        this.mFragmentList.add(mePhoneCardInputFragment);
    }

    public void gotoGameInputFragment() {
        MEGameCardInputFragment meGameCardInputFragment = new MEGameCardInputFragment();
        getSupportFragmentManager().beginTransaction().replace(MEResourceUtil.getId(this, "me_main_view"), meGameCardInputFragment).commitAllowingStateLoss();
        this.mFragmentList.add(meGameCardInputFragment);
    }

    public void gotoEmptyFragment() {
        changeBG(MEResourceUtil.getColor(this, "me_color_transparent"));
        // Expects at least one entry in the list; clearing it afterwards means the next back press
        // reports a result instead of navigating.
        getSupportFragmentManager().beginTransaction().hide(this.mFragmentList.get(this.mFragmentList.size() - 1)).commitAllowingStateLoss();
        this.mFragmentList.clear();
    }

    /**
     * id goes to getResources().getColor, so it must be a color resource id; posting to the UI
     * thread lets callers on other threads use it.
     */
    private void changeBG(final int id) {
        runOnUiThread(new Runnable() {
            public void run() {
                MEPayActivity.this.mMainView.setBackgroundColor(MEPayActivity.this.getResources().getColor(id));
            }
        });
    }

    public void finish() {
        super.finish();
        // Drops the fragment references once the activity is finishing.
        this.mFragmentList.clear();
        overridePendingTransition(-1, -1);
    }

    public void onBackPressed() {
        // Hides the soft keyboard first so it does not stay up over the next screen or after
        // finishing.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Trace: [pay, charge] has size 2, so pay replaces charge and charge is removed, leaving
        // [pay]; the next back sees size 1 and reports.
        if (this.mFragmentList.size() <= 1) {
            if (this.mIsRechargeSucc == null) {
                payCallBack(MEResult.CHARGE_CANCEL);
                return;
            } else {
                payCallBack(MEResult.CHARGE_FAILED);
                return;
            }
        }
        Fragment fragment = this.mFragmentList.get(this.mFragmentList.size() - 2);
        getSupportFragmentManager().beginTransaction().replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
        this.mFragmentList.remove(this.mFragmentList.size() - 1);
    }

    public void payCallBack(final MEResult ret) {
        // Channels answer on worker threads; the game's callback and the tip dialog run on the main one
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-posts the same call; on re-entry the looper check passes and this branch is
            // skipped.
            runOnUiThread(new Runnable() {
                public void run() {
                    payCallBack(ret);
                }
            });
            return;
        }
        if (mParam != null && mParam.getPayCallback() != null) {
            mParam.getPayCallback().onPay(ret);
            // After a successful payment, suggest binding a mobile number once per user
            if (ret.isOK() && !MEVar.mUser.hasBindMobile() && MESharedPUtils.getBoolean(this, PAY_IS_NEED_TIP_BIND + MEVar.mUser.uid, true)) {
                // The flag is cleared before the dialog shows, so each uid sees the tip at most
                // once, however the dialog is closed.
                MESharedPUtils.putBoolean(this, PAY_IS_NEED_TIP_BIND + MEVar.mUser.uid, false);
                final Dialog dialog = new Dialog(this, MEResourceUtil.getStyle(this, "me_style_dialog"));
                dialog.setContentView(MEResourceUtil.getLayout(this, "me_pay_tip_dialog_layout"));
                // Hides the current fragment so only the dialog is visible over the transparent
                // background.
                gotoEmptyFragment();
                dialog.findViewById(MEResourceUtil.getId(this, "me_bind")).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The bind flow is started with MyWindowManager.mContext cast to Activity,
                        // not this activity, which finishes on the next lines.
                        MESdk.getInstance().tipBind((Activity) MyWindowManager.mContext, null);
                        dialog.dismiss();
                        MEPayActivity.this.finish();
                    }
                });
                dialog.findViewById(MEResourceUtil.getId(this, "me_cancel")).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        MEPayActivity.this.finish();
                    }
                });
                dialog.show();
                // Skips finish; the activity stays open until one of the dialog buttons is
                // pressed.
                return;
            }
        }
        finish();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 9 with RESULT_OK counts as success; any other result is ignored here and
        // the activity stays open.
        if (9 == requestCode && RESULT_OK == resultCode) {
            payCallBack(MEResult.SUCCESS);
        }
    }
}
