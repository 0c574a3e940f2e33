/*
 * Lets a trial account become a full account tied to the phone in MEVar.mUser.relatePhone, either
 * with a new password or with the binding alone. Both buttons call MECore.upgradeAccount with the
 * stored upgradeToken. The upgrade button sends the typed password after a local length check, and
 * the bind-only button sends an empty password. On success the callback checks "viewpage" in the
 * returned bundle, masks the phone into mUser.mobile and clears the trial flag. It then passes the
 * bundle to the hosting MEMainActivity, sets mBindType and opens the bind-success screen. On
 * failure the server message is shown as a toast.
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
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.model.InitInfo;
import cn.qualemex.sdk.model.MEUser;

public class MEUpgradeFragment extends MEBaseFragment {
	private ImageView mBackBtn;
	private EditText mPwdEditText;
	private ImageView mPwdEditClear;
	private TextView mUpgradeInfo;
	private Button mUpgradeBtn;
	private Button mOnlyBindBtn;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_upgrade_layout"), container, false);
		mBackBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_back"));
		mPwdEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_inputpwd_pwd"));
		mPwdEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_inputpwd_pwd_clear"));
		mUpgradeInfo = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_upgrade_info"));
		mUpgradeBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_upgrade_btn"));
		mOnlyBindBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_only_bind_btn"));
		initViews();
		return view;
	}

	private void initViews() {
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		mPwdEditClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPwdEditText.setText("");
			}
		});
		// The tip is a format string filled with the related phone once, when the view is built,
		// so it does not change while this screen is shown.
		mUpgradeInfo.setText(String.format(getString(MEResourceUtil.getString(getActivity(), "me_upgrade_account_tip")), MEVar.mUser.relatePhone));
		mUpgradeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Out-of-range passwords are rejected here with the registration-password message
				// from MEUser.userLimit, and no request is sent.
				if (!isPwdVaild()) {
					METoast.showMessage(getActivity(), MEUser.userLimit.getReg_password());
					return;
				}

				// The callbacks below dismiss this dialog first, on both success and failure.
				final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
				dialog.show();
				MECore.instance().upgradeAccount(getActivity(), MEVar.mUser.upgradeToken, mPwdEditText.getText().toString(), new MEDelegate.CommonResult() {
					@Override
					public void onComplete(MEResult ret, Bundle info) {
						dialog.dismiss();
						if (ret.isOK()) {
							// The upgrade path expects viewpage "2"; any other value on a success
							// leaves the screen as it is and shows no message.
							if ("2".equals(info.getString("viewpage"))) {
								String mobile = MEVar.mUser.relatePhone;
								// Keeps characters 0–2 and 7–10 of the phone with four asterisks
								// between them; relatePhone needs at least 11 characters or
								// substring throws.
								MEVar.mUser.mobile = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
								MEVar.mUser.isTrial = "0";
								((MEMainActivity) getActivity()).updateUser(null, info);
								((MEMainActivity) getActivity()).mBindType = InitInfo.BIND_TYPE_2;
								((MEMainActivity) getActivity()).goToBindSuccFragment();
							}
						} else {
							METoast.showMessage(getActivity(), ret.getMsg());
						}
					}
				});
			}
		});

		mOnlyBindBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
				dialog.show();
				// An empty password asks for binding without setting one, and the expected
				// viewpage is "3", which also becomes mBindType.
				MECore.instance().upgradeAccount(getActivity(), MEVar.mUser.upgradeToken, "", new MEDelegate.CommonResult() {
					@Override
					public void onComplete(MEResult ret, Bundle info) {
						dialog.dismiss();
						if (ret.isOK()) {
							if ("3".equals(info.getString("viewpage"))) {
								String mobile = MEVar.mUser.relatePhone;
								MEVar.mUser.mobile = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
								MEVar.mUser.isTrial = "0";
								((MEMainActivity) getActivity()).updateUser(null, info);
								((MEMainActivity) getActivity()).mBindType = InitInfo.BIND_TYPE_3;
								((MEMainActivity) getActivity()).goToBindSuccFragment();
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
	 * Passes when the length is within userLimit's minimum and maximum, both inclusive; with
	 * limits 6 and 20, a 6-character password passes and a 5-character one fails.
	 */
	private boolean isPwdVaild() {
		String pwd = mPwdEditText.getText().toString();
		if (pwd.length() >= MEUser.userLimit.getPwdLenMin() && pwd.length() <= MEUser.userLimit.getPwdLenMax()) {
			return true;
		}
		return false;
	}
}
