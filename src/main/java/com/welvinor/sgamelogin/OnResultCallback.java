/*
 * Hosts one platform login: it reads the sdkid extra, maps it to a platform, and asks SDKManager
 * to log in from this activity. The result that the login screen returns is then passed back to
 * SDKManager, and the activity closes itself.
 */
package com.welvinor.sgamelogin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.welvinor.sgamelogin.enums.SDKPlatforms;
import com.welvinor.sgamelogin.manager.SDKManager;

public class OnResultCallback extends FragmentActivity {
    public static final String LOGTAG = "_OnResult";
    private SDKManager sdkManager;
    private SDKPlatforms sdkPlatform = SDKPlatforms.None;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(LOGTAG, "onCreateBundle");

        // A missing extra gives 0, which maps to None, so no login starts.
        int sdkid = getIntent().getIntExtra("sdkid", 0);
        Log.i(LOGTAG, "sdkid=" + sdkid);
        sdkManager = SDKManager.getInstance();
        // The SDK map is set up with this activity before Login is asked for.
        sdkManager.InitSDKMap(this);
        sdkPlatform = getSdkPlatform(sdkid);
        if (sdkPlatform != SDKPlatforms.None)
            sdkManager.Login(sdkPlatform);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every returned result with the platform chosen in onCreate, so SDKManager can
        // route it to that platform.
        sdkManager.onResult(sdkPlatform, requestCode, resultCode, data);

        finish();
    }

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
}
