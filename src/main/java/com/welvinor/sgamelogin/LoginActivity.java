/*
 * Dispatches JSON commands to this object's own public methods by reflection and returns results
 * through LoginCallback objects, as one shared entry point for platform login. registerHandler
 * parses a Command, stores its callback under callbackId, may set up an engine handler, and runs
 * execute on the UI thread. invoke then finds a method whose name matches and whose parameters can
 * all be filled from the Activity, the callback and @BridgeParam-keyed JSON values. Results go
 * back either directly or through mEngineHandler, which looks the callback up by id. init must be
 * called first.
 */
package com.welvinor.sgamelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.welvinor.sgamelogin.Command.BridgeJsonHelper;
import com.welvinor.sgamelogin.Command.Command;
import com.welvinor.sgamelogin.Command.Result;
import com.welvinor.sgamelogin.enums.SDKPlatforms;
import com.welvinor.sgamelogin.interf.LoginCallback;
import com.welvinor.sgamelogin.interf.SDKLoginResult;
import com.welvinor.sgamelogin.manager.SDKManager;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity {
    public static final String TAG = "LoginActivity";
    private SDKManager sdkManager;
    private SDKPlatforms sdkPlatform = SDKPlatforms.None;

    /**
     * Set only by createEngineHandler on a non-main thread; while it is null, sendMessage calls
     * the callback directly instead of posting.
     */
    private Handler mEngineHandler;
    /**
     * Callbacks keyed by command callbackId, read from the engine handler's thread as well, hence
     * the concurrent map; null before init.
     */
    private Map<String, LoginCallback> mLoginCallbackMaps;


    /**
     * Held weakly so this singleton does not keep the Activity alive; getActivity returns null
     * once it is collected.
     */
    private WeakReference<Activity> mWeakReference;

    /**
     * Returns the one instance created when Holder is initialised.
     */
    public static LoginActivity getInstance() {
        return LoginActivity.Holder.sInstance;
    }

    /**
     * Must run before registerHandler; calling it again swaps the Activity and starts an empty
     * callback map, dropping every stored callback.
     */
    public void init(Activity activity) {
        LoginLogger.i("LoginActivity is initing!");

        mWeakReference = new WeakReference<>(activity);
        mLoginCallbackMaps = new ConcurrentHashMap<>();
        sdkManager = SDKManager.getInstance();
    }

    /**
     * Runs a command whose outcome nobody needs: the callback does nothing, yet it is still stored
     * when the command asks for one.
     */
    public void callHandler(String commandJson) {
        registerHandler(commandJson, new LoginCallback() {
            @Override
            public void onResult(String json) {

            }
        });
    }

    public void registerHandler(String commandJson, final LoginCallback callback) {
        // Commands sent before init, or after the Activity is collected, are dropped without
        // reaching any callback.
        if (this.getActivity() == null) {
            LoginLogger.i("LoginActivity must be init!");
            return;
        }

        final Command command = new Command(commandJson);
        //check callback
        if (command.callback) {
            // Only the first callback per id is kept; a repeated callbackId leaves the earlier one
            // in place, and results routed by id go to it.
            if (mLoginCallbackMaps != null && !mLoginCallbackMaps.containsKey(command.callbackId)) {
                mLoginCallbackMaps.put(command.callbackId, callback);
            }
        }

        //处理handler = null
        createEngineHandler();

        // Comes after createEngineHandler so the handler belongs to the caller's thread rather
        // than the UI thread; background callers have execution moved to the UI thread, and
        // main-thread callers run at once.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    execute(command, callback);
                }
            });
        } else {
            execute(command, callback);
        }
    }

    /**
     * Replies take two routes: a non-null return value goes straight to callback as JSON when the
     * command wants one, while methods taking a LoginCallback get a wrapper that packs each reply
     * into a successful Result and sends it through sendMessage.
     */
    public void execute(final Command command, final LoginCallback callback) {
        LoginLogger.i("LoginActivity start to execute command");
        try {
            Object syncReturn = invoke(command, new LoginCallback() {
                @Override
                public void onResult(String json) {
                    sendMessage(Result.newInstance(true, json, "Success", command.callbackId, command.onceTime), callback);
                }
            });

            // A reflective call to a void method returns null, so such methods report only through
            // the wrapper.
            if (syncReturn != null && command.callback) {
                callback.onResult(BridgeJsonHelper.object2JsonString(syncReturn));
            }
        } catch (Exception e) {
            LoginLogger.i("BridgeException:" + e.getClass().getName());
            // The failed Result still carries callbackId and onceTime, so the handler path can
            // find and release the stored callback.
            sendMessage(Result.newInstance(false, null, e.getMessage(), command.callbackId, command.onceTime), callback);
        }
    }

    /**
     * Any failure here, including no matching method, is printed and rethrown, so execute sends a
     * failed Result.
     */
    private Object invoke(Command command, final LoginCallback callback) throws Exception {
        try {

            // getMethods on the runtime class includes inherited public methods, such as those of
            // Object.
            Class<?> bridge = getClass();

            Method targetMethod = null;
            Object[] argsObjs = null;
            Method[] methods = bridge.getMethods();


            // When several overloads share the name and each yields a full argument array, the
            // last one in getMethods order wins, and that order is not specified.
            for (int i = 0; i < methods.length; i++) {
                Method curMethod = methods[i];
                if (!command.method.equals(curMethod.getName())) {
                    continue;
                }
                // A mismatch returns an empty array, so a method with no parameters passes the
                // length check whatever the JSON holds.
                Object[] curArgs = constructorCommandArgs(curMethod, command, callback);
                if (curArgs.length == curMethod.getParameterTypes().length) {
                    LoginLogger.i("LoginActivity targetMethod:" + curMethod.getName());
                    targetMethod = curMethod;
                    argsObjs = curArgs;
                }

            }

            // argsObjs stays null only when no candidate matched.
            if (argsObjs == null) {
                throw new Exception("参数空");
            }
            return targetMethod.invoke(this, argsObjs);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Fills Activity and LoginCallback parameters from this object and the given callback, and
     * every other parameter from findParams. It succeeds only when every JSON key is consumed and
     * the key count plus injected parameters equals the parameter count. Example: Login with args
     * {"Sdkid":2} counts 1 key; findParams removes it and returns 2, so the map ends empty, 1
     * equals 1, and [2] is returned. Each candidate parses its own JSONObject, so removals never
     * leak between candidates.
     */
    public Object[] constructorCommandArgs(Method targetMethod, Command command, LoginCallback callback) {
        Class<?>[] parameterTypes = targetMethod.getParameterTypes();
        LoginLogger.i("LoginActivity parameterTypes length" + parameterTypes.length);
        Object[] argsObjs = new Object[parameterTypes.length];

        try {
            JSONObject jsArgsMaps = null;
            int matchCount = 0;

            // Null or empty args add no keys, leaving only injected parameters to count.
            if (TextUtils.isEmpty(command.args)) {
                LoginLogger.i("LoginActivity command.args isEmpty");
                jsArgsMaps = new JSONObject();
            } else {
                LoginLogger.i("LoginActivity command.args=" + command.args);
                jsArgsMaps = new JSONObject(command.args);
                matchCount += jsArgsMaps.length();
            }

            for (int i = 0; i < parameterTypes.length; i++) {
                Class<?> paramsClz = parameterTypes[i];

                if (paramsClz == Activity.class) {
                    LoginLogger.i("LoginActivity paramsClz=Activity");
                    argsObjs[i] = getActivity();
                    matchCount += 1;
                    continue;
                }

                if (paramsClz == LoginCallback.class) {
                    LoginLogger.i("LoginActivity paramsClz=LoginCallback");
                    argsObjs[i] = callback;
                    matchCount += 1;
                    continue;
                }

                // findParams removes the key it uses, which is what lets checkParamsMatchMethod
                // spot leftovers.
                argsObjs[i] = findParams(jsArgsMaps, targetMethod);
            }

            // An extra key, as in {"Sdkid":2,"x":1}, leaves the map non-empty and lifts matchCount
            // to 2, so Login is rejected.
            if (checkParamsMatchMethod(jsArgsMaps) && matchCount == parameterTypes.length) {
                return argsObjs;
            }
            return new Object[0];
        } catch (IllegalArgumentException | JSONException e) {
            e.printStackTrace();
        }

        return new Object[0];
    }

    public boolean checkParamsMatchMethod(JSONObject jArgs) {
        return jArgs.length() == 0;
    }

    public Object findParams(JSONObject jsonParams, Method targetMethod) throws JSONException {
        Annotation[][] annotations = targetMethod.getParameterAnnotations();
        int annolength = annotations.length;
        for (int j = 0; j < annolength; j++) {
            for (Annotation annotation : annotations[j]) {
                if (annotation instanceof BridgeParam) {
                    BridgeParam annotationParams = (BridgeParam) annotation;

                    LoginLogger.i("LoginActivity annotationParams=" + annotationParams.value());
                    if (jsonParams.has(annotationParams.value())) {
                        Object args = jsonParams.get(annotationParams.value());
                        jsonParams.remove(annotationParams.value());

                        if (args instanceof JSONArray) {
                            return filterArray((JSONArray) args, annotationParams.arrayClz());
                        }
                        LoginLogger.i("LoginActivity annotationParams args=" + args.toString());
                        return args;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Builds a boxed array chosen by the primitive or String class; any other class, including the
     * Object default, gives null. An element that cannot be converted throws JSONException, and
     * float values are narrowed from double.
     */
    private Object[] filterArray(JSONArray array, Class<?> clz) throws JSONException {
        int length = array.length();
        if (clz == boolean.class) {
            Boolean[] result_array = new Boolean[length];
            for (int i = 0; i < length; i++) {
                result_array[i] = array.getBoolean(i);
            }
            return result_array;
        } else if (clz == int.class) {
            Integer[] result_array = new Integer[length];
            for (int i = 0; i < length; i++) {
                result_array[i] = array.getInt(i);
            }
            return result_array;
        } else if (clz == long.class) {
            Long[] result_array = new Long[length];
            for (int i = 0; i < length; i++) {
                result_array[i] = array.getLong(i);
            }
            return result_array;
        } else if (clz == float.class) {
            Float[] result_array = new Float[length];
            for (int i = 0; i < length; i++) {
                result_array[i] = (float) array.getDouble(i);
            }
            return result_array;
        } else if (clz == double.class) {
            Double[] result_array = new Double[length];
            for (int i = 0; i < length; i++) {
                result_array[i] = array.getDouble(i);
            }
            return result_array;
        } else if (clz == String.class) {
            String[] result_array = new String[length];
            for (int i = 0; i < length; i++) {
                result_array[i] = array.getString(i);
            }
            return result_array;
        }

        return null;
    }

    /**
     * Without an engine handler the Result goes at once to the given callback; otherwise it is
     * posted, and the handler picks the callback from mLoginCallbackMaps by callbackId rather than
     * using the one passed here. Handler.sendMessage returns false when its looper is quitting,
     * and that becomes RejectedExecutionException.
     */
    public void sendMessage(Result result, LoginCallback callback) {
        if (mEngineHandler == null) {
            LoginLogger.i("EngineHandler isn't init, BridgeCallback send Message to Engine");
            callback.onResult(result.toJSON());
        } else {
            Message msg = Message.obtain();
            msg.obj = result;
            LoginLogger.i("EngineHandler send Message to Engine");
            if (!mEngineHandler.sendMessage(msg)) {
                throw new RejectedExecutionException("Current Thread is Shutting Down");
            }
        }
    }

    /**
     * Builds the handler once, and only off the main thread: a thread that already has a looper
     * lends it, otherwise a new HandlerThread is started, and getLooper waits until that thread's
     * looper exists.
     */
    private void createEngineHandler() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread() && mEngineHandler == null) {
            if (Looper.myLooper() != null) {
                LoginLogger.i("Looper is already prepare,start to create EngineHandler");
                constructorEngineHandler(Looper.myLooper());
            } else {
                LoginLogger.i("Looper prepare,start to create EngineHandler");
                // Looping here would never give this thread back, so the handler gets a looper
                // thread of its own.
                HandlerThread engineThread = new HandlerThread("BridgeEngine");
                engineThread.start();
                constructorEngineHandler(engineThread.getLooper());
                LoginLogger.i("Looper start loop:" + engineThread);
            }
        } else {
            LoginLogger.i("Bridge Engine Handler already init or Current Thread is main Thread");
        }
    }

    private void constructorEngineHandler(Looper looper) {
        LoginLogger.i("初始化 Bridge Thread Handler:" + Thread.currentThread().getName());
        // Delivers each posted Result to the callback stored under its id and, for onceTime
        // results, removes that callback so later results with that id are dropped. Results whose
        // id has no stored callback are ignored. Returning false lets Handler's own handleMessage
        // run too.
        mEngineHandler = new Handler(looper, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                LoginLogger.i("Bridge Engine Handler Thread:" + Thread.currentThread().getName() + "\n Message:" + msg.obj);
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    LoginCallback currentCallback = mLoginCallbackMaps.get(result.callbackId);
                    if (currentCallback != null) {
                        LoginLogger.i("LoginActivity result.callbackId=" + result.callbackId);
                        currentCallback.onResult(result.toJSON());
                        if (result.onceTime) {
                            LoginLogger.i("Bridge Engine CallbackHolder remove currentCallback:" + result.callbackId);
                            mLoginCallbackMaps.remove(result.callbackId);
                        }
                        LoginLogger.i("Bridge Engine Callback Holder Last:" + mLoginCallbackMaps.size());
                    }

                }

                return false;
            }
        });

        LoginLogger.i("启动 Looper:" + Thread.currentThread().getId());
    }

    /**
     * Names the JSON key for a parameter; runtime retention is what lets getParameterAnnotations
     * see it.
     */
    @Inherited
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.PARAMETER)
    public @interface BridgeParam {
        String value();

        /**
         * Element type for JSON array values, read by filterArray.
         */
        Class<?> arrayClz() default Object.class;

    }

    /**
     * Registers with SDKManager a listener that forwards success, cancel and error JSON alike to
     * loginCallback.
     */
    public void registerLoginCallback(@BridgeParam(value = "Sdkid", arrayClz = int.class) int sdkid, LoginCallback loginCallback) {
        Log.i(TAG, "registerLoginCallback");
        SDKManager.registerLoginCallback(new SDKLogin(loginCallback));
    }

    public void unregisterLoginCallback() {
        Log.i(TAG, "unregisterLoginCallback");
        SDKManager.unregisterLoginCallback();
    }

    /**
     * Starts OnResultCallback with the id in the sdkid extra, where it is mapped to a platform and
     * login begins; failures to start are only logged, never reported to a callback.
     */
    public void Login(@BridgeParam(value = "Sdkid", arrayClz = int.class) int sdkid) {
        Log.i(TAG, "Starting Authentication");
        try {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setClass(this.getActivity(), OnResultCallback.class);
            intent.putExtra("sdkid", sdkid);
            this.getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "error loginIntent intent: " + e);
        }
    }

    /**
     * Order matters: the listener is registered before the login activity starts, so the login
     * outcome reaches loginCallback.
     */
    public void currentAccessToken(@BridgeParam(value = "Sdkid", arrayClz = int.class) int sdkid, LoginCallback loginCallback) {
        registerLoginCallback(sdkid, loginCallback);
        Login(sdkid);
    }


    /**
     * Ids outside 1 to 3 map to SDKPlatforms.None and are passed on as such.
     */
    public void Logout(@BridgeParam(value = "Sdkid", arrayClz = int.class) int sdkid) {
        sdkManager.LogOut(getSdkPlatform(sdkid));
    }

    /**
     * All three outcomes reach the same callback, so the receiver tells them apart only by the
     * JSON.
     */
    class SDKLogin implements SDKLoginResult {
        final LoginCallback loginCallback;

        SDKLogin(LoginCallback loginCallback) {
            this.loginCallback = loginCallback;
        }

        @Override
        public void onLoginSuccess(String jsonResult) {
            loginCallback.onResult(jsonResult);
        }

        @Override
        public void onLoginCancel(String jsonResult) {
            loginCallback.onResult(jsonResult);
        }

        @Override
        public void onLoginError(String jsonResult) {
            loginCallback.onResult(jsonResult);
        }
    }

    /**
     * Maps 1, 2 and 3 to Facebook, Google and Twitter; any other id, including 0, gives None.
     */
    SDKPlatforms getSdkPlatform(int id) {
        SDKPlatforms platform = SDKPlatforms.None;

        switch (id) {
            case 1:
                platform = SDKPlatforms.Facebook;
                break;
            case 2:
                platform = SDKPlatforms.Google;
                break;
            case 3:
                platform = SDKPlatforms.Twitter;
                break;
            default:
                break;
        }

        return platform;
    }

    public Activity getActivity() {
        // null until init() has been called
        return mWeakReference == null ? null : mWeakReference.get();
    }

    /**
     * The instance is created when this class is first initialised, which the JVM does lazily and
     * only once.
     */
    public static class Holder {
        private static LoginActivity sInstance = new LoginActivity();

        private Holder() {
        }
    }
}
