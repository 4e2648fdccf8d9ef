/*
 * Sends the library's HTTP calls through HttpClientUtils. getInstance() hands out one shared
 * ApiService, initJigSaw registers a client tagged with JIGSAWS_HTTP_CLIENT_FLAG, and request
 * sends a GET or POST chosen by a way string.
 */
package com.base.jigsaw.net;

import android.content.Context;

import com.http.lib.HttpClientUtils;
import com.http.lib.callback.Callback;

import java.util.Map;

import unnamed.TaggedClients;

public class ApiService {
    public static final String JIGSAWS_HTTP_CLIENT_FLAG = "JigsawsHttpClient";
    public static ApiService INSTANCE;


    /**
     * Creates the instance on first use inside a lock on the class, so concurrent first calls
     * build only one object.
     */
    public static ApiService getInstance() {
        synchronized (ApiService.class) {
            if (INSTANCE == null) {
                INSTANCE = new ApiService();
            }
        }
        return INSTANCE;
    }


    /**
     * Builds the tagged client configuration from the context and adds it to the HttpClientUtils
     * setup under the JigsawsHttpClient flag.
     */
    public void initJigSaw(Context context){
        TaggedClients.ConfigFactory configFactory = new TaggedClients.ConfigFactory(context);
        HttpClientUtils.getInstance()
                .init(context)
                .config()
                .addTaggedClient(configFactory.configFor(JIGSAWS_HTTP_CLIENT_FLAG)
                );
    }



    /**
     * The way string must equal RequestWay.GET or RequestWay.POST exactly; "GET" in upper case
     * matches no case, and the method then returns without sending or calling callback.
     */
    public void request(String way,String url,String requestPath,Map<String,Object> params, Callback callback){
        switch (way){
            case RequestWay.GET:
                HttpClientUtils.doGet(url).setRequestPath(requestPath).setParams(params).execute(callback);
                break;
            case RequestWay.POST:
                HttpClientUtils.doPost(url).setRequestPath(requestPath).setParams(params).execute(callback);
                break;
        }
    }

    /**
     * Uses string constants rather than an enum so they work as case labels in request's switch.
     */
    public static class RequestWay{
        public static final String GET = "get";
        public static final String POST = "post";
    }


}
