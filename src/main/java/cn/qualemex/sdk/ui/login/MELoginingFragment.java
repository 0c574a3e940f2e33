/*
 * Logs in automatically with the token of the first entry in the activity's mRecentUserList while
 * a non-cancelable progress dialog shows. The token is copied into MEVar.mUser before
 * getAccountInfo is called. On success the activity's user is updated and getGameConfig is fetched
 * before moving to the welcome screen. Failures are routed by error code: negative codes open the
 * re-login screen for that same recent user, and all other failures fall back to the account login
 * screen.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MEVar;

public class MELoginingFragment extends MEBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_logining_layout"), container, false);

        // The dialog stays up across both requests and is dismissed on every branch of the
        // callbacks below.
        final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
        dialog.setCancelable(false);
        dialog.show();
        MEDelegate.CommonResult result = new MEDelegate.CommonResult() {
            @Override
            public void onComplete(MEResult ret, final Bundle info) {
                if (ret.isOK()){
                    ((MEMainActivity)getActivity()).updateUser(ret, null);
                    MECore.instance().getGameConfig(new MEDelegate.CommonResult() {
                        @Override
                        public void onComplete(MEResult ret, Bundle info) {
                            dialog.dismiss();
                            if (ret.isOK()){
                                ((MEMainActivity) getActivity()).goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE.LOGIN_USER);
                            }else{
                                METoast.showMessage(getActivity(), ret.getMsg());
                                ((MEMainActivity) getActivity()).goToAccountLoginFragment(true);
                            }
                        }
                    });
                } else {
                    dialog.dismiss();
                    METoast.showMessage(getActivity(), ret.getMsg());
                    if (ret.getCode() < 0) { //错误码为负时进入重新登陆的界面
                        ((MEMainActivity) getActivity()).goToReAutoLoginFragment(((MEMainActivity) getActivity()).mRecentUserList.get(0));
                    } else {
                        if (ret.getCode() == 4004){ //错误码 4004 时清除token
                            ((MEMainActivity) getActivity()).mRecentUserList.get(0).token = "";
                        }
                        ((MEMainActivity) getActivity()).goToAccountLoginFragment(true);
                    }
                }
            }
        };
        // Requires mRecentUserList to be non-empty; get(0) throws otherwise. The same entry is
        // reused on failure for the re-login screen or for clearing its token.
        String token = ((MEMainActivity) getActivity()).mRecentUserList.get(0).token;
        // getAccountInfo takes no token argument, so the token must be placed on the shared
        // MEVar.mUser before the call.
        MEVar.mUser.token = token;
        MECore.instance().getAccountInfo(result);
        return view;
    }
}
