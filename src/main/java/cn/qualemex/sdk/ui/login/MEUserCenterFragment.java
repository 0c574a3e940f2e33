/*
 * Shows the account page for MEVar.mUser: a shortened name, the phone-binding state, the balance,
 * and buttons to bind or unbind, change the password, log out or close. Views are looked up once
 * in onCreateView. Labels, visibility, listeners and the balance request are rebuilt on every
 * onResume, so returning from a bind or reset screen shows the current user state. Every button
 * hands navigation to the host, which getActivity() is cast to as MEMainActivity. The balance
 * arrives asynchronously and is stored in mUser.blance before it is displayed.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.core.MEVar;

public class MEUserCenterFragment extends MEBaseFragment {
	private TextView mUserName;
	private TextView mBindTip;
	private ImageView mGuestIcon;
	private TextView mBindText;
	private View mPhoneBtn;
	private View mChangePwdBtn;
	private View mLogoutBtn;
	private ImageView mCloseBtn;
	private TextView mBlanceView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_user_center_layout"), container, false);
		mUserName = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_username"));
		mGuestIcon = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_guest_icon"));
		mPhoneBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_bind_or_change"));
		mBindText = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_phone_text"));
		mChangePwdBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_change_pwd"));
		mLogoutBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_logout"));
		mCloseBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_colse"));
		mBlanceView = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_blance"));
		mBindTip = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_bind_phone_info"));
		return view;
	}

	@Override
	public void onResume() {
		// This runs before super.onResume, so the page refreshes from MEVar.mUser each time it
		// comes back to the front, not only when it is first created.
		initViews();
		super.onResume();
	}

	private void initViews() {
		String uname = MEVar.mUser.uName;
		// Names longer than 11 characters become the first five, "..." and the last five; a
		// 12-character "abcdefghijkl" shows as "abcde...hijkl".
		if (uname.length() > 11) {
			uname = uname.substring(0, 5) + "..." + uname.substring(uname.length() - 5, uname.length());
		}
		mUserName.setText(uname);
		if (MEVar.mUser.hasBindMobile()) {
			mBindTip.setText(String.format(getString(MEResourceUtil.getString(getActivity(), "me_bind_mobile_tip")), MEVar.mUser.mobile));
		} else {
			mBindTip.setText(getString(MEResourceUtil.getString(getActivity(), "me_user_center_bind_tip")));
		}

		// The label and button background follow the same hasBindMobile test as the tip above, so
		// they always agree within one refresh.
		if (MEVar.mUser.hasBindMobile()) {
			mBindText.setText(MEResourceUtil.getString(getActivity(), "me_user_center_unbind_phone"));
			mPhoneBtn.setBackgroundResource(MEResourceUtil.getDrawable(getActivity(), "me_555555_ef555555_selector"));
		} else {
			mBindText.setText(MEResourceUtil.getString(getActivity(), "me_user_center_bind_phone"));
			mPhoneBtn.setBackgroundResource(MEResourceUtil.getDrawable(getActivity(), "me_large_btn_selector"));
		}
		// Trial accounts hide the password button and show the guest badge. INVISIBLE for
		// non-trial accounts keeps the badge's space in the layout.
		mChangePwdBtn.setVisibility(MEVar.mUser.isTrial() ? View.GONE : View.VISIBLE);
		mGuestIcon.setVisibility(MEVar.mUser.isTrial() ? View.VISIBLE : View.INVISIBLE);
		mPhoneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Binding is tested before trial status, so a trial account that already has a
				// bound phone goes to unbind; only unbound trial accounts get the guest bind flow.
				if (MEVar.mUser.hasBindMobile()) {
					((MEMainActivity) getActivity()).goToUnBindFragment();
				} else if (MEVar.mUser.isTrial()) {
					((MEMainActivity) getActivity()).goToGuestBindFragment();
				} else {
					((MEMainActivity) getActivity()).goToBindFragment();
				}
			}
		});
		mChangePwdBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is GONE for trial accounts, so the guide-bind branch runs only if the
				// trial state changed after the last initViews.
				if (!MEVar.mUser.isTrial()) {
					((MEMainActivity) getActivity()).goToResetPwdFragment();
				} else {
					((MEMainActivity) getActivity()).goToGuideBindFragment();
				}
			}
		});
		mLogoutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs out with no callback, then closes the whole host activity, not just this
				// fragment.
				MESdk.getInstance().logout(getActivity(), null);
				((MEMainActivity) getActivity()).finish();
			}
		});

		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MEMainActivity) getActivity()).finish();
			}
		});

		// The result may arrive off the UI thread, so the state and view updates are posted with
		// runOnUiThread; a failed call leaves the previous balance text in place.
		MECore.instance().getBalance(new MEDelegate.CommonResult() {
				@Override
				public void onComplete(MEResult ret, final Bundle info) {
					// A reply after the page has left its activity has no page to update.
					if (ret.isOK() && getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The balance is an integer count of hundredths: "1250" is stored
								// as 1250 and shown as 12.5. A missing or non-numeric value makes
								// parseInt throw.
								MEVar.mUser.blance = Integer.parseInt(info.getString("balance"));
								mBlanceView.setText(getString(MEResourceUtil.getString(getActivity(), "me_recharge_balance")) + ":" + getString(MEResourceUtil.getString(getActivity(), "me_mi"), MEVar.mUser.blance / 100.0f + ""));
							}
						});
					}
				}
			});
	}
}
