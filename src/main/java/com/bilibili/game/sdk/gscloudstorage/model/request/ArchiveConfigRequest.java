/*
 * Describes a POST to /config/getConfig. Each constructor takes one base URL or a list, sets the
 * same request and probe paths, and leaves the body to PostRequest.
 */
package com.bilibili.game.sdk.gscloudstorage.model.request;

import com.http.lib.request.PostRequest;

import java.util.List;

import unnamed.ApiConstants;

public class ArchiveConfigRequest extends PostRequest {

    public ArchiveConfigRequest(List<String> baseUrls) {
        super(baseUrls);

        setRequestPath("/config/getConfig");
        setProbePath(ApiConstants.PROBE_PATH);
    }

    public ArchiveConfigRequest(String baseUrl) {
        super(baseUrl);
        setRequestPath("/config/getConfig");
        setProbePath(ApiConstants.PROBE_PATH);
    }
}
