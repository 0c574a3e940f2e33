/*
 * Lets a logged-in user change the password by entering the old and new passwords. The finish
 * button checks that both fields are non-empty and that the new password passes isPwdVaild, then
 * calls reSetPwd with a progress dialog open. On success the user info is updated, a success toast
 * is shown, the SDK logs out and the screen returns to account login, so the user signs in again
 * with the new password. Back goes through the activity's back handling, and the forget link opens
 * the forgot-password screen.
 */
package cn.qualemex.sdk.ui.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.model.MEUser;

public class MEResetPwdFragment extends MEBaseFragment{
    /**
     * With String.matches this accepts 6 to 20 characters other than line terminators.
     */
    private static final String VAILD_PWD_REGEX = "^.{6,20}";

    private ImageView mBackBtn;
    private EditText mOldEditText;
    private EditText mNewEditText;
    private ImageView mNewEditClear;
    private ImageView mOldEditClear;
    private TextView mForgetPwdBtn;
    private Button mFinishBtn;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(),"me_fragment_reset_pwd_layout"),container,false);
        mBackBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(),"me_reset_pwd_back"));
        mOldEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(),"me_resetpwd_old"));
        mNewEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(),"me_resetpwd_new"));
        mOldEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(),"me_resetpwd_old_clear"));
        mNewEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(),"me_resetpwd_new_clear"));
        mForgetPwdBtn = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(),"me_forgetpwd"));
        mFinishBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(),"me_resetpwd_finish"));
        initViews();
        return view;
    }

    private void initViews() {
        // Draws the forget-password text underlined so it reads as a link.
        mForgetPwdBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity's back handling rather than opening a fixed screen.
                getActivity().onBackPressed();
            }
        });
        mOldEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOldEditText.setText("");
            }
        });
        mNewEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNewEditText.setText("");
            }
        });

        mForgetPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MEMainActivity)getActivity()).goToForGetPwdFragment();
            }
        });
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both empty-field checks show the password rule text from MEUser.userLimit rather
                // than a separate message.
                if(MEUtils.isNullOrEmpty(mOldEditText.getText().toString())){
                    METoast.showMessage(getActivity(), MEUser.userLimit.getReg_password());
                    return;
                }

                if(MEUtils.isNullOrEmpty(mNewEditText.getText().toString())){
                    METoast.showMessage(getActivity(), MEUser.userLimit.getReg_password());
                    return;
                }
                // Only the new password is checked for length and pattern; the old one only has to
                // be non-empty. isPwdVaild shows its own toast.
                if(!isPwdVaild()){
                    return;
                }
                final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                dialog.show();
                MECore.instance().reSetPwd(getActivity(),mOldEditText.getText().toString(), mNewEditText.getText().toString(), new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult ret, Bundle info) {
                        // Dismissed before either outcome is handled, so the toast appears with no
                        // dialog over it.
                        dialog.dismiss();
                        if(ret.isOK()){
                            ((MEMainActivity) getActivity()).updateUser(null,info);
                            // On success the steps run in this order: update the user with the
                            // returned info, show the toast, log out through MESdk, then go to
                            // account login.
                            METoast.showMessage(getActivity(),getString(MEResourceUtil.getString(getActivity(),"me_reset_pwd_success")));
                            MESdk.getInstance().logout(getActivity(),null);
                            ((MEMainActivity)getActivity()).goToAccountLoginFragment(true);
                        }else{
                            METoast.showMessage(getActivity(),ret.getMsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * Applies the same rules as registration to the new password. Its length must lie within
     * MEUser.userLimit's bounds, it must not be one repeated character, and it must not be fully
     * ascending consecutive characters. Each failure shows a toast.
     */
    private boolean isPwdVaild() {
        boolean pwdVaild = false;
        String pwd = mNewEditText.getText().toString();
        if(pwd.length() <  MEUser.userLimit.getPwdLenMin() || pwd.length() >  MEUser.userLimit.getPwdLenMax()){
            METoast.showMessage(getActivity(), MEUser.userLimit.getReg_password());
        }else {
            if (pwd.matches("^(.)\\1*$")){
                METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_pwd_multiple")));
                return pwdVaild;
            }
            // Reject passwords whose characters are all ascending consecutive ones
            char[] chars = pwd.toCharArray();
            int prev = chars[0];
            for (int i = 1; i < chars.length; i++) {
                int now = chars[i];
                // For example, "abcdef" steps by 1 each time and falls through to the toast, while
                // "abcdeg" returns true because g minus e is 2.
                if (now - prev != 1) {
                    return true;
                }
                prev = now;
            }
            METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_pwd_multiple")));
        }

        // Only failure paths reach here, since pwdVaild never changes from false.
        return pwdVaild;
    }
}
