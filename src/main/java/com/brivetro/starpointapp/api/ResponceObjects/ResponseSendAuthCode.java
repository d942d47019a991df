/*
 * Outcome of sending an authentication code: whether a PIN was sent, an error code and message,
 * and a random question.
 */
package com.brivetro.starpointapp.api.ResponceObjects;

public class ResponseSendAuthCode {

    /**
     * errorCode is a double that starts at -1, and pinSend starts false until setPinSend runs.
     */
    private double errorCode = -1;
    private String errorMessage = "", randomQuestion = "";
    private boolean pinSend = false;

    public double getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getRandomQuestion() {
        return randomQuestion;
    }

    public boolean isPinSend() {
        return pinSend;
    }

    public void setErrorCode(double errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setPinSend(boolean pinSend) {
        this.pinSend = pinSend;
    }

    public void setRandomQuestion(String randomQuestion) {
        this.randomQuestion = randomQuestion;
    }

}
