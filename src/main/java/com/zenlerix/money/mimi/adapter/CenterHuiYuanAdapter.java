package com.zenlerix.money.mimi.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;

import java.util.List;

/**
 * Shows one membership benefit: its title and a matching icon.
 */
public class CenterHuiYuanAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public CenterHuiYuanAdapter(@Nullable List<String> data) {
        super(R.layout.activity_quan_yi_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.title,item);
        helper.setImageResource(R.id.img,getResId(item));
    }
    /**
     * Maps a benefit title to its icon. A title that is not in the list falls back to the
     * album-unlock icon. The constant comes first in each check, so a null title does not throw.
     */
    public int getResId(String title){
        if("相册解锁".equals(title)){
            return R.mipmap.xiangcejiesuo;
        }else if("阅后即焚".equals(title)){
            return R.mipmap.yuehoujifen;
        }else if("查看信息".equals(title)){
            return R.mipmap.chakanxinxi;
        }else if("免费聊天".equals(title)){
            return R.mipmap.mianfeiliaotian;
        }else if("免费喇叭".equals(title)){
            return R.mipmap.mianfeilaba;
        }else if("发布活动".equals(title)){
            return R.mipmap.huiyunafabuhuodong;
        }else if("专属客服".equals(title)){
            return R.mipmap.zhuanshukefu;
        }else {
            return R.mipmap.xiangcejiesuo;
        }
    }

}
