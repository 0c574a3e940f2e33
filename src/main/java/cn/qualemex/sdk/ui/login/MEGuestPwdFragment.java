/*
 * Final step of guest binding: the user picks an account name and password, which
 * MECore.visitorBindPhone submits together with the host activity's mLastVtoken. The name field is
 * prefilled with the verified phone unless the host's mUnameIsHave is "1". On success, the old
 * guest name is deleted from the local account database. MEVar.mUser then becomes a non-trial user
 * with a masked mobile and the new name, which is also saved to the "uname" preference. Finally
 * the host updates the user and shows the bind success screen.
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
import android.widget.TextView;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.storage.MEDBHelper;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.MESharedPUtils;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.model.InitInfo;
import cn.qualemex.sdk.model.MEUser;
import cn.qualemex.sdk.storage.MEDBManagerAccount;

public class MEGuestPwdFragment extends MEBaseFragment {
    private ImageView mBackBtn;
    private TextView mTitleText;
    private ImageView mNameEditClear;
    private EditText mNameEditText;
    private Button mFinishBtn;
    private ImageView mPwdEditClear;
    private EditText mPwdEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_inputpwd_layout"), container, false);
        mTitleText = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_title"));
        mBackBtn = (ImageView)view.findViewById(MEResourceUtil.getId(getActivity(), "me_inputpwd_back"));
        mNameEditText = (EditText)view.findViewById(MEResourceUtil.getId(getActivity(), "me_login_phone"));
        mPwdEditText = (EditText)view.findViewById(MEResourceUtil.getId(getActivity(), "me_inputpwd_pwd"));
        mNameEditClear = (ImageView)view.findViewById(MEResourceUtil.getId(getActivity(), "me_login_phone_clear"));
        mPwdEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_inputpwd_pwd_clear"));
        mFinishBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_inputpwd_finish"));
        initViews();
        return view;
    }

    private void initViews() {
        // Hints reuse the registration texts from MEUser.userLimit, and the password text doubles
        // as the error toast below.
        mNameEditText.setHint(MEUser.userLimit.getReg_username());
        mPwdEditText.setHint(MEUser.userLimit.getReg_password());
        mTitleText.setText(getString(MEResourceUtil.getString(getActivity(), "me_bind_set_name_pwd")));
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mNameEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNameEditText.setText("");
            }
        });
        mPwdEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwdEditText.setText("");
            }
        });
        // Any value other than "1", including null, prefills the name with mLastVerPhone; with "1"
        // the field stays empty for the user to fill.
        if (!"1".equals(((MEMainActivity)getActivity()).mUnameIsHave)) {
            mNameEditText.setText(((MEMainActivity)getActivity()).mLastVerPhone);
        }

        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before validation and captured as final, so the callback stores exactly the
                // name that was submitted even if the field changes meanwhile.
                final String uname = mNameEditText.getText().toString();
                if (!isNameVaild()) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(),"me_input_uname")));
                    return;
                }
                if (!isPwdVaild()) {
                    METoast.showMessage(getActivity(),MEUser.userLimit.getReg_password());
                    return;
                }
                final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                dialog.show();
                MECore.instance().visitorBindPhone(getActivity(), ((MEMainActivity)getActivity()).mLastVtoken, uname,mPwdEditText.getText().toString(), new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult ret, Bundle info) {
                        dialog.dismiss();
                        // The old entry is deleted by MEVar.mUser.uName before that field is
                        // overwritten below; reversing the order would delete by the new name
                        // instead of the guest name.
                        if (ret.isOK()) {
                            //把旧账号从列表中删除
                            new MEDBManagerAccount(MEDBHelper.getInstance(getActivity())).delete(MEDBHelper.getInstance(getActivity()), MEVar.mUser.uName);

                            // Masks the phone by keeping the first three and last four characters,
                            // e.g. "13812345678" becomes "138****5678". substring(7, 11) needs
                            // mLastVerPhone to hold at least 11 characters.
                            String mobile = ((MEMainActivity)getActivity()).mLastVerPhone;
                            MEVar.mUser.mobile = mobile.substring(0, 3) +"****"+ mobile.substring(7, 11);
                            MEVar.mUser.isTrial = "0";
                            // Written under the key the forget-password screen reads to prefill
                            // its account field.
                            MESharedPUtils.putString(getActivity(), "uname", uname);
                            MEVar.mUser.uName = uname;
                            ((MEMainActivity)getActivity()).updateUser(null, info);
                            ((MEMainActivity)getActivity()).mBindType = InitInfo.BIND_TYPE_3;
                            ((MEMainActivity)getActivity()).goToBindSuccFragment();
                        } else {
                            METoast.showMessage(getActivity(), ret.getMsg());
                        }
                    }
                });

            }
        });
    }

    /**
     * Inclusive length range with no character checks; e.g. if userLimit allowed 6 to 16, "12345"
     * fails and "123456" passes.
     */
    private boolean isPwdVaild() {
        String pwd = mPwdEditText.getText().toString();
        return pwd.length() >= MEUser.userLimit.getPwdLenMin() && pwd.length() <= MEUser.userLimit.getPwdLenMax();
    }

    /**
     * Only non-emptiness is checked here; no userLimit length applies to the name locally.
     */
    private boolean isNameVaild() {
        String name = mNameEditText.getText().toString();
        return !MEUtils.isNullOrEmpty(name);
    }
}
