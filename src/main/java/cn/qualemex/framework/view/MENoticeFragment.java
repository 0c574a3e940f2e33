/*
 * Turns the pop-window description in MEFrameVar.mCurrentPopWindow into a chain of dialogs hosted
 * by this fragment's activity. onCreateView shows the window keyed Pop1. showDialog builds one
 * dialog from that window's widget map, and btnAction wires each button to the action named in its
 * widget. Some actions chain to another window's map, while others close the dialog and finish the
 * host activity. Every show, close and button press is reported to MEDataCenter with the window
 * name derived from the shared position counter.
 */
package cn.qualemex.framework.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.framework.debug.MEDataCenter;
import cn.qualemex.framework.model.MEPopWidget;
import cn.qualemex.framework.model.MEPopWindow;
import cn.qualemex.framework.sdk.MEFrameVar;
import cn.qualemex.framework.sdk.MEGameProxy;

import java.util.HashMap;

public class MENoticeFragment extends MEBaseFragment {

    /**
     * Outer keys name windows such as Pop1; each inner map holds that window's widgets by role,
     * e.g. Window_Content or Button_Ok_Click.
     */
    private MEPopWindow mPopWindow;
    private HashMap<String, HashMap<String, MEPopWidget>> popWindowMap;
    //记录当前弹出窗口的位置 Pop1 Pop2 Pop3...
    private int position = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated before any checks, so a view is returned even when the activity
        // is being finished.
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_activity_main_layout"), container, false);
        // Requires mCurrentPopWindow to be set before this fragment is created.
        mPopWindow = MEFrameVar.mCurrentPopWindow;
        popWindowMap = mPopWindow.getmPopWindowMap();
        if (popWindowMap == null || popWindowMap.isEmpty()) {
            getActivity().finish();
            return view;
        }
        // Only Pop1 is looked up here; later windows are reached only through popWindow button
        // actions.
        if (popWindowMap.containsKey("Pop" + position)) {
            showDialog(popWindowMap.get("Pop" + position));
        }
        return view;
    }

    /**
     * 各个控件的显示处理
     */
    private void showDialog(HashMap<String, MEPopWidget> map) {
        // A null or empty map, including a popWindow action whose target key is absent, ends the
        // whole host activity instead of showing a blank dialog.
        if (map == null || map.isEmpty()) {
            getActivity().finish();
            return;
        }
        // Reports "Pop" + position, then counts the shown window, so the n-th dialog of a chain
        // reports Popn.
        dataCenterPopWindowOnShow(mPopWindow);
        position++;
        final Dialog dialog = new Dialog(getActivity(), MEResourceUtil.getStyle(getActivity(), "me_style_dialog"));
        dialog.setContentView(MEResourceUtil.getLayout(getActivity(), "me_notice_dialog"));
        // Not cancelable, so the dialog closes only through a wired button.
        dialog.setCancelable(false);
        ScrollView scrollView = (ScrollView) dialog.findViewById(MEResourceUtil.getId(getActivity(), "me_scrollview"));
        TextView contentText = (TextView) dialog.findViewById(MEResourceUtil.getId(getActivity(), "me_content_text"));
        WebView webview = (WebView) dialog.findViewById(MEResourceUtil.getId(getActivity(), "me_webview"));
        webview.setBackgroundColor(Color.TRANSPARENT);//设置透明；
        Button firstBtn = (Button) dialog.findViewById(MEResourceUtil.getId(getActivity(), "me_first"));
        Button secondBtn = (Button) dialog.findViewById(MEResourceUtil.getId(getActivity(), "me_second"));
        // 处理不同内容相关控件的显示
        if (map.containsKey("Window_Content")) {
            MEPopWidget windowContent = map.get("Window_Content");
            // Only url, text and html are handled. For any other type, both content views keep
            // their layout defaults and nothing is loaded.
            if ("url".equals(windowContent.getContenttype())) {
                scrollView.setVisibility(View.INVISIBLE);
                webview.setVisibility(View.VISIBLE);
                webview.loadUrl(windowContent.getContent());
            } else if ("text".equals(windowContent.getContenttype())) {
                scrollView.setVisibility(View.VISIBLE);
                webview.setVisibility(View.INVISIBLE);
                contentText.setText(windowContent.getContent());
            } else if ("html".equals(windowContent.getContenttype())) {
                scrollView.setVisibility(View.INVISIBLE);
                webview.setVisibility(View.VISIBLE);
                webview.loadData(windowContent.getContent(), "text/html", "utf-8");
            }
        }
        // 处理第一个按钮的显示
        if (map.containsKey("Button_Ok_Click")) {
            // A Button_Ok_Text entry must also be present, or getContent on null throws. The first
            // button is never hidden, even without an OK click entry.
            final MEPopWidget firstBtnWidget = map.get("Button_Ok_Click");
            final MEPopWidget firstBtnTextWidget = map.get("Button_Ok_Text");
            firstBtn.setText(firstBtnTextWidget.getContent());
            btnAction(firstBtnWidget, firstBtn, dialog);
        }
        // 处理第二个按钮的显示
        if (map.containsKey("Button_Cannel_Click")) {
            final MEPopWidget secondBtnWidget = map.get("Button_Cannel_Click");
            final MEPopWidget secondBtnTextWidget = map.get("Button_Cannel_Text");
            secondBtn.setText(secondBtnTextWidget.getContent());
            // The second button is shown only when a cancel click widget exists, and is otherwise
            // removed from the layout.
            secondBtn.setVisibility(View.VISIBLE);
            btnAction(secondBtnWidget, secondBtn, dialog);
        } else {
            secondBtn.setVisibility(View.GONE);
        }
        dialog.show();

    }

    /**
     * 弹窗显示；
     *
     * @param popWindow
     */
    private void dataCenterPopWindowOnShow(MEPopWindow popWindow) {
        // The show event reads position before showDialog increments it.
        Bundle bundle = new Bundle();
        bundle.putString("windowName", "Pop" + position);
        bundle.putString("ckey", popWindow.getName());
        MEDataCenter.getInstance().popWindowOnShow(bundle);
    }

    /**
     * 弹窗关闭；
     *
     * @param popWindow
     */
    private void dataCenterPopWindowOnClose(MEPopWindow popWindow) {
        Bundle bundle = new Bundle();
        // Close and button events use position - 1, the window shown last.
        bundle.putString("windowName", "Pop" + (position - 1));
        bundle.putString("ckey", popWindow.getName());
        MEDataCenter.getInstance().popWindowOnClose(bundle);
    }

    /**
     * 弹窗点击按钮；
     *
     * @param popWindow
     */
    private void dataCenterPopWindowOnButton(MEPopWindow popWindow, MEPopWidget widget) {
        Bundle bundle = new Bundle();
        bundle.putString("windowName", "Pop" + (position - 1));
        bundle.putString("ckey", popWindow.getName());
        bundle.putString("buttonName", widget.getAcname());
        bundle.putString("buttonAction", widget.getAppdo());
        MEDataCenter.getInstance().popWindowOnButton(bundle);
    }

    /**
     * 处理按钮点击事件
     *
     * @param widget 当前控件
     * @param btn    当前按钮
     * @param dialog
     */
    private void btnAction(final MEPopWidget widget, final View btn, final Dialog dialog) {
        // Each recognised action logs the button first, then closes the dialog, which logs the
        // close. An unrecognised action attaches no listener, so the button does nothing.
        final String action = widget.getAppdo();
        if ("closeApp".equals(action)) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dataCenterPopWindowOnButton(mPopWindow, widget);
                    closeWindow(dialog);
                    // The host activity is finished here and again inside exitApp.
                    getActivity().finish();
                    exitApp();
                }
            });
        } else if ("closeWindow".equals(action)) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dataCenterPopWindowOnButton(mPopWindow, widget);
                    closeWindow(dialog);
                    getActivity().finish();
                }
            });
        } else if ("openLoginWindow".equals(action)) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dataCenterPopWindowOnButton(mPopWindow, widget);
                    closeWindow(dialog);
                    MEGameProxy.getInstance().login(getActivity(), null);
                    getActivity().finish();
                }
            });
        } else if ("popWindow".equals(action)) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dataCenterPopWindowOnButton(mPopWindow, widget);
                    closeWindow(dialog);
                    // The special content LoginWindow starts login. Any other content is used as a
                    // window key into popWindowMap.
                    if ("LoginWindow".equals(widget.getContent())) {
                        MEGameProxy.getInstance().login(getActivity(), null);
                        getActivity().finish();
                    } else {
                        // The activity stays open here, because the next dialog needs it as its
                        // host.
                        showDialog(popWindowMap.get(widget.getContent()));
                    }
                }
            });
        } else if ("redirectUrl".equals(action)) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dataCenterPopWindowOnButton(mPopWindow, widget);
                    closeWindow(dialog);
                    goToWeb(widget.getContent());
                    getActivity().finish();
                }
            });
        }

    }

    /**
     * 关闭弹窗
     */
    private void closeWindow(Dialog dialog) {
        // The close event is sent even if the dialog was already dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dataCenterPopWindowOnClose(mPopWindow);
    }

    /**
     * 退出游戏
     */
    private void exitApp() {
        getActivity().finish();
        if (MEFrameVar.mGameActivity != null) {
            MEFrameVar.mGameActivity.finish();
        }
        // Terminates the whole process after finishing the host and game activities.
        System.exit(0);
    }

    /**
     * 打开网页
     */
    private void goToWeb(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The button content must be a URL string that some installed activity can view;
        // startActivity throws if none can.
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
