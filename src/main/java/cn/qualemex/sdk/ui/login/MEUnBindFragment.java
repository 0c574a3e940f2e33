/*
 * Unbinds the current user's phone number through an SMS verification code. The send button calls
 * MECore.sendAuthCode and, on success, starts a 60-second countdown driven by Handler messages
 * that keeps the button disabled. The finish button requires a non-empty code, calls
 * MECore.unBindPhone behind a progress dialog, then on success leaves the screen and clears
 * MEVar.mUser.mobile. The countdown messages are removed in onDetach so they stop updating views
 * that are gone.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.qualemex.sdk.core.MEVar;

public class MEUnBindFragment extends MEBaseFragment {

    /**
     * Countdown length in seconds; each tick is one second apart.
     */
    private static final int COUNT_DOWN_TIME = 60;
    private static final int COUNT_DOWN_MSG = 1;
    private ImageView mBackBtn;
    private Button mFinishBtn;
    private TextView mKeFu;
    private Button mSendVerBtn;

    private ProgressBar mProgressBar;
    private EditText mVerEditText;

    private Handler mCountDownHandler;
    private ImageView mVerEditClear;
    private TextView mBindTip;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_unbind_layout"), container, false);
        mBackBtn = (ImageView) v.findViewById(MEResourceUtil.getId(getActivity(), "me_inputpwd_back"));
        mFinishBtn = (Button) v.findViewById(MEResourceUtil.getId(getActivity(), "me_inputpwd_finish"));
        mKeFu = (TextView) v.findViewById(MEResourceUtil.getId(getActivity(), "me_kefu"));
        mSendVerBtn = (Button) v.findViewById(MEResourceUtil.getId(getActivity(), "me_obtain_ver_code_btn"));
        mProgressBar = (ProgressBar) v.findViewById(MEResourceUtil.getId(getActivity(), "me_obtain_ver_code_progress"));
        mVerEditText = (EditText) v.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_vercode"));
        mVerEditClear = (ImageView) v.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_vercode_clear"));
        mBindTip = (TextView) v.findViewById(MEResourceUtil.getId(getActivity(), "me_bind_phone_info"));

        // The Handler is created in onCreateView, so it runs on the main thread's looper and may
        // touch views. A message's arg1 carries the seconds remaining.
        mCountDownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (COUNT_DOWN_MSG == msg.what) {
                    // Each tick shows arg1 on the button and reposts itself with arg1 - 1 after
                    // 1000 ms. Starting from 60, the button reads 60 down to 1 and is re-enabled
                    // about 60 seconds later, when arg1 reaches 0.
                    if (msg.arg1 >= 1) {
                        mSendVerBtn.setEnabled(false);
                        setSendCountDown(msg.arg1 + "");
                        Message newMsg = new Message();
                        newMsg.what = COUNT_DOWN_MSG;
                        newMsg.arg1 = msg.arg1 - 1;
                        mCountDownHandler.sendMessageDelayed(newMsg, 1000);
                    } else {
                        mSendVerBtn.setText(MEResourceUtil.getString(getActivity(), "me_forget_pwd_re_send"));
                        mSendVerBtn.setEnabled(true);
                    }
                }
            }
        };
        // Runs after the Handler exists because the send button's callback posts to it.
        initViews();
        return v;
    }


    private void initViews() {

        // Fills the tip's format string with the currently bound mobile number from MEVar.mUser.
        mBindTip.setText(String.format(getString(MEResourceUtil.getString(getActivity(), "me_unbind__title_tip")), MEVar.mUser.mobile));

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mVerEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVerEditText.setText("");
            }
        });

        mKeFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MEMainActivity) getActivity()).hideInput();
                ((MEMainActivity) getActivity()).goToKeFuFragment();
            }
        });

        mSendVerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disables the button and swaps its label for the spinner while the request is
                // pending, which blocks repeated sends.
                mProgressBar.setVisibility(View.VISIBLE);
                mVerEditText.requestFocus();
                mSendVerBtn.setEnabled(false);
                mSendVerBtn.setText("");

                // Passes an empty phone string and the request type 3.
                MECore.instance().sendAuthCode(getActivity(), "", 3, new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult ret, Bundle info) {
                        // A reply after the page has left its activity has no page to update.
                        if (getActivity() == null) {
                            return;
                        }
                        // Queues the button reset on the UI thread ahead of the first countdown
                        // message. On success the reset runs first, and the first tick then
                        // disables the button again.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSendVerBtn.setText(MEResourceUtil.getString(getActivity(), "me_forget_pwd_re_send"));
                                mSendVerBtn.setEnabled(true);
                                mProgressBar.setVisibility(View.GONE);
                            }
                        });

                        // Only a successful send starts the countdown; on failure the button stays
                        // enabled for another try.
                        if (ret.isOK()) {
                            METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_forget_pwd_send_verification_code_suc")));
                            Message msg = new Message();
                            msg.what = COUNT_DOWN_MSG;
                            msg.arg1 = COUNT_DOWN_TIME;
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
            public void onClick(View v) {

                // The only local check on the code is that it is non-empty.
                if (!isVerCodeVaild()) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_forget_pwd_invaild_ver_code")));
                    return;
                }

                final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                dialog.show();

                // The callback dismisses the dialog; on success it leaves this screen and clears
                // the cached mobile number before showing the success toast.
                MECore.instance().unBindPhone(getActivity(), mVerEditText.getText().toString(), new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult ret, Bundle info) {
                        dialog.dismiss();
                        if (!ret.isOK()) {
                            METoast.showMessage(getActivity(), ret.getMsg());
                            return;
                        }
                        ((MEMainActivity) getActivity()).onBackPressed();
                        // Clearing the cached number on MEVar.mUser lets other screens that read
                        // it see that no phone is bound.
                        MEVar.mUser.mobile = "";

                        METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_user_center_unbind_phone_success")));
                    }
                });
            }
        });

    }

    /**
     * Removes any pending tick so the handler does not reach the button or getActivity after
     * detach.
     */
    @Override
    public void onDetach() {
        if (mCountDownHandler.hasMessages(COUNT_DOWN_MSG)) {
            mCountDownHandler.removeMessages(COUNT_DOWN_MSG);
        }

        super.onDetach();
    }

    private void setSendCountDown(String countDown) {
        mSendVerBtn.setText(countDown);
    }

    /**
     * Returns false for a null or empty code, true otherwise; length and format are not checked
     * here.
     */
    private boolean isVerCodeVaild() {

        String verCode = mVerEditText.getText().toString();
        if (MEUtils.isNullOrEmpty(verCode)) {
            return false;
        }

        return true;
    }
}
