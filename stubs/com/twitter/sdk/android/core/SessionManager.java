/*
 * Stand-in for Twitter Kit (a sign-in service, not rebuilt): keeps the active session.
 */
package com.twitter.sdk.android.core;

public class SessionManager {
    private TwitterSession activeSession;

    public void setActiveSession(TwitterSession session) {
        activeSession = session;
    }

    public void clearActiveSession() {
        activeSession = null;
    }
}
