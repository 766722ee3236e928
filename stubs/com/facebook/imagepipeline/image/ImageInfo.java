/* Stand-in for Fresco (an image pipeline whose native code does not run on the JVM): see Fresco. */
package com.facebook.imagepipeline.image;

public interface ImageInfo {
}
