/*
 * Callback pair of a server request: onResponse receives the reply, onError a message.
 */
package com.smart.armor.net.bll;

/**
 * Answer of a server request, given on the main thread.
 */
public interface BizResponse {
    /**
     * The request succeeded; object is the server's reply text.
     */
    void onResponse(Object object);

    void onError(String msg);
}
