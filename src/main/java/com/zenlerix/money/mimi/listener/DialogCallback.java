package com.zenlerix.money.mimi.listener;

import android.app.Activity;
import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback for every request of the app: parses the reply with Gson into the type argument the
 * anonymous subclass gives (e.g. BaseResult&lt;UserInfoBean&gt;), and shows a progress dialog
 * while the request runs when asked (the default).
 */
public abstract class DialogCallback<T> extends AbsCallback<T> {
    private final Activity activity;
    private final boolean showDialog;
    private ProgressDialog dialog;

    public DialogCallback(Activity activity) {
        this(activity, true);
    }

    public DialogCallback(Activity activity, boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    @Override
    public void onStart(PostRequest<T> request) {
        // Nothing is shown for an activity that is finishing or destroyed, since the dialog's
        // window could not be attached.
        if (showDialog && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("加载中...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // T is read from the direct superclass, so subclass with a concrete type argument, as in
        // new DialogCallback<BaseResult<X>>(...) {}. A raw or generic subclass fails here.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(response.body().charStream(), type);
    }

    @Override
    public void onFinish() {
        // Dismissing after the activity is destroyed could throw. The field is cleared either way,
        // so a reused callback starts fresh.
        if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
