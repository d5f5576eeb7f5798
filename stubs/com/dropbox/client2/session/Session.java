/*
 * Stand-in for part of the Dropbox Android SDK v1 (its servers cannot be reached here): only the
 * members this app calls. See README.md.
 */
package com.dropbox.client2.session;

public interface Session {

    enum AccessType { DROPBOX, APP_FOLDER }

    /**
     * True while the session holds an access token.
     */
    boolean isLinked();

    /**
     * Forgets the session's tokens.
     */
    void unlink();
}
