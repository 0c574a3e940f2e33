/*
 * Shows a short welcome after login or registration, then closes the host activity after three
 * seconds unless the user opens the user center. MEMainActivity.mType chooses the text: LOGIN_USER
 * uses the welcome-back string, and any other value uses the join string. The timer is a delayed
 * message on a Handler created in onCreateView. The user-center button removes that message before
 * it navigates, and onDestroyView removes it when the view goes first.
 */
package cn.qualemex.sdk.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.sdk.core.MEVar;

public class MEWelcomeFragment extends MEBaseFragment {
	public static enum GOTO_GAME_TYPE  {
		REGIESTE_USER,
		LOGIN_USER
	}

	/**
	 * Delay in milliseconds between showing the view and closing the activity.
	 */
	private static final int TIME_BEFORE_HIDE = 3000;
	private static final int MSG_HIDE_WELCOME = 1;

	private Handler mHandler;

	private TextView mWelcomeText;
	private View mUserCenterBtn;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_welcome"), container, false);
		mWelcomeText = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_welcome_welcome_text"));
		mUserCenterBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_welcome_user_center"));
		initViews();

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (MSG_HIDE_WELCOME == msg.what) {
					((MEMainActivity) getActivity()).finish();
				}
			}
		};
		// Sent once for each view creation; removing MSG_HIDE_WELCOME is the only way to stop the
		// close.
		mHandler.sendEmptyMessageDelayed(MSG_HIDE_WELCOME, TIME_BEFORE_HIDE);

		return view;
	}

	@Override
	public void onDestroyView() {
		// The close belongs to this view: a view gone first, as on back or when the activity is
		// destroyed, must not finish an activity it no longer has.
		mHandler.removeMessages(MSG_HIDE_WELCOME);
		super.onDestroyView();
	}

	private void initViews() {
		String uname = MEVar.mUser.uName;
		// Uses the same shortening as the user center, and the span lengths below rely on this
		// shortened name.
		if (uname.length() > 11) {
			uname = uname.substring(0, 5) + "..." + uname.substring(uname.length() - 5, uname.length());
		}

		String info = "";
		if (((MEMainActivity) getActivity()).mType == GOTO_GAME_TYPE.LOGIN_USER) {
			info = String.format(getString(MEResourceUtil.getString(getActivity(), "me_welcome_back_to_game")), uname);
		} else {
			info = String.format(getString(MEResourceUtil.getString(getActivity(), "me_welcome_join_game")), uname);
		}
		SpannableStringBuilder style = new SpannableStringBuilder(info);
		// Colours the first uname.length() characters and makes the rest white; this marks the
		// name only when the formatted string starts with it.
		style.setSpan(new ForegroundColorSpan(getResources().getColor(MEResourceUtil.getColor(getActivity(), "me_color_ff5a00"))), 0, uname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.WHITE), uname.length(), info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mWelcomeText.setText(style);
		mUserCenterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancels the pending close so the activity stays open while the user center is
				// shown.
				mHandler.removeMessages(MSG_HIDE_WELCOME);
				((MEMainActivity) getActivity()).goToUserCenterFragment();
			}
		});
	}
}
