/*
 * Shows a quick re-login screen for the previously used account. It displays the static lastUser's
 * name and, on login, reuses the first recent user's token to request account info. A successful
 * account request updates the user in MEMainActivity, then loads the game config before going to
 * the welcome screen; any failure shows the server message. Back and change-account both return to
 * account login.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.model.MEUser;

public class MEReAutoLoginFragment extends MEBaseFragment{
    private ImageView mBackBtn;
    private TextView mAccountInfo;
    private Button mLoginBtn;
    private TextView mChangeAccount;
    /**
     * Must be set before this fragment's view is created, since onCreateView reads its uName.
     */
    public static MEUser lastUser;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_re_auto_login_layout"), container, false);
        mBackBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(),"me_ver_back"));
        mAccountInfo = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(),"me_account_info"));
        mLoginBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(),"me_re_login"));
        mChangeAccount = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(),"me_change_account"));

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MEMainActivity)getActivity()).goToAccountLoginFragment(true);
            }
        });

        // The label is the phone string resource, a colon, then lastUser's name.
        mAccountInfo.setText(getString(MEResourceUtil.getString(getActivity(),"me_sign_phone"))+":"+lastUser.uName);

        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                // Non-cancelable, so the user cannot dismiss it while the chained requests run;
                // each outcome path dismisses it itself.
                dialog.setCancelable(false);
                dialog.show();
                // Built before the request and run when getAccountInfo completes. The config is
                // fetched only after account info succeeds.
                MEDelegate.CommonResult result = new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult ret, Bundle info) {
                        if(ret.isOK()){
                            ((MEMainActivity) getActivity()).updateUser(ret, null);
                            // The user has already been updated with null info at this point,
                            // before the config request starts.
                            MECore.instance().getGameConfig(new MEDelegate.CommonResult() {
                                @Override
                                public void onComplete(final MEResult ret, Bundle info) {
                                    dialog.dismiss();
                                    if(ret.isOK()){
                                        ((MEMainActivity) getActivity()).goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE.LOGIN_USER);

                                    }else {
                                        // A config failure shows the message and returns to
                                        // account login instead of the welcome screen.
                                        METoast.showMessage(getActivity(), ret.getMsg());
                                        ((MEMainActivity) getActivity()).goToAccountLoginFragment(true);
                                    }

                                }
                            });
                        }else {
                            dialog.dismiss();
                            METoast.showMessage(getActivity(), ret.getMsg());
                        }
                    }
                };
                // Reuse the token of the most recent user for the account request
                String token = ((MEMainActivity)getActivity()).mRecentUserList.get(0).token;
                // Sets the shared MEVar.mUser token before getAccountInfo, which takes no token
                // argument. mRecentUserList must hold at least one entry.
                MEVar.mUser.token = token;
                MECore.instance().getAccountInfo(result);
            }
        });

        mChangeAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MEMainActivity)getActivity()).goToAccountLoginFragment(true);
            }
        });
        return view;
    }
}
