/*
 * Shows membership rights: it fetches a level detail holding a list of per-level entries, then
 * builds a non-looping banner of five fixed images. Each selected page fills the text views from
 * the list entry at the same index. The request starts before the views are looked up. Its result
 * is handled in a callback, and only that callback runs initView.
 */
package com.zenlerix.money.mimi.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.QuanYiDetailAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.LevelDetailBean;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.view.GalleryTransformer;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权益详情
 */
public class QuanYiXiangQingActivity extends BaseActivity {


    private RecyclerView mRvQY;

    @Override
    protected int getLayout() {
        return R.layout.activity_quan_yi_xiang_qing;
    }

    private Banner mBanner;
    /**
     * Drawable ids for the five banner pages; page position n reads entry n of
     * levelDetailBean.getList(), so the image order lines up with the list order.
     */
    private List<Integer> mBanners = new ArrayList<>();
    private TextView yuehoujifennum;
    private TextView xiancejiesuo;
    private TextView chaknaxinxi;
    private TextView mianfeiliaotian;
    private TextView mianfeilaba;
    private TextView fabuhuodong;
    private TextView zhuanshukefu;
    private LinearLayout mZhuanShu;

    @Override
    protected void initEventAndData() {
        getHuiYuanCenter();
        mBanner = findViewById(R.id.bannner);
        findViewById(R.id.bakc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        yuehoujifennum=findViewById(R.id.yuehoujifennum);
        xiancejiesuo=findViewById(R.id.xiancejiesuo);
        chaknaxinxi=findViewById(R.id.chaknaxinxi);
        mianfeiliaotian=findViewById(R.id.mianfeiliaotian);
        mianfeilaba=findViewById(R.id.mianfeilaba);
        fabuhuodong=findViewById(R.id.fabuhuodong);
        zhuanshukefu=findViewById(R.id.zhuanshukefu);
        mZhuanShu=findViewById(R.id.shifouzhuanshu);


    }

    /**
     * Filled by the success callback and read later by the page listener through setNum.
     */
    private LevelDetailBean levelDetailBean;

    public void getHuiYuanCenter() {
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<LevelDetailBean>>post("https://203.0.113.1/dating/app/my/vipLevelRight")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<LevelDetailBean>>(this, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<LevelDetailBean>> response) {
                        BaseResult<LevelDetailBean> result = response.body();
                        levelDetailBean = result.getData();
                        initView();
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<LevelDetailBean>> response) {
                        handleError(response);
                    }
                });
    }
    /**
     * An unLockCount of "-1" shows unlimited chances on three rows; any other value is shown as a
     * daily shared count, so "3" gives a 3-per-day text on the same three rows.
     */
    public void setNum(LevelDetailBean levelDetailBean){
        yuehoujifennum.setText("提升至"+levelDetailBean.getDestroyByReadTime()+"秒");
        if (levelDetailBean.getUnLockCount().equals("-1")){
            xiancejiesuo.setText("无限次机会");
            chaknaxinxi.setText("无限次机会");
            mianfeiliaotian.setText("无限次机会");
        }else {
            xiancejiesuo.setText("每天共享"+levelDetailBean.getUnLockCount()+"次机会");
            chaknaxinxi.setText("每天共享"+levelDetailBean.getUnLockCount()+"次机会");
            mianfeiliaotian.setText("每天共享"+levelDetailBean.getUnLockCount()+"次机会");
        }
        mianfeilaba.setText("每月"+levelDetailBean.getLoudspeakerCount()+"条");
        fabuhuodong.setText("每月"+levelDetailBean.getActivityCount()+"条");
        // Only a customerService value of exactly "1" shows the dedicated service row.
        mZhuanShu.setVisibility("1".equals(levelDetailBean.getCustomerService())?View.VISIBLE:View.GONE);
    }
    private void initView() {
        // Clearing first keeps a repeated call from duplicating the five images.
        mBanners.clear();
        setBannerDate();
        QuanYiDetailAdapter adapter = new QuanYiDetailAdapter(mBanners, this);
        mBanner.setAdapter(adapter).setOrientation(Banner.HORIZONTAL);
        mBanner.setPageTransformer(new GalleryTransformer());
        // Looping is off, so page positions stay within the five images.
        mBanner.isAutoLoop(false);
        mBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setNum(levelDetailBean.getList().get(position));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Fills the texts for the first page before any swipe.
        setNum(levelDetailBean.getList().get(0));
    }

    public void setBannerDate() {
        mBanners.add(R.mipmap.quanyixiangqing1);
        mBanners.add(R.mipmap.quanyixiangqing2);
        mBanners.add(R.mipmap.quanyixiangqing3);
        mBanners.add(R.mipmap.quanyixiangqing4);
        mBanners.add(R.mipmap.quanyixiangqing5);
    }

}
