package com.torrino.anim;

public class ByteArrayPool {
}
