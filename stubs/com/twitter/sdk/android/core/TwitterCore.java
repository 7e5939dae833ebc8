/*
 * Stand-in for Twitter Kit (a sign-in service, not rebuilt): the kit's session store, usable once Twitter.initialize has run.
 */
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static TwitterCore instance;
    private final SessionManager sessionManager = new SessionManager();

    public static synchronized TwitterCore getInstance() {
        if (instance == null) {
            Twitter.getConfig();
            instance = new TwitterCore();
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public TwitterAuthConfig getAuthConfig() {
        return Twitter.getConfig().twitterAuthConfig;
    }
}
