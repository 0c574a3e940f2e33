/*
 * Asks for an invitation code and checks it with MECore.checkInvicationCode, then enters the
 * welcome screen as a logged-in user. A link for obtaining a code is set up only when
 * MECore.getInviteCodeUrl is non-empty; it opens that address with an ACTION_VIEW intent. The
 * result is read in two layers: ret.isOK() reports whether the request succeeded, and the bundle's
 * isvalid field decides whether the code was accepted.
 */
package cn.qualemex.sdk.ui.login;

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
import cn.qualemex.sdk.core.MECore;

public class MEInviteFragment extends MEBaseFragment {
    private ImageView mBackBtn;
    private EditText mCodeEditText;
    private ImageView mCodeEditClear;
    private Button mFinishBtn;
    private TextView mGetCodeBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_invite_layout"), container, false);
        mBackBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_inputcode_back"));
        mCodeEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_input_invite_code"));
        // Shows the code as plain text.
        mCodeEditText.setTransformationMethod(HideReturnsTransformationMethod
                .getInstance());
        mCodeEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_input_invite_code_clear"));
        mFinishBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_input_invite_code_finish"));
        mGetCodeBtn = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_get_invite_code_btn"));
        initView();
        return view;
    }

    private void initView() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        mCodeEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCodeEditText.setText("");
            }
        });

        // Only with a non-empty URL is the link made visible and given a click listener; otherwise
        // it keeps the visibility set by the layout and does nothing.
        if (!MEUtils.isNullOrEmpty(MECore.getInviteCodeUrl)){
            mGetCodeBtn.setVisibility(View.VISIBLE);
            mGetCodeBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mGetCodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToGetCodeWeb(MECore.getInviteCodeUrl);
                }
            });
        }

        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCodeValid()) {
                    final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                    // The dialog cannot be cancelled by the user while the check is pending; it
                    // closes only in onComplete, before either outcome is handled.
                    dialog.setCancelable(false);
                    dialog.show();
                    MECore.instance().checkInvicationCode(mCodeEditText.getText().toString(), new MEDelegate.CommonResult() {
                        @Override
                        public void onComplete(MEResult ret, Bundle info) {
                            dialog.dismiss();
                            if (ret.isOK()){
                                // Only the exact string "1" counts as valid. A missing field or
                                // any other value shows the server's msg, or the local
                                // invalid-code text when msg is null or empty.
                                if ("1".equals(info.getString("isvalid"))){
                                    ((MEMainActivity)getActivity()).goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE.LOGIN_USER);
                                } else{
                                    String errMsg = info.getString("msg");
                                    if (MEUtils.isNullOrEmpty(errMsg)){
                                        errMsg = getString(MEResourceUtil.getString(getActivity(), "me_invite_code_invaild"));
                                    }
                                    METoast.showMessage(getActivity(),errMsg);
                                }
                            }else{
                                METoast.showMessage(getActivity(), ret.getMsg());
                            }
                        }
                    });
                } else {
                    // On empty input, the invite title string is shown as the prompt.
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_invite_title")));
                }
            }
        });
    }

    /**
     * A code only needs to be non-empty here; its real check is done by checkInvicationCode.
     */
    private boolean isCodeValid() {
        String tempCode = mCodeEditText.getText().toString();
        return !MEUtils.isNullOrEmpty(tempCode);
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW. Uri.parse does not validate the text, and
     * startActivity throws ActivityNotFoundException if no app can handle the intent.
     */
    private void goToGetCodeWeb(String url){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }
}
