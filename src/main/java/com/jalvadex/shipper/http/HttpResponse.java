/*
 * Callback pair for a request: onSuccess gets a typed body, and onFailed takes no arguments.
 */
package com.jalvadex.shipper.http;

public interface HttpResponse<T> {

    void onSuccess(T body);

    void onFailed();

}
