package com.obratix.android.uo.model;

/**
 * Outcome of a completed SDK request in the older listener form.
 */
public class BaseSdkModel {
    private final boolean resSuccess;

    public BaseSdkModel(boolean resSuccess) {
        this.resSuccess = resSuccess;
    }

    public boolean isResSuccess() {
        return resSuccess;
    }
}
