/*
 * The two request verbs: GetRequest reports GET and PostRequest POST.
 */
package com.http.lib.model;

public enum HttpMethod {
    GET, POST
}
