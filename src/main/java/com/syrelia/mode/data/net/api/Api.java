/*
 * Lazily builds and caches three ApiService instances, one per kind of HTTP setup that ApiProxy
 * offers, so each getter creates its service on its first call and returns that same object
 * afterwards.
 */
package com.syrelia.mode.data.net.api;

import com.syrelia.mode.data.net.api.proxies.ApiProxy;
import com.syrelia.mode.data.net.api.services.ApiService;

public class Api {

    private static ApiService apiService;
    private static ApiService apiServiceStringOutput;
    private static ApiService apiServiceSingleRequest;

    public static ApiService getApiService() {
        if (apiService==null) {
            apiService = ApiProxy.newApiDataService();
        }
        return apiService;
    }

    public static ApiService getApiServiceStringOutput() {
        if (apiServiceStringOutput==null) {
            apiServiceStringOutput = ApiProxy.newApiDataServiceStringOutput();
        }
        return apiServiceStringOutput;
    }

    public static ApiService getApiServiceSingleRequest() {
        if (apiServiceSingleRequest==null) {
            // Passing 1 gives a client whose dispatcher runs just one asynchronous request at a
            // time.
            apiServiceSingleRequest = ApiProxy.newApiDataService(1);
        }
        return apiServiceSingleRequest;
    }
}
