package com.torrino.anim;

public interface LoadData {
}
