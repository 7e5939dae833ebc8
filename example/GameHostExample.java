/*
 * The game's part, and no more: starts the library as a game does, under Robolectric, and prints
 * what comes back. It is not a test; run it with
 *   mvn -q test -Dtest=GameHostExample -Dsdkid=2
 * The README names the properties it reads.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taptap.sdk.o.c;
import com.welvinor.sgamelogin.LoginActivity;
import com.welvinor.sgamelogin.OnResultCallback;
import com.welvinor.vnweblib.VNWebTools;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GameHostExample {
    @Test
    public void playTheGamesPart() throws Exception {
        int sdkid = Integer.getInteger("sdkid", 2);
        String uid = System.getProperty("uid", "10001");
        String uname = System.getProperty("uname", "player");
        String token = System.getProperty("token", "token-1");
        String url = System.getProperty("url", "https://example.com/");
        String message = System.getProperty("message",
                "{\"type\":\"notice\",\"message_id\":\"1\",\"data\":{\"XUA\":\"ua\",\"CGPN\":{\"login\":\"1\",\"pay\":\"0\"}}}");

        // 1. The game starts the bridge from its activity.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivity.getInstance().init(game);

        // 2. It asks for a sign-in.
        LoginActivity.getInstance().registerHandler("{\"method\":\"currentAccessToken\",\"args\":\"{\\\"Sdkid\\\":" + sdkid
                        + "}\",\"callback\":true,\"callbackId\":\"login\",\"onceTime\":true}",
                json -> System.out.println("game received: " + json));

        // 3. Android launches OnResultCallback; the player answers its sign-in screen.
        Intent started = shadowOf(game).getNextStartedActivity();
        shadowOf(game).clearNextStartedActivities();
        Activity onResult = Robolectric.buildActivity(OnResultCallback.class, started).setup().get();
        ShadowActivity.IntentForResult signIn = shadowOf(onResult).getNextStartedActivityForResult();
        if (signIn == null) {
            System.out.println("no sign-in started for Sdkid " + sdkid);
        } else {
            Intent account = new Intent().putExtra("user_name", uname).putExtra("token", token);
            if (sdkid == 3) {
                account.putExtra("user_id", Long.parseLong(uid));
            } else {
                account.putExtra("user_id", uid);
            }
            shadowOf(onResult).receiveResult(signIn.intent, Activity.RESULT_OK, account);
        }

        // 4. It shows a page over its activity; the page's script closes it.
        VNWebTools.mainActivity = game;
        VNWebTools.getInstance().showWebView(url, 0, () -> System.out.println("page called webkit.gmoCloseScreen()"));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = game.findViewById(android.R.id.content);
        WebView webView = (WebView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        System.out.println("web view loaded: " + shadowOf(webView).getLastLoadedUrl());
        Object page = shadowOf(webView).getJavascriptInterface("webkit");
        page.getClass().getMethod("gmoCloseScreen").invoke(page);
        VNWebTools.getInstance().closeWebView();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("web view closed after " + VNWebTools.getInstance().getElapsedTime() + " s");

        // 5. It parses a message.
        c parsed = c.a(new JSONObject(message));
        System.out.println("type=" + parsed.a + " message_id=" + parsed.b_3 + " XUA=" + parsed.c_2.a
                + " login=" + (parsed.c_2.b == null ? null : parsed.c_2.b.a)
                + " pay=" + (parsed.c_2.b == null ? null : parsed.c_2.b.b));
    }
}
