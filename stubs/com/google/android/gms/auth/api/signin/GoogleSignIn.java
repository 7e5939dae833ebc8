/*
 * Stand-in for Google Sign-In (a sign-in service, not rebuilt). The sign-in screen's answer, the
 * result Intent, holds the account as the extras "user_id", "user_name" and "token"; without a
 * "user_id" the sign-in failed with the extra "status_code" (SIGN_IN_CANCELLED, 12501, when absent,
 * as when the player backs out) and the message in "error".
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("user_id") == null) {
            int statusCode = data == null ? SIGN_IN_CANCELLED : data.getIntExtra("status_code", SIGN_IN_CANCELLED);
            return Task.forException(new ApiException(statusCode, data == null ? null : data.getStringExtra("error")));
        }
        return Task.forResult(new GoogleSignInAccount(data.getStringExtra("user_id"),
                data.getStringExtra("user_name"), data.getStringExtra("token")));
    }
}
