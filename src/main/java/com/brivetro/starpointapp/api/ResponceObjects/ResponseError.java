/*
 * An error payload that can only be written: the success flag starts false and the message starts
 * empty.
 */
package com.brivetro.starpointapp.api.ResponceObjects;

public class ResponseError {

    private boolean success = false;
    private String msg = "";

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
