/* Stand-in for Fresco (an image pipeline whose native code does not run on the JVM): see Fresco. */
package com.facebook.drawee.backends.pipeline;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

public class PipelineDraweeControllerBuilder {
    private BaseControllerListener<ImageInfo> listener;
    private String uri;
    private boolean autoPlayAnimations;

    public PipelineDraweeControllerBuilder setControllerListener(BaseControllerListener<ImageInfo> listener) {
        this.listener = listener;
        return this;
    }

    public PipelineDraweeControllerBuilder setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlayAnimations) {
        this.autoPlayAnimations = autoPlayAnimations;
        return this;
    }

    public DraweeController build() {
        return new DraweeController() {
            @Override
            public void onAttach() {
                Animatable animation = new Animatable() {
                    boolean running;

                    @Override
                    public void start() {
                        running = true;
                    }

                    @Override
                    public void stop() {
                        running = false;
                    }

                    @Override
                    public boolean isRunning() {
                        return running;
                    }
                };
                if (autoPlayAnimations) {
                    animation.start();
                }
                if (listener != null) {
                    // Fires at once, with the uri as id, null info and always an Animatable;
                    // Fresco passes its controller id and real info after loading, and no
                    // Animatable for a still image.
                    listener.onFinalImageSet(uri, null, animation);
                }
            }
        };
    }
}
