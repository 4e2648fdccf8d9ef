package com.obratix.android.uo.callback;

import com.obratix.android.uo.model.ProtocolResponse;

/**
 * Receives the privacy-protocol settings fetched from the SDK server.
 */
public interface ProtocolCallback {

    void onGetPrivacyProtocolText(ProtocolResponse response);
}
