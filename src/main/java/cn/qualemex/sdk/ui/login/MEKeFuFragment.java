/*
 * Shows the text from MEUser.userLimit.getKefu() with a single navigation control.
 * MEMainActivity's isTop flag decides whether the back arrow or the close icon is shown. Both call
 * onBackPressed, so they differ only in appearance.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.sdk.model.MEUser;

public class MEKeFuFragment extends MEBaseFragment {
    private ImageView mBackBtn;
    private ImageView mClose;
    private TextView mKeFuContent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(),
                "me_fragment_kefu_layout"), container, false);
        mBackBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(),
                "me_kefu_back"));
        mKeFuContent = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(),
                "me_kefu_content"));
        mClose = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_close"));
        initViews();
        return view;
    }

    private void initViews() {
        // Exactly one control is hidden: with isTop true only the close icon remains, otherwise
        // only the back arrow.
        if (((MEMainActivity) getActivity()).isTop) {
            mBackBtn.setVisibility(View.GONE);
        } else {
            mClose.setVisibility(View.GONE);
        }
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // The text is read once when the view is built, so later changes to userLimit appear only
        // when the view is created again.
        mKeFuContent.setText(MEUser.userLimit.getKefu());
    }
}
