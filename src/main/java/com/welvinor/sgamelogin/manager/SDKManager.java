/*
 * A singleton that holds one login platform per SDKPlatforms key and passes each platform's
 * outcome on to tagged listeners. InitSDKMap rebuilds the Facebook, Google and Twitter platforms
 * and wires each of them to an internal SDKLoginResult. That SDKLoginResult forwards to
 * onLoginSuccess, onLoginCancel or onLoginError here, and those methods call every registered
 * listener. Listeners are kept in a map keyed by tag, and the game's own listener uses the fixed
 * tag "GAME". InitSDKMap has to run before Login, LogOut or onResult; those three do nothing for a
 * key that is not in the map.
 */
package com.welvinor.sgamelogin.manager;

import android.app.Activity;
import android.content.Intent;

import com.welvinor.sgamelogin.enums.SDKPlatforms;
import com.welvinor.sgamelogin.interf.ILoginPlatform;
import com.welvinor.sgamelogin.interf.SDKLoginResult;
import com.welvinor.sgamelogin.sdks.FacebookPlatform;
import com.welvinor.sgamelogin.sdks.GooglePlatform;
import com.welvinor.sgamelogin.sdks.TwitterPlatform;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDKManager {
    private Map<SDKPlatforms, ILoginPlatform> map;
    private static SDKManager instance = null;

    private SDKManager() {
        map = new HashMap<>();
    }

    /**
     * Creates the instance on the first call, with no locking around the null check.
     */
    public static SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    /**
     * Clearing first means a repeat call swaps in three fresh platforms and runs init on each
     * again.
     */
    public void InitSDKMap(Activity activity) {
        if (map != null) {
            map.clear();
            map.put(SDKPlatforms.Facebook, new FacebookPlatform());
            map.put(SDKPlatforms.Google, new GooglePlatform());
            map.put(SDKPlatforms.Twitter, new TwitterPlatform());
        }
        // One forwarder is shared by all platforms, so every provider's outcome arrives at the
        // three methods below.
        SDKLoginResult result = new SDKLoginResult() {
            @Override
            public void onLoginSuccess(String result) {
                SDKManager.this.onLoginSuccess(result);
            }

            @Override
            public void onLoginCancel(String result) {
                SDKManager.this.onLoginCancel(result);
            }

            @Override
            public void onLoginError(String result) {
                SDKManager.this.onLoginError(result);
            }
        };
        for (ILoginPlatform platform : map.values()) {
            platform.setActivity(activity);
            platform.registerLoginResult(result);
            // init comes last because the Google and Twitter platforms read the activity's
            // meta-data during it.
            platform.init();
        }
    }

    public void Login(SDKPlatforms platform) {
        if (map.containsKey(platform)) {
            // Logging out first makes each login start without the provider's previous session.
            map.get(platform).logout();
            map.get(platform).login();
        }
    }

    public void LogOut(SDKPlatforms platform) {
        if (map.containsKey(platform)) {
            map.get(platform).logout();
        }
    }

    public void onResult(SDKPlatforms platform, int requestCode, int resultCode, Intent data) {
        if (map.containsKey(platform)) {
            map.get(platform).onResult(requestCode, resultCode, data);
        }
    }



    /**
     * Uses the fixed tag "GAME", so a second registration replaces the first instead of adding
     * another listener.
     */
    public static void registerLoginCallback(SDKLoginResult result) {
        addLoginResultCallbackByTag("GAME", result);
    }

    public static void unregisterLoginCallback() {
        removeLoginResultCallbackByTag("GAME");
    }

    public static void removeLoginResultCallbackByTag(String tag) {
        if (SDKManager.getInstance().loginResultCallbackList == null) {
            SDKManager.getInstance().loginResultCallbackList = new HashMap<>();
        }
        SDKManager.getInstance().loginResultCallbackList.remove(tag);
        deleteNullCallback(SDKManager.getInstance().loginResultCallbackList);
    }

    public static void addLoginResultCallbackByTag(String tag, SDKLoginResult result) {
        if (SDKManager.getInstance().loginResultCallbackList == null) {
            SDKManager.getInstance().loginResultCallbackList = new HashMap<>();
        }
        // A null result is put and then removed by the cleanup, so putting null acts like removing
        // the tag.
        SDKManager.getInstance().loginResultCallbackList.put(tag, result);
        deleteNullCallback(SDKManager.getInstance().loginResultCallbackList);
    }

    private HashMap<String, SDKLoginResult> loginResultCallbackList = new HashMap<>();

    /**
     * Removing through the iterator avoids a ConcurrentModificationException while walking the
     * entries.
     */
    static void deleteNullCallback(HashMap<String, SDKLoginResult> loginResultCallbackList) {
        if (loginResultCallbackList != null) {
            Iterator<Map.Entry<String, SDKLoginResult>> iterator = loginResultCallbackList.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, SDKLoginResult> entry = iterator.next();
                if (entry.getValue() == null) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Does nothing when no listener is registered. Otherwise it prunes null entries and calls each
     * listener with the same string, in HashMap order, which is not fixed.
     */
    public void onLoginSuccess(String result) {
        if (loginResultCallbackList != null && loginResultCallbackList.size() > 0) {
            deleteNullCallback(loginResultCallbackList);
            for (SDKLoginResult callback : loginResultCallbackList.values()) {
                if (callback != null) {
                    callback.onLoginSuccess(result);
                }
            }
        }
    }

    /**
     * Same pruning and fan-out as onLoginSuccess, calling onLoginCancel.
     */
    public void onLoginCancel(String result) {
        if (loginResultCallbackList != null && loginResultCallbackList.size() > 0) {
            deleteNullCallback(loginResultCallbackList);
            for (SDKLoginResult callback : loginResultCallbackList.values()) {
                if (callback != null) {
                    callback.onLoginCancel(result);
                }
            }
        }
    }

    /**
     * Same pruning and fan-out as onLoginSuccess, calling onLoginError.
     */
    public void onLoginError(String result) {
        if (loginResultCallbackList != null && loginResultCallbackList.size() > 0) {
            deleteNullCallback(loginResultCallbackList);
            for (SDKLoginResult callback : loginResultCallbackList.values()) {
                if (callback != null) {
                    callback.onLoginError(result);
                }
            }
        }
    }
}
