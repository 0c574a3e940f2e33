/*
 * Invite-code entry screen shown inside MEFrameActivity. A non-empty code is sent to
 * MEFrameCore.checkInvicationCode behind a non-cancelable progress dialog. Success reports SUCCESS
 * to MEGameProxy and closes the host activity; a failure shows the server message and leaves the
 * screen open for another try. The back button reports UNKNOWN and closes. A link for obtaining a
 * code appears only when MEFrameCore.getInviteCodeUrl has been filled, which the loading fragment
 * does from the needCode config.
 */
package cn.qualemex.framework.view;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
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
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.framework.sdk.MEFrameCore;
import cn.qualemex.framework.sdk.MEGameProxy;
import cn.qualemex.framework.utils.MEFrameUtils;

/**
 * 作用：
 * 邀请码界面
 * <p>
 *
 */
public class MEFrameInviteFragment extends MEBaseFragment {

    private ImageView mBackBtn;
    private EditText mCodeEditText;
    private ImageView mCodeEditClear;
    private Button mFinishBtn;
    private TextView mGetCodeBtn;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_invite_layout"), container, false);
        mBackBtn = (ImageView) v.findViewById(MEResourceUtil.getId(getActivity(), "me_inputcode_back"));
        mCodeEditText = (EditText) v.findViewById(MEResourceUtil.getId(getActivity(), "me_input_invite_code"));
        // Uses the plain, unmasked transformation so the code is shown as typed.
        mCodeEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mCodeEditClear = (ImageView) v.findViewById(MEResourceUtil.getId(getActivity(), "me_input_invite_code_clear"));
        mFinishBtn = (Button) v.findViewById(MEResourceUtil.getId(getActivity(), "me_input_invite_code_finish"));
        mGetCodeBtn = (TextView) v.findViewById(MEResourceUtil.getId(getActivity(), "me_get_invite_code_btn"));
        initView();
        return v;
    }

    private void initView() {

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回时重置状态为未邀请码
                MEGameProxy.getInstance().invitationCallback(MEResult.UNKNOWN);
                getActivity().finish();
            }
        });
        mCodeEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCodeEditText.setText("");
            }
        });
        // Without a URL the link keeps its layout visibility and gets no click handler.
        if (!MEFrameUtils.isNullOrEmpty(MEFrameCore.getInviteCodeUrl)) {
            mGetCodeBtn.setVisibility(View.VISIBLE);
            mGetCodeBtn.setPaintFlags(mGetCodeBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mGetCodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToGetCodeWeb(MEFrameCore.getInviteCodeUrl);
                }
            });
        }
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCodeValid()) {
                    final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                    // The dialog is non-cancelable so the user cannot dismiss the wait and submit
                    // again while a check is pending.
                    dialog.setCancelable(false);
                    dialog.show();
                    MEFrameCore.instance().checkInvicationCode(mCodeEditText.getText().toString(), new MEDelegate.CommonResult() {
                        @Override
                        public void onComplete(MEResult result, Bundle data) {
                            dialog.dismiss();
                            // Only success ends the flow; on failure the entered text stays so it
                            // can be corrected.
                            if (result.isOK()) {
                                MEGameProxy.getInstance().invitationCallback(MEResult.SUCCESS);
                                getActivity().finish();
                            } else {
                                METoast.showMessage(getActivity(), result.getMsg());
                            }
                        }
                    });

                } else {
                    // Empty input never reaches the server; the me_invite_title string is shown as
                    // the prompt instead.
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_invite_title")));
                }
            }
        });
    }

    /**
     * Accepts any text that isNullOrEmpty reports as non-empty; no format or length check is made
     * here, and the server decides whether the code is valid.
     */
    private boolean isCodeValid() {
        String tempCode = mCodeEditText.getText().toString();
        if (!MEUtils.isNullOrEmpty(tempCode)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the URL with a generic VIEW intent, so whichever installed app handles the link shows
     * the page.
     */
    private void goToGetCodeWeb(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

}
