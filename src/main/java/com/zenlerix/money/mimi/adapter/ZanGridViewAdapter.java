package com.zenlerix.money.mimi.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.DianZanBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

/**
 * Avatars of the users who liked, at most 14 cells; with more than 14 likers cell 13 is a "more"
 * cell. Every cell reports its clicks, the owner tells the cases apart by position.
 */
public class ZanGridViewAdapter extends BaseQuickAdapter<DianZanBean, BaseViewHolder> {

    private static final int MAX = 14;

    public ZanGridViewAdapter(@Nullable List<DianZanBean> data) {
        super(R.layout.item_zan_grid, data);
    }

    @Override
    public int getItemCount() {
        // Caps the grid at 14 cells however many likers the data holds.
        return Math.min(super.getItemCount(), MAX);
    }

    @Override
    protected void convert(BaseViewHolder helper, DianZanBean item) {
        // Both targets are registered on every cell; only the visible one can be tapped.
        helper.addOnClickListener(R.id.icon);
        helper.addOnClickListener(R.id.more);
        // With 20 likers, cells 0–12 show avatars and cell 13 is "more". With exactly 14, all 14
        // show avatars.
        boolean more = helper.getLayoutPosition() == MAX - 1 && getData().size() > MAX;
        helper.setGone(R.id.more, more);
        helper.setGone(R.id.icon, !more);
        if (!more) {
            // The "more" cell skips the avatar load, so that liker's image is never fetched.
            ImageLoader.load(mContext, item.getAvatar().getHdImgPath(), helper.getView(R.id.icon));
        }
    }
}
