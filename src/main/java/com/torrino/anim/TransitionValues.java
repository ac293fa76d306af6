package com.torrino.anim;

public class TransitionValues {
    public boolean pending;
}
