/*
 * Converts a response into its body text with StringConvert and then closes the response.
 * Subclasses supply only onSuccess and onError.
 */
package com.calvalio.cobbler.http;

import okhttp3.Response;

public abstract class StringCallback implements Callback {

    @Override
    public Object convertResponse(Response response) throws Throwable {
        Converter<String> converter = new StringConvert();
        String s = converter.convertResponse(response);
        response.close();
        return s;
    }

    @Override
    public abstract void onSuccess(String response);

    @Override
    public abstract void onError(Exception e);

}
