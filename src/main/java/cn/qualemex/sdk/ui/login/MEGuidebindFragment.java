/*
 * Shows a prompt to bind the account and sends the user to the matching binding screen. The bind
 * button first leaves through the host MEMainActivity's onBackPressed, then opens guest binding
 * for trial users or the regular bind screen otherwise. The back button only leaves.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.sdk.core.MEVar;

public class MEGuidebindFragment extends MEBaseFragment {
    private ImageView mBackBtn;
    private View mGuideBindBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_guide_bind"), container, false);
        mBackBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_guide_bind_back"));
        mGuideBindBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_guide_bind_btn"));
        initViews();
        return view;
    }

    private void initViews() {
        mGuideBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MEMainActivity)getActivity()).onBackPressed();
                // Trial users go through the guest flow (phone code, then name and password); all
                // other users get the regular bind screen.
                if (MEVar.mUser.isTrial()) {
                    ((MEMainActivity)getActivity()).goToGuestBindFragment();
                } else {
                    ((MEMainActivity)getActivity()).goToBindFragment();
                }

            }
        });
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MEMainActivity)getActivity()).onBackPressed();
            }
        });
    }
}
