/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): how the sign-in screen is shown.
 */
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
