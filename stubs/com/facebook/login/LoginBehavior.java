/* Stand-in for the Facebook SDK (sign-in and share service): see FacebookSdk. */
package com.facebook.login;

public enum LoginBehavior {
    WEB_ONLY
}
