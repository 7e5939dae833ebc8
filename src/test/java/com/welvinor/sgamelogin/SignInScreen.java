package com.welvinor.sgamelogin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays Android's and the player's parts of a sign-in: launches the OnResultCallback Intent that
 * the bridge started from the game activity, then gives the sign-in screen's answer back to it.
 */
final class SignInScreen {
    private SignInScreen() {
    }

    /**
     * Returns false when OnResultCallback started no sign-in screen.
     */
    static boolean answer(Activity game, int resultCode, Intent answer) {
        Intent started = shadowOf(game).getNextStartedActivity();
        // Robolectric keeps one list of started activities, so only the sign-in screen is left.
        shadowOf(game).clearNextStartedActivities();
        Activity onResult = Robolectric.buildActivity(OnResultCallback.class, started).setup().get();
        ShadowActivity.IntentForResult signIn = shadowOf(onResult).getNextStartedActivityForResult();
        if (signIn == null) {
            return false;
        }
        shadowOf(onResult).receiveResult(signIn.intent, resultCode, answer);
        return true;
    }

    static String command(String method, int sdkid) {
        return "{\"method\":\"" + method + "\",\"args\":\"{\\\"Sdkid\\\":" + sdkid
                + "}\",\"callback\":true,\"callbackId\":\"" + method + "\",\"onceTime\":true}";
    }
}
