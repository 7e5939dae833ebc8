/*
 * Stand-in for Twitter Kit (a sign-in service, not rebuilt): holds the configuration the kit was initialized with.
 */
package com.twitter.sdk.android.core;

import android.util.Log;

public class Twitter {
    private static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
        config.logger.log(Log.DEBUG, "initialized, debug=" + config.debug);
    }

    /**
     * Throws IllegalStateException until initialize has run.
     */
    static TwitterConfig getConfig() {
        if (config == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return config;
    }
}
