/* Stand-in for the Facebook SDK (sign-in and share service): see FacebookSdk. */
package com.facebook;

public abstract class ProfileTracker {

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    /** This stand-in keeps no profile, so it never reports a change and has nothing to stop. */
    public void stopTracking() {
    }
}
