/*
 * Fetches one moment by the "id" Intent extra. It fills the screen with the author's avatar, name,
 * VIP tag, goddess badge, time, text, like count and own-like icon. It also shows a 3-column photo
 * grid and a 7-column grid of liking users. Tapping a photo opens DynamiacPictureDetailActivity at
 * that index, and tapping a liker opens PeopleDetailActivity. The 14th cell is the exception when
 * there are more than 14 likers: it opens DianZanDetailActivity with the full list. The response
 * is kept in dynamicDetailBean, which both initView and the like-grid click handler read.
 */
package com.zenlerix.money.mimi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.GridViewAdapter;
import com.zenlerix.money.mimi.adapter.ZanGridViewAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.DianZanBean;
import com.zenlerix.money.mimi.bean.DynamicDetailBean;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.ImageLoader;
import com.zenlerix.money.mimi.utils.MLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import view.VipTagView;

public class DynamicDetailActivity extends BaseActivity implements View.OnClickListener {
    private String id;
    /**
     * Last loaded detail; null until the request succeeds, and read later by the like-grid click
     * handler.
     */
    private DynamicDetailBean dynamicDetailBean;
    private String type;
    private ImageView icon;
    private TextView nickName;
    private ImageView nvshen;
    private TextView time;
    private TextView content;
    private TextView zan;
    private ImageView myzan;
    private VipTagView viptag;
    private List<DianZanBean> mZans = new ArrayList<>();
    /**
     * Created empty during setup and filled only in initView through setNewData.
     */
    private ZanGridViewAdapter zanGridViewAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_dynamic_detail;
    }

    @Override
    protected void initEventAndData() {
        id = getIntent().getStringExtra("id");
        // The request starts before the views are looked up, but its result arrives through a
        // callback, and initView, which uses these fields, runs only from that callback.
        loadDate();
        findViewById(R.id.back).setOnClickListener(this);
        icon = findViewById(R.id.icon);
        nickName = findViewById(R.id.nickName);
        viptag = findViewById(R.id.viptag);
        nvshen = findViewById(R.id.nvshen);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);
        zan = findViewById(R.id.zan);
        myzan = findViewById(R.id.myzan);
        RecyclerView recyclerView = findViewById(R.id.zanMu);
        // Seven columns, so index 13 is the last cell of the second row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        zanGridViewAdapter = new ZanGridViewAdapter(mZans);
        // Example: with 20 likers, tapping index 13 opens DianZanDetailActivity with all 20; with
        // exactly 14, index 13 opens that user's profile like any other cell.
        zanGridViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 第14格在点赞人数超过14时打开完整点赞列表
                if (position == 13 && zanGridViewAdapter.getData().size() > 14) {
                    Intent intent = new Intent(DynamicDetailActivity.this, DianZanDetailActivity.class);
                    // Sends the full list from the loaded detail rather than the adapter's data,
                    // cast to Serializable for the extra.
                    intent.putExtra("data", (Serializable) dynamicDetailBean.getAppMomentsLikeUserVOList());
                    startActivity(intent);
                } else {
                    List<DianZanBean> data = zanGridViewAdapter.getData();
                    Intent intent = new Intent(DynamicDetailActivity.this, PeopleDetailActivity.class);
                    // Every other cell opens the tapped user's profile, with the userId sent as a
                    // String.
                    intent.putExtra("userId", "" + data.get(position).getUserId());
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(zanGridViewAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 动态详情
     */
    public void loadDate() {
        // Posts the login token and the moment id under userMomentsId.
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("userMomentsId", id);

        OkGo.<BaseResult<DynamicDetailBean>>post("https://203.0.113.1/dating/app/my/myMomentsInfo")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<DynamicDetailBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<DynamicDetailBean>> response) {
                        BaseResult<DynamicDetailBean> body = response.body();
                        dynamicDetailBean = body.getData();
                        // The views are filled before handleRefreshResponse is called.
                        initView();
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<DynamicDetailBean>> response) {
                        MLog.d("ttt", "错误日志" + response.getException().toString());
                        handleError(response);
                    }
                });
    }

    private void initView() {
        DynamicDetailBean.AppMomentsVOBean data = dynamicDetailBean.getAppMomentsVO();
        ImageLoader.load(mContext, data.getAvatar().getHdImgPath(), icon);
        nickName.setText(data.getNickName());
        // These flags arrive as strings and only "1" counts as set; the VIP level string is parsed
        // to an int only when the VIP tag is shown.
        if (data.getVip().equals("1")) {
            viptag.setVisibility(View.VISIBLE);
            viptag.setVipLevel(Integer.parseInt(data.getVipLevel()));
        } else {
            viptag.setVisibility(View.GONE);
        }
        if (data.getGoddessAuth().equals("1")) {
            nvshen.setVisibility(View.VISIBLE);
        } else {
            nvshen.setVisibility(View.GONE);
        }
        time.setText(data.getTimeDistance());
        content.setText(data.getDescription());
        zan.setText(data.getLikedTotal());
        // hasLike "1" selects the active like icon; any other value shows the default one.
        if (data.getHasLike().equals("1")) {
            myzan.setImageResource(R.mipmap.huodongzan);
        } else {
            myzan.setImageResource(R.mipmap.morenzan);
        }
        // The photo grid is configured inside initView with a new adapter over getMomentsPhotos
        // each time a response is shown.
        RecyclerView recyclerView = findViewById(R.id.photo);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        GridViewAdapter adapter = new GridViewAdapter(data.getMomentsPhotos());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, DynamiacPictureDetailActivity.class);
                intent.putExtra("position", position);
                // Passes the tapped index and the adapter's whole photo list, matching the
                // "position" and "data" extras that DynamiacPictureDetailActivity reads.
                intent.putExtra("data", (Serializable) adapter.getData());
                mContext.startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        // The like grid is filled last, replacing the adapter's data with the list from the
        // response.
        zanGridViewAdapter.setNewData(dynamicDetailBean.getAppMomentsLikeUserVOList());
    }
}
