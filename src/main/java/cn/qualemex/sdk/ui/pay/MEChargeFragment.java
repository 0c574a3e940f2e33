/*
 * Top-up page of the pay sheet: shows the user's platform balance, with a back arrow that returns
 * through the activity's back handling. MEPayActivity.gotoChargeFragment shows it.
 */
package cn.qualemex.sdk.ui.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.sdk.core.MEVar;

public class MEChargeFragment extends MEBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_charge_layout"), container, false);
        TextView balance = (TextView) v.findViewById(MEResourceUtil.getId(getActivity(), "me_charge_balance"));
        // blance is divided by 100 as a float and passed as the argument of the me_mi format
        // string, so 1999 shows as 19.99 after the label and a colon. MEVar.mUser must be set
        // before this view is created.
        balance.setText(getString(MEResourceUtil.getString(getActivity(), "me_recharge_balance")) + ":" + getString(MEResourceUtil.getString(getActivity(), "me_mi"), MEVar.mUser.blance / 100.f + ""));
        v.findViewById(MEResourceUtil.getId(getActivity(), "me_charge_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        return v;
    }
}
