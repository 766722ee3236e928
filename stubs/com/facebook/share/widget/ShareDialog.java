/* Stand-in for the Facebook SDK (sign-in and share service): see FacebookSdk. */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    /** Links are the only content here, and they can always be shared. */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /** Posts the link to the signed-in user's feed. */
    public void show(ShareLinkContent content) {
        Bundle parameters = new Bundle();
        parameters.putString("link", content.getContentUrl().toString());
        // Posts straight to the feed with no dialog, so onCancel is never called; the SDK shows a
        // dialog that the user may cancel.
        new GraphRequest(AccessToken.getCurrentAccessToken(), "me/feed", parameters, HttpMethod.POST, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response.getJSONObject() == null) {
                    callback.onError(new FacebookException(response.getError()));
                } else {
                    callback.onSuccess(new Sharer.Result(response.getJSONObject().optString("id")));
                }
            }
        }).executeAsync();
    }
}
