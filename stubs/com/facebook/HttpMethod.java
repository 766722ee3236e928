/* Stand-in for the Facebook SDK (sign-in and share service): see FacebookSdk. */
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
