/*
 * Stand-in for AuthenticationResult of Google Play Games Services v2 (not served): whether the
 * local player is signed in.
 */
package com.google.android.gms.games;

public final class AuthenticationResult {

    private final boolean authenticated;

    AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
