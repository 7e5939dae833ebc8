/*
 * Adapts Google Sign-In to ILoginPlatform. init reads the web client id from the activity's
 * meta-data and builds a GoogleSignInClient that asks for an ID token and email. login starts the
 * sign-in intent with request code RC_SIGN_IN, and onResult turns the returned intent into a
 * success or error report. Reports are SDKCallbackInfo objects serialized with Gson and sent to
 * the registered SDKLoginResult. Failures use the string "null" for uid, uname and token rather
 * than JSON nulls.
 */
package com.welvinor.sgamelogin.sdks;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvinor.sgamelogin.enums.SDKPlatforms;
import com.welvinor.sgamelogin.interf.ILoginPlatform;
import com.welvinor.sgamelogin.interf.SDKLoginResult;
import com.welvinor.sgamelogin.model.SDKCallbackInfo;

public class GooglePlatform implements ILoginPlatform {
    private GoogleSignInClient mGoogleSignInClient;
    private Activity activity;
    private SDKLoginResult mLoginResult;
    private Gson gson = new GsonBuilder().create();
    private String clientId = null;

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void registerLoginResult(SDKLoginResult mLoginResult) {
        this.mLoginResult = mLoginResult;
    }

    /**
     * Fills all five report fields. Callers pass "" as the error on success.
     */
    private SDKCallbackInfo GetInfo(SDKPlatforms platform, String uid, String uname, String token, String error) {
        SDKCallbackInfo info = new SDKCallbackInfo();
        info.setPlatform(platform);
        info.setUid(uid);
        info.setUname(uname);
        info.setToken(token);
        info.setError(error);
        return info;
    }

    /**
     * Returns without a client when the activity or client id is missing. Without a client, login
     * reports an error and logout does nothing.
     */
    @Override
    public void init() {
        if (this.activity == null) {
            Log.e("google init", "activty is null");
            return;
        }
        clientId = getClientID();
        if (clientId == null) {
            Log.e("google init", "clientId is null");
            return;
        }
        Log.e("google ClientID", clientId);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this.activity, gso);
    }

    @Override
    public void login() {
        if (mGoogleSignInClient == null) {
            // Passing the string "null" rather than null keeps the uid, uname and token keys in
            // the JSON, since Gson omits only real nulls.
            mLoginResult.onLoginError(gson.toJson(GetInfo(SDKPlatforms.Google, "null", "null", "null", "clientId is null")));
            return;
        }
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result comes back to the activity's onActivityResult, which must pass it to onResult
        // for this request code to be handled.
        this.activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void logout() {
        if (mGoogleSignInClient == null) {
            return;
        }

        // signOut and revokeAccess start together without waiting on each other. Their listeners
        // only log, and binding them to the activity removes them when it stops.
        mGoogleSignInClient.signOut().addOnCompleteListener(this.activity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Log.d("google logout", "logout is onComplete");
                    }
                });

        // revokeAccess also drops the granted scopes, so the next sign-in asks the user to consent
        // again.
        mGoogleSignInClient.revokeAccess().addOnCompleteListener(this.activity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Log.d("google logout", "revokeAccess");
                    }
                });
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Results carrying any other request code are ignored here.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task, mLoginResult);
        }
    }

    /**
     * Tags this class's sign-in intent so onResult can pick out its own result.
     */
    private static final int RC_SIGN_IN = 9001;
    public static final int SIGN_IN_CANCELLED = 12501;

    private void handleSignInResult(Task<GoogleSignInAccount> task, SDKLoginResult result) {
        try {
            // getResult with ApiException.class rethrows the task's failure as that checked
            // exception.
            GoogleSignInAccount account = task.getResult(ApiException.class);

            // uid is the Google account id, uname is the display name, and token is the ID token
            // requested by requestIdToken in init.
            SDKCallbackInfo info = GetInfo(SDKPlatforms.Google, account.getId(), account.getDisplayName(), account.getIdToken(), "");
            String str = gson.toJson(info);
            result.onLoginSuccess(str);
            Log.d("GooglePlatform", account.getDisplayName());

        } catch (ApiException e) {
            // Every ApiException, a user cancel included, is reported through onLoginError, with
            // the exception message as the error text.
            SDKCallbackInfo info = GetInfo(SDKPlatforms.Google, "null", "null", "null", e.getMessage());
            String str = gson.toJson(info);
            Log.d("GooglePlatform", str);
            result.onLoginError(str);
            Log.e("GooglePlatform", e.getMessage());
        }
    }

    /**
     * Reads the meta-data of this activity's own entry, not the application's. An empty value, or
     * an entry without meta-data, counts as missing.
     */
    private String getClientID() {
        String clientId = null;
        try {
            ActivityInfo ai = this.activity.getPackageManager().getActivityInfo(this.activity.getComponentName(), PackageManager.GET_META_DATA);
            clientId = ai.metaData == null ? null : ai.metaData.getString("com.google.sdk.clientId");
            if (clientId == null || clientId.isEmpty()) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return clientId;
    }

}
