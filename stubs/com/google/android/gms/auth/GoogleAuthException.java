/*
 * Stand-in for Google Play services' token error (the stand-in's tokens never fail).
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
