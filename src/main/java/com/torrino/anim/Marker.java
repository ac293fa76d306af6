/*
 * Empty interface that declares no members.
 */
package com.torrino.anim;

public interface Marker {}
