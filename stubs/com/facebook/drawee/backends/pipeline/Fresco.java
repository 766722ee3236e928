/* Stand-in for Fresco (an image pipeline whose native code does not run on the JVM). It loads no
 * image: a controller reports its final image, with an Animatable, as soon as a view takes it. */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    public static void initialize(Context context) {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
