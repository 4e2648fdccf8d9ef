/*
 * Turns an OkHttp response into a value of type T and may throw.
 */
package com.calvalio.cobbler.http;

import okhttp3.Response;

interface Converter<T> {
    T convertResponse(Response response) throws Throwable;
}
