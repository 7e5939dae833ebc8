/*
 * Stand-in for Twitter Kit (a sign-in service, not rebuilt): why an authorization failed.
 */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
