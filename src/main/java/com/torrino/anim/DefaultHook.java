/*
 * Empty implementation of Hook that adds no members of its own.
 */
package com.torrino.anim;

public class DefaultHook implements Hook{
}
