/*
 * Multi-type adapter for a gift ranking list. View type 0 inflates activity_my_li_wu_item and type
 * 1 inflates activity_my_li_wu_empty_item, with each LiWuBangDanBean supplying its own type to the
 * base class.
 */
package com.zenlerix.money.mimi.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.LiWuBangDanBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

public class MyLiWuAdapter extends BaseMultiItemQuickAdapter<LiWuBangDanBean, BaseViewHolder> {
    public MyLiWuAdapter(@Nullable List<LiWuBangDanBean> data) {
        super(data);
        addItemType(0, R.layout.activity_my_li_wu_item);
        addItemType(1, R.layout.activity_my_li_wu_empty_item);

    }

    @Override
    protected void convert(BaseViewHolder helper, LiWuBangDanBean item) {
      // Only type 0 rows are filled with data, and only their icon is a child-click target. Type 1
      // rows are shown exactly as inflated.
      if (helper.getItemViewType() == 0){
          ImageLoader.load(mContext,item.getAvatar().getHdImgPath(), helper.getView(R.id.icon));
          // Prepending "" turns the numeric total into text, because passing an int to setText
          // would be read as a string resource id.
          helper.setText(R.id.price,""+item.getSendTotal());
          helper.setText(R.id.nickName,item.getNickName());
          // The rank shown is the layout position plus 4, so the first row reads "4" and the tenth
          // reads "13".
          helper.setText(R.id.sort,""+(helper.getLayoutPosition()+4));
          helper.addOnClickListener(R.id.icon);

      }
    }
}
