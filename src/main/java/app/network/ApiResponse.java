/*
 * Wraps the outcome of an HTTP call: an OkHttp Response, an ApiException on failure, the body text
 * and an optional ResponseData. The status code and error message take a stored failure over the
 * response. isSuccessful trusts the response when one is set and otherwise counts a stored
 * ResponseData as success.
 */
package app.network;

import app.network.error.ApiException;

import okhttp3.Call;
import okhttp3.Response;

import java.util.List;
import java.util.Map;

public class ApiResponse {

    private Response response;

    private ApiException failure;

    private String body = "";

    private ResponseData bodyType;

    public Map<String, List<String>> getHeaders() {

        Map<String, List<String>> returnObject;

        try {

            // Any exception, including the one thrown when no response has been set, makes this
            // method return null.
            returnObject = response.headers().toMultimap();
        } catch (Exception ex) {

            returnObject = null;
        }

        return returnObject;
    }

    public void setBodyType(ResponseData bodyType) {

        this.bodyType = bodyType;
    }

    public void setCall(Call call) {


    }

    public void setCall(ApiRequest call) {


    }

    public void setFailure(ApiException failure) {

        this.failure = failure;
    }

    public void setResponse(Response response) {

        this.response = response;
    }

    public void setBody(String body) {

        this.body = body;
    }

    public String getBody() {
        return body;
    }

    /**
     * Returns 0 when neither a failure nor a response is stored.
     */
    public int getStatusCode() {

        int code = 0;

        if (this.failure == null) {

            if (this.response != null) {

                code = this.response.code();
            }
        } else {

            code = this.failure.getStatusCode();
        }

        return code;
    }

    public String getErrorMessage() {

        // This default is kept when there is no failure and either no response or a null response
        // message.
        String errorMessage = "Unknown response";

        if (this.failure == null) {

            if (this.response != null) {

                String message = this.response.message();

                if (message != null) {

                    errorMessage = message;
                }
            }
        } else {

            errorMessage = this.failure.toString();
        }

        return errorMessage;
    }

    public boolean isSuccessful() {

        boolean successful = false;

        // With no response but a ResponseData set, the result is true; with neither, it is false.
        if (response != null) successful = response.isSuccessful();
        else if (this.bodyType != null) successful = true;

        return successful;
    }

    @Override
    public String toString() {

        return getBody();
    }
}
