/*
 * Builds a filter screen with two tag groups and three range sliders. Each tag group is shown
 * twice: once as a LabelsView and once as a six-column grid of check boxes. initEventAndData wires
 * up every view. The label and slider listeners only write the current selection or range to the
 * log. The two grid adapters share one item layout and the same binding logic, and each restyles a
 * cell whenever its check box toggles.
 */
package com.zenlerix.money.mimi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.labels.LabelsView;
import com.gyf.immersionbar.ImmersionBar;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.view.DoubleSlideSeekBar;

import java.util.ArrayList;
import java.util.List;

public class PersonalInformationSelectActivity extends BaseActivity implements View.OnClickListener {

    private LabelsView labelsView_xingzuo, labelsView_jiemu;
    private DoubleSlideSeekBar doubleSlideSeekBar_nianling, doubleSlideSeekBar_shengao, doubleSlideSeekBar_tizhong;
    private RecyclerView recyclerview_xingzuo, recyclerview_jiemu;
    /**
     * Backs the first grid adapter. It is filled in initEventAndData and is a separate list from
     * the local variable of the same name that feeds labelsView_xingzuo.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Backs the second grid adapter and is held by it by reference.
     */
    private List<String> list_jiemu = new ArrayList<>();

    private RelativeLayout relative_sure;
    @Override
    protected int getLayout() {
        // Called here so the ImmersionBar status bar setup runs whenever the layout id is
        // requested.
        initImmersionBar();
        return R.layout.activity_layout_personalinformationselect;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:

                break;
        }
    }

    @Override
    protected void initEventAndData() {
        relative_sure = findViewById(R.id.relative_sure);
        relative_sure.setOnClickListener(this);

        labelsView_xingzuo = findViewById(R.id.labelsView_xingzuo);
        labelsView_jiemu = findViewById(R.id.labelsView_jiemu);
        // This local list hides the field list. It only feeds labelsView_xingzuo, while this.list
        // below is filled separately with the same twelve entries for the grid.
        List<String> list = new ArrayList<>(); //标签的数据集合
        list.add("白羊座");
        list.add("金牛座");
        list.add("双子座");
        list.add("巨蟹座");
        list.add("狮子座");
        list.add("处女座");
        list.add("天秤座");
        list.add("天蝎座");
        list.add("射手座");
        list.add("摩羯座");
        list.add("水瓶座");
        list.add("双鱼座");

        List<String> list1 = new ArrayList<>(); //标签的数据集合
        list1.add("唱K");
        list1.add("蹦迪");
        list1.add("美食");
        list1.add("旅游");
        list1.add("其他");

        labelsView_xingzuo.setLabels(list); //添加标签数据 （例如：List<String>,List<Bean>等）

        labelsView_jiemu.setLabels(list1);

        labelsView_xingzuo.setOnLabelClickListener(new LabelsView.OnLabelClickListener() { //标签的点击事件
            @Override
            public void onLabelClick(TextView label, Object data, int position) {

                        }
                    });
            // Fires on each select or deselect. It logs the new state and, on a selection, the
            // data of every label currently selected in this group.
            labelsView_xingzuo.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
                @Override
                public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                    Log.d("Log", isSelect + "");
                    if (isSelect) {
                        Log.d("Log", labelsView_xingzuo.getSelectLabelDatas().toString());
                    }
                }
            });

        labelsView_jiemu.setOnLabelClickListener(new LabelsView.OnLabelClickListener() { //标签的点击事件
            @Override
            public void onLabelClick(TextView label, Object data, int position) {

                        }
                    });
            // Same logging as the first group, reading labelsView_jiemu's selection.
            labelsView_jiemu.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
                @Override
                public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                    Log.d("Log", isSelect + "");
                    if (isSelect) {
                        Log.d("Log", labelsView_jiemu.getSelectLabelDatas().toString());
                    }
                }
            });

        doubleSlideSeekBar_nianling = findViewById(R.id.doubleSlideSeekBar_nianling);
        // Logs both ends of the range rounded to whole numbers by %.0f, so 18.6 and 35.2 are
        // logged as 19 and 35.
        doubleSlideSeekBar_nianling.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
            @Override
            public void onRange(float minValue, float maxValue) {
                Log.d("Log", String.format("%.0f", minValue));
                Log.d("Log", String.format("%.0f", maxValue));
            }
        });

        doubleSlideSeekBar_shengao = findViewById(R.id.doubleSlideSeekBar_shengao);
        // Same rounded logging as the first slider, for this slider's range.
        doubleSlideSeekBar_shengao.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
            @Override
            public void onRange(float minValue, float maxValue) {
                Log.d("Log", String.format("%.0f", minValue));
                Log.d("Log", String.format("%.0f", maxValue));
            }
        });

        doubleSlideSeekBar_tizhong = findViewById(R.id.doubleSlideSeekBar_tizhong);
        doubleSlideSeekBar_tizhong.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
            @Override
            public void onRange(float minValue, float maxValue) {
                Log.d("Log", String.format("%.0f", minValue));
                Log.d("Log", String.format("%.0f", maxValue));
            }
        });
        // These entries match the local list above, so the grid and the LabelsView show the same
        // twelve items in the same order.
        this.list.add("白羊座");
        this.list.add("金牛座");
        this.list.add("双子座");
        this.list.add("巨蟹座");
        this.list.add("狮子座");
        this.list.add("处女座");
        this.list.add("天秤座");
        this.list.add("天蝎座");
        this.list.add("射手座");
        this.list.add("摩羯座");
        this.list.add("水瓶座");
        this.list.add("双鱼座");

        list_jiemu.add("唱K");
        list_jiemu.add("蹦迪");
        list_jiemu.add("美食");
        list_jiemu.add("旅游");
        list_jiemu.add("其他");

        recyclerview_xingzuo = findViewById(R.id.recyclerview_xingzuo);
        // Six spans with one item per span, so the twelve items fill exactly two rows.
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        recyclerview_xingzuo.setLayoutManager(manager);
        recyclerview_xingzuo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Puts the space returned by SystemUtil.dp2px(11) under every cell to separate the
                // rows; the other sides stay zero.
                outRect.bottom = SystemUtil.dp2px(11);
            }
        });
        adapter = new XinZuoAdapter(this, this.list);
        recyclerview_xingzuo.setAdapter(adapter);

        recyclerview_jiemu = findViewById(R.id.recyclerview_jiemu);
        // The five items of this grid take five of the six spans in a single row.
        GridLayoutManager manager1 = new GridLayoutManager(this, 6);
        recyclerview_jiemu.setLayoutManager(manager1);
        recyclerview_jiemu.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = SystemUtil.dp2px(11);
            }
        });
        adapter_jiemu = new JieMuAdapter(this, list_jiemu);
        recyclerview_jiemu.setAdapter(adapter_jiemu);

    }

    private XinZuoAdapter adapter;
    private JieMuAdapter adapter_jiemu;
    /**
     * Binds list entries to check-box cells. Styling comes from each cell's own check box state,
     * not from stored selection data.
     */
    class XinZuoAdapter extends RecyclerView.Adapter{

        private View view;
        private Context context;
        private List<String> list;

        public XinZuoAdapter(Context mContext, List<String> list){
            this.context = mContext;
            // The list is kept by reference, not copied, so getItemCount reflects the caller's
            // list.
            this.list = list;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_xinzuobiaoqian_bg, parent, false);
            return new MyViewHolder(view);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.text_title.setText(list.get(position));
            // Each bind replaces any earlier listener on this check box, since CompoundButton
            // keeps only one.
            myViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Re-running the bind re-reads isChecked and applies the matching alpha and
                    // text color, so a tap restyles the cell at once.
                    onBindViewHolder(holder, position);
                }
            });
            // When checked, the box fades to 0.3 alpha and the title turns #973CFE; when
            // unchecked, the box returns to full alpha and the title to #999999.
            if (myViewHolder.checkBox.isChecked()){
                myViewHolder.checkBox.setAlpha(0.3f);
                myViewHolder.text_title.setTextColor(Color.parseColor("#973CFE"));
            } else {
                myViewHolder.checkBox.setAlpha(1.0f);
                myViewHolder.text_title.setTextColor(Color.parseColor("#999999"));
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Giving each position its own view type means RecyclerView only reuses a holder at
            // that same position. A cell's checked state therefore never appears on another item
            // after scrolling; twelve items yield twelve types.
            return position;
        }

        /**
         * Looks up the check box and title once, when the holder is created, so binding does not
         * search the item view again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder{

            private CheckBox checkBox;
            private TextView text_title;
            public MyViewHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.check_box);
                text_title = itemView.findViewById(R.id.text_title);
            }
        }
    }

    /**
     * Works like XinZuoAdapter over the second list, inflating the same item layout and applying
     * the same two color states.
     */
    class JieMuAdapter extends RecyclerView.Adapter{

        private List<String> list;
        private Context context;

        public JieMuAdapter(Context mContext, List<String> list){
            this.list = list;
            this.context = mContext;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_xinzuobiaoqian_bg, parent, false);
            return new MyViewHolder(view);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.text_title.setText(list.get(position));
            myViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Same restyling trigger as in XinZuoAdapter: re-binding picks up the new
                    // checked state.
                    onBindViewHolder(holder, position);
                }
            });
            if (myViewHolder.checkBox.isChecked()){
                myViewHolder.checkBox.setAlpha(0.3f);
                myViewHolder.text_title.setTextColor(Color.parseColor("#973CFE"));
            } else {
                myViewHolder.checkBox.setAlpha(1.0f);
                myViewHolder.text_title.setTextColor(Color.parseColor("#999999"));
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Per-position view types keep each check box tied to a single item, as in
            // XinZuoAdapter.
            return position;
        }

        class MyViewHolder extends RecyclerView.ViewHolder{

            private CheckBox checkBox;
            private TextView text_title;
            public MyViewHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.check_box);
                text_title = itemView.findViewById(R.id.text_title);
            }
        }
    }

    @Override
    protected void initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this).init();
    }
}
