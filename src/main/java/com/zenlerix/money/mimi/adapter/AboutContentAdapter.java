/*
 * Binds user rows for a multi-type RecyclerView list, where each AboutContentBean's item type
 * picks one of three layouts. Every row gets an avatar, a nickname, a viptag badge and an nvshen
 * badge. A switch on the view type then adds that type's extras: a cancelBlock click target for
 * type 1, a tag flow for type 2, and both a cancelAbout click target and a tag flow for type 3.
 * Clicks on every id registered with addOnClickListener go to the item-child click listener that
 * the adapter's owner sets.
 */
package com.zenlerix.money.mimi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.AboutContentBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

import view.FlowLayout;
import view.TagAdapter;
import view.TagFlowLayout;
import view.VipTagView;

public class AboutContentAdapter extends BaseMultiItemQuickAdapter<AboutContentBean,BaseViewHolder> {
    private int tag;
    public AboutContentAdapter(@Nullable List<AboutContentBean> data) {
        super(data);
        // Each number maps an item type to a layout id. The bean's item type decides which layout
        // a row is inflated from, and convert switches on the same numbers.
        addItemType(1, R.layout.fragment_about_content_item_heimingdan);
        addItemType(2, R.layout.fragment_about_content_item);
        addItemType(3, R.layout.fragment_about_content_item_guanzhu);
    }

    @Override
    protected void convert(BaseViewHolder helper, AboutContentBean item) {
        helper.addOnClickListener(R.id.root);
        ImageLoader.load(mContext,item.getHeadPic(), helper.getView(R.id.icon));
        helper.setText(R.id.nickName, item.getNickName());
        // getVip must be non-null because equals is called on it. When it is "1", getVipLevel must
        // be an integer string, or Integer.parseInt throws while the row binds.
        if(item.getVip().equals("1")){
            helper.getView(R.id.viptag).setVisibility(View.VISIBLE);
            ((VipTagView)helper.getView(R.id.viptag)).setVipLevel(Integer.parseInt(item.getVipLevel()));
        }else {
            helper.getView(R.id.viptag).setVisibility(View.GONE);
        }
        if(item.getGoddessAuth().equals("1")){
            helper.getView(R.id.nvshen).setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.nvshen,R.mipmap.nvshen);
        }else {
            // The goddess check wins: the real-person icon shows only when getGoddessAuth is not
            // "1". With neither flag the view is hidden, so a reused holder does not keep a
            // previous row's icon.
            if (item.getRealPersonAuth().equals("1")) {
                helper.getView(R.id.nvshen).setVisibility(View.VISIBLE);
                helper.setImageResource(R.id.nvshen, R.mipmap.zhenren);
            } else {
                helper.getView(R.id.nvshen).setVisibility(View.GONE);
            }
        }
        switch (helper.getItemViewType()) {
            case 1:
                helper.addOnClickListener(R.id.cancelBlock);
                break;
            case 2:
                TagFlowLayout mFlowLayout = helper.getView(R.id.tagFlow);
                mFlowLayout.setAdapter(new TagAdapter<String>(item.getTagList()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.activity_my_fragment_tag,
                                mFlowLayout, false);
                        tv.setText(s);
                        return tv;
                    }
                });
                break;
            case 3:
                helper.addOnClickListener(R.id.cancelAbout);
                TagFlowLayout mFlowLayout2 = helper.getView(R.id.tagFlow);
                mFlowLayout2.setAdapter(new TagAdapter<String>(item.getTagList()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.activity_my_fragment_tag,
                                mFlowLayout2, false);
                        tv.setText(s);
                        return tv;
                    }
                });
                break;
        }
    }
    public void setTag(int tag){
        this.tag=tag;
    }
}
