/*
 * Lists the users carried in the Intent's serialized "data" list and opens PeopleDetailActivity
 * for whichever row's child view is tapped, passing that entry's userId.
 */
package com.zenlerix.money.mimi.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.DianZanAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.DianZanBean;

import java.util.List;

public class DianZanDetailActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_dian_zan_detail;
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.back).setOnClickListener((view)->{
            finish();
        });
        // The list is used as received; the caller must put a serializable List of DianZanBean
        // under "data".
        List<DianZanBean> data = (List<DianZanBean>) getIntent().getSerializableExtra("data");
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager( new LinearLayoutManager(this));
        DianZanAdapter dianZanAdapter = new DianZanAdapter(data);
        dianZanAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the adapter's current data so the tapped position maps to the row actually
                // shown.
                List<DianZanBean> likes = dianZanAdapter.getData();
                Intent intent = new Intent(DianZanDetailActivity.this,PeopleDetailActivity.class);
                // userId is joined to an empty string so it is always sent as a String extra,
                // whatever type getUserId returns.
                intent.putExtra("userId",""+likes.get(position).getUserId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(dianZanAdapter);
    }
}
