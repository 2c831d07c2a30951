/*
 * Binds SystemMessageBean entries to message rows with the avatar, nickname, content and creation
 * time. It extends BaseItemDraggableAdapter, so drag and swipe become available once the host
 * turns them on. Three child views, togo, root and icon, are registered so the host's child-click
 * listener can tell them apart by view id.
 */
package com.zenlerix.money.mimi.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.SystemMessageBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

public class MessagDetailAdapter extends BaseItemDraggableAdapter<SystemMessageBean, BaseViewHolder> {
    public MessagDetailAdapter(@Nullable List<SystemMessageBean> data) {
        super(R.layout.activity_message_detail_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessageBean item) {
        ImageLoader.load(mContext,item.getHeadPic(), helper.getView(R.id.icon));
        helper.setText(R.id.nickName,item.getNickName());
        helper.setText(R.id.xingwei,item.getContent());
        helper.setText(R.id.time,item.getCreateTime());
        helper.addOnClickListener(R.id.togo);
        helper.addOnClickListener(R.id.root);
        helper.addOnClickListener(R.id.icon);
    }
}
