package com.zenlerix.money.mimi.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.HomeBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

/**
 * Shows the home list's users one card at a time: "换一个" moves to the next one, the avatar or
 * "查看" reports the shown card's position in the list to the callback.
 */
public class RecommendDialog extends Dialog {

    private final Activity activity;
    private final List<HomeBean> list;
    private int index;
    private Callback callback;

    public RecommendDialog(Activity activity, List<HomeBean> list) {
        super(activity);
        this.activity = activity;
        this.list = list;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_recommend);
        findViewById(R.id.relative_next).setOnClickListener(v -> {
            if (!list.isEmpty()) {
                index = (index + 1) % list.size();
                bind();
            }
        });
        findViewById(R.id.image_avatar).setOnClickListener(v -> select());
        findViewById(R.id.relative_sure).setOnClickListener(v -> select());
        bind();
    }

    private void select() {
        if (!list.isEmpty()) {
            callback.getPosition(index);
        }
    }

    private void bind() {
        TextView name = findViewById(R.id.text_nick_name);
        if (list.isEmpty()) {
            name.setText("暂无推荐");
            return;
        }
        HomeBean bean = list.get(index);
        ImageLoader.load(activity, bean.getHeadPic(), findViewById(R.id.image_avatar));
        name.setText(bean.getNickName());
        // HomeBean gives "null" text for a missing city or job, so such parts are left out.
        StringBuilder info = new StringBuilder();
        for (String s : new String[]{bean.getAge(), bean.getCity(), bean.getJobName()}) {
            if (s != null && !s.isEmpty() && !"null".equals(s)) {
                info.append(info.length() == 0 ? "" : " · ").append(s);
            }
        }
        ((TextView) findViewById(R.id.text_info)).setText(info);
    }

    public void setPosition(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void getPosition(int position);
    }
}
