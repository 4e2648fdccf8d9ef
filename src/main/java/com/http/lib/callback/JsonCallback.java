/*
 * Parses the whole body as JSON into the subclass's declared type, using a new Gson on every call.
 */
package com.http.lib.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.Gson;
import okhttp3.Response;

/**
 * 将JSON响应体解析为子类声明的类型 T
 */
public abstract class JsonCallback<T> extends Callback<T> {

    @Override
    public T convertResponse(Response response) throws Throwable {
        // T is read from the direct superclass, so the subclass must name it concretely, e.g.
        // extends JsonCallback<User>.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(response.body().string(), type);
    }
}
