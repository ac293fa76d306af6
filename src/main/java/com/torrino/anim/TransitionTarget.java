package com.torrino.anim;

public class TransitionTarget {
    public TransitionManager manager;
    public TransitionValues values;
    private Stoppable stoppable;

    public void setStoppable(Stoppable stoppable) {
        this.stoppable = stoppable;
    }

    public void startPending() {
        ensureValues().pending = false;
    }

    public TransitionValues ensureValues() {
        if (values == null) {
            values = new TransitionValues();
        }
        return values;
    }
}
