package com.welvinor.sgamelogin.model;

import com.welvinor.sgamelogin.enums.SDKPlatforms;

/**
 * One sign-in outcome. The platforms serialize it with Gson, and that JSON is what the game gets.
 */
public class SDKCallbackInfo {
    private SDKPlatforms platform;
    private String uid;
    private String uname;
    private String token;
    private String error;

    public void setPlatform(SDKPlatforms platform) {
        this.platform = platform;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setError(String error) {
        this.error = error;
    }
}
