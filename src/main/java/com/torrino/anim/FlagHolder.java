/*
 * Mutable holder for one boolean flag, which is false until set.
 */
package com.torrino.anim;

public final class FlagHolder {
    public boolean enabled;
}
