// Replacement for OkGo 3 (com.lzy.okgo): only the members the app calls, on OkHttp.
package com.lzy.okgo.model;

/** Outcome of a request: the converted body on success, the exception on failure. */
public class Response<T> {
    private T body;
    private Throwable exception;

    public T body() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
