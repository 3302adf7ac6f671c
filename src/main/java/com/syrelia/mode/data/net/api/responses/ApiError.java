package com.syrelia.mode.data.net.api.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of a failed answer, e.g. {"error": "Item not found"}.
 */
public class ApiError extends ApiResponse {

    @Expose
    @SerializedName("error")
    private String error;

    public String getError() {
        return error;
    }
}
