/*
 * Registers a new account from a phone-number field and a password field, then loads the game
 * configuration before handing control back to the hosting MEMainActivity. The sign button checks
 * its inputs in a fixed order: agreement box, phone, password, then that the password differs from
 * the phone. Only then does it show a modal progress dialog and start two chained calls,
 * MECore.regist followed by MECore.getGameConfig. The dialog is dismissed only when the chain
 * ends. Success leads to the welcome screen; any failure records LOGIN_FAILED on MESdk.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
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

public class MESignInFragment extends MEBaseFragment {


    private static final int VAILD_PHONE_LENGTH = 11;
    private static final String VAILD_PHONE_REGEX = "[1][0-9]{10}";
    private static final String VAILD_PWD_REGEX = "^.{6,20}";

    private EditText mPhoneEditText;
    private EditText mPwdEditText;
    private ImageView mPhoneEditClear;
    private ImageView mPwdEditClear;
    private Button mSignBtn;
    private CheckBox mAgreementCheckBox;
    private TextView mAgreementText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Layout and view ids are looked up by resource name through MEResourceUtil rather than
        // through generated R constants.
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_sign_layout"), container, false);
        mPhoneEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_signin_phone"));
        mPwdEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_signin_pwd"));
        // Installing this transformation method replaces any masking transformation, so the
        // password shows as typed.
        mPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mPhoneEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_signin_phone_clear"));
        mPwdEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_signin_pwd_clear"));
        mSignBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_sign_sign"));
        mAgreementCheckBox = (CheckBox) view.findViewById(MEResourceUtil.getId(getActivity(), "me_sign_agreement_check_box"));
        mAgreementText = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_sign_agreement_text"));
        addListeners();

        // Both hints come from the shared MEUser.userLimit object, so it must be populated before
        // this view is created.
        mPhoneEditText.setHint(MEUser.userLimit.getReg_username());
        mPwdEditText.setHint(MEUser.userLimit.getReg_password());
        // Prefills the phone field with the account last used to log in on the host activity.
        mPhoneEditText.setText(MEMainActivity.mLastLoginAccount);
        // The label is white lead text followed by an orange underlined link phrase; tapping it
        // opens the agreement screen through the listener set in addListeners.
        mAgreementText.setText(Html.fromHtml("<font color=\"white\">已阅读并同意</font><font color=\"#ff5a00\"><u>用户协议</u></font>"));

        return view;
    }


    private void addListeners() {

        mPhoneEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneEditText.setText("");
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

        mSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks short-circuit, so only the first failing one shows its toast. Each
                // validity method shows its own message before returning false.
                if (!mAgreementCheckBox.isChecked()) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_sign_uncheck_agreement")));
                } else if (isPhoneVaild() && isPwdVaild()) {

                    // A password identical to the phone number is rejected before any network call
                    // is made.
                    if (mPhoneEditText.getText().toString().equals(mPwdEditText.getText().toString())) {
                        METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_pwd_uname_the_same")));
                        return;
                    }

                    // Making the dialog non-cancelable keeps the user from firing a second
                    // registration while this one is in flight.
                    final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                    dialog.setCancelable(false);
                    dialog.show();

                    // Only phone is final because the callback reads it later to save it; the
                    // password is not needed after the call.
                    final String phone = mPhoneEditText.getText().toString();
                    String pwd = mPwdEditText.getText().toString();

                    MECore.instance().regist(phone, pwd, new MEDelegate.CommonResult() {
                        @Override
                        public void onComplete(MEResult ret, Bundle info) {

                            if (ret.isOK()) {
                                // Saves the phone under "uname" and updates the activity's user
                                // from the registration result before the config request starts.
                                MESharedPUtils.putString(getActivity(), "uname", phone);
                                ((MEMainActivity) getActivity()).updateUser(ret, info);

                                // The progress dialog stays up through this second request and is
                                // dismissed at the top of its callback, whatever the outcome.
                                MECore.instance().getGameConfig(new MEDelegate.CommonResult() {
                                    @Override
                                    public void onComplete(MEResult ret, Bundle info) {
                                        dialog.dismiss();

                                        if (ret.isOK()) {
                                            METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_sign_tip")));
                                            ((MEMainActivity) getActivity()).goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE.REGIESTE_USER);
                                        } else {
                                            // Registration succeeded but the config fetch failed,
                                            // so the login result is still marked failed and the
                                            // user is sent to the account login screen.
                                            MESdk.getInstance().mLoginResult = MEResult.LOGIN_FAILED;
                                            METoast.showMessage(getActivity(), ret.getMsg());
                                            ((MEMainActivity) getActivity()).goToAccountLoginFragment(true);
                                        }
                                    }
                                });

                            } else {
                                // Registration itself failed: the user stays on this screen with
                                // the server's message.
                                MESdk.getInstance().mLoginResult = MEResult.LOGIN_FAILED;
                                dialog.dismiss();
                                METoast.showMessage(getActivity(), ret.getMsg());
                            }
                        }
                    });
                }
            }
        });

        mAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MEMainActivity) getActivity()).goToAgreementFragment();
            }
        });
    }

    /**
     * Checks only that the phone field is non-empty and shows an input prompt if it is not.
     */
    private boolean isPhoneVaild() {

        String phone = mPhoneEditText.getText().toString();
        if (MEUtils.isNullOrEmpty(phone)) {
            METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_input_uname")));
            return false;
        }

        return true;
    }

    /**
     * Returns true only when the password passes three checks in turn: the length bounds, not a
     * single repeated character, and not an ascending run.
     */
    private boolean isPwdVaild() {

        String pwd = mPwdEditText.getText().toString();
        // The bounds are inclusive. With a min of 6 and a max of 20, "12345" fails and the
        // length-limit hint is shown as the toast.
        if (pwd.length() < MEUser.userLimit.getPwdLenMin() || pwd.length() > MEUser.userLimit.getPwdLenMax()) {
            METoast.showMessage(getActivity(), MEUser.userLimit.getReg_password());
            return false;
        } else if (pwd.matches("^(.)\\1*$")) {
            METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_pwd_multiple")));
        } else {
            // Reject passwords made of strictly ascending consecutive characters
            char[] array = pwd.toCharArray();
            // Compares character codes, so letters count as well as digits. "abcdef" is rejected,
            // while descending runs such as "654321" pass.
            char temp = array[0];
            for (int i = 1; i < array.length; i++) {
                // Any step that is not exactly +1 proves the password is not an ascending run. For
                // "123457", the step from 5 to 7 returns true.
                if (array[i] - temp != 1) {
                    return true;
                }

                temp = array[i];
            }

            // Reached only when every step was +1, for example "123456".
            METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_pwd_multiple")));
            return false;
        }

        return false;
    }
}
