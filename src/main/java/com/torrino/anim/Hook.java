/*
 * Interface with no methods; DefaultHook is its empty implementation.
 */
package com.torrino.anim;

public interface Hook {
}
