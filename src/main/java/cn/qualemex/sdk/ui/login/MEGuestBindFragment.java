/*
 * Binds a phone number to a guest account in two steps: MECore.sendAuthCode sends a code to the
 * entered phone, then MECore.bindPhone submits the phone with that code. After a successful send,
 * a Handler reposts a message to itself once per second, keeping the send button disabled and
 * showing the seconds left. On a successful bind, the phone and the returned "vtoken" and
 * "unameishave" values go to the host MEMainActivity's goToGuestPwdFragment. onCreateView must
 * create the handler before initViews wires the listeners that post to it, and onDetach stops the
 * countdown.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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

public class MEGuestBindFragment extends MEBaseFragment {
    /**
     * matches() must cover the whole string, so this accepts exactly 11 digits starting with 1:
     * "13812345678" passes, while "23812345678" and "1381234567" fail.
     */
    private static final String VAILD_PHONE_REGEX = "[1][0-9]{10}";
    /**
     * Length at which the text watcher first judges the number, so partial input raises no warning
     * while typing.
     */
    private static final int VAILD_PHONE_LENGTH = 11;
    private ImageView mBackBtn;
    private TextView mTitle;
    private ImageView mPhoneEditClear;
    private EditText mPhoneEditText;
    private Button mVerNextBtn;
    private Button mSendVerBtn;
    private ProgressBar mProgressBar;
    private EditText mVerEditText;
    private ImageView mVerEditClear;

    private Handler mCountDownHandler;
    private static final int COUNT_DOWN_MSG = 1;
    /**
     * Seconds the send button stays disabled after a code is sent successfully.
     */
    private static final int COUNT_DOWN_TIME = 60;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_forget_pwd_layout"), container, false);
        mTitle = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_title"));
        mBackBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_back"));
        mPhoneEditText = (EditText)view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_phone"));
        mSendVerBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_obtain_ver_code_btn"));
        mProgressBar = (ProgressBar) view.findViewById(MEResourceUtil.getId(getActivity(), "me_obtain_ver_code_progress"));
        mVerEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_vercode"));
        mPhoneEditClear = (ImageView)view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_phone_clear"));
        mVerEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_vercode_clear"));
        mVerNextBtn = (Button)view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_next_step"));

        // Created on the thread running onCreateView, the main thread, so handleMessage may touch
        // views even when the message was sent from a network callback. Each message carries the
        // remaining seconds in arg1 and schedules the next one with arg1 minus one. Starting from
        // 60, the button shows 60, 59 … 1, and about 60 seconds later the 0 message re-enables it
        // with the resend text.
        mCountDownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (COUNT_DOWN_MSG == msg.what) {
                    if (msg.arg1 >= 1) {
                        mSendVerBtn.setEnabled(false);
                        //countdown
                        setSendCountDown(msg.arg1 + "");

                        // A new Message is built because the one being handled is recycled by the
                        // looper once handleMessage returns.
                        Message newMsg = new Message();
                        newMsg.what = COUNT_DOWN_MSG;
                        newMsg.arg1 = msg.arg1 - 1;
                        mCountDownHandler.sendMessageDelayed(newMsg, 1000);
                    } else {
                        mSendVerBtn.setEnabled(true);
                        mSendVerBtn.setText(MEResourceUtil.getString(getActivity(), "me_forget_pwd_re_send"));
                    }
                }
            }
        };
        initViews();
        return view;
    }

    @Override
    public void onDetach() {
        // Removing the pending message ends the self-reposting chain; otherwise it keeps firing
        // after detach, when getActivity() returns null and the final tick's resource lookup has
        // no context.
        if (mCountDownHandler.hasMessages(COUNT_DOWN_MSG)){
            mCountDownHandler.removeMessages(COUNT_DOWN_MSG);
        }
        super.onDetach();
    }

    private void initViews() {
        mTitle.setText(MEResourceUtil.getString(getActivity(),"me_user_center_bind_phone"));
        mPhoneEditText.setHint(MEResourceUtil.getString(getActivity(), "me_input_bind_phone"));
        mPhoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        // When MESdk reports portrait, the keyboard action moves focus on to the next field;
        // otherwise it shows Done.
        if(MESdk.getInstance().isPortrait()){
            mPhoneEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }else{
            mPhoneEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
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
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Warns only when the length is exactly 11 and the text still fails the regex,
                // e.g. "23812345678". Shorter or longer input is left to the button checks.
                if (VAILD_PHONE_LENGTH == s.toString().length() && !isPhoneVaild()) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_sign_invaild_phone")));
                }
            }
        });

        mSendVerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPhoneVaild()) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_sign_invaild_phone")));
                    return;
                }
                // Focus moves to the code field, and the button becomes a blank, disabled spinner
                // while the request runs, which also blocks a second send.
                mVerEditText.requestFocus();
                mSendVerBtn.setEnabled(false);
                mSendVerBtn.setText("");
                mProgressBar.setVisibility(View.VISIBLE);
                MECore.instance().sendAuthCode(getActivity(), mPhoneEditText.getText().toString(), 1, new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult ret, Bundle info) {
                        // The button is restored on the UI thread for both outcomes. Whether it
                        // runs at once or is queued on the main looper ahead of the countdown
                        // message, it comes before the first tick, which then disables the button
                        // again on success.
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
                            Message msg = new Message();
                            msg.what = COUNT_DOWN_MSG;
                            msg.arg1 = COUNT_DOWN_TIME;
                            // Starts the countdown at COUNT_DOWN_TIME; the handler's looper
                            // delivers it on the main thread whichever thread sends it.
                            mCountDownHandler.sendMessage(msg);
                        } else {
                            METoast.showMessage(getActivity(), ret.getMsg());
                        }
                    }
                });
            }
        });
        mVerNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPhoneVaild()) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_sign_invaild_phone")));
                    return;
                }
                // The code is only checked for being non-empty; whether it is correct is decided
                // by bindPhone.
                if (!isVerCodeVaild()) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_forget_pwd_invaild_ver_code")));
                    return;
                }
                final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                dialog.show();
                MECore.instance().bindPhone(getActivity(),
                        mPhoneEditText.getText().toString(),
                        mVerEditText.getText().toString(),
                        new MEDelegate.CommonResult() {
                            @Override
                            public void onComplete(MEResult ret, Bundle info) {
                                dialog.dismiss();
                                // On success, the entered phone and the server's "vtoken" and
                                // "unameishave" values are handed to the host's
                                // goToGuestPwdFragment for the name and password step.
                                if (ret.isOK()) {
                                    ((MEMainActivity)getActivity()).goToGuestPwdFragment(mPhoneEditText.getText().toString(),info.getString("vtoken"),info.getString("unameishave"));
                                } else {
                                    METoast.showMessage(getActivity(), ret.getMsg());
                                }
                            }
                        });

            }
        });
    }


    private void setSendCountDown(String countDown) {
        mSendVerBtn.setText(countDown);
    }

    /**
     * The empty check runs first, though the regex alone would already reject an empty string.
     */
    private boolean isPhoneVaild() {
        String phone = mPhoneEditText.getText().toString();
        return !MEUtils.isNullOrEmpty(phone) && phone.matches(VAILD_PHONE_REGEX);
    }

    /**
     * Any non-empty code passes; its length and digits aren't checked locally.
     */
    private boolean isVerCodeVaild() {
        String verCode = mVerEditText.getText().toString();
        return !MEUtils.isNullOrEmpty(verCode);
    }
}
