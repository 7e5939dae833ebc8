/*
 * Stand-in for Twitter Kit (a sign-in service, not rebuilt)). authorize starts the authorization screen for a
 * result; the player's answer, the result Intent, decides the outcome: RESULT_OK with the extras
 * "user_id" (a long), "user_name" and "token" is a success and becomes the active session; anything
 * else is a failure with the message in the extra "error".
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.AUTHORIZE";
    public static final int REQUEST_CODE = 0x7717;
    private final TwitterCore twitterCore;
    private Callback<TwitterSession> pendingCallback;

    /**
     * Throws IllegalStateException unless Twitter.initialize has run.
     */
    public TwitterAuthClient() {
        twitterCore = TwitterCore.getInstance();
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        pendingCallback = callback;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE)
                .putExtra("consumer_key", twitterCore.getAuthConfig().getConsumerKey()), REQUEST_CODE);
    }

    /**
     * Results of other request codes, or with no authorization pending, are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        Callback<TwitterSession> callback = pendingCallback;
        pendingCallback = null;
        String userName = data == null ? null : data.getStringExtra("user_name");
        String token = data == null ? null : data.getStringExtra("token");
        if (resultCode == Activity.RESULT_OK && userName != null && token != null && data.hasExtra("user_id")) {
            TwitterSession session = new TwitterSession(new TwitterAuthToken(token), data.getLongExtra("user_id", 0), userName);
            twitterCore.getSessionManager().setActiveSession(session);
            callback.success(new Result<>(session));
        } else {
            callback.failure(new TwitterException(data == null ? "Authorization failed" : data.getStringExtra("error")));
        }
    }
}
