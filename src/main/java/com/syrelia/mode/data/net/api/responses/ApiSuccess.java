/*
 * Maps the JSON field success; isSuccess is true only when its value is 1, so 0 or a missing field
 * reads as false.
 */
package com.syrelia.mode.data.net.api.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiSuccess extends ApiResponse {

    @Expose
    @SerializedName("success")
    private int success;

    public boolean isSuccess() {
        return success==1;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
