package com.brivetro.starpointapp.utils;

import org.ksoap2.serialization.SoapObject;

/**
 * The result of a SOAP call: the response body (the last one received when the call failed) and how the call went.
 */
public class SoapResponseModel {

    private final SoapObject response;

    private final Constants.SoapResponseStatus status;

    public SoapResponseModel(SoapObject response, Constants.SoapResponseStatus status) {
        this.response = response;
        this.status = status;
    }

    public SoapObject getResponse() {
        return response;
    }

    public Constants.SoapResponseStatus getStatus() {
        return status;
    }
}
