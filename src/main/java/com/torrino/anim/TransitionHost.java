package com.torrino.anim;

public class TransitionHost {
    public TransitionManager manager;
}
