/*
 * Collects a new password and a verification code, then resets the account's password with them.
 * Tapping the send button asks MECore to send a code to the activity's mLastAccount. On success it
 * keeps the returned pwdtoken and starts a countdown of self-rescheduling Handler messages that
 * keeps the button disabled. The finish button checks the code and the password, then calls
 * forgetResetPwd with the stored token; on success it returns to the account login screen.
 * onDetach removes any pending countdown messages, and onDestroyView clears the activity's
 * mLastAccount.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public class MEInputPwdFragment extends MEBaseFragment {

    /**
     * Message `what` value for countdown ticks; onDetach removes pending messages by this value.
     */
    private static final int COUNT_DOWN_MSG = 1;
    /**
     * Starting value of the countdown. Each tick is 1000 ms, so the send button stays disabled for
     * about 60 seconds after a successful send.
     */
    private static final int COUNT_DOWN_TIME = 60;
    private static final String VAILD_PWD_REGEX = "^.{6,20}";

    private ImageView mBackBtn;
    private TextView mKeFu;
    private EditText mPwdEditText;
    private ImageView mPwdEditClear;
    private Button mSendVerBtn;
    private ProgressBar mProgressBar;
    private Button mFinishBtn;
    private EditText mVerEditText;
    private ImageView mVerEditClear;

    private Handler mCountDownHandler;
    /**
     * Token from the result bundle of sendAuthCode, passed to forgetResetPwd. Being static, it is
     * shared by all instances and keeps its value after this fragment is destroyed; it stays ""
     * until a send succeeds.
     */
    private static String mPwdToken = "";

    private TextView mBindTip;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_forget_inputpwd_layout"), container, false);
        mBackBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_inputpwd_back"));
        mPwdEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_inputpwd_pwd"));
        // Shows the password as plain text instead of masking it.
        mPwdEditText.setTransformationMethod(HideReturnsTransformationMethod
                .getInstance());
        mPwdEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_inputpwd_pwd_clear"));
        mFinishBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_inputpwd_finish"));
        mKeFu = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_kefu"));
        mSendVerBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_obtain_ver_code_btn"));

        mProgressBar = (ProgressBar) view.findViewById(MEResourceUtil.getId(getActivity(), "me_obtain_ver_code_progress"));

        mVerEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_vercode"));
        mVerEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_vercode_clear"));

        mBindTip = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_bind_phone_info"));

        // The no-argument Handler binds to the looper of the thread running onCreateView, which is
        // the main thread, so handleMessage can update views directly.
        mCountDownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case COUNT_DOWN_MSG:
                        // Starting at arg1 = 60, the label shows "60" and arg1 = 59 is scheduled
                        // one second later, down to "1". The message with arg1 = 0 then restores
                        // the resend label and re-enables the button.
                        if (msg.arg1 >= 1) {
                            mSendVerBtn.setEnabled(false);
                            setSendCountDown("" + msg.arg1);
                            Message newMsg = new Message();
                            newMsg.what = COUNT_DOWN_MSG;
                            newMsg.arg1 = msg.arg1 - 1;
                            // A fresh Message is posted each tick because the Looper recycles the
                            // handled message after handleMessage returns.
                            mCountDownHandler.sendMessageDelayed(newMsg, 1000);
                        } else {
                            mSendVerBtn.setText(MEResourceUtil.getString(getActivity(), "me_forget_pwd_re_send"));
                            mSendVerBtn.setEnabled(true);
                        }
                }
            }
        };
        initViews();
        return view;
    }

    private void initViews() {
        // The hint comes from MEUser.userLimit. isPwdVaild shows the same text when the length is
        // out of range.
        mPwdEditText.setHint(MEUser.userLimit.getReg_password());
        if (MESdk.getInstance().isPortrait()) {
            mVerEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else {
            mVerEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        // Casts the host to MEMainActivity and fills the tip with the phone number it holds in
        // mLastVerPhone.
        mBindTip.setText(String.format(getString(MEResourceUtil.getString(getActivity(), "me_bind_tip")),
                ((MEMainActivity)getActivity()).mLastVerPhone));

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        mPwdEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPwdEditText.setText("");
            }
        });

        mVerEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mVerEditText.setText("");
            }
        });

        mKeFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MEMainActivity)getActivity()).hideInput();
                ((MEMainActivity) getActivity()).goToKeFuFragment();
            }
        });

        mSendVerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled and blanked while the progress bar shows, so repeated
                // taps cannot start a second request before this one completes.
                mProgressBar.setVisibility(View.VISIBLE);
                mVerEditText.requestFocus();
                mSendVerBtn.setEnabled(false);
                mSendVerBtn.setText("");
                // View updates in the callback are wrapped in runOnUiThread so they run on the
                // main thread, whatever thread delivers onComplete.
                MECore.instance().sendAuthCode(getActivity(), ((MEMainActivity) getActivity()).mLastAccount, 2, new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(final MEResult ret, Bundle info) {
                        // A reply after the page has left its activity has no page to update.
                        if (getActivity() == null) {
                            return;
                        }
                        // Restores the button whether or not the send succeeded. On success, the
                        // countdown started below disables it again when its first tick is
                        // handled.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSendVerBtn.setText(MEResourceUtil.getString(getActivity(), "me_forget_pwd_re_send"));
                                mSendVerBtn.setEnabled(true);
                                mProgressBar.setVisibility(View.GONE);
                            }
                        });

                        if (ret.isOK()) {
                            // Defaults to "" when the bundle has no pwdtoken; each later
                            // successful send overwrites it.
                            mPwdToken = info.getString("pwdtoken", "");

                            METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_forget_pwd_send_verification_code_suc")));
                            Message msg = new Message();
                            msg.what = COUNT_DOWN_MSG;
                            msg.arg1 = COUNT_DOWN_TIME;
                            // The handler runs on the main thread, so posting from this callback
                            // still runs the countdown where the views can be touched.
                            mCountDownHandler.sendMessage(msg);
                        } else {
                            METoast.showMessage(getActivity(), ret.getMsg());
                        }
                    }
                });
            }
        });

        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is only checked for being non-empty. When the password fails,
                // isPwdVaild shows its own toast, so this branch adds no message.
                if (!isVerCodeVaild()) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_forget_pwd_invaild_ver_code")));
                } else if (isPwdVaild()) {
                    final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                    dialog.show();
                    // Sends the token from the most recent successful send, or "" if none has
                    // succeeded.
                    MECore.instance().forgetResetPwd(getActivity(), mPwdToken, mVerEditText.getText().toString(), mPwdEditText.getText().toString(), new MEDelegate.CommonResult() {
                        @Override
                        public void onComplete(MEResult ret, Bundle info) {
                            dialog.dismiss();
                            if (ret.isOK()) {
                                ((MEMainActivity) getActivity()).goToAccountLoginFragment(true);
                                METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_reset_pwd_success")));
                            } else {
                                METoast.showMessage(getActivity(), ret.getMsg());
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onDetach() {
        // Drops queued ticks so the handler does not keep updating the button after the fragment
        // leaves its activity.
        if (mCountDownHandler.hasMessages(COUNT_DOWN_MSG)) {
            mCountDownHandler.removeMessages(COUNT_DOWN_MSG);
        }
        super.onDetach();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MEMainActivity)getActivity()).mLastAccount = null;
    }

    private void setSendCountDown(String countDown) {
        mSendVerBtn.setText(countDown);
    }

    /**
     * Any non-empty text passes, including spaces only.
     */
    private boolean isVerCodeVaild() {
        String verCode = mVerEditText.getText().toString();
        return !MEUtils.isNullOrEmpty(verCode);
    }

    /**
     * Returns true only when the length is within userLimit's min..max, the text is not one
     * repeated character, and it is not one run of characters each exactly one above the previous.
     * Every false result shows a toast first.
     */
    private boolean isPwdVaild() {
        String pwd = mPwdEditText.getText().toString();
        if (pwd.length() >= MEUser.userLimit.getPwdLenMin() && pwd.length() <= MEUser.userLimit.getPwdLenMax()){
            // The back-reference matches text made of one character repeated, e.g. "aaaaaa" or
            // "111111".
            if (pwd.matches("^(.)\\1*$")) {
                METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_pwd_multiple")));
                return false;
            }else{
                char[] array = pwd.toCharArray();
                char temp = array[0];
                for (int i = 1; i < array.length; i++) {
                    // The first step that is not exactly +1 accepts the password. "123457" passes
                    // at its last character (7 - 5 = 2), and "654321" passes at once (5 - 6 = -1).
                    // "123456" and "abcdef" finish the loop and fall through to the rejection
                    // below.
                    if(array[i] - temp != 1){
                        return true;
                    }
                    temp = array[i];
                }
            }
            METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_pwd_multiple")));
            return false;
        }
        // Length outside the allowed range shows the same rule text used as the field's hint.
        METoast.showMessage(getActivity(), MEUser.userLimit.getReg_password());
        return false;
    }
}
