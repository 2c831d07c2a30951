/*
 * Binds HomeBean profiles into rows of a layout the caller picks. Each row shows avatar, nickname,
 * VIP and nvshen badges, a real-person mark, city, constellation, job, distance, online state and
 * view time. Up to four fixed activity tags are chosen from getDatingShowNameList. The two badges,
 * the mark and the online text are rewritten on each convert call, so recycled rows do not carry
 * them over. Taps on root and on jubao both go to the host's OnItemChildClickListener, which can
 * tell them apart by view id.
 */
package com.zenlerix.money.mimi.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.HomeBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

import view.VipTagView;

public class WhoLookAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {

    /**
     * The layout comes from the caller, so it must contain every id convert uses (icon, root,
     * jubao, viptag, nvshen, relative_zhenren, online, the four biaoqian views and the text
     * fields).
     */
    public WhoLookAdapter(int layoutResId, @Nullable List<HomeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean item) {


        ImageLoader.load(mContext, item.getHeadPic(), helper.getView(R.id.icon));
        helper.addOnClickListener(R.id.root);
        helper.addOnClickListener(R.id.jubao);
        helper.setText(R.id.nickName, item.getNickName());

        // The VIP badge needs both vip "1" and sex "M". Comparing with "1".equals means a null vip
        // or sex simply takes the hidden branch.
        if ("1".equals(item.getVip()) && "M".equals(item.getSex())) {
            helper.setGone(R.id.viptag, true);
            VipTagView vipTagView = helper.getView(R.id.viptag);

            // The level string goes through Integer.parseInt, so "3" gives setVipLevel(3), and a
            // null or non-numeric level throws NumberFormatException during binding.
            vipTagView.setVipLevel(Integer.parseInt(item.getVipLevel()));

        } else {
            helper.setGone(R.id.viptag, false);

        }


        // Only goddessAuth "1" shows nvshen and sets its image; any other value, null included,
        // makes it GONE.
        if ("1".equals(item.getGoddessAuth())) {
            helper.setGone(R.id.nvshen, true);
            helper.setImageResource(R.id.nvshen, R.mipmap.nvshen);

        } else {
            helper.setGone(R.id.nvshen, false);
        }

        // setVisible uses INVISIBLE rather than GONE, so the real-person mark keeps its space and
        // the neighbouring views do not shift.
        if (item.getRealPersonAuth()) {
            helper.setVisible(R.id.relative_zhenren, true);
        } else {
            helper.setVisible(R.id.relative_zhenren, false);
        }


        helper.setText(R.id.address, item.getCity());
        helper.setText(R.id.xingzuo, item.getConstellation());
        helper.setText(R.id.Occupation, item.getJobName());
        helper.setText(R.id.juli, item.getDistance());


        // Online "1" shows the fixed online text in green over zaixian; anything else shows the
        // login time string in grey over time_no_online.
        if ("1".equals(item.getOnline())) {
            helper.setText(R.id.online, "在线");
            helper.setTextColor(R.id.online, Color.parseColor("#51C240"));
            helper.setBackgroundRes(R.id.online, R.mipmap.zaixian);

        } else {

            helper.setText(R.id.online, item.getLoginTime());
            helper.setTextColor(R.id.online, Color.parseColor("#999999"));
            helper.setBackgroundRes(R.id.online, R.mipmap.time_no_online);

        }

        if ("1".equals(item.getOnline())) {
            helper.setText(R.id.online, "在线");
            helper.setTextColor(R.id.online, Color.parseColor("#51C240"));
            helper.setBackgroundRes(R.id.online, R.mipmap.zaixian);
        } else {

            helper.setText(R.id.online, item.getLoginTime());
            helper.setTextColor(R.id.online, Color.parseColor("#999999"));
            helper.setBackgroundRes(R.id.online, R.mipmap.time_no_online);

        }

        // The view time is displayed as the bean's own string, without formatting.
        helper.setText(R.id.lookmetime, item.getViewTime());


        // The list is read without a null check, so each bean must supply a list, which may be
        // empty.
        List<String> datingShowNameList = item.getDatingShowNameList();


        // The tag views map to fixed names: biaoqian1 is 旅游, biaoqian2 唱K, biaoqian3 蹦迪 and
        // biaoqian4 美食. A branch is picked first by list size, then by which names are present.
        // Each matched branch sets all four views, so the row shows exactly the current item's
        // tags.
        if (datingShowNameList.size() == 0) {
            helper.setGone(R.id.biaoqian1, false);
            helper.setGone(R.id.biaoqian2, false);
            helper.setGone(R.id.biaoqian3, false);
            helper.setGone(R.id.biaoqian4, false);
        } else if (datingShowNameList.size() == 1) {
            // With one entry, the name is matched by equals on get(0). A name outside the four
            // matches no branch, and the four views keep their state from the last binding.
            if (datingShowNameList.get(0).equals("旅游")) {
                helper.setGone(R.id.biaoqian1, true);
                helper.setGone(R.id.biaoqian2, false);
                helper.setGone(R.id.biaoqian3, false);
                helper.setGone(R.id.biaoqian4, false);


            } else if (datingShowNameList.get(0).equals("唱K")) {


                helper.setGone(R.id.biaoqian1, false);
                helper.setGone(R.id.biaoqian2, true);
                helper.setGone(R.id.biaoqian3, false);
                helper.setGone(R.id.biaoqian4, false);
            } else if (datingShowNameList.get(0).equals("蹦迪")) {


                helper.setGone(R.id.biaoqian1, false);
                helper.setGone(R.id.biaoqian2, false);
                helper.setGone(R.id.biaoqian3, true);
                helper.setGone(R.id.biaoqian4, false);
            } else if (datingShowNameList.get(0).equals("美食")) {

                helper.setGone(R.id.biaoqian1, false);
                helper.setGone(R.id.biaoqian2, false);
                helper.setGone(R.id.biaoqian3, false);
                helper.setGone(R.id.biaoqian4, true);
            }


        } else if (datingShowNameList.size() == 2) {
            // With two entries, each of the six pairs is tested with contains, so list order does
            // not matter: [美食, 旅游] hits the 旅游 and 美食 branch and shows biaoqian1 and biaoqian4. A
            // repeated name such as [旅游, 旅游] matches no pair and changes nothing.
            if (datingShowNameList.contains("旅游") && datingShowNameList.contains("唱K")) {

                helper.setGone(R.id.biaoqian1, true);
                helper.setGone(R.id.biaoqian2, true);
                helper.setGone(R.id.biaoqian3, false);
                helper.setGone(R.id.biaoqian4, false);

            } else if (datingShowNameList.contains("旅游") && datingShowNameList.contains("蹦迪")) {

                helper.setGone(R.id.biaoqian1, true);
                helper.setGone(R.id.biaoqian2, false);
                helper.setGone(R.id.biaoqian3, true);
                helper.setGone(R.id.biaoqian4, false);
            } else if (datingShowNameList.contains("旅游") && datingShowNameList.contains("美食")) {


                helper.setGone(R.id.biaoqian1, true);
                helper.setGone(R.id.biaoqian2, false);
                helper.setGone(R.id.biaoqian3, false);
                helper.setGone(R.id.biaoqian4, true);

            } else if (datingShowNameList.contains("唱K") && datingShowNameList.contains("蹦迪")) {


                helper.setGone(R.id.biaoqian1, false);
                helper.setGone(R.id.biaoqian2, true);
                helper.setGone(R.id.biaoqian3, true);
                helper.setGone(R.id.biaoqian4, false);
            } else if (datingShowNameList.contains("唱K") && datingShowNameList.contains("美食")) {


                helper.setGone(R.id.biaoqian1, false);
                helper.setGone(R.id.biaoqian2, true);
                helper.setGone(R.id.biaoqian3, false);
                helper.setGone(R.id.biaoqian4, true);
            } else if (datingShowNameList.contains("蹦迪") && datingShowNameList.contains("美食")) {


                helper.setGone(R.id.biaoqian1, false);
                helper.setGone(R.id.biaoqian2, false);
                helper.setGone(R.id.biaoqian3, true);
                helper.setGone(R.id.biaoqian4, true);

            }
        } else if (datingShowNameList.size() == 3) {
            // With three entries, the four triples are tested, each one leaving out a single tag:
            // [唱K, 蹦迪, 美食] shows every tag except biaoqian1.
            if (datingShowNameList.contains("旅游") && datingShowNameList.contains("唱K") && datingShowNameList.contains("蹦迪")) {


                helper.setGone(R.id.biaoqian1, true);
                helper.setGone(R.id.biaoqian2, true);
                helper.setGone(R.id.biaoqian3, true);
                helper.setGone(R.id.biaoqian4, false);

            } else if (datingShowNameList.contains("唱K") && datingShowNameList.contains("蹦迪") && datingShowNameList.contains("美食")) {


                helper.setGone(R.id.biaoqian1, false);
                helper.setGone(R.id.biaoqian2, true);
                helper.setGone(R.id.biaoqian3, true);
                helper.setGone(R.id.biaoqian4, true);

            } else if (datingShowNameList.contains("旅游") && datingShowNameList.contains("蹦迪") && datingShowNameList.contains("美食")) {


                helper.setGone(R.id.biaoqian1, true);
                helper.setGone(R.id.biaoqian2, false);
                helper.setGone(R.id.biaoqian3, true);
                helper.setGone(R.id.biaoqian4, true);

            } else if (datingShowNameList.contains("旅游") && datingShowNameList.contains("唱K") && datingShowNameList.contains("美食")) {


                helper.setGone(R.id.biaoqian1, true);
                helper.setGone(R.id.biaoqian2, true);
                helper.setGone(R.id.biaoqian3, false);
                helper.setGone(R.id.biaoqian4, true);

            }
        } else if (datingShowNameList.size() == 4) {
            // Size four shows all tags without checking the names. A list longer than four matches
            // no branch and leaves the views untouched.
            helper.setGone(R.id.biaoqian1, true);
            helper.setGone(R.id.biaoqian2, true);
            helper.setGone(R.id.biaoqian3, true);
            helper.setGone(R.id.biaoqian4, true);
        }


    }
}
