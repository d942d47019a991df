/*
 * A callback that receives the ApiResponse once a request has been answered.
 */
package app.network.listeners;

import app.network.ApiResponse;

public interface ResponseListener {

    void onResponseReceive(ApiResponse response);
}
