// Replacement for OkGo 3 (com.lzy.okgo): only the members the app calls, on OkHttp.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * Request life cycle: onStart on the caller's thread before sending, convertResponse on the
 * network thread, then onSuccess or onError and finally onFinish on the main thread.
 */
public interface Callback<T> {
    void onStart(PostRequest<T> request);

    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
