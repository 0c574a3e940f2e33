/*
 * Account login page: name and password (hints from MEUser.userLimit), login, guest play, and
 * links to registration, forgotten password and customer service. A login, by account or as a
 * guest, saves the user through MEMainActivity.updateUser and loads the game config, then goes on
 * to the invite page when the config asks for a code, to the upgrade page for a guest whose phone
 * is verified, and to the welcome page otherwise. A failure records LOGIN_FAILED on MESdk.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.model.MEUser;

public class MEAccountLoginFragment extends MEBaseFragment {
    private EditText mAccountEditText;
    private EditText mPwdEditText;
    /**
     * Progress dialog for a login and the config request that follows it. Each showDialog replaces
     * it, and both the success path and failed dismiss it, so a result is expected only after a
     * click has set it.
     */
    private MEProgressDialog mDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_account_login_layout"), container, false);
        mAccountEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_login_account"));
        mPwdEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_login_pwd"));
        // MEUser.userLimit is read straight away, so it must be loaded before this page is built.
        // The same two texts serve as the toast for an empty field below.
        mAccountEditText.setHint(MEUser.userLimit.getLogin_username());
        mPwdEditText.setHint(MEUser.userLimit.getLogin_password());
        // The cast requires MEMainActivity as host; the listeners and mLoginResult all call its
        // navigation methods.
        final MEMainActivity activity = (MEMainActivity) getActivity();
        // mRecentUserList is kept newest login first, so entry 0 is the account used last; with no
        // saved accounts the field stays blank.
        if (!activity.mRecentUserList.isEmpty()) {
            mAccountEditText.setText(activity.mRecentUserList.get(0).uName);
        }
        view.findViewById(MEResourceUtil.getId(activity, "me_login_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uname = mAccountEditText.getText().toString();
                String pwd = mPwdEditText.getText().toString();
                // The name is checked before the password, so with both empty only the name hint
                // shows. No request is sent until both fields hold text.
                if (MEUtils.isNullOrEmpty(uname)) {
                    METoast.showMessage(activity, MEUser.userLimit.getLogin_username());
                } else if (MEUtils.isNullOrEmpty(pwd)) {
                    METoast.showMessage(activity, MEUser.userLimit.getLogin_password());
                } else {
                    // The dialog cannot be cancelled, so the page stays blocked until the login
                    // result, or the config result after it, dismisses it.
                    showDialog();
                    MECore.instance().login(uname, pwd, mLoginResult);
                }
            }
        });
        view.findViewById(MEResourceUtil.getId(activity, "me_login_guest")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                // Guest play needs no input and goes through the same two-step handler as an
                // account login.
                MECore.instance().tryLogin(mLoginResult);
            }
        });
        view.findViewById(MEResourceUtil.getId(activity, "me_login_register")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These pages are pushed onto the host's stack rather than made root, so back
                // returns to this page.
                activity.goToSignTabFragment();
            }
        });
        view.findViewById(MEResourceUtil.getId(activity, "me_login_forget")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.goToForGetPwdFragment();
            }
        });
        view.findViewById(MEResourceUtil.getId(activity, "me_login_kefu")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.goToKeFuFragment();
            }
        });
        return view;
    }

    private void showDialog() {
        mDialog = MEProgressDialog.createDialog(getActivity());
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Chains two requests: the login result first, then the game config, and the page only moves
     * on when both are OK.
     */
    private final MEDelegate.CommonResult mLoginResult = new MEDelegate.CommonResult() {
        @Override
        public void onComplete(MEResult ret, Bundle info) {
            final MEMainActivity activity = (MEMainActivity) getActivity();
            if (!ret.isOK()) {
                failed(activity, ret);
                return;
            }
            // The user is saved, with auto-login on, before the config request. If the config
            // request then fails, the account stays stored even though LOGIN_FAILED is recorded.
            activity.updateUser(ret, info);
            MECore.instance().getGameConfig(new MEDelegate.CommonResult() {
                @Override
                public void onComplete(MEResult ret, Bundle info) {
                    if (!ret.isOK()) {
                        failed(activity, ret);
                        return;
                    }
                    mDialog.dismiss();
                    // needCode is compared as the string "1"; any other value, or a missing key,
                    // falls through to the next checks.
                    if ("1".equals(info.getString("needCode"))) {
                        // Not logged in for the game until a code is accepted.
                        MESdk.getInstance().mLoginResult = MEResult.LOGIN_CANCEL;
                        activity.goToInviteFragment();
                    } else if (MEVar.mUser.isTrial() && !MEUtils.isNullOrEmpty(MEVar.mUser.upgradeToken)) {
                        activity.goToUpgradeFragment();
                    } else {
                        // goToWelcomeFragment records SUCCESS as the login result and makes the
                        // welcome page the root of the stack.
                        activity.goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE.LOGIN_USER);
                    }
                }
            });
        }
    };

    /**
     * Used by both steps. After a config failure it overwrites the result that updateUser stored
     * from the login with LOGIN_FAILED, and it shows the server's message.
     */
    private void failed(MEMainActivity activity, MEResult ret) {
        mDialog.dismiss();
        MESdk.getInstance().mLoginResult = MEResult.LOGIN_FAILED;
        METoast.showMessage(activity, ret.getMsg());
    }
}
