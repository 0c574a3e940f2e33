/*
 * Binds a phone to an account that is not a guest, on the page MEGuestBindFragment uses: an SMS
 * code from MECore.sendAuthCode (type 1), then MECore.bindPhone. On success the masked phone goes
 * to MEVar.mUser.mobile and the bind-success page follows.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import cn.qualemex.sdk.model.InitInfo;

public class MEBindFragment extends MEBaseFragment {
    private static final String VAILD_PHONE_REGEX = "[1][0-9]{10}";
    private EditText mPhoneEditText;
    private EditText mVerEditText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_forget_pwd_layout"), container, false);
        final MEMainActivity activity = (MEMainActivity) getActivity();
        ((TextView) view.findViewById(MEResourceUtil.getId(activity, "me_title"))).setText(MEResourceUtil.getString(activity, "me_user_center_bind_phone"));
        mPhoneEditText = (EditText) view.findViewById(MEResourceUtil.getId(activity, "me_ver_phone"));
        mPhoneEditText.setHint(MEResourceUtil.getString(activity, "me_input_bind_phone"));
        mVerEditText = (EditText) view.findViewById(MEResourceUtil.getId(activity, "me_ver_vercode"));
        view.findViewById(MEResourceUtil.getId(activity, "me_ver_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        view.findViewById(MEResourceUtil.getId(activity, "me_obtain_ver_code_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPhoneVaild()) {
                    MECore.instance().sendAuthCode(activity, mPhoneEditText.getText().toString(), 1, new MEDelegate.CommonResult() {
                        @Override
                        public void onComplete(MEResult ret, Bundle info) {
                            METoast.showMessage(activity, ret.isOK() ? activity.getString(MEResourceUtil.getString(activity, "me_forget_pwd_send_verification_code_suc")) : ret.getMsg());
                        }
                    });
                }
            }
        });
        view.findViewById(MEResourceUtil.getId(activity, "me_ver_next_step")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPhoneVaild()) {
                    return;
                }
                if (MEUtils.isNullOrEmpty(mVerEditText.getText().toString())) {
                    METoast.showMessage(activity, activity.getString(MEResourceUtil.getString(activity, "me_forget_pwd_invaild_ver_code")));
                    return;
                }
                final String phone = mPhoneEditText.getText().toString();
                final MEProgressDialog dialog = MEProgressDialog.createDialog(activity);
                dialog.show();
                MECore.instance().bindPhone(activity, phone, mVerEditText.getText().toString(), new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult ret, Bundle info) {
                        dialog.dismiss();
                        if (ret.isOK()) {
                            MEVar.mUser.mobile = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                            activity.mBindType = InitInfo.BIND_TYPE_2;
                            activity.goToBindSuccFragment();
                        } else {
                            METoast.showMessage(activity, ret.getMsg());
                        }
                    }
                });
            }
        });
        return view;
    }

    private boolean isPhoneVaild() {
        if (mPhoneEditText.getText().toString().matches(VAILD_PHONE_REGEX)) {
            return true;
        }
        METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_sign_invaild_phone")));
        return false;
    }
}
