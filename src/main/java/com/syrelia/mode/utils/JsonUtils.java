package com.syrelia.mode.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON utilities
 */
public class JsonUtils {
    /**
     * Returns JSON representation of provided object respecting @Expose annotation fields
     *
     * @param object Object to Json-ify
     * @param <T> Typeless object to transform to Json
     * @return JSON representation of provided object
     */
    public static <T> String toJson(T object) {
        // Only fields marked @Expose are written; unannotated fields are left out of the output.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(object);
    }
}
