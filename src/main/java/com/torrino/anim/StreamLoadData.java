package com.torrino.anim;

import java.io.InputStream;

public class StreamLoadData implements LoadData {
    public final InputStream stream;
    public final ByteArrayPool pool;

    public StreamLoadData(InputStream stream, ByteArrayPool pool) {
        this.stream = stream;
        this.pool = pool;
    }
}
