/*
 * Shows the MEUser.userLimit text for the host's mBindType after a phone is bound; its button goes
 * on through MEMainActivity.goOnAfterBind.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.sdk.model.InitInfo;
import cn.qualemex.sdk.model.MEUser;

public class MEBindSuccFragment extends MEBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_bind_succ_layout"), container, false);
        final MEMainActivity activity = (MEMainActivity) getActivity();
        // userLimit is dereferenced for every case, so it must be loaded before this page shows.
        InitInfo limit = MEUser.userLimit;
        String text;
        // mBindType must be set on the host before this page is pushed. For example,
        // goToGuestPwdFragment sets BIND_TYPE_2 for an account that is not a guest, which shows
        // viewpage2. Any value other than the three constants shows viewpage4.
        switch (activity.mBindType) {
            case InitInfo.BIND_TYPE_1:
                text = limit.getViewpage1();
                break;
            case InitInfo.BIND_TYPE_2:
                text = limit.getViewpage2();
                break;
            case InitInfo.BIND_TYPE_3:
                text = limit.getViewpage3();
                break;
            default:
                text = limit.getViewpage4();
        }
        ((TextView) view.findViewById(MEResourceUtil.getId(activity, "me_bind_succ_text"))).setText(text);
        view.findViewById(MEResourceUtil.getId(activity, "me_bind_succ_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does not pop this page; the host picks the next page from its stack
                // and login state.
                activity.goOnAfterBind();
            }
        });
        return view;
    }
}
