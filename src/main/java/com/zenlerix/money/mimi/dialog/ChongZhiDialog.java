/*
 * Shows a titleless notice with the caller's message and one confirm button, which closes the
 * dialog and then calls the listener.
 */
package com.zenlerix.money.mimi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenlerix.money.mimi.R;

/**
 * Notice after a top-up or purchase ("充值成功"); the confirm closes it and tells the listener.
 */
public class ChongZhiDialog extends Dialog {

    private OnClickListener listener;

    public ChongZhiDialog(Activity activity, String msg) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_chong_zhi);
        ((TextView) findViewById(R.id.text_message)).setText(msg);
        findViewById(R.id.relative_sure).setOnClickListener(v -> {
            dismiss();
            // Called with no null check, so a listener must be set before the confirm button can
            // be tapped.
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
