/*
 * First fragment of MEFrameActivity when it is launched with code 0. It asks MEFrameCore for the
 * needCode game config behind a progress dialog and decides whether an invite code is required.
 * Status "0" reports SUCCESS and closes. Any other status stores the invite URL and switches to
 * the invite fragment. A failed request shows the message, reports UNKNOWN and closes.
 */
package cn.qualemex.framework.view;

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
import cn.qualemex.common.utils.METoast;
import cn.qualemex.framework.model.MEPopWidget;
import cn.qualemex.framework.sdk.MEFrameCore;
import cn.qualemex.framework.sdk.MEGameProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：
 * 欢迎界面，获取邀请码状态
 * <p>
 *
 */
public class MEFrameLoadingFragment extends MEBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_logining_layout"), container, false);
        final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
        dialog.setCancelable(false);
        dialog.show();
        MEFrameCore.instance().getGameConfig(getActivity(), "needCode", new MEDelegate.CommonResult() {
            @Override
            public void onComplete(MEResult result, Bundle data) {
                dialog.dismiss();
                if (result.isOK()) {
                    String json = data.getString("data");
                    try {
                        // Any JSONException from here on, such as a missing needCode, status or
                        // URL path, reports UNKNOWN and still opens code entry.
                        JSONObject obj = new JSONObject(json);
                        if (obj != null) {
                            JSONObject needCode = obj.getJSONObject("needCode");
                            String isNeedCode = needCode.getString("status");
                            if ("0".equals(isNeedCode)) {
                                MEGameProxy.getInstance().invitationCallback(MEResult.SUCCESS);
                                getActivity().finish();
                            } else {
                                //跳转到邀请码页面
                                JSONObject urlObj = needCode.getJSONObject("data").getJSONObject("CardWindow").getJSONObject("CardGoUrl");
                                // The CardWindow.CardGoUrl widget content becomes the shared
                                // invite URL that the invite fragment shows as a link. The casts
                                // to MEFrameActivity require this fragment to be hosted there.
                                MEPopWidget widget = MEPopWidget.parse(urlObj);
                                MEFrameCore.getInviteCodeUrl = widget.getContent();
                                ((MEFrameActivity) getActivity()).goToInviteCodeFragment();
                            }
                        }
                    } catch (JSONException e) {
                        //失败的情况下，跳转到邀请码
                        MEGameProxy.getInstance().invitationCallback(MEResult.UNKNOWN);
                        ((MEFrameActivity) getActivity()).goToInviteCodeFragment();
                        e.printStackTrace();
                    }
                } else {
                    METoast.showMessage(getActivity(), result.getMsg());
                    MEGameProxy.getInstance().invitationCallback(MEResult.UNKNOWN);
                    getActivity().finish();
                }
            }
        });
        return v;
    }

}
