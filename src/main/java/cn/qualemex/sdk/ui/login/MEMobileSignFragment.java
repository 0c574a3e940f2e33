/*
 * Runs the phone-number registration screen: the user enters a phone number, requests an SMS code,
 * then submits the phone number, code and password to create the account. onCreateView binds the
 * views and builds a main-thread Handler that drives a once-per-second countdown on the send
 * button, and initViews wires the listeners. The send and next-step handlers share the validators
 * isPhoneVaild, isVerCodeVaild and isPwdVaild, which read the edit texts directly on each call. A
 * successful registration stores the phone number under "uname", hands the result to
 * MEMainActivity, then loads the game config before moving to the welcome screen. Failures set
 * MESdk's mLoginResult to LOGIN_FAILED.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.MESharedPUtils;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.model.MEUser;

public class MEMobileSignFragment extends MEBaseFragment {


    private EditText mPhoneEditText;
    private EditText mPwdEditText;
    private EditText mVerEditText;
    private ImageView mPhoneEditClear;
    private ImageView mPwdEditClear;
    private ImageView mVerEditClear;
    private Button mSendVerBtn;
    private ProgressBar mProgressBar;
    private Button mVerNextBtn;
    private TextView mAgreementText;
    private CheckBox mAgreementCheckBox;
    /**
     * Value of Message.what for countdown ticks; onDetach removes pending messages by this code.
     */
    private static final int COUNT_DOWN_MSG = 1;
    /**
     * Starting second count: the button shows 60 down to 1, one value per second, before it is
     * enabled again.
     */
    private static final int COUNT_DOWN_TIME = 60;

    /**
     * With String.matches the whole input must match: a leading 1 followed by exactly ten digits,
     * 11 characters in all. "13800000000" passes, while "23800000000" and any 12-digit input fail.
     */
    private static final String VAILD_PHONE_REGEX = "[1][0-9]{10}";
    /**
     * Created in onCreateView without a Looper argument, so it binds to the thread that creates
     * the view. That is the main thread, so handleMessage may touch views.
     */
    private Handler mCountDownHandler;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_mobile_sign_layout"), container, false);
        mPhoneEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_phone"));
        mPwdEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_mobile_sign_pwd"));
        // Shows the password characters as typed instead of masking them.
        mPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mSendVerBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_obtain_ver_code_btn"));
        mProgressBar = (ProgressBar) view.findViewById(MEResourceUtil.getId(getActivity(), "me_obtain_ver_code_progress"));
        mVerEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_vercode"));
        mPhoneEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_phone_clear"));
        mVerEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_vercode_clear"));
        mPwdEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_signin_pwd_clear"));
        mVerNextBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_next_step"));
        mAgreementCheckBox = (CheckBox) view.findViewById(MEResourceUtil.getId(getActivity(), "me_sign_agreement_check_box"));
        mAgreementText = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_sign_agreement_text"));
        // Renders the agreement label as two HTML font spans. The second span is orange and
        // underlined and marks the part that opens the agreement screen when clicked.
        mAgreementText.setText(Html.fromHtml("<font color=\"white\">已阅读并同意</font><font color=\"#ff5a00\"><u>用户协议</u></font>"));
        mCountDownHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (COUNT_DOWN_MSG == msg.what) {
                    // Each tick with arg1 of at least 1 shows that number and reposts itself one
                    // second later with arg1 minus one. For example, 60 shows "60", 59 follows a
                    // second later, and so on until 1 shows "1" and posts 0.
                    if (msg.arg1 >= 1) {
                        mSendVerBtn.setEnabled(false);
                        setSendCountDown(msg.arg1 + "");
                        android.os.Message newMsg = new android.os.Message();
                        newMsg.what = COUNT_DOWN_MSG;
                        newMsg.arg1 = msg.arg1 - 1;
                        mCountDownHandler.sendMessageDelayed(newMsg, 1000);
                    } else {
                        mSendVerBtn.setEnabled(true);
                        mSendVerBtn.setText(MEResourceUtil.getString(getActivity(), "me_forget_pwd_re_send"));
                    }
                }
            }

            ;
        };
        initViews();
        return view;
    }

    @Override
    public void onDetach() {
        // Stops the countdown chain when the fragment leaves its activity, since queued ticks
        // would otherwise keep calling getActivity and updating the button.
        if (mCountDownHandler.hasMessages(COUNT_DOWN_MSG)) {
            mCountDownHandler.removeMessages(COUNT_DOWN_MSG);
        }
        super.onDetach();
    }

    private void initViews() {
        mPhoneEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneEditText.setText("");
            }
        });
        mVerEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVerEditText.setText("");
            }
        });

        mPwdEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwdEditText.setText("");
            }
        });

        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSendVerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates before any request, so an invalid number only shows a toast and the
                // button stays enabled.
                if (!isPhoneVaild()) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_sign_invaild_phone")));
                    return;
                }
                mVerEditText.requestFocus();
                // Disabling the button means a second request cannot start while this one is
                // pending; the progress bar takes the place of the cleared label.
                mSendVerBtn.setEnabled(false);
                mSendVerBtn.setText("");
                mProgressBar.setVisibility(View.VISIBLE);
                MECore.instance().sendRegSms(getActivity(), mPhoneEditText.getText().toString(), new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(final MEResult ret, Bundle info) {
                        // A reply after the page has left its activity has no page to update.
                        if (getActivity() == null) {
                            return;
                        }
                        // The callback may arrive off the main thread, so view updates are posted
                        // to it. This reset is queued ahead of the countdown message below, so on
                        // success the first tick runs after it and disables the button again.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSendVerBtn.setText(MEResourceUtil.getString(getActivity(), "me_forget_pwd_re_send"));
                                mSendVerBtn.setEnabled(true);
                                mProgressBar.setVisibility(View.GONE);
                            }
                        });
                        if (ret.isOK()) {
                            METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_forget_pwd_send_verification_code_suc")));
                            android.os.Message msg = new android.os.Message();
                            msg.what = COUNT_DOWN_MSG;
                            // Starts the countdown at COUNT_DOWN_TIME; the handler keeps the
                            // button disabled on each tick until arg1 drops to 0.
                            msg.arg1 = COUNT_DOWN_TIME;
                            mCountDownHandler.sendMessage(msg);
                        } else {
                            METoast.showMessage(getActivity(), ret.getMsg());
                        }

                    }
                });

            }
        });
        mAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MEMainActivity)getActivity()).goToAgreementFragment();
            }
        });
        mVerNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure, each with its own
                // toast: agreement, phone number, code, password, then a password equal to the
                // phone number.
                if (!mAgreementCheckBox.isChecked()) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_sign_uncheck_agreement")));
                    return;
                } else if (!isPhoneVaild()) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_sign_invaild_phone")));
                    return;
                } else if (!isVerCodeVaild()) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_forget_pwd_invaild_ver_code")));
                    return;
                } else if (!isPwdVaild()) {
                    // isPwdVaild shows its own toast, so none is shown here.
                    return;
                } else if ( mPhoneEditText.getText().toString().equals(mPwdEditText.getText().toString())){
                    METoast.showMessage(getActivity(),getString(MEResourceUtil.getString(getActivity(),"me_pwd_uname_the_same")));
                    return;
                }
                // The dialog stays open across both chained requests. It is dismissed in the
                // config callback after a successful registration, or directly when registration
                // fails.
                final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                dialog.show();
                MECore.instance().regist(mPhoneEditText.getText().toString(), mPwdEditText.getText().toString(), mVerEditText.getText().toString(), new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult ret, Bundle info) {
                        if (ret.isOK()) {
                            // Stores the phone number under the key "uname" in shared preferences
                            // before the activity's user is updated.
                            MESharedPUtils.putString(getActivity(), "uname", mPhoneEditText.getText().toString());
                            ((MEMainActivity) getActivity()).updateUser(ret, info);
                            // Registration alone does not advance the screen; the game config must
                            // also load. If the config fails to load, the login result is marked
                            // failed and the user is sent to account login.
                            MECore.instance().getGameConfig(new MEDelegate.CommonResult() {
                                @Override
                                public void onComplete(final MEResult ret, Bundle info) {
                                    dialog.dismiss();
                                    if (ret.isOK()) {
                                        ((MEMainActivity) getActivity()).goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE.REGIESTE_USER);

                                    } else {
                                        MESdk.getInstance().mLoginResult = MEResult.LOGIN_FAILED;
                                        METoast.showMessage(getActivity(), ret.getMsg());
                                        ((MEMainActivity) getActivity()).goToAccountLoginFragment(true);
                                    }

                                }
                            });
                        } else {
                            MESdk.getInstance().mLoginResult = MEResult.LOGIN_FAILED;
                            dialog.dismiss();
                            METoast.showMessage(getActivity(), ret.getMsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes the remaining seconds as the send button's label.
     */
    private void setSendCountDown(String second) {
        mSendVerBtn.setText(second);
    }

    /**
     * True only for non-empty text that fully matches VAILD_PHONE_REGEX.
     */
    private boolean isPhoneVaild() {
        String phone = mPhoneEditText.getText().toString();
        if (MEUtils.isNullOrEmpty(phone)) {
            return false;
        } else if (!phone.matches(VAILD_PHONE_REGEX)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only checks that a code was entered; its length and characters are not checked here.
     */
    private boolean isVerCodeVaild() {
        String verCode = mVerEditText.getText().toString();
        if (MEUtils.isNullOrEmpty(verCode)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks the password field in three steps and shows a toast on each failure. The length must
     * lie within MEUser.userLimit's bounds, the password must not be one character repeated, and
     * it must not be a run of ascending consecutive characters.
     */
    private boolean isPwdVaild() {
        boolean pwdVaild = false;
        String pwd = mPwdEditText.getText().toString();
        if(pwd.length() <  MEUser.userLimit.getPwdLenMin() || pwd.length() >  MEUser.userLimit.getPwdLenMax()){
            METoast.showMessage(getActivity(), MEUser.userLimit.getReg_password());
        }else {
            // Matches strings made of one character repeated, e.g. "aaaaaa" or "111111".
            if (pwd.matches("^(.)\\1*$")){
                METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_pwd_multiple")));
                return pwdVaild;
            }
            // Reject passwords whose characters are all ascending consecutive ones
            char[] chars = pwd.toCharArray();
            int prev = chars[0];
            for (int i = 1; i < chars.length; i++) {
                int now = chars[i];
                // Returns true at the first pair whose codes differ by anything but 1. "123457"
                // passes because 7 minus 5 is 2, while "123456" runs through the whole loop and
                // falls to the toast below.
                if (now - prev != 1) {
                    return true;
                }
                prev = now;
            }
            METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_pwd_multiple")));
        }

        // Reached only by failures, since pwdVaild is never set to true; the only true result
        // comes from inside the loop.
        return pwdVaild;
    }

}
