/*
 * Shows a grid of six preset amounts where exactly one can be checked, plus a free-text field for
 * a custom amount, and keeps the chosen value in `price`. Tapping a preset or typing in the field
 * updates `price` and refreshes the pay button label through `setPrice`. Tapping the pay button
 * opens a `PayDialog` with the current `price`. The activity registers with EventBus in
 * `initEventAndData` and unregisters in `onDestroy`, so `payResult` closes the screen when a
 * `PayResultCodeBean` is posted.
 */
package com.zenlerix.money.mimi.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.ChongZhiViewAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.ChongZhiBean;
import com.zenlerix.money.mimi.bean.PayResultCodeBean;
import com.zenlerix.money.mimi.dialog.PayDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChongZhiShuiJingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list for the grid, filled with the six presets in `initEventAndData`; only the first
     * starts checked.
     */
    private List<ChongZhiBean> mDates = new ArrayList<>();
    private ChongZhiViewAdapter mAdapter;
    /**
     * Index of the last tapped preset; written by the child-click handler.
     */
    private int mPosition;
    private EditText mInputNum;
    private TextView mPay;
    /**
     * Amount string sent to the pay dialog and shown on the button; the last preset tapped or the
     * last text typed, whichever happened later.
     */
    private String price;

    @Override
    protected int getLayout() {
        return R.layout.activity_chong_zhi_shui_jing;
    }

    @Override
    protected void initEventAndData() {
        // Needed so `payResult` receives events; `onDestroy` undoes it.
        EventBus.getDefault().register(this);
        ChongZhiBean bean1 = new ChongZhiBean();
        bean1.setCheck(true);
        bean1.setCount("5000");
        // Matches the pre-checked first preset, so paying before any tap uses "5000".
        price = "5000";
        mDates.add(bean1);
        ChongZhiBean bean2 = new ChongZhiBean();
        bean2.setCount("3000");
        mDates.add(bean2);
        ChongZhiBean bean3 = new ChongZhiBean();
        bean3.setCount("1000");
        mDates.add(bean3);
        ChongZhiBean bean4 = new ChongZhiBean();
        bean4.setCount("800");
        mDates.add(bean4);
        ChongZhiBean bean5 = new ChongZhiBean();
        bean5.setCount("500");
        mDates.add(bean5);
        ChongZhiBean bean6 = new ChongZhiBean();
        bean6.setCount("100");
        mDates.add(bean6);
        mPay = findViewById(R.id.shuijingtixian);
        mPay.setOnClickListener(this);
        findViewById(R.id.bakc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        // Three columns lay the six presets out in two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new ChongZhiViewAdapter(mDates);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mPosition = position;
                // Keeps single selection by checking only the tapped index and unchecking the
                // rest, and copies that preset's count into `price`; tapping position 2 sets
                // `price` to "1000".
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (i == position) {
                        mAdapter.getData().get(i).setCheck(true);
                        price = mAdapter.getData().get(position).getCount();
                    } else {
                        mAdapter.getData().get(i).setCheck(false);
                    }
                }
                // Full refresh, because every item's check state may have changed.
                mAdapter.notifyDataSetChanged();
                setPrice();
            }
        });

        recyclerView.setAdapter(mAdapter);
        mInputNum = findViewById(R.id.editte);
        mInputNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focusing the custom field unchecks all presets; `price` keeps its old value
                // until the text actually changes.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    mAdapter.getData().get(i).setCheck(false);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        mInputNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit overwrites `price` with the trimmed text, including an empty string,
                // which replaces any preset chosen earlier.
                price = mInputNum.getText().toString().trim();
                setPrice();
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shuijingtixian:
                PayDialog dialog = new PayDialog(ChongZhiShuiJingActivity.this);
                // The `price` string is passed unchanged; no numeric check happens in this
                // activity.
                dialog.isShowThird(false).setType(1).setPrice(price).createPayDialog();
                break;
        }
    }

    public void setPrice() {
        // Label is a fixed prefix followed by `price`, so a `price` of "500" ends the label with
        // ¥500.
        mPay.setText("立即支付 ¥" + price);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(PayResultCodeBean result) {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
