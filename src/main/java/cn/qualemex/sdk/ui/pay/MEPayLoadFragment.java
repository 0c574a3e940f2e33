/*
 * Shows a progress dialog while MECore loads payment data, then routes MEPayActivity by the
 * result. On success with a non-empty balance, it stores the balance and rebuilds the global
 * disabled-channel map from the payChannels JSON. It then opens the pay fragment. On failure it
 * passes the result to payCallBack, which reports it and finishes.
 */
package cn.qualemex.sdk.ui.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.market.MEPayChannel;

import org.json.JSONArray;
import org.json.JSONObject;

public class MEPayLoadFragment extends MEBaseFragment {
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_logining_layout"), container, false);
        final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
        // Not cancelable, so the user cannot dismiss it while payInit is pending.
        dialog.setCancelable(false);
        dialog.show();
        MECore.instance().payInit(new MEDelegate.CommonResult() {
            public void onComplete(MEResult ret, Bundle info) {
                dialog.dismiss();
                // A non-OK result skips everything below and goes straight to payCallBack.
                if (ret.isOK()) {
                    if (!MEUtils.isNullOrEmpty(info.getString("balance"))) {
                        // Parsed outside the try block, so a balance that is not an integer throws
                        // from this callback.
                        MEVar.mUser.blance = Integer.parseInt(info.getString("balance"));
                        String payChannels = info.getString("payChannels");
                        if (!MEUtils.isNullOrEmpty(payChannels)) {
                            try {
                                // Remember which pay channels the server has disabled
                                MEVar.mDisableChannelMap.clear();
                                // The map is cleared first, so entries from earlier loads do not
                                // linger; a parse error partway keeps only the entries stored
                                // before it.
                                JSONArray jsonArray = new JSONArray(payChannels);
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each element is cast to JSONObject; a repeated channel
                                        // key overwrites the earlier entry.
                                        MEPayChannel payChannel = MEPayChannel.parse((JSONObject) jsonArray.get(i));
                                        if (payChannel.isDisAbled()) {
                                            MEVar.mDisableChannelMap.put(payChannel.getPayChannel(), payChannel);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ((MEPayActivity) MEPayLoadFragment.this.getActivity()).gotoPayFragment();
                        return;
                    }
                    // An OK result without a balance neither navigates nor reports, leaving the
                    // loading screen in place.
                    return;
                }
                ((MEPayActivity) MEPayLoadFragment.this.getActivity()).payCallBack(ret);
            }
        });
        return view;
    }
}
