/*
 * Sends HTTP requests through one Volley RequestQueue and reports each answer to an
 * HttpResponseCallback as a status code plus text. The public get and post overloads fill in
 * defaults and end in add, which tags a TextRequest and queues it. GET parameters go into the URL
 * through appendQuery, while POST parameters or a raw string form the body. The sync variants wait
 * on a RequestFuture instead of a listener, so their callback runs on the calling thread. Tags
 * group requests so that cancel can drop them together.
 */
package com.qualedex.component.http.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.qualedex.component.http.HttpRequest;
import com.qualedex.component.http.HttpResponseCallback;
import com.qualedex.component.http.RequestHeaders;
import com.qualedex.component.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class VolleyRequestClient implements HttpRequest {

    private static final String CONTENT_TYPE_TEXT = "text/plain; charset=utf-8";
    /**
     * Used both as the per-attempt socket timeout of each TextRequest and as the wait limit in
     * sync, so a sync call gives up after about 15 seconds.
     */
    private static final int TIMEOUT_MS = 15000;

    private final RequestQueue mRequestQueue;

    /**
     * Volley.newRequestQueue starts the queue at once, and this one queue serves every request of
     * the client.
     */
    public VolleyRequestClient(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }

    @Override
    public void get(Object tag, String url, HttpResponseCallback callback) {
        get(tag, url, null, null, callback);
    }

    @Override
    public void get(Object tag, String url, RequestParams params, HttpResponseCallback callback) {
        get(tag, url, params, null, callback);
    }

    @Override
    public void get(Object tag, String url, RequestParams params, RequestHeaders headers, HttpResponseCallback callback) {
        // Parameters go into the query string and TextRequest gets null params, so the GET carries
        // no body.
        add(tag, new TextRequest(Request.Method.GET, appendQuery(url, params), null, null, null, headers, callback));
    }

    @Override
    public void post(Object tag, String url, HttpResponseCallback callback) {
        // The cast picks the RequestParams overload; a bare null would also fit the String body
        // overload, and the call would be ambiguous.
        post(tag, url, (RequestParams) null, null, callback);
    }

    @Override
    public void post(Object tag, String url, RequestParams params, HttpResponseCallback callback) {
        post(tag, url, params, null, callback);
    }

    @Override
    public void post(Object tag, String url, RequestParams params, RequestHeaders headers, HttpResponseCallback callback) {
        add(tag, new TextRequest(Request.Method.POST, url, params, null, null, headers, callback));
    }

    @Override
    public void post(Object tag, String url, String body, HttpResponseCallback callback) {
        // A raw string body defaults to plain text in UTF-8.
        post(tag, url, body, CONTENT_TYPE_TEXT, null, callback);
    }

    @Override
    public void post(Object tag, String url, String body, String contentType, HttpResponseCallback callback) {
        post(tag, url, body, contentType, null, callback);
    }

    @Override
    public void post(Object tag, String url, String body, String contentType, RequestHeaders headers, HttpResponseCallback callback) {
        // With params null the body comes only from body; getBody encodes it as UTF-8 whatever
        // charset contentType names.
        add(tag, new TextRequest(Request.Method.POST, url, null, body, contentType, headers, callback));
    }

    @Override
    public void syncGet(Object tag, String url, RequestParams params, RequestHeaders headers, HttpResponseCallback callback) {
        sync(tag, Request.Method.GET, appendQuery(url, params), null, headers, callback);
    }

    @Override
    public void syncPost(Object tag, String url, RequestParams params, RequestHeaders headers, HttpResponseCallback callback) {
        // POST parameters are not put in the URL; Volley builds a form body from getParams.
        sync(tag, Request.Method.POST, url, params, headers, callback);
    }

    @Override
    public void cancel(final Object tag) {
        // A null tag cancels nothing.
        if (tag == null) {
            return;
        }
        // Tags are compared with equals, so a String tag matches any equal String.
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return tag.equals(request.getTag());
            }
        });
    }

    @Override
    public void cancelAll() {
        // Cancels every request of this client whatever its tag; Volley then delivers no callback
        // for them.
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    private void add(Object tag, TextRequest request) {
        // The tag has to be set before queuing so that cancel can match the request.
        request.setTag(tag);
        mRequestQueue.add(request);
    }

    /**
     * Blocks until the answer is in. Volley delivers on the main thread, so call it elsewhere.
     */
    private void sync(Object tag, int method, String url, RequestParams params, RequestHeaders headers, HttpResponseCallback callback) {
        RequestFuture<NetworkResponse> future = RequestFuture.newFuture();
        // The future serves as both listener and error listener, so success and failure both
        // complete it.
        TextRequest request = new TextRequest(method, url, params, null, null, headers, future, future);
        // Linking the request means cancelling the future also cancels the request.
        future.setRequest(request);
        add(tag, request);
        try {
            // Waits at most TIMEOUT_MS; if cancel or cancelAll drops the request first, nothing
            // completes the future and the wait ends in a TimeoutException.
            NetworkResponse response = future.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            callback.onSuccess(response.statusCode, toText(response));
        } catch (ExecutionException e) {
            // Volley failures reach the future as the cause of an ExecutionException, carrying
            // status and body when the server answered.
            if (e.getCause() instanceof VolleyError) {
                VolleyError error = (VolleyError) e.getCause();
                callback.onFailure(statusCode(error), errorText(error));
            } else {
                callback.onFailure(-1, String.valueOf(e.getCause()));
            }
        } catch (Exception e) {
            // Covers timeout and interruption, and also an exception thrown by onSuccess itself;
            // the request is cancelled so a late answer is dropped, and the failure is reported
            // with code -1.
            request.cancel();
            callback.onFailure(-1, e.toString());
        }
    }

    /**
     * Example: "/items" with {q: "a b"} becomes "/items?q=a+b", and "/items?page=2" becomes
     * "/items?page=2&q=a+b"; pairs follow the map's iteration order.
     */
    private static String appendQuery(String url, RequestParams params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, String> entry : params.getStringParams().entrySet()) {
                builder.append(separator)
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch does not occur
            // in practice.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    /**
     * Decodes with the charset named in the Content-Type header, or UTF-8 if none is named; a
     * charset name the platform does not know falls back to the platform default.
     */
    private static String toText(NetworkResponse response) {
        if (response.data == null) {
            return "";
        }
        try {
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return new String(response.data);
        }
    }

    private static int statusCode(VolleyError error) {
        // -1 means no HTTP answer arrived at all, as with a timeout or a failed connection.
        return error.networkResponse == null ? -1 : error.networkResponse.statusCode;
    }

    /**
     * The error answer's body, else the error's message.
     */
    private static String errorText(VolleyError error) {
        // An empty body counts as no body, so the error message is used instead.
        if (error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.data.length > 0) {
            return toText(error.networkResponse);
        }
        // toString covers errors without a message and gives at least the error class name.
        return error.getMessage() != null ? error.getMessage() : error.toString();
    }

    /**
     * A request whose answer is the whole NetworkResponse, so the status code goes with the body.
     * It is neither cached nor retried (a POST must not run twice).
     */
    private static class TextRequest extends Request<NetworkResponse> {

        /**
         * Form fields for Volley's default body, or null when there are none.
         */
        private final Map<String, String> mParams;
        private final String mBody;
        private final String mContentType;
        private final Map<String, String> mHeaders;
        /**
         * Receives successful answers only; failures go to the error listener passed to the
         * Request constructor.
         */
        private final Response.Listener<NetworkResponse> mListener;

        TextRequest(int method, String url, RequestParams params, String body, String contentType,
                    RequestHeaders headers, final HttpResponseCallback callback) {
            // Adapts an HttpResponseCallback to the two Volley listeners, so the async path and
            // sync share one status-and-text conversion.
            this(method, url, params, body, contentType, headers, new Response.Listener<NetworkResponse>() {
                @Override
                public void onResponse(NetworkResponse response) {
                    callback.onSuccess(response.statusCode, toText(response));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onFailure(statusCode(error), errorText(error));
                }
            });
        }

        TextRequest(int method, String url, RequestParams params, String body, String contentType,
                    RequestHeaders headers, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            mParams = params == null ? null : params.getStringParams();
            mBody = body;
            mContentType = contentType;
            // Never null, so getHeaders hands Volley an empty map when no headers were given.
            mHeaders = headers == null ? Collections.<String, String>emptyMap() : headers.getHeaders();
            mListener = listener;
            setShouldCache(false);
            // 15000 ms per attempt and zero retries; the backoff multiplier has no effect when
            // nothing is retried.
            setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        }

        @Override
        public Map<String, String> getHeaders() {
            return mHeaders;
        }

        @Override
        protected Map<String, String> getParams() {
            return mParams;
        }

        @Override
        public String getBodyContentType() {
            // Without an explicit type, Volley's form URL-encoded type is used, which matches the
            // body it builds from mParams.
            return mContentType != null ? mContentType : super.getBodyContentType();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            if (mBody == null) {
                // With no raw body, Volley encodes mParams as a form body, or sends no body when
                // mParams is null.
                return super.getBody();
            }
            try {
                return mBody.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
            // The response passes through unchanged; a cache entry is built but, with caching
            // turned off, it is not stored.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(NetworkResponse response) {
            // Runs on Volley's delivery thread, which is the main thread by default.
            mListener.onResponse(response);
        }
    }
}
