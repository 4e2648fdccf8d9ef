package com.obratix.android.uo.api;

import com.obratix.android.uo.utils.LogUtils;

import org.apache.http.HttpException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One SDK server request, tried on each host of a list in turn: a host that cannot be reached or
 * answers with an HTTP error gives way to the next; an error of the server's own (a code in its
 * reply) ends the attempt at once.
 */
public abstract class BSGameAuthOperation<T> {

    public abstract T doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException;

    public T Execute(int startIndex, List<String> domains, String tag) throws ObraTixProxyApiException {
        // A copy, since the host list may be reordered while the request runs.
        List<String> hosts = new ArrayList<>(domains);
        Exception last = null;
        for (int i = startIndex; i < hosts.size(); i++) {
            try {
                return doRequest(hosts.get(i));
            } catch (IOException | HttpException e) {
                LogUtils.e(tag, hosts.get(i) + " failed: " + e);
                last = e;
            }
        }
        if (last == null) {
            throw new ObraTixProxyApiException(tag + ": no host");
        }
        throw new ObraTixProxyApiException(last);
    }
}
