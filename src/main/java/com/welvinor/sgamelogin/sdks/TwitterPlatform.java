/*
 * Adapts Twitter Kit login to ILoginPlatform. init reads the app key and secret from the
 * activity's meta-data, initializes Twitter with them once and creates a TwitterAuthClient. login
 * authorizes through that client. The client gets its answer from the activity result that
 * onResult forwards, then reports through its callback. Outcomes become SDKCallbackInfo JSON for
 * the registered SDKLoginResult. The authClient field doubles as the marker that init succeeded:
 * while it is null, login reports an error and logout and onResult skip the SDK.
 */
package com.welvinor.sgamelogin.sdks;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvinor.sgamelogin.enums.SDKPlatforms;
import com.welvinor.sgamelogin.interf.ILoginPlatform;
import com.welvinor.sgamelogin.interf.SDKLoginResult;
import com.welvinor.sgamelogin.model.SDKCallbackInfo;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class TwitterPlatform implements ILoginPlatform {
    /**
     * Set before the key check, so a failed first init is not retried. Later init calls on this
     * instance do nothing.
     */
    private boolean bIsInitialized;
    private TwitterAuthClient authClient;
    private SDKLoginResult mLoginResult;
    private Activity activity;
    String twitter_app_key = null;
    String twitter_app_secret = null;
    private Gson gson = new GsonBuilder().create();


    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void registerLoginResult(SDKLoginResult mLoginResult) {
        this.mLoginResult = mLoginResult;
    }

    @Override
    public void init() {
        if (!bIsInitialized) {
            bIsInitialized = true;
            twitter_app_key = getTwitter_app_key();
            twitter_app_secret = getTwitter_app_secret();
            // Either value missing leaves authClient null, which login, logout and onResult all
            // check.
            if (twitter_app_key == null || twitter_app_secret == null) {
                Log.e("twitter init", "key or secret is null");
                return;
            }
            TwitterConfig config = new TwitterConfig.Builder(this.activity)
                    .logger(new DefaultLogger(Log.DEBUG))
                    .twitterAuthConfig(new TwitterAuthConfig(twitter_app_key, twitter_app_secret))
                    .debug(false)
                    .build();
            // Initializes the SDK for the whole process. The flag only guards this instance, so a
            // fresh instance from InitSDKMap runs this again.
            Twitter.initialize(config);

            // Created last, so a non-null authClient means Twitter.initialize has already run.
            authClient = new TwitterAuthClient();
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

    @Override
    public void login() {
        if (authClient == null) {
            // Passes real nulls, which Gson omits, so this JSON has only the platform and the
            // error.
            mLoginResult.onLoginError(gson.toJson(GetInfo(SDKPlatforms.Twitter, null, null, null, "key or secret is null")));
            return;
        }

        // authorize launches the Twitter login from the activity. The callback below fires only
        // after onResult passes the activity result to authClient.
        authClient.authorize(this.activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> sessionResult) {
                TwitterSession twitterSession = sessionResult.data;
                TwitterAuthToken authToken = twitterSession.getAuthToken();

                // Concatenating with "" turns the numeric user id into a string. Only the OAuth
                // token is sent, not the token secret.
                SDKCallbackInfo info = GetInfo(SDKPlatforms.Twitter, "" + twitterSession.getUserId(), twitterSession.getUserName(), authToken.token, "");
                String jsonStr = gson.toJson(info);
                mLoginResult.onLoginSuccess(jsonStr);
            }

            @Override
            public void failure(TwitterException e) {
                SDKCallbackInfo info = GetInfo(SDKPlatforms.Twitter, null, null, null, e.getMessage());
                String jsonStr = gson.toJson(info);
                mLoginResult.onLoginError(jsonStr);
                Log.d("TwitterException", "login: error");
            }
        });

    }

    @Override
    public void logout() {
        //先清除cookie 后清除token
        CookieSyncManager.createInstance(this.activity);
        // createInstance above is needed on older Android before CookieManager is used.
        // removeSessionCookie clears only session cookies, so persistent ones stay.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();

        //清除token
        // Without a successful init there is no kit and no session to clear.
        if (authClient != null) {
            TwitterCore.getInstance().getSessionManager().clearActiveSession();
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // authClient is null until init succeeds; until then no sign-in was started and results
        // are ignored.
        if (authClient != null) {
            authClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    private String getTwitter_app_key() {
        return getMetaData("com.twitter.sdk.app_key");
    }

    public String getTwitter_app_secret() {
        return getMetaData("com.twitter.sdk.app_secret");
    }

    /**
     * Reads this activity's own meta-data. A missing or empty value, or an entry without meta-data,
     * gives null, and a missing activity entry is printed and also gives null.
     */
    private String getMetaData(String key) {
        try {
            ActivityInfo ai = this.activity.getPackageManager().getActivityInfo(this.activity.getComponentName(), PackageManager.GET_META_DATA);
            String ret = ai.metaData == null ? null : ai.metaData.getString(key);
            if (ret == null || ret.isEmpty()) {
                return null;
            }
            return ret;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
