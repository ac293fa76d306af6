/*
 * Wraps exactly one of a view Animation or an Animator and leaves the other field null. Each
 * constructor assigns both final fields before it rejects a null argument with
 * IllegalStateException.
 */
package com.torrino.anim;

import android.animation.Animator;
import android.view.animation.Animation;

public class AnimationHolder {

	public final Animator animator;
	public final Animation animation;

	public AnimationHolder(final Animation anim) {
		this.animation = anim;
        this.animator = null;
        if (anim == null) {
            throw new IllegalStateException("Animation cannot be null");
        }
	}

	public AnimationHolder(final Animator animator) {
        this.animator = animator;
        this.animation = null;
        if (animator == null) {
            throw new IllegalStateException("Animator cannot be null");
        }
	}

}
