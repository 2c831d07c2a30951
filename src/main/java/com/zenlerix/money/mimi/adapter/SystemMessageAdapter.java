/*
 * Renders SystemMessageBean rows with nickname as title, content, and creation time. Each row's
 * icon is chosen from the numeric type. Taps on root go to the host's child-click listener, and
 * the num badge is hidden on every row.
 */
package com.zenlerix.money.mimi.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.SystemMessageBean;

import java.util.List;

public class SystemMessageAdapter extends BaseQuickAdapter<SystemMessageBean, BaseViewHolder> {

    public SystemMessageAdapter(@Nullable List<SystemMessageBean> data) {
        super(R.layout.fragment_message_system_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessageBean item) {

        helper.addOnClickListener(R.id.root);
        helper.setText(R.id.title, item.getNickName());
        helper.setText(R.id.indruce, item.getContent());
        helper.setText(R.id.time, item.getCreateTime());
        // Type codes 4 through 8 each pick one of five icons. Any other code sets no icon, so the
        // view keeps whatever image it last held: the layout default on first use, or the icon of
        // the item previously bound to that recycled row.
        int type = item.getType();
        switch (type) {
            case 5:

                helper.setImageResource(R.id.icon, R.mipmap.huodong_message_icon);
                break;
            case 4:
                helper.setImageResource(R.id.icon, R.mipmap.xitong_message_icon);
                break;
            case 6:
                helper.setImageResource(R.id.icon, R.mipmap.baoming_message_icon);
                break;
            case 7:
                helper.setImageResource(R.id.icon, R.mipmap.shejiaoicon);
                break;
            case 8:
                helper.setImageResource(R.id.icon, R.mipmap.qianbao_message_icon);
                break;
        }

        // setGone with false makes num GONE, so the count badge never appears, whatever the
        // message.
        helper.setGone(R.id.num, false);

    }
}
