package com.torrino.anim;

public class StartRunnable implements Runnable {
    private final TransitionTarget target;

    public StartRunnable(TransitionTarget target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.startPending();
    }
}
