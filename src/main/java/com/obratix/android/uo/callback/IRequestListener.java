package com.obratix.android.uo.callback;

import com.obratix.android.uo.ObraTixError;

/**
 * Result of an SDK request in the older listener form: done, or an error.
 */
public interface IRequestListener {

    void onComplete();

    void onFailed(ObraTixError error);
}
