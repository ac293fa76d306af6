/*
 * Walks every target of the host's manager and detaches its stoppable. When count is above zero,
 * each target whose values are marked pending is started, posted to its manager's handler thread
 * when needed. A target with no handler has its pending flag cleared instead. finishPending is
 * then called on the host's manager, with a flag telling whether transitions were disabled.
 */
package com.torrino.anim;

import android.os.Looper;

/**
 * Clears the stoppable on every target of the host's manager, restarts pending
 * targets when the count is positive, and then lets the manager finish.
 */
public class PendingUpdate implements Stoppable {

    public final boolean reverse;
    public final TransitionHost host;
    /**
     * Starts at zero, so flush restarts nothing unless callers raise the count first.
     */
    public int count = 0;

    public PendingUpdate(TransitionHost host, boolean reverse) {
        this.reverse = reverse;
        this.host = host;
    }

    public void flush() {
        final boolean enableTransitions = count > 0;
        TransitionManager manager = host.manager;
        final int cnt = manager.targets.size();
        for (int i = 0; i < cnt; i++) {
            final TransitionTarget transition = (TransitionTarget) manager.targets.get(i);
            transition.setStoppable((Stoppable) null);

            if (enableTransitions) {
                TransitionValues tv = transition.values;
                // A target that has no values yet is treated as not pending.
                boolean cancelable = tv == null ? false : tv.pending;
                if (cancelable) {
                    if (transition.manager != null && transition.manager.hostCallback != null) {
                        if (Looper.myLooper() != transition.manager.hostCallback.handler.getLooper()) {
                            // Not on the handler's thread, so post the start to it
                            transition.manager.hostCallback.handler.postAtFrontOfQueue(new StartRunnable(transition));
                        } else {
                            // Already on the handler's thread, so start directly
                            transition.startPending();
                        }
                    } else {
                        // With no handler to start on, the pending mark is simply dropped.
                        transition.ensureValues().pending = false;
                    }
                }
            }
        }
        // Runs after the loop, so every target has lost its stoppable before the manager finishes.
        host.manager.finishPending(host, reverse, !enableTransitions, true);
    }
}
