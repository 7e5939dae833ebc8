/*
 * Drives the LoginActivity singleton with JSON commands against a Robolectric game activity and
 * checks which method runs, what JSON reaches the game's callback and on which thread.
 * registerHandler sends a command that may ask for a reply, callHandler one that gets none. A
 * sign-in command only starts OnResultCallback; SignInScreen then plays the sign-in screen so an
 * outcome comes back.
 */
package com.welvinor.sgamelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeDispatchTest {
    private Activity game;
    private LoginActivity bridge;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        bridge = LoginActivity.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        // The singleton keeps the first engine handler; later tests start without one.
        Field handler = LoginActivity.class.getDeclaredField("mEngineHandler");
        handler.setAccessible(true);
        if (handler.get(bridge) != null) {
            ((Handler) handler.get(bridge)).getLooper().quitSafely();
            handler.set(bridge, null);
        }
    }

    @Test
    public void commandRunsNamedMethodWithItsArgumentsAndReturnsJsonOnlyWhenAsked() throws Exception {
        List<String> got = new ArrayList<>();
        String asked = "{\"method\":\"toString\",\"callback\":true,\"callbackId\":\"s\"}";
        // The command goes to a new instance that never had init called, not the singleton, so its
        // callback is expected to stay unused.
        new LoginActivity().registerHandler(asked, got::add);
        assertTrue("a command before init is dropped", got.isEmpty());

        bridge.init(game);
        // The args value is a JSON string escaped inside the command; a callHandler command
        // carries no callback flag.
        bridge.callHandler("{\"method\":\"Login\",\"args\":\"{\\\"Sdkid\\\":2}\"}");
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(OnResultCallback.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("sdkid", 0));

        bridge.registerHandler("{\"method\":\"toString\",\"callback\":false}", got::add);
        assertTrue(got.isEmpty());
        bridge.registerHandler(asked, got::add);
        // A successful call gives the game only the Gson form of the return value, here toString's
        // text wrapped in quotes, not a Result object.
        assertEquals(List.of(new Gson().toJson(bridge.toString())), got);

        got.clear();
        bridge.registerHandler("{\"method\":\"noSuchMethod\",\"callback\":true,\"callbackId\":\"x\"}", got::add);
        // An unknown method instead comes back as a Result JSON whose success is false and whose
        // callbackId is the one sent.
        JSONObject failed = new JSONObject(got.get(0));
        assertFalse(failed.getBoolean("success"));
        assertEquals("x", failed.getString("callbackId"));
    }

    @Test
    public void gameThreadCommandRunsOnUiThreadAndItsResultComesBackOnceOnThatThread() throws Exception {
        bridge.init(game);
        HandlerThread gameThread = new HandlerThread("game");
        gameThread.start();
        Handler gameHandler = new Handler(gameThread.getLooper());
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        CountDownLatch sent = new CountDownLatch(1);
        gameHandler.post(() -> {
            bridge.registerHandler(SignInScreen.command("currentAccessToken", 1),
                    json -> got.add(Thread.currentThread().getName() + " " + json));
            sent.countDown();
        });
        assertTrue(sent.await(5, TimeUnit.SECONDS));
        assertNull("the command waits for the UI thread", shadowOf(game).getNextStartedActivity());
        // Idling the main looper runs the command queued from the game thread, which starts
        // OnResultCallback from the game activity.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SignInScreen.answer(game, Activity.RESULT_CANCELED, null));
        String first = got.poll(5, TimeUnit.SECONDS);
        // The recorder prefixes the thread's name, so the text must start with game and a space;
        // substring(5) drops those five characters.
        assertTrue(first, first.startsWith("game {"));
        JSONObject result = new JSONObject(first.substring(5));
        assertEquals("currentAccessToken", result.getString("callbackId"));
        // The data field is itself JSON text, the serialized outcome of a Facebook cancel.
        assertEquals("{\"platform\":\"Facebook\",\"error\":\"onCancel\"}", result.getString("data"));

        // onceTime removed the callback, so a second outcome finds none.
        bridge.callHandler("{\"method\":\"Login\",\"args\":\"{\\\"Sdkid\\\":1}\"}");
        assertTrue(SignInScreen.answer(game, Activity.RESULT_CANCELED, null));
        CountDownLatch drained = new CountDownLatch(1);
        // A marker posted to the game thread runs after anything queued before it, so an empty
        // queue once it has run means no second delivery, not a late one.
        gameHandler.post(drained::countDown);
        assertTrue(drained.await(5, TimeUnit.SECONDS));
        assertTrue(got.isEmpty());
    }

    @Test
    public void threadWithoutLooperGetsControlBackAndItsResultStillComes() throws Exception {
        bridge.init(game);
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        Thread plain = new Thread(() -> bridge.registerHandler(SignInScreen.command("currentAccessToken", 1), got::add));
        // A daemon thread cannot keep the JVM alive if registerHandler were to block.
        plain.setDaemon(true);
        plain.start();
        plain.join(5000);
        assertFalse("registerHandler returned", plain.isAlive());
        // The command still waits for the UI thread; idling runs it before the sign-in is
        // answered.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SignInScreen.answer(game, Activity.RESULT_CANCELED, null));
        String result = got.poll(5, TimeUnit.SECONDS);
        assertEquals("{\"platform\":\"Facebook\",\"error\":\"onCancel\"}", new JSONObject(result).getString("data"));
    }
}
