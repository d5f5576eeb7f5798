/*
 * Stand-in for part of Google Play services (neither the Play services app nor Google's servers
 * can be had here): only the members this app calls. See README.md.
 */
package com.google.android.gms.common.api;

public final class Scope {

    public Scope(String uri) {
    }
}
