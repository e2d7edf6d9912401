package com.calvalio.webcontainer.jsbridge;

/**
 * Answers one bridge call by name: the page's JSON data in, a BridgeResult's JSON text out through
 * the answer. An exception is answered as an error.
 */
public interface BridgeHandler {
    /**
     * Throwing instead of answering lets the caller answer the error.
     */
    void handle(String data, OnBridgeCallback answer) throws Exception;
}
