/*
 * Fills the small grid cells of a dialog from HomeBean items with the avatar and distance text,
 * plus a real-person badge. Both the icon and the root view are registered as child-click targets,
 * so the host can tell the two taps apart by view id.
 */
package com.zenlerix.money.mimi.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.HomeBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

public class LiTiDialogAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {

    public LiTiDialogAdapter(@Nullable List<HomeBean> data) {
        super(R.layout.item_liti_gridview_item_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean item) {
        ImageLoader.load(mContext,item.getHeadPic(), helper.getView(R.id.icon));
        helper.setText(R.id.text_dinstance,item.getDistance());
        if ( item.getRealPersonAuth()){
            // Here setGone removes the badge entirely (GONE) when getRealPersonAuth is false,
            // whereas HomeAdapter only makes its badge INVISIBLE.
            helper.setGone(R.id.relative_zhenren,true);
        }else {
            helper.setGone(R.id.relative_zhenren,false);
        }
        helper.addOnClickListener(R.id.icon);
        helper.addOnClickListener(R.id.root);
    }
}
