/*
 * Stand-in for the Facebook SDK's share dialog (Facebook itself is not rebuilt here). It can show
 * photo content: show prints what the dialog would show, keeps the content as posted and reports
 * the new post's id ("<user id>_<number>", user "0" while nobody is signed in) to the registered
 * callback.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {

    /** Every content posted, in order. */
    public static final List<ShareContent> posted = new ArrayList<ShareContent>();

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType == SharePhotoContent.class;
    }

    public void show(ShareContent content) {
        StringBuilder shown = new StringBuilder("Facebook share dialog:");
        for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
            Bitmap bitmap = photo.getBitmap();
            shown.append(" photo ").append(bitmap.getWidth()).append("x").append(bitmap.getHeight());
        }
        System.out.println(shown);
        AccessToken token = AccessToken.getCurrentAccessToken();
        String postId;
        synchronized (posted) {
            posted.add(content);
            postId = (token == null ? "0" : token.getUserId()) + "_" + posted.size();
        }
        if (callback != null) {
            callback.onSuccess(new Sharer.Result(postId));
        }
    }
}
