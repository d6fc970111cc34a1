/*
 * Wraps a JSON string as a UTF-8 application/json OkHttp request body, logging the body first.
 */
package app.net;

import logging.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodyFactory {
    public static RequestBody jsonBody(String json){
        Logger.debug("PostBody---"+json);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
