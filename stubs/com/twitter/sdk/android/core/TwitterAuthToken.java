/*
 * Stand-in for Twitter Kit (a sign-in service, not rebuilt): the OAuth token of a session.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String token;

    public TwitterAuthToken(String token) {
        this.token = token;
    }
}
