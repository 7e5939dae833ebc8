package com.welvinor.sgamelogin.enums;

/**
 * The sign-in platforms; None stands for an Sdkid outside 1 to 3.
 */
public enum SDKPlatforms {
    None, Facebook, Google, Twitter
}
