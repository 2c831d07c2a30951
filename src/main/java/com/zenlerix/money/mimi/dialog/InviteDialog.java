/*
 * Shows a titleless dialog with two text fields. Cancel closes it, while confirm passes both
 * trimmed texts to the listener.
 */
package com.zenlerix.money.mimi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.zenlerix.money.mimi.R;

/**
 * Asks for an invite code and its type; the confirm hands both (trimmed) to the listener.
 */
public class InviteDialog extends Dialog {

    private OnClickListener listener;

    public InviteDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invite);
        EditText code = findViewById(R.id.edittext_invite_code);
        EditText type = findViewById(R.id.edittext_invite_type);
        findViewById(R.id.relative_cancel).setOnClickListener(v -> dismiss());
        // Confirm does not dismiss the dialog, so it stays open until cancel or the listener
        // closes it; the listener must be set first, because it is called without a null check.
        findViewById(R.id.relative_sure).setOnClickListener(v ->
                listener.onClick(v, code.getText().toString().trim(), type.getText().toString().trim()));
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(View view, String inviteCode, String inviteType);
    }
}
