package com.torrino.anim;

/**
 * Creates a {@link LoadData} for a model of the supported data class.
 *
 * @param <T> The type of data this loader handles.
 */
public interface Loader<T> {

    /**
     * Returns a class of data supported by this loader.
     */
    Class<T> getDataClass();

    /**
     * Returns a {@link LoadData} for the given model.
     *
     * @param model The model to load data for.
     */
    LoadData load(Object model);

}
