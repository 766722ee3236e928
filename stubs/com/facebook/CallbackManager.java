/* Stand-in for the Facebook SDK (sign-in and share service): see FacebookSdk. */
package com.facebook;

import android.content.Intent;

/** Sign-in and share run without an activity result here, so there is nothing to forward. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
