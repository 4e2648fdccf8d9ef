package com.obratix.android.uo.callback;

import android.os.Bundle;

import com.obratix.android.uo.model.BaseSdkModel;

/**
 * Result of a payment in the older listener form: completed (paid or failed, as the model says),
 * or cancelled by the player.
 */
public interface IPayCallback {

    void onCompleted(Bundle data, BaseSdkModel model);

    void onCanceled(Bundle data);
}
