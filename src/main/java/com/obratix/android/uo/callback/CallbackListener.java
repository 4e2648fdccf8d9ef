package com.obratix.android.uo.callback;

import android.os.Bundle;

import com.obratix.android.uo.ObraTixError;

/**
 * Result of an SDK call: data on success, an error otherwise.
 */
public interface CallbackListener {

    void onSuccess(Bundle data);

    void onFailed(ObraTixError error);
}
