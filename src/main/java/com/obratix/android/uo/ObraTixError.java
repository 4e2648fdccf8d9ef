package com.obratix.android.uo;

/**
 * Error handed to the game's listeners: a code and a message.
 */
public class ObraTixError {
    private int errorCode;
    private String errorMessage;

    /**
     * An error with no known cause.
     */
    public ObraTixError() {
        this(-1, "未知错误");
    }

    public ObraTixError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "ObraTixError{" + errorCode + ", " + errorMessage + "}";
    }
}
