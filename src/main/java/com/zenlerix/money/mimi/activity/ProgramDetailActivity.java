/*
 * Shows one activity's detail screen: the id from the launching intent is posted to the
 * activity-info endpoint, and a successful reply fills a header (host profile, photos, tags, liked
 * avatars) and the applicant list below it. The fields data and appActivityVO stay null until that
 * first reply, and initTopView, setStatus, isSelf and the end dialog all read them. setStatus
 * picks the owner's controls or a visitor's apply button by comparing the host's user id with the
 * logged-in user. The owner ends the activity through a confirm dialog that calls zanTing, which
 * marks it ended locally and reruns setStatus; a visitor applies through baoMing.
 */
package com.zenlerix.money.mimi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.GridViewAdapter;
import com.zenlerix.money.mimi.adapter.MyProgramDetailAdapter;
import com.zenlerix.money.mimi.adapter.ZanGridViewAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.ApplyUserBean;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.DianZanBean;
import com.zenlerix.money.mimi.bean.MyProgramBean;
import com.zenlerix.money.mimi.bean.ZanBean;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.dialog.WindowsHelper;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.ImageLoader;
import com.zenlerix.money.mimi.utils.ToastUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import manager.DataManager;

import view.FlowLayout;
import view.TagAdapter;
import view.TagFlowLayout;
import view.VipTagView;

/**
 * 活动详情
 */
public class ProgramDetailActivity extends BaseActivity{

    /**
     * Header view inflated in initEventAndData and added to the list adapter; every findViewById
     * in initTopView and setStatus searches inside it.
     */
    private View topView;

    /**
     * Whole reply payload from getMyDate; it supplies the applicant list and the liked-user
     * avatars.
     */
    private MyProgramBean data;

    /**
     * Rows for the list adapter, passed to its constructor and then edited in place; the owner
     * sees the applicants, while setStatus empties it for visitors.
     */
    private List<ApplyUserBean> mDates = new ArrayList<>();

    /**
     * Activity record nested in the reply; it holds the host, counts, statuses and the server-side
     * id used to end the activity.
     */
    private MyProgramBean appActivityVO;

    /**
     * Status label in the owner's header section, looked up in initTopView just before setStatus
     * writes to it.
     */
    private TextView mHuodongShijian;

    @Override
    protected int getLayout() { return R.layout.activity_program_detail; }

    private MyProgramDetailAdapter myProgramDetailAdapter;

    /**
     * Filled from the intent and reused later by the visitor's apply button.
     */
    private String activityId = "";

    @Override
    protected void initEventAndData() {

        // The extra key is spelled "actvityId" and must match the caller; if the extra is absent
        // this becomes null.
        activityId = getIntent().getStringExtra("actvityId");

        Log.i("Log","actvityId="+activityId);

        // Sent before the list and header exist; the reply is handled in a callback after this
        // method has returned, by which point both are set up.
        getMyDate(activityId);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        myProgramDetailAdapter = new MyProgramDetailAdapter(mDates);

        // One listener for all row children, chosen by view id: lianxi opens a chat with the
        // applicant's account, jubao opens ReportActivity with type "1", and icon opens that
        // applicant's profile.
        myProgramDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.lianxi) {

                    String yunxinAccount = myProgramDetailAdapter.getData().get(position).getYunxinAccount();
                    NimUIKit.startP2PSession(ProgramDetailActivity.this, yunxinAccount);

                } else if (id == R.id.jubao) {

                    Intent intent = new Intent(ProgramDetailActivity.this, ReportActivity.class);
                    intent.putExtra("objectId", myProgramDetailAdapter.getData().get(position).getUserId());
                    intent.putExtra("type", "1");
                    startActivity(intent);

                } else if (id == R.id.icon) {

                    Intent intent = new Intent(ProgramDetailActivity.this, PeopleDetailActivity.class);
                    intent.putExtra("userId", myProgramDetailAdapter.getData().get(position).getUserId());
                    startActivity(intent);

                }
            }
        });

        recyclerview.setAdapter(myProgramDetailAdapter);

        // Inflated with no parent, so inflate applies no layout params from a parent; as a header
        // it scrolls together with the applicant rows.
        topView = LayoutInflater.from(this).inflate(R.layout.program_detail_top, null);
        myProgramDetailAdapter.addHeaderView(topView);

    }

    /**
     * Built on first use and kept, so later taps reuse the same dialog.
     */
    private CustomDialog endProgramDialog;

    /**
     * Shows the end-activity confirmation, building it only once. The background is dimmed before
     * each show, and the dismiss listener removes the dim on every way out: cancel, confirm, or a
     * touch outside (cancelTouchout is true).
     */
    private void createEndProgramDialog() {

        if (endProgramDialog == null) {

            endProgramDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(280)
                    .setY(0)
                    .heightdp(133)
                    .cancelTouchout(true)
                    .view(R.layout.create_login_out_view)
                    .setText(R.id.title, "是否结束活动？")
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            endProgramDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            endProgramDialog.dismiss();
                            // Ends the activity using the id from appActivityVO, not the id that
                            // came with the intent.
                            zanTing(appActivityVO.getId());
                        }
                    })
                    .build();

            endProgramDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(ProgramDetailActivity.this);
                }
            });

        }

        WindowsHelper.setPopupWindowBg(this);
        endProgramDialog.show();

    }

    /**
     * 结束活动
     *
     * @param activityId
     */
    public void zanTing(String activityId) {

        // Sends the token and the activity id to the end endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("userActivityId", activityId);

        OkGo.<BaseResult<MyProgramBean>>post("https://203.0.113.1/dating/app/activity/endActivity")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<MyProgramBean>>(this) {

                    @Override
                    public void onSuccess(Response<BaseResult<MyProgramBean>> response) {
                        // On success applyStatus is set to 0 locally, so setStatus shows the ended
                        // label and hides the end button without reloading.
                        if (response.body().getSubCode() == BaseResult.OK) {
                            appActivityVO.setApplyStatus(0);
                            setStatus();
                            ToastHelper.showToast(mContext, "已结束活动");
                        }
                        // Runs for every reply that arrives here, whatever its sub-code.
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<MyProgramBean>> response) {
                        handleError(response);
                    }
                });

    }


    /**
     * 得到数据
     */
    public void getMyDate(String activityId) {

        // Loads the activity and its applicants and then builds the header.
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        // String concatenation turns a null id into the text "null" rather than leaving it out.
        map.put("userActivityId", "" + activityId);

        OkGo.<BaseResult<MyProgramBean>>post("https://203.0.113.1/dating/app/my/myActivityInfo")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<MyProgramBean>>(this) {

                    @Override
                    public void onSuccess(Response<BaseResult<MyProgramBean>> response) {
                        BaseResult<MyProgramBean> result = response.body();

                        if (result.getSubCode() == BaseResult.OK) {

                            data = result.getData();

                            appActivityVO = data.getAppActivityVO();

                            List<ApplyUserBean> applyUserBeans = data.getApplyUserList();

                            // Clearing before addAll means a repeat load replaces the rows instead
                            // of appending to them.
                            mDates.clear();
                            mDates.addAll(data.getApplyUserList());

                            myProgramDetailAdapter.notifyDataSetChanged();

                            // Must come after data and appActivityVO are assigned, since
                            // initTopView reads both.
                            initTopView();

                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<MyProgramBean>> response) {
                        handleError(response);
                    }

                });

    }

    /**
     * 数据处理
     */
    private void initTopView() {

        // Binds every header view from data and appActivityVO. Each call creates fresh adapters
        // and listeners, and it ends by calling setStatus, which needs mHuodongShijian assigned
        // just before it.
        topView.findViewById(R.id.zanting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createEndProgramDialog();
            }
        });

        topView.findViewById(R.id.more).setVisibility(View.GONE);

        RecyclerView zanMu = topView.findViewById(R.id.zanMu);
        // Liked-user avatars are laid out seven to a row.
        zanMu.setLayoutManager(new GridLayoutManager(this, 7));
        ZanGridViewAdapter gridViewAdapter = new ZanGridViewAdapter(data.getLikedUserAvatars());

        gridViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // This local list shadows the data field and holds the avatar adapter's items.
                List<DianZanBean> data = gridViewAdapter.getData();

                Intent intent = new Intent(ProgramDetailActivity.this, PeopleDetailActivity.class);
                // The user id is concatenated onto an empty string so that it goes into the intent
                // as a String.
                intent.putExtra("userId", "" + data.get(position).getUserId());
                startActivity(intent);

            }
        });

        zanMu.setAdapter(gridViewAdapter);

        ImageLoader.load(mContext, appActivityVO.getAvatar().getHdImgPath(),
                topView.findViewById(R.id.icon));

        ((TextView) topView.findViewById(R.id.nickName)).setText(appActivityVO.getNickName());

        // The VIP tag is shown only when vip is exactly "1"; vipLevel must then be a decimal
        // integer string or parseInt throws.
        if (appActivityVO.getVip().equals("1")) {

            topView.findViewById(R.id.viptag).setVisibility(View.VISIBLE);
            ((VipTagView) topView.findViewById(R.id.viptag)).setVipLevel(Integer.parseInt(appActivityVO.getVipLevel()));

        } else {

            topView.findViewById(R.id.viptag).setVisibility(View.GONE);
        }

        // Only one badge is shown, in priority order: goddess auth "1" keeps the layout's own
        // image, otherwise a real-person auth of 1 swaps in the zhenren image, otherwise it is
        // hidden. With both set, the goddess badge wins.
        if (appActivityVO.getGoddessAuth().equals("1")) {

            topView.findViewById(R.id.nvshen).setVisibility(View.VISIBLE);

        } else if (appActivityVO.getRealPersonAuth() == 1) {

            ImageView viewById = topView.findViewById(R.id.nvshen);
            viewById.setImageResource(R.mipmap.zhenren);
            viewById.setVisibility(View.VISIBLE);

        } else {

            topView.findViewById(R.id.nvshen).setVisibility(View.GONE);
        }

        ((TextView) topView.findViewById(R.id.time)).setText(appActivityVO.getAddress() + "  "
                + appActivityVO.getTimeDistance() + "发布" + "   " + appActivityVO.getStartTime());

        ((TextView) topView.findViewById(R.id.content)).setText(appActivityVO.getTopic());


        RecyclerView recyclerView = topView.findViewById(R.id.recyclerview);
        // Activity photos are shown three to a row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new GridViewAdapter(appActivityVO.getActivityPhotos()));

        TagFlowLayout mFlowLayout = topView.findViewById(R.id.tagFlow);

        // Each tag becomes a TextView inflated from activity_people_detail_item, with attachToRoot
        // false so the flow layout adds it itself.
        TagAdapter mTagAdapter = new TagAdapter<String>(appActivityVO.getTagList()) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater()
                        .inflate(R.layout.activity_people_detail_item, mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };

        mFlowLayout.setAdapter(mTagAdapter);

        mHuodongShijian = topView.findViewById(R.id.huodongbaomignshijian);

        setStatus();

    }

    /**
     * Shows either the owner's section or the visitor's section of the header, chosen by isSelf.
     * zanTing calls it again after the status changes.
     */
    public void setStatus() {
        //  是不是自己
        if (isSelf()) {

            topView.findViewById(R.id.slefBaoMing).setVisibility(View.VISIBLE);
            topView.findViewById(R.id.otherBaoming).setVisibility(View.GONE);

            // applyStatus 0 shows the ended label in grey and hides the end button; any other
            // value shows "not started" in red with the button visible. For example, applyTotal 3
            // and total 10 gives "活动未开始3/10".
            if (appActivityVO.getApplyStatus() == 0) {

                mHuodongShijian.setText("活动已结束" + appActivityVO.getApplyTotal() + "/" + appActivityVO.getTotal());
                mHuodongShijian.setTextColor(Color.parseColor("#CCCCCC"));

                topView.findViewById(R.id.zanting).setVisibility(View.GONE);

            } else {

                mHuodongShijian.setText("活动未开始" + appActivityVO.getApplyTotal() + "/" + appActivityVO.getTotal());
                mHuodongShijian.setTextColor(Color.parseColor("#FF5167"));

                topView.findViewById(R.id.zanting).setVisibility(View.VISIBLE);
            }

        } else {

            topView.findViewById(R.id.slefBaoMing).setVisibility(View.GONE);
            topView.findViewById(R.id.otherBaoming).setVisibility(View.VISIBLE);

            TextView baomingrenshu = topView.findViewById(R.id.baomingrenshu);

            // hasApply "1" shows "已报名" and disables the button; otherwise it shows applied/total,
            // such as "3/10", and stays clickable.
            if (appActivityVO.getHasApply().equals("1")) {
                Log.i("Log", "报名状态=" + appActivityVO.getHasApply());
                baomingrenshu.setText("已报名");
                baomingrenshu.setEnabled(false);
            } else {
                baomingrenshu.setText(appActivityVO.getApplyTotal() + "/" + appActivityVO.getTotal());
                baomingrenshu.setEnabled(true);
            }

            // Applies with the intent's activityId, not appActivityVO's id.
            baomingrenshu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baoMing(activityId);
                }
            });

            // Visitors get no applicant rows, even though getMyDate filled the list just before
            // this.
            mDates.clear();

            myProgramDetailAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 是否是自己
     *
     * @return
     */
    public boolean isSelf() {
        // Compares the host's user id with the logged-in user's id using String equals.
        return appActivityVO.getUserId().equals(DataManager.getInstance().getUserInfo().getUserId());
    }

    /**
     * 报名活动
     */
    private void baoMing(String activityId) {

        // Applies the current user to the activity. Only a toast reports the result; the header
        // keeps its old state until getMyDate runs again.
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("userActivityId", activityId);

        OkGo.<BaseResult<ZanBean>>post("https://203.0.113.1/dating/app/activity/apply")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<ZanBean>>(this, true) {

                    @Override
                    public void onSuccess(Response<BaseResult<ZanBean>> response) {
                        BaseResult<ZanBean> result = response.body();
                        ZanBean data = result.getData();

                        if (result.getSubCode() == BaseResult.OK) {
                            ToastUtils.showShortToast(mContext, "报名成功");
                        } else {
                            ToastUtils.showShortToast(mContext, result.getSubMsg());
                        }

                        handleRefreshResponse(response);

                    }

                    @Override
                    public void onError(Response<BaseResult<ZanBean>> response) {
                        handleError(response);
                    }
                });
    }
}
