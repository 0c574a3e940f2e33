/*
 * Hosts two sign-up screens behind a left and a right tab, swapping the matching child fragment
 * into the me_tab_sub_view container. Each tab click updates both tabs' selected state, hides the
 * keyboard through MEMainActivity, and replaces the child fragment. Child fragments are created
 * once and cached by class name, so switching back reuses the same instance. mCurrentIndex records
 * the last shown tab, and onCreateView replays that tab's click whenever the view is rebuilt.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.utils.MEResourceUtil;

import java.util.HashMap;

public class MESignTabFragment extends MEBaseFragment {

    private static final int INDEX_SIGN = 1;
    private static final int INDEX_MOBILE_SIGN = 2;

    private ImageView mBackBtn;
    private TextView mLeftTab;
    private TextView mRightTab;

    /**
     * Keyed by the child class's simple name. It holds at most one instance per tab and lives as
     * long as this fragment object, not its view.
     */
    private HashMap<String, Fragment> mMap = new HashMap<>();
    /**
     * Starts at INDEX_SIGN, so the left tab is shown first. It keeps its value across view
     * re-creation, which lets the last tab be restored.
     */
    private int mCurrentIndex = INDEX_SIGN;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_sign_tab_layout"), container, false);

        mBackBtn = (ImageView) v.findViewById(MEResourceUtil.getId(getActivity(), "me_sigin_back"));
        mLeftTab = (TextView) v.findViewById(MEResourceUtil.getId(getActivity(), "me_tab_left"));
        mRightTab = (TextView) v.findViewById(MEResourceUtil.getId(getActivity(), "me_tab_right"));


        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mLeftTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLeftTab.setSelected(true);
                mRightTab.setSelected(false);
                goToSignInFragment();
            }
        });

        mRightTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLeftTab.setSelected(false);
                mRightTab.setSelected(true);
                goToMobileSignInFragment();
            }
        });

        // performClick runs the tab's listener, so the selected state and the child fragment are
        // both set up through the same path as a user tap.
        if (mCurrentIndex == INDEX_SIGN) {
            mLeftTab.performClick();
        } else {
            mRightTab.performClick();
        }
        return v;
    }

    /**
     * Requires the host activity to be MEMainActivity; any other host fails the cast.
     */
    public void hideInput() {
        ((MEMainActivity) getActivity()).hideInput();
    }


    public void goToSignInFragment() {
        hideInput();
        Fragment fragment = null;

        // Reusing the cached instance keeps its field contents when the user switches tabs back
        // and forth.
        if (mMap.containsKey(MESignInFragment.class.getSimpleName())) {
            fragment = mMap.get(MESignInFragment.class.getSimpleName());
        } else {
            fragment = new MESignInFragment();
            mMap.put(MESignInFragment.class.getSimpleName(), fragment);
        }

        // A replace inside the child manager with no back stack entry, so back presses are not
        // affected by tab switches. Allowing state loss lets the switch run even after state has
        // been saved.
        getChildFragmentManager().beginTransaction().replace(MEResourceUtil.getId(getActivity(), "me_tab_sub_view"), fragment)
                .commitAllowingStateLoss();

        // Set after the transaction so the next onCreateView reopens this tab.
        mCurrentIndex = INDEX_SIGN;
    }

    public void goToMobileSignInFragment() {

        hideInput();
        Fragment fragment = null;

        if (mMap.containsKey(MEMobileSignFragment.class.getSimpleName())) {
            fragment = mMap.get(MEMobileSignFragment.class.getSimpleName());
        } else {
            fragment = new MEMobileSignFragment();
            mMap.put(MEMobileSignFragment.class.getSimpleName(), fragment);
        }

        getChildFragmentManager().beginTransaction().replace(MEResourceUtil.getId(getActivity(), "me_tab_sub_view"), fragment)
                .commitAllowingStateLoss();

        mCurrentIndex = INDEX_MOBILE_SIGN;
    }
}
