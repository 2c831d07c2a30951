/*
 * Hosts a two-tab ViewPager, party and moments, with a MagicIndicator tab bar. The publish button
 * is routed by the current tab and by the user's gender, VIP status and real-person
 * authentication. The fragment itself is the click listener for the publish button and for the
 * category buttons of the full-screen category dialog. Each category button dismisses that dialog
 * and starts PushHuoDongActivity with a number as "type". Both dialogs are built on first use and
 * then reused; they dim the window while shown and restore it on dismiss. Showing the fragment
 * again refreshes both child pages.
 */
package com.zenlerix.money.mimi.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import bean.Contacts;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.AuthenTicationActivity;
import com.zenlerix.money.mimi.activity.HuiYuanCenterActivity;
import com.zenlerix.money.mimi.activity.PushHuoDongActivity;
import com.zenlerix.money.mimi.activity.PushMyDynamicActivity;
import com.zenlerix.money.mimi.adapter.MyViewPageAdapter;
import com.zenlerix.money.mimi.bean.ActivityNumBean;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.dialog.WindowsHelper;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.view.MagicIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class ActivityFragment extends ImmersionBaseFragment implements View.OnClickListener {

    private DongTaiFragment dongTaiFragment;
    private ViewPager vpActivity;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    /**
     * Must stay in the same order as titleDatas: index 0 is the party page and index 1 is moments.
     * The tab clicks, the adapter and the getCurrentItem check in onClick all rely on that order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titleDatas = new ArrayList<>();
    private MyViewPageAdapter adapter;
    private CustomDialog mActivityDialog;
    private CustomDialog pushHuoDongDialog;
    private KtvFragment ktvFragment;

    public ActivityFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity;
    }

    @Override
    protected void initEventAndData() {
        vpActivity = mView.findViewById(R.id.vp_activity);
        magicIndicator = mView.findViewById(R.id.magic_indicator);
        // Cleared first so the list holds exactly these two titles, in page order.
        titleDatas.clear();
        titleDatas.add("聚会");
        titleDatas.add("动态");
        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list yields zero tabs instead of an exception.
                return titleDatas == null ? 0 : titleDatas.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MagicIndicatorView magicIndicatorView = new MagicIndicatorView(context);
                magicIndicatorView.setNormalColor(Color.parseColor("#8071A4"));
                magicIndicatorView.setSelectedColor(Color.parseColor("#ED34F0"));
                magicIndicatorView.setText(titleDatas.get(index));
                magicIndicatorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title switches pages. ViewPagerHelper.bind below keeps the
                        // indicator in step when the user swipes.
                        vpActivity.setCurrentItem(index);
                    }
                });
                return magicIndicatorView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 8dp width set below instead of the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#ED34F0"));
                indicator.setLineWidth(getResources().getDimension(R.dimen.dp_8));
                indicator.setLineHeight(getResources().getDimension(R.dimen.dp_4));
                indicator.setRoundRadius(getResources().getDimension(R.dimen.dp_2));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // No colour is set on this divider; only its 16dp intrinsic width matters, and it spaces
        // the titles apart.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return SystemUtil.dp2px(16);
            }
        });

        // The order of the adds gives the page indices: party is 0 and moments is 1.
        ktvFragment = new KtvFragment();//聚会
        fragments.add(ktvFragment);
        dongTaiFragment = new DongTaiFragment();
        fragments.add(dongTaiFragment);//动态
        adapter = new MyViewPageAdapter(getChildFragmentManager(), titleDatas, fragments);
        vpActivity.setAdapter(adapter);
        ViewPagerHelper.bind(magicIndicator, vpActivity);
        mView.findViewById(R.id.fabuhuodong).setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after being hidden, both child lists reload. The null
        // checks cover a call made before initEventAndData has created them.
        if (!hidden) {
            if (null != ktvFragment)
                ktvFragment.refreshDate();
            if (null != dongTaiFragment)
                dongTaiFragment.refreshDate();
        }
    }

    /**
     * Empty override, so no immersion-bar setup runs here.
     */
    @Override
    public void initImmersionBar() {
    }

    private void createPushDialog() {
        // Built once and reused. The category buttons call back into this fragment's onClick.
        if (null == mActivityDialog) {
            mActivityDialog = new CustomDialog.Builder(mActivity)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(WindowManager.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .heightpx(WindowManager.LayoutParams.MATCH_PARENT)
                    .cancelTouchout(true)
                    .view(R.layout.create_activity_view)
                    .addViewOnclick(R.id.jiuba, this)
                    .addViewOnclick(R.id.ktv, this)
                    .addViewOnclick(R.id.lvyou, this)
                    .addViewOnclick(R.id.food, this)
                    .addViewOnclick(R.id.qita, this)
                    .build();
            mActivityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mActivity);
                }
            });
        }
        // Dims the window to 0.15 before showing. The dismiss listener undoes it, so every show is
        // paired with a restore.
        WindowsHelper.setPopupWindowBg(mActivity, 0.15f);
        mActivityDialog.show();
    }

    private void createPushHuoDongDialog(final boolean isWoman, int position) {
        // Built once and reused. On every call, only the title text is chosen below.
        if (null == pushHuoDongDialog) {
            pushHuoDongDialog = new CustomDialog.Builder(mActivity)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(280)
                    .setY(0)
                    .heightdp(133)
                    .cancelTouchout(true)
                    .view(R.layout.create_pushhuodong_view)
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pushHuoDongDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isWoman) {
                                startActivity(new Intent(mActivity, AuthenTicationActivity.class));
                            } else {
                                startActivity(new Intent(mActivity, HuiYuanCenterActivity.class));
                            }
                            pushHuoDongDialog.dismiss();
                        }
                    })
                    .build();
            pushHuoDongDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mActivity);
                }
            });
        }
        TextView title = pushHuoDongDialog.getView(R.id.title);

        // Position 0 gives the party wording and any other position the moments wording. isWoman
        // chooses between the authentication prompt and the membership prompt.
        if (position == 0) {
            if (isWoman) {
                title.setText("真人认证才可发布聚会哦，是否去认证？");
            } else {
                title.setText("开通会员才可发布聚会哦，是否开通？");
            }
        } else {
            if (isWoman) {
                title.setText("真人认证才可发布动态哦，是否去认证？");
            } else {
                title.setText("开通会员才可发布动态哦，是否开通？");
            }
        }
        // This overload leaves the dim level to the helper's default.
        WindowsHelper.setPopupWindowBg(mActivity);
        pushHuoDongDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabuhuodong://发布活动
                // On the party tab, a man without VIP gets the membership prompt and a woman
                // without real-person authentication gets the authentication prompt. Anyone else
                // gets the category dialog.
                if (vpActivity.getCurrentItem() == 0) {//活动
                    if (!isWoMan() && !isVip()) {
                        createPushHuoDongDialog(false, 0);
                        return;
                    } else if (isWoMan() && !isRealAuth()) {
                        createPushHuoDongDialog(true, 0);
                        return;
                    } else {
                        createPushDialog();
                    }

                } else {
                    // The same two checks in the other order. They split on isWoMan, so the
                    // outcome matches the party tab, except that a passing user goes straight to
                    // PushMyDynamicActivity.
                    if (isWoMan() && !isRealAuth()) {//女士
                        createPushHuoDongDialog(true, 1);
                        return;
                    } else if (!isVip() && !isWoMan()) {//男士
                        createPushHuoDongDialog(false, 1);
                        return;
                    } else {
                        startActivity(new Intent(mActivity, PushMyDynamicActivity.class));
                    }

                }
                break;

            // Each category button maps to a fixed type: jiuba 1, ktv 2, lvyou 3, food 4, qita 5.
            case R.id.food:
                pushActivity(4);
                break;
            case R.id.jiuba:
                pushActivity(1);
                break;
            case R.id.ktv:
                pushActivity(2);
                break;
            case R.id.lvyou:
                pushActivity(3);
                break;
            case R.id.qita:
                pushActivity(5);
                break;
        }
    }

    private void pushActivity(int type) {
        // The category buttons exist only inside mActivityDialog, so the dialog is already built
        // whenever this runs.
        mActivityDialog.dismiss();
        Intent intent = new Intent(mActivity, PushHuoDongActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 获取活动次数
     */
    public void getActivityNums() {
        // Posts only the login token.
        Map<String, String> param = new HashMap();
        param.put("token", Contacts.LOGIN_TOKEN);
        PostRequest<BaseResult<ActivityNumBean>> request = OkGo.<BaseResult<ActivityNumBean>>post("https://203.0.113.10/dating/app/activity/activityStatistics").tag(this).params(param);
        request.execute(new DialogCallback<BaseResult<ActivityNumBean>>(mActivity, false) {
            @Override
            public void onSuccess(Response<BaseResult<ActivityNumBean>> response) {
                BaseResult<ActivityNumBean> body = response.body();
                ActivityNumBean ret = body.getData();
                // On success, the category dialog opens and the response goes to
                // handleRefreshResponse. Errors go to handleError.
                createPushDialog();
                handleRefreshResponse(response);

            }

            @Override
            public void onError(Response<BaseResult<ActivityNumBean>> response) {
                handleError(response);
            }
        });

    }

}
