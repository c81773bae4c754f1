package com.pelnenor.yixueshi.http.base;

import android.text.TextUtils;

import com.qualedex.component.http.HttpRequestClient;
import com.qualedex.component.http.HttpResponseCallback;
import com.qualedex.component.http.RequestHeaders;
import com.qualedex.component.http.RequestParams;
import com.qualedex.component.logger.Logger;
import com.pelnenor.yixueshi.PelnenorApplication;
import com.pelnenor.yixueshi.http.HttpClientApi;
import com.pelnenor.yixueshi.model.User;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the backend. A subclass puts its parameters in mRequestParams (or its JSON body
 * in mContentData) and names onCreateUrl() and parseResponse().
 *
 * Every answer is {"code":0,"msg":"...","data":...}: code 0 hands data as text to
 * parseResponse() and then onSuccess(); any other code goes to onFailure(code, msg). Code 401
 * of a logged-in user refreshes the token once and sends the request again.
 */
public abstract class BaseTask<T> {

    private static final String TAG = "BaseTask";
    private static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_TOKEN_EXPIRED = 401;

    private static final int GET = 0;
    private static final int POST = 1;
    private static final int POST_JSON = 2;
    private static final int POST_DATA_JSON = 3;

    protected RequestParams mRequestParams = new RequestParams();
    /**
     * The JSON body of sendPostDataJson().
     */
    protected String mContentData;

    private HttpResponseHandler<T> mCallback;
    private Object mTag;
    private int mMethod;
    private String mSentToken;
    private boolean mTokenRefreshed;

    protected abstract String onCreateUrl();

    /**
     * @param response the answer's data as text: a JSON string as its value, an object or array as
     *                 its JSON text, "" when there is none
     */
    public abstract T parseResponse(String response);

    public void setCallback(HttpResponseHandler<T> callback) {
        mCallback = callback;
    }

    public void sendGet(Object tag) {
        send(GET, tag);
    }

    /**
     * Sends mRequestParams as a form.
     */
    public void sendPost(Object tag) {
        send(POST, tag);
    }

    /**
     * Sends mRequestParams as one JSON object.
     */
    public void sendPostJson(Object tag) {
        send(POST_JSON, tag);
    }

    /**
     * Sends mContentData as the JSON body.
     */
    public void sendPostDataJson(Object tag) {
        send(POST_DATA_JSON, tag);
    }

    private void send(int method, Object tag) {
        mMethod = method;
        mTag = tag;
        if (mCallback != null) {
            mCallback.onStart();
        }
        request();
    }

    private void request() {
        RequestHeaders headers = new RequestHeaders();
        mSentToken = null;
        PelnenorAccountManager accountManager = PelnenorAccountManager.getImpl();
        if (accountManager.isLogin()) {
            mSentToken = accountManager.getUser().getToken();
            headers.put("Authorization", "Bearer " + mSentToken);
        }

        String url = onCreateUrl();
        HttpResponseCallback callback = new HttpResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                finish(statusCode, error);
            }
        };
        switch (mMethod) {
            case GET:
                HttpRequestClient.get(mTag, url, mRequestParams, headers, callback);
                break;
            case POST:
                HttpRequestClient.post(mTag, url, mRequestParams, headers, callback);
                break;
            case POST_JSON:
                HttpRequestClient.post(mTag, url, mRequestParams.toJSONString(), CONTENT_TYPE_JSON, headers, callback);
                break;
            default:
                HttpRequestClient.post(mTag, url, mContentData == null ? "" : mContentData, CONTENT_TYPE_JSON, headers, callback);
                break;
        }
    }

    private void handleResponse(String response) {
        Logger.d(TAG, onCreateUrl() + " -> " + response);
        JSONObject envelope;
        try {
            envelope = new JSONObject(response);
        } catch (JSONException e) {
            finish(-1, "数据解析失败");
            return;
        }
        int code = envelope.optInt("code", -1);
        String msg = envelope.optString("msg");
        if (code == CODE_TOKEN_EXPIRED && mSentToken != null && !mTokenRefreshed) {
            refreshToken(msg);
            return;
        }
        if (code != CODE_SUCCESS) {
            finish(code, msg);
            return;
        }

        Object data = envelope.opt("data");
        T result;
        try {
            result = parseResponse(data == null || data == JSONObject.NULL ? "" : data.toString());
        } catch (Exception e) {
            Logger.e(TAG, "parseResponse failed: " + onCreateUrl(), e);
            finish(-1, "数据解析失败");
            return;
        }
        if (mCallback != null) {
            mCallback.onSuccess(result);
            mCallback.onFinish();
        }
    }

    /**
     * Trades the expired token for a new one and sends the request again; when that fails, the user
     * is logged out and the request fails with 401.
     */
    private void refreshToken(final String expiredMsg) {
        mTokenRefreshed = true;
        final User user = PelnenorAccountManager.getImpl().getUser();
        // Another task may have refreshed it meanwhile.
        if (user != null && !TextUtils.isEmpty(user.getToken()) && !user.getToken().equals(mSentToken)) {
            request();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("token", mSentToken);
        HttpRequestClient.post(mTag, HttpClientApi.URL_TOKEN_REFRESH_TOKEN, params, null, new HttpResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response) {
                String token = null;
                try {
                    JSONObject envelope = new JSONObject(response);
                    if (envelope.optInt("code", -1) == CODE_SUCCESS) {
                        token = envelope.optString("data", null);
                    }
                } catch (JSONException e) {
                    // handled as a failed refresh below
                }
                User current = PelnenorAccountManager.getImpl().getUser();
                if (TextUtils.isEmpty(token) || current == null) {
                    onFailure(statusCode, expiredMsg);
                    return;
                }
                current.setToken(token);
                PelnenorAccountManager.getImpl().setUser(current);
                request();
            }

            @Override
            public void onFailure(int statusCode, String error) {
                PelnenorApplication.getInstance().logout();
                finish(CODE_TOKEN_EXPIRED, expiredMsg);
            }
        });
    }

    private void finish(int code, String msg) {
        Logger.d(TAG, onCreateUrl() + " failed: " + code + " " + msg);
        if (mCallback != null) {
            mCallback.onFailure(code, msg);
            mCallback.onFinish();
        }
    }
}
