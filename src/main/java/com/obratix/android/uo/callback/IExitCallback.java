package com.obratix.android.uo.callback;

/**
 * Result of the exit flow in the older listener form.
 */
public interface IExitCallback {

    void onConfirmExit();

    void onCancelExit();
}
