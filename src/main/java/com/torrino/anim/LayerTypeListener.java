/*
 * Gives the view a hardware layer while an animation runs and returns it to no layer when the
 * animation ends.
 */
package com.torrino.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class LayerTypeListener extends AnimatorListenerAdapter {
    
    public View view;

    public LayerTypeListener(final View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        // Because the listener removes itself, it acts once; a reused animator won't toggle the
        // layer again.
        animator.removeListener(this);
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
}
