/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): the error a sign-in ends with.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
