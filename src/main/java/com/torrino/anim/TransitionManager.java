package com.torrino.anim;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class TransitionManager {
    public List<TransitionTarget> targets = new ArrayList<>();
    public HostCallback hostCallback;

    public static class HostCallback {
        public Handler handler;
    }

    /**
     * Ends the host's pending transitions: cancelled ones are dropped.
     */
    public void finishPending(TransitionHost host, boolean reverse, boolean cancel, boolean notify) {
        if (cancel) {
            targets.clear();
        }
    }
}
