/*
 * Binds ActivityBean rows for an activity list with two view types: type 0 is a full activity
 * card, and type 1 is an empty-content layout that convert leaves untouched. A card shows the
 * poster's avatar, name and badges, and a line with the address, time and status. It also shows
 * the topic with an optional coloured reward suffix, the like and sign-up counts, an optional
 * three-column photo grid and a tag flow. Taps on the nine registered child views go to the
 * item-child click listener that the adapter's owner sets.
 */
package com.zenlerix.money.mimi.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.ActivityBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

import view.FlowLayout;
import view.TagAdapter;
import view.TagFlowLayout;
import view.VipTagView;

public class ActivityAdapter extends BaseMultiItemQuickAdapter<ActivityBean,BaseViewHolder> {

    public ActivityAdapter(@Nullable List<ActivityBean> data) {
        super(data);
        addItemType(0, R.layout.fragment_activity_item);
        addItemType(1, R.layout.fragment_empty_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ActivityBean item) {
        if(helper.getItemViewType()==0) {
            helper.addOnClickListener(R.id.root);
            helper.addOnClickListener(R.id.zanRoot);
            helper.addOnClickListener(R.id.baomingroot);
            helper.addOnClickListener(R.id.icon);
            helper.addOnClickListener(R.id.jubao);
            helper.addOnClickListener(R.id.zan);
            helper.addOnClickListener(R.id.pariseNum);
            helper.addOnClickListener(R.id.baoming);
            helper.addOnClickListener(R.id.baomingrenshu);
            ImageLoader.load(mContext, item.getAvatar().getHdImgPath(), helper.getView(R.id.icon));
            helper.setText(R.id.nickName, item.getNickName());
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
                // Unlike the other flag checks, getRealPersonAuth is a boolean here and is used
                // directly rather than compared with "1".
                if (item.getRealPersonAuth()) {
                    helper.getView(R.id.nvshen).setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.nvshen,R.mipmap.zhenren);
                } else {
                    helper.getView(R.id.nvshen).setVisibility(View.GONE);
                }
            }
            // An apply status of 1 yields "开始" prefixed by the start time; any other value yields
            // "已结束". For example, status 1 with start time T gives "T 开始", and the time line then
            // reads the address, two spaces, the time distance, three spaces and that status.
            String status = item.getApplyStatus() == 1 ? "开始" : "已结束";
            if (TextUtils.equals(status, "开始")) {
                status = item.getStartTime() + " " + status;
            }
            helper.setText(R.id.time, item.getAddress() + "  " + item.getTimeDistance() + "   " + status);
            String topic = item.getTopic();
            // Only a reward flag of 1 builds a span. The topic must be non-null on this path,
            // because its length is read.
            if (item.getHasReward() == 1) {
                SpannableStringBuilder stringBuilder;
                // pos marks where the reward suffix starts, so only the suffix is coloured. For
                // example, a 4-character topic gets the span over characters 4 to 12.
                int pos = topic.length();
                topic += "   (有悬赏)";
                stringBuilder = new SpannableStringBuilder(topic);
                ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.topic_reward));
                stringBuilder.setSpan(span, pos, topic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) helper.getView(R.id.content)).setText(stringBuilder);
            } else {
                helper.setText(R.id.content, item.getTopic());
            }
            helper.setText(R.id.pariseNum, item.getLikedTotal());
            //总人数
            helper.setText(R.id.baomingrenshu, " 报名 " + item.getApplyTotal() + "/" + item.getTotal());
            // Both branches set the icon and the count colour, so a reused holder does not keep
            // another row's like state.
            if (item.getHasLike().equals("1")) {
                helper.setImageResource(R.id.zan, R.mipmap.yizan);
                helper.setTextColor(R.id.pariseNum, mContext.getResources().getColor(R.color.yizan));
            } else {
                helper.setImageResource(R.id.zan, R.mipmap.morenzan);
                helper.setTextColor(R.id.pariseNum, mContext.getResources().getColor(R.color.nozan));
            }

            // When the user has applied, this replaces the text set above with the applied prefix.
            // The counts keep the same applyTotal/total form, such as 3/10 for 3 of 10 places.
            if (item.getHasApply().equals("1")) {
                helper.setText(R.id.baomingrenshu, "已报名" + item.getApplyTotal() + "/" + item.getTotal());

            }

            //图片
            if (item.getActivityPhotos() == null || item.getActivityPhotos().size() == 0) {
                // BRVAH's setGone shows the view when its flag is true and makes it GONE when
                // false, so a null or empty photo list hides the grid.
                helper.setGone(R.id.recyclerview, false);
            } else {
                helper.setGone(R.id.recyclerview, true);
                RecyclerView recyclerView = helper.getView(R.id.recyclerview);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                GridViewAdapter adapter = new GridViewAdapter(item.getActivityPhotos());
                recyclerView.setAdapter(adapter);
                adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    }
                });
            }
            // Each bind gives the tag flow a new TagAdapter. Every tag string is inflated into its
            // own TextView, with the flow layout passed as parent only for layout params, since
            // attach is false.
            TagFlowLayout mFlowLayout = helper.getView(R.id.flowLayout);
            mFlowLayout.setAdapter(new TagAdapter<String>(item.getTagList()) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.activity_activity_tag_item,
                            mFlowLayout, false);
                    tv.setText(s);
                    return tv;
                }
            });
        }
    }
}
