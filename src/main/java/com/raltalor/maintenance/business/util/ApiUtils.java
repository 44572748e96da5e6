/*
 * Sends JSON POST requests through the shared Volley queue and turns each reply into an object of
 * the given class with Gson. post turns params into a JSON tree, adds the stored token when the
 * tree is an object, and queues a GsonRequest. The request sends that body as UTF-8, turns off
 * caching and retries, parses the reply, and passes the object to the listener.
 */
package com.raltalor.maintenance.business.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zongyou.library.util.storage.PreferenceUtils;
import com.zongyou.library.volley.RequestManager;

import java.io.UnsupportedEncodingException;

/**
 * 旧版接口（/staff/v1/...）的请求：POST，请求体为参数的 JSON（另带 app.init / 登录发下的 token），
 * 返回的 JSON 按字段名解析成 cls
 */
public class ApiUtils {

    private static final Gson GSON = new Gson();
    /** 超时 15 秒，不重发（POST 重发会重复提交，例如重复抢单） */
    private static final int TIMEOUT_MS = 15000;

    /**
     * With no error listener, timeouts, HTTP errors and parse errors reach no caller code.
     */
    public static <T> void post(Context context, String url, Object params, Class<T> cls,
                                Response.Listener<T> listener) {
        post(context, url, params, cls, listener, null);
    }

    public static <T> void post(Context context, String url, Object params, Class<T> cls,
                                Response.Listener<T> listener, Response.ErrorListener errorListener) {
        RequestManager.init(context);
        // null params become {}. For example, {orderId:5} with stored token "abc" is sent as
        // {"orderId":5,"token":"abc"}. Params that serialise to a non-object, such as a list, are
        // sent without the token.
        JsonElement json = params == null ? new JsonObject() : GSON.toJsonTree(params);
        String token = PreferenceUtils.getValue(context, "token", "");
        if (json.isJsonObject() && token.length() > 0) {
            json.getAsJsonObject().addProperty("token", token);
        }
        RequestManager.addRequest(new GsonRequest<>(url, GSON.toJson(json), cls, listener, errorListener), context);
    }

    private static class GsonRequest<T> extends Request<T> {
        private final String mBody;
        private final Class<T> mClass;
        private final Response.Listener<T> mListener;

        GsonRequest(String url, String body, Class<T> cls, Response.Listener<T> listener,
                    Response.ErrorListener errorListener) {
            super(Method.POST, url, errorListener);
            mBody = body;
            mClass = cls;
            mListener = listener;
            setShouldCache(false);
            // Zero retries, so one 15-second attempt decides success or failure; the multiplier is
            // unused when nothing is retried.
            setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            try {
                return mBody.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                return mBody.getBytes();
            }
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                String json = new String(response.data, "UTF-8");
                // Gson returns null for an empty body, so the listener can receive null;
                // O2OUtils.checkResponse treats null as a failure.
                return Response.success(GSON.fromJson(json, mClass), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException | JsonParseException e) {
                // Malformed JSON or a type mismatch goes to the error listener as a ParseError.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            if (mListener != null) {
                mListener.onResponse(response);
            }
        }
    }
}
