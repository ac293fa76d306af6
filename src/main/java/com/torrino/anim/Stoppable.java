package com.torrino.anim;

public interface Stoppable {
}
