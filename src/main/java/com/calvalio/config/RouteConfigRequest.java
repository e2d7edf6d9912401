package com.calvalio.config;

import com.calvalio.base.interfaces.CommonInterface;
import com.http.lib.request.PostRequest;

/** Asks the hot-deploy service for the route package config. */
public class RouteConfigRequest extends PostRequest {
    public RouteConfigRequest(String baseUrl) {
        super(baseUrl);
        // Set in the constructor, so every instance posts to ROUTE_CONFIG on the given base URL.
        setRequestPath(CommonInterface.ROUTE_CONFIG);
    }
}
