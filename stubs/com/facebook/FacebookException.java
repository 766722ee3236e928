/* Stand-in for the Facebook SDK (sign-in and share service): see FacebookSdk. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
