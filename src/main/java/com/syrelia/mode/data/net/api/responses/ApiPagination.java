package com.syrelia.mode.data.net.api.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a paged list: the page number, the number of matching entries and the page's data.
 */
public class ApiPagination<T> extends ApiResponse {

    @Expose
    @SerializedName("current_page")
    private int currentPage;

    @Expose
    @SerializedName("total")
    private int total;

    @Expose
    @SerializedName("data")
    private List<T> data;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotal() {
        return total;
    }

    public List<T> getData() {
        return data;
    }
}
