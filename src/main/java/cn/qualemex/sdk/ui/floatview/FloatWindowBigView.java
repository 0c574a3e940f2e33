/*
 * Expanded panel of the floating menu, inflated from a layout resource and holding three buttons.
 * The first button collapses the panel back into the small floating button. The second starts
 * MEMainActivity with "is_go_to_kefu" set to true. The third opens the user center through MESdk.
 * Both launches use MyWindowManager.mContext, which must be an Activity.
 */
package cn.qualemex.sdk.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.ui.login.MEMainActivity;

public class FloatWindowBigView extends LinearLayout {

	public static int viewWidth;

	public static int viewHeight;

	public FloatWindowBigView(final Context context) {

		super(context);

		LayoutInflater.from(context).inflate(MEResourceUtil.getLayout(context, "me_float_opened_layout"), this);

		View viewContent = findViewById(MEResourceUtil.getId(context, "me_content"));
		// These are the sizes declared in the layout params, not measured sizes, and each new
		// instance overwrites the shared static values.
		viewWidth = viewContent.getLayoutParams().width;
		viewHeight = viewContent.getLayoutParams().height;
		View backBtn = findViewById(MEResourceUtil.getId(context, "me_float_open_btn"));
		View kefuBtn = findViewById(MEResourceUtil.getId(context, "me_kefu_btn"));
		View userCenterBtn = findViewById(MEResourceUtil.getId(context, "me_user_center_btn"));
		// collapse back to the small floating button
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The big window is removed before the small one is created, so only one of the
				// two is on screen.
				MyWindowManager.removeBigWindow(context);
				MyWindowManager.createSmallWindow(context);
			}
		});

		kefuBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast applies to MyWindowManager.mContext, not to this view's context. A
				// non-Activity value there throws ClassCastException.
				Intent intent = new Intent((Activity)MyWindowManager.mContext,MEMainActivity.class);
				intent.putExtra("is_go_to_kefu",true);
				((Activity)MyWindowManager.mContext).startActivity(intent);
			}
		});

		userCenterBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MESdk.getInstance().userCenter((Activity)MyWindowManager.mContext,null);
			}
		});
	}
}
