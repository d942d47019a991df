/*
 * Carries a code, a message and a detail; only detail can change after construction.
 */
package com.brivetro.starpointapp.model;

public class StatusMessage {
    private int code;
    private String message;
    private String detail;

    /**
     * Detail comes before message here, unlike the field order, so swapped string arguments still
     * compile.
     */
    public StatusMessage(int code, String detail, String message) {
        this.code = code;
        this.detail = detail;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

}
