package com.zenlerix.money.mimi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenlerix.money.mimi.R;

/**
 * Bottom share sheet; tapping a target closes it and tells the listener which one
 * (linearLayout_weixinhaoyou = WeChat friends). The caller does the sharing itself.
 */
public class ShareDialog extends Dialog {

    private OnClickListener listener;

    public ShareDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        // Set after setContentView: the sheet sits at the bottom, full screen width, and as tall
        // as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.relative_cancel).setOnClickListener(v -> dismiss());
        // Only this target is wired. It dismisses first and then calls the listener, which must
        // already be set.
        findViewById(R.id.linearLayout_weixinhaoyou).setOnClickListener(v -> {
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
