/*
 * Adapts the Facebook login SDK to ILoginPlatform. init creates a CallbackManager and registers a
 * callback on the shared LoginManager. login opens the read-permission login from the activity.
 * The outcome reaches that callback only when the host passes its activity result to onResult.
 * Each outcome is packed into an SDKCallbackInfo, turned into JSON with Gson and handed to the
 * registered SDKLoginResult.
 */
package com.welvinor.sgamelogin.sdks;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvinor.sgamelogin.enums.SDKPlatforms;
import com.welvinor.sgamelogin.interf.ILoginPlatform;
import com.welvinor.sgamelogin.interf.SDKLoginResult;
import com.welvinor.sgamelogin.model.SDKCallbackInfo;

import java.util.Arrays;

public class FacebookPlatform implements ILoginPlatform {
    private CallbackManager callbackManager;
    private FragmentActivity mActivity;
    private SDKLoginResult mLoginResult;
    private Gson gson = new GsonBuilder().create();

    @Override
    public void setActivity(Activity activity) {
        // The cast throws ClassCastException unless the activity is a FragmentActivity.
        mActivity = (FragmentActivity) activity;
    }

    @Override
    public void registerLoginResult(SDKLoginResult mLoginResult) {
        this.mLoginResult = mLoginResult;
    }

    @Override
    public void init() {
        // callbackManager is created only here, so onResult must not run before init.
        callbackManager = CallbackManager.Factory.create();
        faceBookCallback();
        try {
            // NATIVE_WITH_FALLBACK tries the installed Facebook app first and falls back to a web
            // dialog. If setting it throws, the exception is logged and init carries on with the
            // default behavior.
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        } catch (Exception e) {
            Log.w("FacebookHelper", "login NATIVE_ONLY: " + e.getMessage());
        }
    }


    private SDKCallbackInfo GetInfo(SDKPlatforms platform, String uid, String uname, String token, String error) {
        SDKCallbackInfo info = new SDKCallbackInfo();
        info.setPlatform(platform);
        info.setUid(uid);
        info.setUname(uname);
        info.setToken(token);
        info.setError(error);
        return info;
    }

    private void faceBookCallback() {
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The access token's user id fills both uid and uname. The error is the
                        // empty string on success.
                        SDKCallbackInfo info = GetInfo(SDKPlatforms.Facebook, loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken(), "");

                        String jsonStr = gson.toJson(info);
                        mLoginResult.onLoginSuccess(jsonStr);
                    }

                    @Override
                    public void onCancel() {
                        Log.d("FacebookHelper", "login: onCancel");
                        // Gson drops null fields by default, so the cancel JSON carries only the
                        // platform and the error "onCancel".
                        SDKCallbackInfo info = GetInfo(SDKPlatforms.Facebook, null, null, null, "onCancel");
                        String jsonStr = gson.toJson(info);
                        mLoginResult.onLoginCancel(jsonStr);
                    }

                    @Override
                    public void onError(FacebookException e) {
                        SDKCallbackInfo info = GetInfo(SDKPlatforms.Facebook, null, null, null, e.toString());
                        String jsonStr = gson.toJson(info);
                        mLoginResult.onLoginError(jsonStr);
                        Log.e("FacebookHelper", "login: error" + e.toString());

                    }
                });
    }

    @Override
    public void login() {
        // Requests the public_profile and email read permissions.
        LoginManager.getInstance().logInWithReadPermissions(
                mActivity, Arrays.asList("public_profile", "email"));
    }

    @Override
    public void logout() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
