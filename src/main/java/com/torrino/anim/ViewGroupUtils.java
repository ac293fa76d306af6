package com.torrino.anim;

import android.view.ViewGroup;
import android.view.animation.Animation;

public class ViewGroupUtils {

    /**
     * Redraws the parent once its child's animation has ended, so that the set can end the transition.
     */
    public static void endTransition(ViewGroup parent, Animation animation) {
        parent.invalidate();
    }
}
