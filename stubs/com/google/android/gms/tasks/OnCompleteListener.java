/*
 * Stand-in for Google Play services' tasks (part of Google Sign-In, a sign-in service, not
 * rebuilt): told when a Task completes.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
