/* Stand-in for the Facebook SDK (sign-in and share service): see FacebookSdk. */
package com.facebook.login.widget;

import android.content.Context;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginResult;

import java.util.List;

import org.json.JSONObject;

public class LoginButton extends Button {
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        super(context);
    }

    /** There is one way to sign in here: the account of this device. */
    public void setLoginBehavior(LoginBehavior loginBehavior) {
    }

    /** The Graph stand-in grants every field that the app asks for. */
    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Signs in the account of this device: none cancels, an unreachable server is an error. */
    @Override
    public boolean performClick() {
        new GraphRequest(null, "device/login", null, HttpMethod.POST, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject account = response.getJSONObject();
                if (account == null) {
                    callback.onError(new FacebookException(response.getError()));
                } else if (!account.has("access_token")) {
                    callback.onCancel();
                } else {
                    AccessToken token = new AccessToken(account.optString("access_token"), account.optString("id"));
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                }
            }
        }).executeAsync();
        return true;
    }
}
