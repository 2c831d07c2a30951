package com.zenlerix.money.mimi.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.zenlerix.money.mimi.R;

/**
 * Lets the user pick WeChat or Alipay for a withdrawal (read from the public flags); the confirm
 * closes it and tells the listener.
 */
public class WithDrawDialog extends Dialog {

    public boolean weixin_selected = true;
    public boolean zhifubao_selected;
    private OnClickListener listener;

    public WithDrawDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_with_draw);
        RadioButton weixin = findViewById(R.id.radio_weixin);
        weixin.setOnCheckedChangeListener((b, checked) -> {
            weixin_selected = checked;
            zhifubao_selected = !checked;
        });
        findViewById(R.id.relative_sure).setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(View v);
    }
}
