/*
 * Runs whole sign-ins through the bridge: a command starts OnResultCallback, SignInScreen answers
 * the platform's screen with an Intent, and the outcome returns as a Result JSON whose data is the
 * serialized sign-in. send registers a onceTime command whose callbackId is the method name, and
 * received takes exactly one successful Result off the list.
 */
package com.welvinor.sgamelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;

import androidx.fragment.app.FragmentActivity;

import com.welvinor.sgamelogin.enums.SDKPlatforms;
import com.welvinor.sgamelogin.interf.SDKLoginResult;
import com.welvinor.sgamelogin.manager.SDKManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The Facebook answer carries no user name, yet uname is expected to equal the uid, and error
     * is empty text rather than absent.
     */
    private static final String FACEBOOK_USER = "{\"platform\":\"Facebook\",\"uid\":\"fb-7\",\"uname\":\"fb-7\",\"token\":\"fb-token\",\"error\":\"\"}";
    private Activity game;
    private LoginActivity bridge;
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        bridge = LoginActivity.getInstance();
        bridge.init(game);
    }

    private void send(String method, int sdkid) {
        bridge.registerHandler(SignInScreen.command(method, sdkid), got::add);
    }

    /** The data of the one Result the game received since the last call. */
    private String received() throws JSONException {
        // got.toString() is the failure message, so a wrong count shows what did arrive.
        assertEquals(got.toString(), 1, got.size());
        // Removing the result means the next received call sees only newer ones.
        JSONObject result = new JSONObject(got.remove(0));
        assertTrue(result.getBoolean("success"));
        return result.getString("data");
    }

    private static Intent account(String uid, String uname, String token) {
        return new Intent().putExtra("user_id", uid).putExtra("user_name", uname).putExtra("token", token);
    }

    private void signInToFacebook() {
        send("currentAccessToken", 1);
        assertTrue(SignInScreen.answer(game, Activity.RESULT_OK, account("fb-7", null, "fb-token")));
    }

    @Test
    public void eachPlatformsSignInReachesTheGame() throws JSONException {
        signInToFacebook();
        assertEquals(FACEBOOK_USER, received());

        send("currentAccessToken", 2);
        assertTrue(SignInScreen.answer(game, Activity.RESULT_OK, account("g-1", "Ann", "id-token")));
        assertEquals("{\"platform\":\"Google\",\"uid\":\"g-1\",\"uname\":\"Ann\",\"token\":\"id-token\",\"error\":\"\"}", received());

        // For Twitter, registerLoginCallback only stores the game's callback; the separate Login
        // command starts the sign-in.
        send("registerLoginCallback", 3);
        bridge.callHandler(SignInScreen.command("Login", 3));
        // The Twitter user id is put as a long 42 and reaches the game as the text 42.
        Intent twitterUser = new Intent().putExtra("user_id", 42L).putExtra("user_name", "ann").putExtra("token", "tw-token");
        assertTrue(SignInScreen.answer(game, Activity.RESULT_OK, twitterUser));
        assertEquals("{\"platform\":\"Twitter\",\"uid\":\"42\",\"uname\":\"ann\",\"token\":\"tw-token\",\"error\":\"\"}", received());
    }

    @Test
    public void cancelsAndErrorsReachTheGameAndUnknownSdkidStartsNoSignIn() throws JSONException {
        send("currentAccessToken", 1);
        assertTrue(SignInScreen.answer(game, Activity.RESULT_CANCELED, null));
        // Gson leaves null fields out by default, so a Facebook cancel carries only platform and
        // error.
        assertEquals("{\"platform\":\"Facebook\",\"error\":\"onCancel\"}", received());

        send("currentAccessToken", 1);
        assertTrue(SignInScreen.answer(game, Activity.RESULT_FIRST_USER, new Intent().putExtra("error", "no network")));
        // The error text is the exception's toString: its class name, a colon and the extra error.
        assertEquals("{\"platform\":\"Facebook\",\"error\":\"com.facebook.FacebookException: no network\"}", received());

        send("currentAccessToken", 2);
        assertTrue(SignInScreen.answer(game, Activity.RESULT_CANCELED, null));
        // With no Intent the Google stub fails with status 12501, SIGN_IN_CANCELLED; unlike
        // Facebook, uid, uname and token come out as the text null.
        assertEquals("{\"platform\":\"Google\",\"uid\":\"null\",\"uname\":\"null\",\"token\":\"null\",\"error\":\"12501: \"}", received());

        send("currentAccessToken", 3);
        assertTrue(SignInScreen.answer(game, Activity.RESULT_CANCELED, new Intent().putExtra("error", "denied")));
        assertEquals("{\"platform\":\"Twitter\",\"error\":\"denied\"}", received());

        send("currentAccessToken", 4);
        // Sdkid 4 is outside 1 to 3, so OnResultCallback starts no sign-in screen and the game
        // gets nothing.
        assertFalse(SignInScreen.answer(game, Activity.RESULT_OK, account("x", "x", "x")));
        assertTrue(got.isEmpty());
    }

    @Test
    public void platformsOfAnActivityWithoutMetaDataStartAndTakeResults() {
        // This activity's entry declares no meta-data.
        SDKManager.getInstance().InitSDKMap(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // No assertion follows: the test passes as long as init and a Twitter result with request
        // code 140 and an empty Intent throw nothing.
        SDKManager.getInstance().onResult(SDKPlatforms.Twitter, 140, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void unregisteredGameCallbackGetsNoLaterOutcome() {
        send("registerLoginCallback", 1);
        bridge.callHandler(SignInScreen.command("Login", 1));
        bridge.callHandler("{\"method\":\"unregisterLoginCallback\"}");
        // The outcome arrives after unregisterLoginCallback, so the callback stored by
        // registerLoginCallback must not receive it.
        assertTrue(SignInScreen.answer(game, Activity.RESULT_OK, account("fb-7", null, "fb-token")));
        assertTrue(got.isEmpty());
    }

    @Test
    public void twitterLogoutClearsSessionCookies() {
        send("currentAccessToken", 3);
        assertTrue(SignInScreen.answer(game, Activity.RESULT_OK, new Intent().putExtra("user_id", 1L).putExtra("user_name", "a").putExtra("token", "t")));
        CookieManager cookies = CookieManager.getInstance();
        // The cookie is set after the sign-in so only Logout can remove it; Logout with Sdkid 3 is
        // expected to clear the cookie for that host.
        cookies.setCookie("https://api.twitter.com", "session=1");
        bridge.callHandler(SignInScreen.command("Logout", 3));
        assertNull(cookies.getCookie("https://api.twitter.com"));
    }

    @Test
    public void everyTaggedListenerGetsTheOutcomeButRemovedAndNullOnes() throws JSONException {
        List<String> first = new ArrayList<>();
        List<String> removed = new ArrayList<>();
        SDKManager.addLoginResultCallbackByTag("first", recorder(first));
        SDKManager.addLoginResultCallbackByTag("removed", recorder(removed));
        // A null listener is registered to show the outcome skips it without failing.
        SDKManager.addLoginResultCallbackByTag("null", null);
        SDKManager.removeLoginResultCallbackByTag("removed");
        try {
            signInToFacebook();
            assertEquals(FACEBOOK_USER, received());
            assertEquals(List.of("success " + FACEBOOK_USER), first);
            assertTrue(removed.isEmpty());
        } finally {
            SDKManager.removeLoginResultCallbackByTag("first");
        }
    }

    /**
     * Each outcome is prefixed with its kind, so an assertion tells a success from a cancel or an
     * error.
     */
    private static SDKLoginResult recorder(final List<String> outcomes) {
        return new SDKLoginResult() {
            @Override
            public void onLoginSuccess(String result) {
                outcomes.add("success " + result);
            }

            @Override
            public void onLoginCancel(String result) {
                outcomes.add("cancel " + result);
            }

            @Override
            public void onLoginError(String result) {
                outcomes.add("error " + result);
            }
        };
    }
}
