/* Stand-in for Fresco (an image pipeline whose native code does not run on the JVM): see Fresco. */
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public class BaseControllerListener<INFO> {

    public void onFinalImageSet(String id, INFO imageInfo, Animatable animatable) {
    }
}
