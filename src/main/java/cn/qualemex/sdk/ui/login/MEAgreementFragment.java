/*
 * User agreement page: MEServerConfig.protocolUrl in an MEBridgeWebView, with a back button that
 * returns to the registration page.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.sdk.core.MEServerConfig;
import cn.qualemex.sdk.ui.webview.MEBridgeWebView;

public class MEAgreementFragment extends MEBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The back button goes through the host's onBackPressed, which pops the page stack and
        // finishes the activity when this is the only page.
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_agreement_layout"), container, false);
        view.findViewById(MEResourceUtil.getId(getActivity(), "me_agreement_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // A new web view is built on each onCreateView and added to the me_agreement_content
        // container, so every visit loads protocolUrl afresh.
        MEBridgeWebView webView = new MEBridgeWebView(getActivity(), null, new WebViewClient());
        webView.setup();
        ((ViewGroup) view.findViewById(MEResourceUtil.getId(getActivity(), "me_agreement_content"))).addView(webView);
        webView.loadUrl(MEServerConfig.protocolUrl);
        return view;
    }
}
