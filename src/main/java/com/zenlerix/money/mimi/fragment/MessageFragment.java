/*
 * Builds a messages screen with two swipeable pages (system messages and world messages) under a
 * tab strip, plus a scrolling broadcast banner above them. initEventAndData sets up the tabs,
 * pager and banner, then registers with EventBus. payResult takes JiGuangBean events on the main
 * thread, stores their type and activity id, and rewrites the banner text. The banner click
 * handler reads that stored type to pick its action. The lifecycle callbacks start, stop and reset
 * the scrolling, so the banner only moves while the screen is shown.
 */
package com.zenlerix.money.mimi.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalong.marqueeview.MarqueeView;
import com.zenlerix.money.mimi.MainActivity;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.ProgramDetailActivity;
import com.zenlerix.money.mimi.activity.PushMessageActivity;
import com.zenlerix.money.mimi.adapter.MyViewPageAdapter;
import com.zenlerix.money.mimi.jpush.JiGuangBean;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.view.LookWhoIndicator;
import com.zenlerix.money.mimi.view.MagicIndicatorView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//消息界面
public class MessageFragment extends ImmersionBaseFragment {
    private ViewPager vpMessage;
    /**
     * Pages in display order. The system page is index 0 and the world page is index 1. The banner
     * click for type 12 jumps to page 1, so the world page must keep that position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MyViewPageAdapter adapter;
    /**
     * Tab titles, kept in the same order as fragments, because both the adapter and the navigator
     * look items up by position.
     */
    private List<String> mTitleDataList = new ArrayList<>();
    private MarqueeView mGuangBo;
    private RelativeLayout mGuangBoRoot;

    private boolean isDefault = true;
    private ObjectAnimator translateAnimator;
    /**
     * Type of the last broadcast. payResult sets it, the banner roll-over resets it to "0", and
     * the banner click reads it. It stays null until the first event arrives.
     */
    private String noticeType;
    /**
     * Id carried by the latest broadcast. It is only used when a type 5 banner is clicked, where
     * it is passed on to ProgramDetailActivity.
     */
    private String activityId;

    private PrivateMessageFragment privateMessageFragment;

    public MessageFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initImmersionBar() {

    }

    @Override
    protected void initEventAndData() {
        // Two titles, so getCount below returns 2 and the strip shows two tabs.
        mTitleDataList.add("消息");
        mTitleDataList.add("世界消息");
        mView.findViewById(R.id.volume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, PushMessageActivity.class));
            }
        });
        MagicIndicator magicIndicator = mView.findViewById(R.id.magic_indicator);
        vpMessage = mView.findViewById(R.id.vp_message);
        // A limit of 3 is more than the two pages, so once created both pages stay attached
        // instead of being torn down when the user swipes away.
        vpMessage.setOffscreenPageLimit(3);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MagicIndicatorView commonPagerTitleView = new MagicIndicatorView(context);
                commonPagerTitleView.setNormalColor(Color.parseColor("#999999"));
                commonPagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                commonPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // The navigator calls this for each index from 0 to getCount() - 1, so the index
                // always falls within mTitleDataList.
                commonPagerTitleView.setText(mTitleDataList.get(index));
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title only moves the pager. The indicator then follows the
                        // page change through the ViewPagerHelper.bind call below.
                        vpMessage.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LookWhoIndicator indicator = new LookWhoIndicator(context);
                // In MODE_EXACTLY the line takes the fixed width set on the next line (dp_40)
                // rather than the width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(getResources().getDimension(R.dimen.dp_40));
                indicator.setLineHeight(getResources().getDimension(R.dimen.dp_3));
                indicator.setRoundRadius(getResources().getDimension(R.dimen.dp_2));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers are drawn only between titles, not at the ends. With two titles this gives a
        // single gap.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no colour set is transparent. Overriding getIntrinsicWidth turns it
        // into a blank 24dp spacer between the tabs.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return SystemUtil.dp2px(24);
            }
        });
        privateMessageFragment = new PrivateMessageFragment();
        SystemMessageFragment systemMessageFragment = new SystemMessageFragment();
        fragments.add(systemMessageFragment);
        WorldMessageFragment worldMessageFragment = new WorldMessageFragment();
        fragments.add(worldMessageFragment);

        adapter = new MyViewPageAdapter(getFragmentManager(), mTitleDataList, fragments);
        vpMessage.setAdapter(adapter);
        // Binding after setAdapter keeps the indicator and pager in step for swipes as well as
        // taps.
        ViewPagerHelper.bind(magicIndicator, vpMessage);
        mGuangBo = mView.findViewById(R.id.guangbo);
        mGuangBo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.d("ttt", "点击了");
                // The action depends on the type of the last broadcast shown: 12 (a red packet in
                // the world channel) shows the world page, and 5 opens the program detail page. Any
                // other type, including the "0" set after a roll-over, makes the click do nothing.
                if ("12".equals(noticeType)) {
                    vpMessage.setCurrentItem(1);
                } else if ("5".equals(noticeType)) {
                    Intent intent = new Intent(mActivity, ProgramDetailActivity.class);
                    // The receiving activity must read the extra under this exact key,
                    // "actvityId".
                    intent.putExtra("actvityId", activityId);
                    startActivity(intent);
                }
            }
        });
        mGuangBoRoot = mView.findViewById(R.id.guangboroot);
        mGuangBo.setText("健康交流：借平台进行违法活动交流将会冻结账号");
        mGuangBo.setOnMargueeListener(new MarqueeView.OnMargueeListener() {
            @Override
            public void onRollOver() {
                // After one full pass of a broadcast, the banner goes back to the rules text and
                // restarts. Setting noticeType to "0" then makes later clicks do nothing, so the
                // old broadcast's action no longer applies.
                mGuangBo.reset();
                mGuangBo.setText("健康交流：借平台进行违法活动交流将会冻结账号");
                mGuangBo.startScroll();
                noticeType = "0";
            }
        });
        mGuangBo.startScroll();
        // Registration here is paired with unregister in onDestroy; both must stay in step or the
        // bus keeps a reference to this fragment. It comes last: a sticky broadcast is delivered
        // during register and needs the marquee set up above.
        EventBus.getDefault().register(this);

    }

    /**
     * Because the subscription is sticky, the most recent event is also delivered when the
     * fragment registers. MAIN is required because the handler changes views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void payResult(JiGuangBean payResultEvent) {
        activityId = payResultEvent.getActivityId();
        noticeType = payResultEvent.getNoticeType();
        // Default text for any type not matched below. The trailing spaces on every message add
        // blank space after the text in the scroll.
        String content = "请遵守社区规则，禁止传播非法消息 ！                                  ";
        if (noticeType.equals("10")) {
            // For example, type 10 with nickname "A" and content "hi" gives "A发送了一条广播:hi" followed
            // by spaces.
            content = payResultEvent.getNickName() + "发送了一条广播:" + payResultEvent.getContent() + "                                                          ";
        } else if (noticeType.equals("11")) {
            // For example, from "X", to "Y", num 3 and gift "Rose" give "X送给了Y3个Rose" followed by
            // spaces.
            content = payResultEvent.getFrom() + "送给了" + payResultEvent.getTo() + payResultEvent.getNum() + "个" + payResultEvent.getGiftName() + "                                    ";
        } else if (noticeType.equals("12")) {
            content = payResultEvent.getNickName() + "在世界频道发布了一个红包，大家快去抢啊!                                                       ";
        } else if (noticeType.equals("5")) {
            // Type 5 joins the nickname and content with no separator. Its click opens the program
            // detail page using activityId.
            content = payResultEvent.getNickName() + payResultEvent.getContent() + "                                                              ";
        }
        MLog.d("ttt", "收到广播了");
        // Calling reset before setText makes the new message start scrolling from the beginning
        // instead of continuing from the old position.
        mGuangBo.reset();
        mGuangBo.setText(content);
        mGuangBo.startScroll();
    }

    @Override
    public void onStart() {
        super.onStart();
        // mGuangBo stays null until initEventAndData has run, so this check skips the call before
        // then.
        if (mGuangBo != null)
            mGuangBo.startScroll();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing the fragment again replaces whatever broadcast was on the banner with the
            // rules text. noticeType is left unchanged here.
            mGuangBo.reset();
            mGuangBo.setText("健康交流，借平台进行违法活动交流将被冻结账号");
            mGuangBo.startScroll();
            mGuangBo.setVisibility(View.VISIBLE);
        } else {
            // Only the marquee is hidden; its root layout keeps its visibility.
            mGuangBo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.d("ttt", "暂停");
        // Scrolling stops when the screen pauses, and onStart starts it again.
        if (mGuangBo != null)
            mGuangBo.stopScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGuangBo != null)
            mGuangBo.stopScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call at the end of initEventAndData, so no
        // further events reach this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        if (mGuangBo != null)
            mGuangBo.stopScroll();
    }
}
