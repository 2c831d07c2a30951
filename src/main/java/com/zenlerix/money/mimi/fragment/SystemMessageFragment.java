/*
 * Loads a message summary from the server on start and on pull-to-refresh, writes the three
 * counters into their text views, and turns five category objects of the reply into list rows.
 * Each counter and each row opens the same detail screen and passes the message type as a string
 * extra. Load-more is off, since the whole summary comes in one request, and both success and
 * error stop the refresh animation before the reply is handled.
 */
package com.zenlerix.money.mimi.fragment;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.MessageDetailActivity;
import com.zenlerix.money.mimi.adapter.SystemMessageAdapter;
import com.zenlerix.money.mimi.base.BaseFragment;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.SystemMessageBean;
import com.zenlerix.money.mimi.listener.DialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息 tab: the counters 查看/关注/点赞 (message types 1-3) and one row per category of
 * /message/listMessageSummary (system 4, activity 5, apply 6, social account 7, wallet 8); a tap
 * opens MessageDetailActivity with extra "type".
 */
public class SystemMessageFragment extends BaseFragment {

    private SmartRefreshLayout mRefresh;
    private SystemMessageAdapter mAdapter;
    private TextView mLook, mGuanZhu, mDianZan;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_message;
    }

    @Override
    protected void initEventAndData() {
        mRefresh = mView.findViewById(R.id.smartRefresh);
        mRefresh.setEnableLoadMore(false);
        // Pull-to-refresh sends the same request again, and each reply replaces the adapter's rows
        // as a whole through setNewData.
        mRefresh.setOnRefreshListener(refreshLayout -> getDate());
        mLook = mView.findViewById(R.id.look);
        mGuanZhu = mView.findViewById(R.id.guanzhu);
        mDianZan = mView.findViewById(R.id.dianzan);
        mLook.setOnClickListener(v -> openDetail(1));
        mGuanZhu.setOnClickListener(v -> openDetail(2));
        mDianZan.setOnClickListener(v -> openDetail(3));
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new SystemMessageAdapter(new ArrayList<>());
        // Fires only for child views the adapter registers for clicks; the row's type, which may
        // be filled in below, chooses the detail shown.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> openDetail(mAdapter.getData().get(position).getType()));
        recyclerView.setAdapter(mAdapter);
        getDate();
    }

    private void openDetail(int type) {
        // The type is sent as a String, so 3 becomes "3" and the detail screen must read it with
        // getStringExtra.
        startActivity(new Intent(mActivity, MessageDetailActivity.class).putExtra("type", type + ""));
    }

    private void getDate() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<SystemMessageBean>>post("https://203.0.113.10/dating/app/message/listMessageSummary")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<SystemMessageBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<SystemMessageBean>> response) {
                        mRefresh.finishRefresh();
                        handleRefreshResponse(response);
                        SystemMessageBean data = response.body().getData();
                        // When the reply has no data, the counters and rows keep what they showed
                        // before.
                        if (data == null) return;
                        mLook.setText("查看 " + data.getViewCount());
                        mGuanZhu.setText("关注 " + data.getConcernCount());
                        mDianZan.setText("点赞 " + data.getThumbUpCount());
                        // The array order sets the list order and, through 4 + i, the default
                        // type: wallet at index 4 gets type 8.
                        SystemMessageBean[] rows = {data.getSystem(), data.getActivity(), data.getApply(),
                                data.getSocialAccount(), data.getWallet()};
                        String[] names = {"系统消息", "活动消息", "报名消息", "社交账号", "钱包提醒"};
                        List<SystemMessageBean> list = new ArrayList<>();
                        for (int i = 0; i < rows.length; i++) {
                            // a category sent without type/name gets the one of its slot
                            if (rows[i].getType() == 0) rows[i].setType(4 + i);
                            // For example, an activity row with no name is labelled 活动消息.
                            if (rows[i].getNickName().isEmpty()) rows[i].setNickName(names[i]);
                            list.add(rows[i]);
                        }
                        mAdapter.setNewData(list);
                    }

                    @Override
                    public void onError(Response<BaseResult<SystemMessageBean>> response) {
                        mRefresh.finishRefresh();
                        // On error the old counters and rows stay on screen.
                        handleError(response);
                    }
                });
    }
}
