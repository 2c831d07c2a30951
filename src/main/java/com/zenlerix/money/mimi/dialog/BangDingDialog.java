/*
 * Shows a titleless dialog with one text field. Cancel just closes it, while confirm closes it
 * first and then passes the trimmed field text to the listener given through setOnClickListener.
 */
package com.zenlerix.money.mimi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.zenlerix.money.mimi.R;

/**
 * Asks for the payout account to bind; the confirm closes it and hands the typed account over.
 */
public class BangDingDialog extends Dialog {

    private OnClickListener listener;

    public BangDingDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bang_ding);
        EditText account = findViewById(R.id.edittext_account);
        findViewById(R.id.relative_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.relative_sure).setOnClickListener(v -> {
            dismiss();
            // Called without a null check, so a listener must be set before confirm is tapped; an
            // empty field arrives as an empty string.
            listener.onClick(v, account.getText().toString().trim());
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(View v, String bind);
    }
}
