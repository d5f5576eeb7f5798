/*
 * Stand-in for part of Google Play services (neither the Play services app nor Google's servers
 * can be had here): only the members this app calls. See README.md.
 */
package com.google.android.gms.common.api;

/**
 * The stand-in's calls are done by the time they return, so await() hands the result back at once.
 */
public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        // This returns at once on any thread, whereas Play services' await() throws when called on
        // the UI thread.
        return result;
    }
}
