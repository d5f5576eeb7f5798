/*
 * Stand-in for part of the Dropbox Android SDK v1 (its servers cannot be reached here): only the
 * members this app calls. See README.md.
 */
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.util.UUID;

/**
 * Sign-in is plain: starting authentication grants a new token at once, and
 * authenticationSuccessful() stays true until finishAuthentication() hands it to the session.
 */
public class AndroidAuthSession implements Session {

    private AccessTokenPair accessTokenPair;
    private String oauth2AccessToken;
    private AccessTokenPair grantedPair;
    private String grantedOAuth2Token;

    public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type, AccessTokenPair accessTokenPair) {
        // The app key pair and access type are ignored; the stub needs neither, whereas the SDK
        // uses them to sign in with Dropbox.
        this.accessTokenPair = accessTokenPair;
    }

    public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type) {
        this(appKeyPair, type, null);
    }

    public AndroidAuthSession(AppKeyPair appKeyPair) {
        this(appKeyPair, AccessType.DROPBOX, null);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public void startAuthentication(Context context) {
        // No sign-in screen is shown and a random pair is granted at once, whereas the SDK starts
        // Dropbox's authentication activity and has a token only after the user approves.
        grantedPair = new AccessTokenPair(newToken(), newToken());
    }

    public void startOAuth2Authentication(Context context) {
        grantedOAuth2Token = newToken();
    }

    public boolean authenticationSuccessful() {
        return grantedPair != null || grantedOAuth2Token != null;
    }

    public void finishAuthentication() throws IllegalStateException {
        if (!authenticationSuccessful()) {
            throw new IllegalStateException("No authentication to finish");
        }
        if (grantedPair != null) {
            accessTokenPair = grantedPair;
        }
        if (grantedOAuth2Token != null) {
            oauth2AccessToken = grantedOAuth2Token;
        }
        grantedPair = null;
        grantedOAuth2Token = null;
    }

    public AccessTokenPair getAccessTokenPair() {
        return accessTokenPair;
    }

    public String getOAuth2AccessToken() {
        return oauth2AccessToken;
    }

    public void setOAuth2AccessToken(String token) {
        oauth2AccessToken = token;
    }

    @Override
    public boolean isLinked() {
        return accessTokenPair != null || oauth2AccessToken != null;
    }

    @Override
    public void unlink() {
        accessTokenPair = null;
        oauth2AccessToken = null;
    }
}
