/*
 * Reuses the bind dialog's layout and confirm flow and only changes the title text, once the
 * parent has set the layout.
 */
package com.zenlerix.money.mimi.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.zenlerix.money.mimi.R;

/**
 * BangDingDialog for a WeChat payout account.
 */
public class WeiXinBangDingDialog extends BangDingDialog {

    public WeiXinBangDingDialog(Activity activity) {
        super(activity);
        ((TextView) findViewById(R.id.text_title)).setText("绑定微信账号");
    }
}
