/* Stand-in for Fresco (an image pipeline whose native code does not run on the JVM): see Fresco. */
package com.facebook.drawee.interfaces;

public interface DraweeController {
    void onAttach();
}
