/*
 * Stand-in for Twitter Kit (a sign-in service, not rebuilt): the settings Twitter.initialize takes.
 */
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    final DefaultLogger logger;
    final TwitterAuthConfig twitterAuthConfig;
    final boolean debug;

    private TwitterConfig(Builder builder) {
        logger = builder.logger;
        twitterAuthConfig = builder.twitterAuthConfig;
        debug = builder.debug;
    }

    public static class Builder {
        private DefaultLogger logger = new DefaultLogger(android.util.Log.WARN);
        private TwitterAuthConfig twitterAuthConfig;
        private boolean debug;

        /**
         * This stand-in keeps no files, so the context is not needed.
         */
        public Builder(Context context) {
        }

        /**
         * Accepts null, unlike Twitter Kit, which throws IllegalArgumentException; a null logger
         * then makes Twitter.initialize throw NullPointerException.
         */
        public Builder logger(DefaultLogger logger) {
            this.logger = logger;
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig twitterAuthConfig) {
            this.twitterAuthConfig = twitterAuthConfig;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(this);
        }
    }
}
