package com.zenlerix.money.mimi.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenlerix.money.mimi.R;

/**
 * Yes/no prompt with a message (e.g. "balance too low, top up?"); the confirm (relative_sure) is
 * passed to the listener, the cancel only closes it.
 */
public class ToastDialog extends Dialog {

    private OnClickListener listener;

    public ToastDialog(Activity activity, String msg) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_toast);
        ((TextView) findViewById(R.id.text_message)).setText(msg);
        findViewById(R.id.relative_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.relative_sure).setOnClickListener(v -> listener.onClick(v));
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(View view);
    }
}
