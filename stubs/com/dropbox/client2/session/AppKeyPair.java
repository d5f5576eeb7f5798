/*
 * Stand-in for part of the Dropbox Android SDK v1 (its servers cannot be reached here): only the
 * members this app calls. See README.md.
 */
package com.dropbox.client2.session;

public class AppKeyPair extends TokenPair {

    public AppKeyPair(String key, String secret) {
        super(key, secret);
    }
}
