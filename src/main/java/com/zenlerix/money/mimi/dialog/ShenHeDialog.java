package com.zenlerix.money.mimi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.zenlerix.money.mimi.R;

/**
 * Notice that a withdrawal was sent and waits for review; the confirm closes it and tells the
 * listener.
 */
public class ShenHeDialog extends Dialog {

    private OnClickListener listener;

    public ShenHeDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_shen_he);
        // This is the only button. The dialog closes before the listener runs, and a listener must
        // be set before it can be tapped.
        findViewById(R.id.relative_sure).setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(View view);
    }
}
