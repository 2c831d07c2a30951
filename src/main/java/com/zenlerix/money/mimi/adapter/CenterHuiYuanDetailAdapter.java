/*
 * Binds each LevelDetailBean to the benefit item layout. convert fills only the title view, with
 * the bean's activity count, and leaves the image view as the layout defines it.
 */
package com.zenlerix.money.mimi.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.LevelDetailBean;

import java.util.List;

public class CenterHuiYuanDetailAdapter extends BaseQuickAdapter<LevelDetailBean,BaseViewHolder> {
    public CenterHuiYuanDetailAdapter(@Nullable List<LevelDetailBean> data) {
        super(R.layout.activity_quan_yi_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LevelDetailBean item) {
        helper.setText(R.id.title,item.getActivityCount());
    }
    /**
     * Gives the same title-to-icon mapping as CenterHuiYuanAdapter.getResId, including its
     * fallback to R.mipmap.xiangcejiesuo for unknown or null titles.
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
