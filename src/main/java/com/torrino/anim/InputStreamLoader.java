/*
 * Loader for InputStream models: load casts the model to InputStream and wraps it, with the shared
 * buffer pool, in a new StreamLoadData.
 */
package com.torrino.anim;

import java.io.InputStream;

/** Creates a {@link LoadData} for an {@link java.io.InputStream}. */
@SuppressWarnings("WeakerAccess")
public final class InputStreamLoader implements Loader {
    public final ByteArrayPool bufferPool;

    public InputStreamLoader( ByteArrayPool bufferPool) {
        this.bufferPool = bufferPool;
    }

    @Override
    public LoadData load( Object model) {
        // A model of any other type fails here with ClassCastException.
        InputStream stream = (InputStream) model;
        return new StreamLoadData(stream, bufferPool);
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

}
