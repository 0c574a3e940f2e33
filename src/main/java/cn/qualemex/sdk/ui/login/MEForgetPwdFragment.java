/*
 * Looks up the account the user enters and routes password recovery by whether a phone is bound to
 * it. The field is prefilled from the "uname" preference and checked only for length against
 * MEUser.userLimit. It is then sent to MECore.getBindInfo while a progress dialog shows. On
 * success the entered account is kept on the host activity, and the flow moves either to password
 * input with the returned phone or, when none is bound, to the KeFu screen. The host must be a
 * MEMainActivity, since the callback casts getActivity() to it.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.MESharedPUtils;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.model.MEUser;

public class MEForgetPwdFragment extends MEBaseFragment {
    private ImageView mBackBtn;
    private ImageView mPhoneEditClear;
    private EditText mPhoneEditText;
    private Button mVerNextBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_input_account_layout"), container, false);
        mBackBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_back"));
        mPhoneEditText = (EditText)view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_phone"));
        mPhoneEditClear = (ImageView)view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_phone_clear"));
        mVerNextBtn = (Button)view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_next_step"));
        initViews();
        return view;
    }

    private void initViews() {
        // The same "uname" key is written after a guest finishes binding a name and password, so
        // the last bound name is offered here; an empty or missing value leaves the field blank.
        String userName = MESharedPUtils.getString(getActivity(), "uname", "");
        if (!MEUtils.isNullOrEmpty(userName)) {
            mPhoneEditText.setText(userName);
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
        mVerNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only length is checked, and the toast reuses the registration username text from
                // userLimit as the error message.
                if (!isPhoneVaild()) {
                    METoast.showMessage(getActivity(), MEUser.userLimit.getReg_username());
                    return;
                }
                final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                dialog.show();
                MECore.instance().getBindInfo(getActivity(), mPhoneEditText.getText().toString(), new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult ret, Bundle info) {
                        // Dismissed before branching so the dialog closes on both the success and
                        // the failure path.
                        dialog.dismiss();
                        if (ret.isOK()) {
                            ((MEMainActivity)getActivity()).mLastAccount = mPhoneEditText.getText().toString();
                            String phone = info.getString("phone");
                            // A missing or empty "phone" in the result means no phone is bound, so
                            // password entry is skipped and the user goes to the KeFu screen with
                            // an explanatory toast instead.
                            if (!MEUtils.isNullOrEmpty(phone)) {
                                ((MEMainActivity)getActivity()).goToInputPwdFragment(phone);
                            } else {
                                ((MEMainActivity)getActivity()).hideInput();
                                ((MEMainActivity)getActivity()).goToKeFuFragment();
                                METoast.showMessage(getActivity(),getString(MEResourceUtil.getString(getActivity(), "me_unbind_mobile_tip")));
                            }
                        } else {
                            METoast.showMessage(getActivity(), ret.getMsg());
                        }
                    }
                });
            }
        });
    }


    /**
     * True when the raw text length lies within the inclusive limits; e.g. with limits 4 and 20,
     * "abcd" passes and "abc" fails. Nothing is trimmed, so spaces count toward the length.
     */
    private boolean isPhoneVaild() {
        String phone = mPhoneEditText.getText().toString();
        return phone.length() >= MEUser.userLimit.getUnameLenMin() && phone.length() <= MEUser.userLimit.getUnameLenMax();
    }
}
