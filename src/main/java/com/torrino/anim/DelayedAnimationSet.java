/*
 * Wraps one animation so the parent keeps drawing the detached child until the animation ends,
 * then calls endViewTransition. Each getTransformation call marks a frame as drawn, and once the
 * wrapped set stops it records ended. run is posted to the parent and reposts itself while frames
 * keep arriving. It ends the transition when the animation has ended or no frame was drawn since
 * the last check.
 */
package com.torrino.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

/**
 * An AnimationSet that keeps the child's view transition alive until a frame
 * after the animation has ended, then ends the view transition on the parent.
 */
public class DelayedAnimationSet extends AnimationSet implements Runnable {

    public final View child;
    public final ViewGroup parent;
    /**
     * Starts true, so the first posted run reposts itself instead of ending the transition at
     * once.
     */
    public boolean redrawPending = true;
    public boolean ended;
    public boolean transitionDone;

    public DelayedAnimationSet(final Animation a, final ViewGroup parent, final View child) {
        super(false);
        this.parent = parent;
        this.child = child;
        addAnimation(a);
        this.parent.post(this);
    }
    
    @Override
    public boolean getTransformation(final long currentTime, final Transformation t) {
        redrawPending = true;
        if (ended) {
            // After the end, more frames are reported until run has ended the view transition.
            return !transitionDone;
        }
        if (!super.getTransformation(currentTime, t)) {
            ended = true;
            ViewGroupUtils.endTransition(parent, this);
        }
        return true;
    }

    @Override
    public boolean getTransformation(final long currentTime, final Transformation t,
            final float scale) {
        redrawPending = true;
        if (ended) {
            return !transitionDone;
        }
        if (!super.getTransformation(currentTime, t, scale)) {
            ended = true;
            ViewGroupUtils.endTransition(parent, this);
        }
        return true;
    }

    @Override
    public void run() {
        if (ended || !redrawPending) {
            parent.endViewTransition(child);
            transitionDone = true;
        } else {
            redrawPending = false;
            parent.post(this);
        }
    }

}
