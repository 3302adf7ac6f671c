/*
 * Base for response models. Both methods render an object as its simple class name, a space, and
 * JSON holding only its @Expose fields, such as ApiSuccess followed by {"success":1}.
 */
package com.syrelia.mode.data.net.api.responses;

import com.google.gson.GsonBuilder;

public class ApiResponse {
    public String toJson() {
        return this.getClass().getSimpleName()+" " + new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }

    public static <T> String json(T data) {
        return data.getClass().getSimpleName()+" " + new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(data);
    }
}
