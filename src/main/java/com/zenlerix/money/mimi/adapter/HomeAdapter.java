/*
 * Binds each HomeBean to a home list card with avatar, name, city, age and constellation, job,
 * distance, online state, VIP, goddess and real-person badges, and up to four activity tags. Most
 * flags are checked as "1".equals(value), so a null flag counts as off rather than crashing. Taps
 * on root and jubao go to the host's child-click listener.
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

public class HomeAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {
    public HomeAdapter(@Nullable List<HomeBean> data) {
        super(R.layout.fragment_home_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean item) {
        ImageLoader.load(mContext,item.getHeadPic(), helper.getView(R.id.icon));
        helper.addOnClickListener(R.id.root);
        helper.addOnClickListener(R.id.jubao);
        helper.setText(R.id.nickName,item.getNickName());
        //vip
        if ("1".equals(item.getVip()) && "M".equals(item.getSex())){
            // The VIP tag shows only when vip is "1" and sex is "M". In this library, setGone(id,
            // true) makes a view VISIBLE and false makes it GONE. getVipLevel must parse as an
            // int.
            helper.setGone(R.id.viptag,true);
            ((VipTagView)helper.getView(R.id.viptag)).setVipLevel(Integer.parseInt(item.getVipLevel()));
        }else {
            helper.setGone(R.id.viptag,false);
        }
        //女神   nvshen
        if ("1".equals(item.getGoddessAuth())){
            helper.setGone(R.id.nvshen,true);
            // The goddess badge image is set on every show, so it does not depend on the drawable
            // declared in the layout.
            helper.setImageResource(R.id.nvshen,R.mipmap.nvshen);
        }else {
            helper.setGone(R.id.nvshen,false);
        }
        //real_person_auth
        if ( item.getRealPersonAuth()){
            // Unlike the badges above, setVisible switches between VISIBLE and INVISIBLE, so the
            // hidden real-person badge still takes up its space in the card.
            helper.setVisible(R.id.relative_zhenren,true);
        }else {
            helper.setVisible(R.id.relative_zhenren,false);
        }


        helper.setText(R.id.address,item.getCity());
        // Age and constellation share one text view joined by a single space, so age 24 gives "24
        // " followed by the constellation text.
        helper.setText(R.id.xingzuo,item.getAge() + " " + item.getConstellation());
        helper.setText(R.id.Occupation,item.getJobName());
        helper.setText(R.id.juli,item.getDistance());

        // Online users show the fixed "在线" text in green (#51C240) on the zaixian background.
        // Others show their getLoginTime text in grey (#999999) on time_no_online.
        if ("1".equals(item.getOnline())){
            helper.setText(R.id.online,"在线");
            helper.setTextColor(R.id.online, Color.parseColor("#51C240"));
            helper.setBackgroundRes(R.id.online,R.mipmap.zaixian);
        }else {
            helper.setText(R.id.online,item.getLoginTime());
            helper.setTextColor(R.id.online,Color.parseColor("#999999"));
            helper.setBackgroundRes(R.id.online,R.mipmap.time_no_online);
        }


        // The views biaoqian1 to biaoqian4 stand for "旅游", "唱K", "蹦迪" and "美食" in that order. The
        // branch is chosen first by list size and then by the names present; for example, ["美食",
        // "旅游"] has size 2 and shows biaoqian1 and biaoqian4. getDatingShowNameList must not be
        // null, since size is called on it.
        List<String> list = item.getDatingShowNameList();
        if (list.size() == 0){
            helper.setGone(R.id.biaoqian1,false);
            helper.setGone(R.id.biaoqian2,false);
            helper.setGone(R.id.biaoqian3,false);
            helper.setGone(R.id.biaoqian4,false);

        }else if (list.size() == 1){
            // With one entry, only the view matching that single name is shown and the other three
            // are set GONE.
            if (list.get(0).equals("旅游")){
                helper.setGone(R.id.biaoqian1,true);
                helper.setGone(R.id.biaoqian2,false);
                helper.setGone(R.id.biaoqian3,false);
                helper.setGone(R.id.biaoqian4,false);
            }else  if (list.get(0).equals("唱K")){
                helper.setGone(R.id.biaoqian1,false);
                helper.setGone(R.id.biaoqian2,true);
                helper.setGone(R.id.biaoqian3,false);
                helper.setGone(R.id.biaoqian4,false);
            }else  if (list.get(0).equals("蹦迪")){
                helper.setGone(R.id.biaoqian1,false);
                helper.setGone(R.id.biaoqian2,false);
                helper.setGone(R.id.biaoqian3,true);
                helper.setGone(R.id.biaoqian4,false);
            }else  if (list.get(0).equals("美食")){
                helper.setGone(R.id.biaoqian1,false);
                helper.setGone(R.id.biaoqian2,false);
                helper.setGone(R.id.biaoqian3,false);
                helper.setGone(R.id.biaoqian4,true);
            }
        }else if (list.size() == 2){
            // Because contains is used, the order of the two names does not matter. The six
            // branches are the six pairs that can be drawn from the four names.
            if (list.contains("旅游") && list.contains("唱K")){
                helper.setGone(R.id.biaoqian1,true);
                helper.setGone(R.id.biaoqian2,true);
                helper.setGone(R.id.biaoqian3,false);
                helper.setGone(R.id.biaoqian4,false);
            }
            else if (list.contains("旅游") && list.contains("蹦迪")){
                helper.setGone(R.id.biaoqian1,true);
                helper.setGone(R.id.biaoqian2,false);
                helper.setGone(R.id.biaoqian3,true);
                helper.setGone(R.id.biaoqian4,false);
            }
            else if (list.contains("旅游") && list.contains("美食")){
                helper.setGone(R.id.biaoqian1,true);
                helper.setGone(R.id.biaoqian2,false);
                helper.setGone(R.id.biaoqian3,false);
                helper.setGone(R.id.biaoqian4,true);
            }
            else if (list.contains("唱K") && list.contains("蹦迪")){
                helper.setGone(R.id.biaoqian1,false);
                helper.setGone(R.id.biaoqian2,true);
                helper.setGone(R.id.biaoqian3,true);
                helper.setGone(R.id.biaoqian4,false);
            }
            else if (list.contains("唱K") && list.contains("美食")){
                helper.setGone(R.id.biaoqian1,false);
                helper.setGone(R.id.biaoqian2,true);
                helper.setGone(R.id.biaoqian3,false);
                helper.setGone(R.id.biaoqian4,true);
            }
            else if (list.contains("蹦迪") && list.contains("美食")){
                helper.setGone(R.id.biaoqian1,false);
                helper.setGone(R.id.biaoqian2,false);
                helper.setGone(R.id.biaoqian3,true);
                helper.setGone(R.id.biaoqian4,true);
            }
        }else if (list.size() == 3){
            // The four branches are the four ways to pick three of the four names, and the one
            // name left out is the view that is hidden.
            if (list.contains("旅游") && list.contains("唱K") && list.contains("蹦迪")){
                helper.setGone(R.id.biaoqian1,true);
                helper.setGone(R.id.biaoqian2,true);
                helper.setGone(R.id.biaoqian3,true);
                helper.setGone(R.id.biaoqian4,false);
            }
            else if (list.contains("唱K") && list.contains("蹦迪") && list.contains("美食")){
                helper.setGone(R.id.biaoqian1,false);
                helper.setGone(R.id.biaoqian2,true);
                helper.setGone(R.id.biaoqian3,true);
                helper.setGone(R.id.biaoqian4,true);
            }
            else if (list.contains("旅游") && list.contains("蹦迪") && list.contains("美食")){
                helper.setGone(R.id.biaoqian1,true);
                helper.setGone(R.id.biaoqian2,false);
                helper.setGone(R.id.biaoqian3,true);
                helper.setGone(R.id.biaoqian4,true);
            }
            else if (list.contains("旅游") && list.contains("唱K") && list.contains("美食")){
                helper.setGone(R.id.biaoqian1,true);
                helper.setGone(R.id.biaoqian2,true);
                helper.setGone(R.id.biaoqian3,false);
                helper.setGone(R.id.biaoqian4,true);
            }
        }else if (list.size() == 4){
            // Four entries show every tag without checking which names they are.
            helper.setGone(R.id.biaoqian1,true);
            helper.setGone(R.id.biaoqian2,true);
            helper.setGone(R.id.biaoqian3,true);
            helper.setGone(R.id.biaoqian4,true);
        }

    }
}
