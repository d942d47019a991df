package app.network;

import app.network.error.ApiException;

import d.c0;

import java.util.List;
import java.util.Map;

public class ApiResponse {

    private c0 response;

    private ApiException failure;

    private String body = "";

    private ResponseData bodyType;

    public Map<String, List<String>> getHeaders() {

        Map<String, List<String>> returnObject;

        try {

            returnObject = response.o().c();
        } catch (Exception ex) {

            returnObject = null;
        }

        return returnObject;
    }

    public void setBodyType(ResponseData bodyType) {

        this.bodyType = bodyType;
    }

    public void setCall(d.e_2 call) {


    }

    public void setCall(ApiRequest call) {


    }

    public void setFailure(ApiException failure) {

        this.failure = failure;
    }

    public void setResponse(c0 response) {

        this.response = response;
    }

    public void setBody(String body) {

        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public int getStatusCode() {

        int code = 0;

        if (this.failure == null) {

            if (this.response != null) {

                code = this.response.m();
            }
        } else {

            code = this.failure.getStatusCode();
        }

        return code;
    }

    public String getErrorMessage() {

        String errorMessage = "Unknown response";

        if (this.failure == null) {

            if (this.response != null) {

                String message = this.response.q();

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

        if (response != null) successful = response.p();
        else if (this.bodyType != null) successful = true;

        return successful;
    }

    @Override
    public String toString() {

        return getBody();
    }
}
