package com.obratix.android.uo.api;

import android.content.Context;
import android.os.AsyncTask;

import com.obratix.android.uo.callback.ProtocolCallback;
import com.obratix.android.uo.model.ProtocolModel;
import com.obratix.android.uo.model.ProtocolResponse;

import java.io.IOException;

/**
 * Fetches the privacy-protocol settings in the background and hands them to the callback on the
 * main thread. When the server could not be reached the response has no model (the player may
 * retry); when it answered with an error or with something unreadable the code is -500, and the
 * SDK goes on without the protocol page.
 */
public class BSPrivacyProtocolTask extends AsyncTask<Void, Void, ProtocolResponse> {

    public static final int SERVER_ERROR = -500;

    private final Context context;
    private final ProtocolCallback callback;

    public BSPrivacyProtocolTask(Context context, ProtocolCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected ProtocolResponse doInBackground(Void... voids) {
        ProtocolResponse response = new ProtocolResponse();
        try {
            ProtocolModel model = ObraTixProxyApi.getUserPrivacyProtocol(context);
            response.setProtocolModel(model);
            response.setCode(model == null ? SERVER_ERROR : model.getCode());
        } catch (ObraTixProxyApiException e) {
            response.setCode(e.getCause() instanceof IOException ? e.mCode : SERVER_ERROR);
            response.setMessage(e.getMessage());
        }
        return response;
    }

    @Override
    protected void onPostExecute(ProtocolResponse response) {
        callback.onGetPrivacyProtocolText(response);
    }
}
