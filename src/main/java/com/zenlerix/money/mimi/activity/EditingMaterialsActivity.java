/*
 * Loads the signed-in user's profile, shows it in an editable form, and posts the edited values
 * back to the server. getMyDate fetches the profile. setInitDate copies its code lists into the
 * selection fields, and initView fills the text views. Taps on the picker rows fetch option lists
 * from the common-use endpoints and open reusable bottom-sheet CustomDialogs. Those dialogs write
 * into shared selection state: selectjiemu, qiwangduixiang, selectzhiye and selectCitys. The save
 * branch of onClick reads that state and the EditTexts and sends everything through setInfoDetail.
 * The profile request is issued before the views are looked up; its callback reaches them only
 * because OkGo delivers responses asynchronously, after initEventAndData returns.
 */
package com.zenlerix.money.mimi.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;
import bean.UserInfoBean;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.IndustryAdapter;
import com.zenlerix.money.mimi.adapter.JiaoYouAdapter;
import com.zenlerix.money.mimi.adapter.SelectCityAdapter;
import com.zenlerix.money.mimi.adapter.SelectTypeAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.CommonApiBean;
import com.zenlerix.money.mimi.bean.UploadImgBean;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.dialog.WindowsHelper;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.CommonApi;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen that edits profile fields; one onClick handles all tappable rows, and the dialog builders
 * share selection state through fields.
 */
public class EditingMaterialsActivity extends BaseActivity implements View.OnClickListener {

    private TextView jiaoyoujiemu;
    private TextView mSF;
    private TextView zhiye;
    private TextView mchangzhucity;
    /**
     * Comma-joined dating-show codes, set from the profile in setInitDate and rebuilt by
     * setJiaoYou; sent as datingShowCode.
     */
    private String selectjiemu;
    private EditText shengao;
    private EditText tizhong;
    private EditText gerenjeishao;
    private EditText mWeiXin;
    private EditText mNickName;
    /**
     * Overwritten with the region id of the last region tapped in the city dialog; the save
     * request takes its city codes from selectCitys instead.
     */
    private String selectcity="北京";
    /**
     * Holds the literal default until setInitDate or an industry tap replaces it with a code; sent
     * as jobCode.
     */
    private String selectzhiye="程序员";
    /**
     * Cached expected-partner options; fetched once, then reused so their check flags persist
     * across openings of the dialog.
     */
    private List<CommonApiBean> qiwangList;
    /**
     * Left-column (parent region) bean whose child regions are shown in the right column; its
     * check flag mirrors whether any child is checked.
     */
    private CommonApiBean leftCurrent;
    private TextView qiwangdui;
    /**
     * Comma-joined expected-partner codes, replaced by setInitDate and by getQiwangduixiangName;
     * sent as expectFriendCode.
     */
    private String qiwangduixiang="土豪";
    private SelectCityAdapter rightAdapter;
    /**
     * Chosen region beans in tap order, capped at four by the right-column click handler; drives
     * both the displayed names and the submitted ids.
     */
    private List<CommonApiBean> selectCitys = new ArrayList<>();
    private IndustryAdapter rightIndustryAdapter;
    private JiaoYouAdapter jiaoYouAdapter;
    private TextView mBirthday;
    /**
     * Date-only picker built once in initTimePicker and shown from the birthday row.
     */
    private TimePickerView pvTime;

    @Override
    protected int getLayout() {
        return R.layout.activity_editing_materials;
    }

    @Override
    protected void initEventAndData() {
        // Starts the asynchronous profile load first; the view lookups below finish before its
        // callback touches them.
        getMyDate();
        initTimePicker();
        findViewById(R.id.bakc).setOnClickListener(this);
        findViewById(R.id.sava).setOnClickListener(this);
        zhiye = findViewById(R.id.zhiye);
        findViewById(R.id.zhiyeRoot).setOnClickListener(this);
        mchangzhucity = findViewById(R.id.changzhucity);
        findViewById(R.id.changzhuRoot).setOnClickListener(this);
        findViewById(R.id.jiaoyouroot).setOnClickListener(this);
        jiaoyoujiemu = findViewById(R.id.jiaoyou);
        qiwangdui = findViewById(R.id.qiwang);
        findViewById(R.id.qiwangroot).setOnClickListener(this);
        mNickName = findViewById(R.id.nickName);
        // Applies the project's input filter to the nickname field before any text is set.
        SystemUtil.setEtFilter(mNickName);
        mWeiXin = findViewById(R.id.weixin);
        shengao = findViewById(R.id.shengao);
        tizhong = findViewById(R.id.tizhong);
        gerenjeishao = findViewById(R.id.gerenjeishao);
        mSF = findViewById(R.id.setShouFei);
        mSF.setOnClickListener(this);
        findViewById(R.id.birthday_root).setOnClickListener(this);
        mBirthday = findViewById(R.id.birthday);
    }


    @Override
    public void onClick(View v) {
        // Each picker branch sends the login token to a common-use endpoint and builds its dialog
        // only when the response code equals BaseResult.OK; other codes leave the screen
        // unchanged.
        switch (v.getId()) {
            case R.id.bakc:
                finish();
                break;
            case R.id.zhiyeRoot:
                HashMap<String, String> params = new HashMap<>();
                params.put("token", Contacts.LOGIN_TOKEN);
                CommonApi.getInstance().getCommonApi("/dating/app/commonUse/listIndustry", params, new DialogCallback<BaseResult<CommonApiBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<CommonApiBean>> response) {
                        BaseResult<CommonApiBean> body = response.body();
                        if (body.getCode() == BaseResult.OK) {
                            CommonApiBean data = body.getData();
                            createIndustryViewDialog(data.getList());
                        }
                    }
                });
                break;
            case R.id.changzhuRoot:
                HashMap<String, String> params2 = new HashMap<>();
                params2.put("token", Contacts.LOGIN_TOKEN);
                CommonApi.getInstance().getCommonApi("/dating/app/commonUse/listRegion", params2, new DialogCallback<BaseResult<CommonApiBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<CommonApiBean>> response) {
                        BaseResult<CommonApiBean> body = response.body();
                        if (body.getCode() == BaseResult.OK) {
                            CommonApiBean data = body.getData();
                            createCityDialog(data.getList());
                        }
                    }
                });
                break;
            case R.id.jiaoyouroot:
                HashMap<String, String> params3 = new HashMap<>();
                params3.put("token", Contacts.LOGIN_TOKEN);
                CommonApi.getInstance().getCommonApi("/dating/app/commonUse/listDatingShow", params3, new DialogCallback<BaseResult<CommonApiBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<CommonApiBean>> response) {
                        BaseResult<CommonApiBean> body = response.body();
                        if (body.getCode() == BaseResult.OK) {
                            CommonApiBean data = body.getData();
                            createJiaoYouViewDialog(data.getList());
                        }
                    }
                });
                break;
            case R.id.qiwangroot:
                // Fetches the expected-partner list only when nothing is cached; otherwise the
                // cached beans, with their check flags, go straight to the dialog.
                if (qiwangList == null||qiwangList.size()==0) {
                    HashMap<String, String> params1 = new HashMap<>();
                    params1.put("token", Contacts.LOGIN_TOKEN);
                    CommonApi.getInstance().getCommonApi("/dating/app/commonUse/listExpectPartner", params1, new DialogCallback<BaseResult<CommonApiBean>>(this) {
                        @Override
                        public void onSuccess(Response<BaseResult<CommonApiBean>> response) {
                            BaseResult<CommonApiBean> body = response.body();
                            if (body.getCode() == BaseResult.OK) {
                                CommonApiBean data = body.getData();
                                // Caches the list so getQiwangduixiangName, which reads
                                // qiwangList, sees the same beans the dialog toggles.
                                qiwangList = data.getList();
                                createSelectTypeDialog(qiwangList);
                            }
                        }
                    });
                } else
                    createSelectTypeDialog(qiwangList);
                break;
            case R.id.sava:
                // Builds the save request entirely from strings; empty fields are sent as empty
                // values rather than left out.
                HashMap<String, String> params4 = new HashMap<>();
                params4.put("datingShowCode", selectjiemu);
                params4.put("expectFriendCode", qiwangduixiang);
                params4.put("jobCode", selectzhiye);
                params4.put("nickname", mNickName.getText().toString());
                // Comes from selectCitys, or from the profile's saved city codes when no region is
                // selected.
                params4.put("permanentCityCode", getSelectCityId());
                params4.put("wechat", mWeiXin.getText().toString());
                params4.put("height", shengao.getText().toString());
                params4.put("description", gerenjeishao.getText().toString());
                params4.put("bodyWeight", tizhong.getText().toString());
                params4.put("token", Contacts.LOGIN_TOKEN);
                // Sent as displayed: yyyy-MM-dd when chosen in the picker, otherwise whatever text
                // the profile supplied.
                params4.put("birthday",mBirthday.getText().toString());
                setInfoDetail("https://203.0.113.1/dating/app/auth/fillUserInfo",params4);
                break;
            case R.id.birthday_root:
                pvTime.show();
                break;
            case R.id.setShouFei:
                createPayMoneyDialog();
                break;
        }

    }

    /**
     * Formats a picked date as year-month-day, for example 5 March 2000 becomes "2000-03-05"; a
     * new formatter is created per call.
     */
    private String getTime(final Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    private void initTimePicker() {
        // Builds a dialog-style picker whose select callback writes the formatted date into
        // mBirthday; the change and cancel listeners only log.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect");
                mBirthday.setText(getTime(date));

            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .isDialog(true)//是否显示为对话框样式
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .setSubmitColor(Color.parseColor("#9B35FF"))
                .setCancelColor(Color.parseColor("#9B35FF"))
                .isAlphaGradient(true)
                .build();

        // getDialog is non-null only because isDialog(true) was set above; the container is then
        // stretched full-width and pinned to the bottom.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            // Zero side margins let the MATCH_PARENT container span the whole window width.
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            // The window-level gravity, animation and dim have to be set as well, or the dialog
            // window itself would stay in its default position.
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }
    /**
     * Seeds the selection codes from the saved profile, so a save without reopening the pickers
     * resends the existing values instead of the field defaults.
     */
    private void setInitDate() {
        selectjiemu = getCode(userInfoBean.getDatingShowCodeList());
        qiwangduixiang = getCode(userInfoBean.getExpectFriendCodeList());
        selectzhiye = getCode(userInfoBean.getJobCodeList());
    }

    /**
     * Joins with commas and no trailing separator, for example ["a","b","c"] gives "a,b,c" and an
     * empty list gives "".
     */
    public String getCode(List<String> list) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1)
                builder.append(list.get(i));
            else
                builder.append(list.get(i) + ",");
        }
        return builder.toString();
    }

    // 省市区选择器
    private CustomDialog mSelectCity;
    /**
     * Prepares the two-column region picker. Parents without children get one synthetic child
     * copied from themselves, already-selected regions are re-marked on the fresh beans, and new
     * adapters are attached to a dialog that is built only once.
     */
    private void createCityDialog(List<CommonApiBean> list) {
        for (int i = 0; i < list.size(); i++) {
            List<CommonApiBean> regionList = list.get(i).getRegionList();
            // A parent with no child regions gets a single child carrying its own id and name, so
            // it can still be picked from the right column.
            if (regionList == null||regionList.size()==0) {
                if (regionList == null)
                    regionList = new ArrayList<CommonApiBean>();
                CommonApiBean bean = new CommonApiBean();
                bean.setRegionId(list.get(i).getRegionId());
                bean.setRegionName(list.get(i).getRegionName());
                regionList.add(bean);
            }
            // Matches by region id because the fetched beans are new objects. It marks the child
            // and its parent, and swaps the stored entry for the new bean so later toggles act on
            // the instance the dialog shows.
            for (CommonApiBean region : regionList) {
                for (int j = 0; j < selectCitys.size(); j++) {
                    if (selectCitys.get(j).getRegionId().equals(region.getRegionId())) {
                        region.setCheck(true);
                        list.get(i).setCheck(true);
                        selectCitys.set(j, region);
                    }
                }
            }
            list.get(i).setRegionList(regionList);
        }
        // The right column initially shows the first parent's regions, matching rightAdapter's
        // initial data below.
        leftCurrent = list.get(0);
        // The dialog and its confirm button are created once; later calls reuse it but rebuild
        // both adapters with the newly fetched list.
        if (mSelectCity == null) {
            mSelectCity = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)// 宽度
                    .setY(0)
                    .gravity(Gravity.BOTTOM)
                    .heightdp(295)// 高度
                    .cancelTouchout(true)
                    .view(R.layout.create_activity_select_city_view)
                    .addViewOnclick(R.id.queren, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSelectCity.dismiss();
                        }
                    })
                    .build();
            mSelectCity.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Undoes the background change made by WindowsHelper.setPopupWindowBg just
                    // before show.
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        RecyclerView leftRecyclerview = mSelectCity.getView(R.id.left);
        leftRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        leftAdapter = new SelectCityAdapter(list);
        leftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tracks the tapped parent so the right-column handler can update that parent's
                // check flag.
                leftCurrent = list.get(position);
                List<CommonApiBean> regionList1 = leftCurrent.getRegionList();
                rightAdapter.setNewData(regionList1);
            }
        });
        leftRecyclerview.setAdapter(leftAdapter);
        RecyclerView rightRecyclerView = mSelectCity.getView(R.id.right);
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        rightAdapter = new SelectCityAdapter(list.get(0).getRegionList());
        rightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles a region. Adding is refused once four are selected: with four chosen, a
                // fifth tap shows the toast and returns before any flag or text changes.
                CommonApiBean bean = rightAdapter.getData().get(position);
                if (!bean.isCheck()) {
                    if (selectCitys.size() == 4) {
                        ToastUtils.showShortToast(EditingMaterialsActivity.this, "最多选择4个地区");
                        return;
                    }
                    selectCitys.add(bean);
                } else {
                    // The contains check makes a deselect of a bean missing from selectCitys a
                    // no-op instead of an error.
                    if (selectCitys.contains(bean))
                        selectCitys.remove(bean);
                }
                selectcity=bean.getRegionId();
                // The flag flips only after the list is updated, since the branch above decides
                // add or remove from the old flag.
                bean.setCheck(!bean.isCheck());
                mchangzhucity.setText(getSelectCityName());
                // The parent's mark follows its children: it stays checked while any region of
                // leftCurrent is checked and clears when the last one is unchecked.
                if (hasCheck())
                    leftCurrent.setCheck(true);
                else
                    leftCurrent.setCheck(false);
                // The whole left list is refreshed because the parent's flag may have changed;
                // only the tapped row changes on the right.
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyItemChanged(position);
            }
        });
        rightRecyclerView.setAdapter(rightAdapter);
        WindowsHelper.setPopupWindowBg(mContext);
        mSelectCity.show();
    }

    /**
     * Looks only at the right column's current data, meaning the children of leftCurrent, not
     * every selected region.
     */
    public boolean hasCheck() {
        List<CommonApiBean> data = rightAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isCheck())
                return true;
        }
        return false;
    }

    /**
     * Joins selected region names with "/", for example two picks A and B display as "A/B"; no
     * picks give "".
     */
    public String getSelectCityName() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectCitys.size(); i++) {
            if (i == selectCitys.size() - 1)
                builder.append(selectCitys.get(i).getRegionName());
            else
                builder.append(selectCitys.get(i).getRegionName() + "/");
        }
        return builder.toString();
    }
    private String permanentCityCode;
    /**
     * Joins selected region ids with commas, for example ids 11 and 12 give "11,12". When none are
     * selected the result is empty, so it falls back to the profile's saved city codes.
     */
    public String getSelectCityId() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectCitys.size(); i++) {
            if (i == selectCitys.size() - 1)
                builder.append(selectCitys.get(i).getRegionId());
            else
                builder.append(selectCitys.get(i).getRegionId() + ",");
        }
            // The result is also kept in permanentCityCode.
            permanentCityCode=builder.toString();
        if (TextUtils.isEmpty(permanentCityCode))
            permanentCityCode= getCode(userInfoBean.getPermanentCityCodeList());
        return permanentCityCode;
    }

    private SelectCityAdapter leftAdapter;
    private CustomDialog mSelectType;
    /**
     * Expected-partner multi-select. The dialog, RecyclerView and adapter are created on the first
     * call only, so later calls show the same adapter and the same bean list, with its check
     * flags.
     */
    private void createSelectTypeDialog(List<CommonApiBean> list) {
        if (mSelectType == null) {
            mSelectType = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)// 宽度
                    .setY(0)
                    .gravity(Gravity.BOTTOM)
                    .heightdp(295)// 高度
                    .cancelTouchout(true)
                    .view(R.layout.create_activity_select_type_view)
                    .addViewOnclick(R.id.queding, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSelectType.dismiss();
                        }
                    })
                    .build();
            mSelectType.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        // selectType doubles as the "already initialised" flag; while it is set, the list passed
        // to later calls is not bound.
        if (selectType == null) {
            selectType = mSelectType.getView(R.id.selectRv);
            selectType.setLayoutManager(new LinearLayoutManager(this));
            SelectTypeAdapter adapter = new SelectTypeAdapter(list);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Flips the tapped bean in place, then rebuilds both the display text and
                    // qiwangduixiang from every checked bean.
                    CommonApiBean bean = list.get(position);
                    if (bean.isCheck())
                        bean.setCheck(false);
                    else
                        bean.setCheck(true);
                    adapter.notifyDataSetChanged();
                    qiwangdui.setText(getQiwangduixiangName());
                }
            });
            selectType.setAdapter(adapter);
        }
        WindowsHelper.setPopupWindowBg(mContext);
        mSelectType.show();
    }

    /**
     * Collects checked beans from qiwangList in list order. It returns their names joined by "/"
     * and, as a side effect, stores their codes joined by "," in qiwangduixiang. For example, with
     * codes "1" and "3" checked for names X and Z it returns "X/Z" and sets "1,3"; with none
     * checked both are "".
     */
    public String getQiwangduixiangName() {
        StringBuilder builder = new StringBuilder();
        StringBuilder builder1 = new StringBuilder();
        List<CommonApiBean> datas = new ArrayList<>();
        for (int i = 0; i < qiwangList.size(); i++) {
            CommonApiBean bean = qiwangList.get(i);
            if (bean.isCheck())
                datas.add(bean);
        }
        for (int i = 0; i < datas.size(); i++) {
            if (i == datas.size() - 1) {
                builder.append(datas.get(i).getExpectPartner());
                builder1.append(datas.get(i).getExpectPartnerCode());
            }
            else{
                builder.append(datas.get(i).getExpectPartner() + "/");
                builder1.append(datas.get(i).getExpectPartnerCode() + ",");
            }
        }
        qiwangduixiang = builder1.toString();
        return builder.toString();
    }

    private CustomDialog mJiaoYouViewDialog;
    private RecyclerView selectType;
    private CustomDialog mIndustryViewDialog;
    /**
     * Dating-show multi-select. The dialog and its confirm button are built once, but every call
     * makes a new JiaoYouAdapter from the fetched list. The confirm button dismisses and then
     * commits the choices through setJiaoYou.
     */
    private void createJiaoYouViewDialog(final List<CommonApiBean> list) {
        if (mJiaoYouViewDialog == null) {
            mJiaoYouViewDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)// 宽度
                    .setY(0)
                    .gravity(Gravity.BOTTOM)
                    .heightdp(305)// 高度
                    .cancelTouchout(true)
                    .view(R.layout.create_activity_jiao_you_view)
                    .addViewOnclick(R.id.queding, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mJiaoYouViewDialog.dismiss();
                            setJiaoYou();
                        }
                    })
                    .build();
            mJiaoYouViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        WindowsHelper.setPopupWindowBg(mContext);
        mJiaoYouViewDialog.show();
        // The views are looked up after show(), on the same dialog instance each time.
        RecyclerView recyclerView = mJiaoYouViewDialog.getView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        jiaoYouAdapter = new JiaoYouAdapter(list);
        jiaoYouAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommonApiBean item = jiaoYouAdapter.getData().get(position);
                CommonApiBean commonApiBean = list.get(position);
                // The adapter item gets the inverse of the flag of the bean at the same position
                // in list, then every row is redrawn.
                item.setCheck(!commonApiBean.isCheck());
                jiaoYouAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(jiaoYouAdapter);
    }

    /**
     * Commits checked dating-show rows. Codes are joined with "," and names with "/", and the
     * trailing separator is cut off: "2,5," becomes "2,5" and "A/B/" becomes "A/B". With none
     * checked both become "", clearing any earlier choice.
     */
    public void setJiaoYou() {
        StringBuilder builder = new StringBuilder();
        StringBuilder builder1 = new StringBuilder();
        List<CommonApiBean> data = jiaoYouAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isCheck()) {
                builder.append(data.get(i).getDatingShowCode() + ",");
                builder1.append(data.get(i).getDatingShow() + "/");
            }
        }
        String codes = builder.toString();
        if (codes.length() == 0)
            selectjiemu="";
        else
        selectjiemu = codes.substring(0, codes.length() - 1);
        String name = builder1.toString();
        if (name.length() == 0)
            jiaoyoujiemu.setText("");
        else
        jiaoyoujiemu.setText(name.substring(0, name.length() - 1));
    }

    /**
     * Two-column industry picker. The left column is a single-select of categories, and the right
     * column lists the chosen category's industries. A right-column tap commits the job code and
     * closes the dialog, so this picker has no confirm button.
     */
    private void createIndustryViewDialog(final List<CommonApiBean> list) {
        if (mIndustryViewDialog == null) {
            mIndustryViewDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)// 宽度
                    .setY(0)
                    .gravity(Gravity.BOTTOM)
                    .heightdp(400)// 高度
                    .cancelTouchout(true)
                    .view(R.layout.create_activity_industry_view)
                    .build();
            mIndustryViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        WindowsHelper.setPopupWindowBg(mContext);
        mIndustryViewDialog.show();
        RecyclerView recyclerview = mIndustryViewDialog.getView(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        IndustryAdapter adapter = new IndustryAdapter(list);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Enforces single selection by clearing every other category's flag before
                // switching the right column's data.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position)
                        list.get(i).setCheck(true);
                    else
                        list.get(i).setCheck(false);
                }
                rightIndustryAdapter.setNewData(list.get(position).getIndustryList());
                adapter.notifyDataSetChanged();
            }
        });
        RecyclerView recyclerView = mIndustryViewDialog.getView(R.id.rightRv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts the right column on the first category, before any left-column tap.
        rightIndustryAdapter = new IndustryAdapter(list.get(0).getIndustryList());
        rightIndustryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The industry's id is what the save request sends as jobCode; its name is only
                // shown.
                selectzhiye=rightIndustryAdapter.getData().get(position).getId();
                zhiye.setText(rightIndustryAdapter.getData().get(position).getIndustryName());
                mIndustryViewDialog.dismiss();
            }
        });
        recyclerView.setAdapter(rightIndustryAdapter);
        recyclerview.setAdapter(adapter);
    }
/**
 * Posts the profile. On a non-OK code the response goes to handleRefreshResponse and the screen
 * stays open. On OK the activity sets RESULT_OK, passes the response on the same way, and
 * finishes; network failures go to handleError.
 */
private void setInfoDetail(String url,Map<String,String> params){
        OkGo.<BaseResult>post(url).tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult> response) {
                        BaseResult body = response.body();
                        if (body.getCode() != BaseResult.OK) {
                            handleRefreshResponse(response);
                            return;
                        }
                        // setResult must come before finish so the caller receives RESULT_OK.
                        setResult(RESULT_OK);
                        handleRefreshResponse(response);
                        finish();
                    }

                    @Override
                    public void onError(Response<BaseResult> response) {
                        handleError(response);
                    }
                });
    }

    private CustomDialog payMoneyDialog;

    /**
     * Builds, once, a small fixed-size (280 by 187 dp) dialog asking for an amount; with no
     * gravity set it stays at the dialog style's default position.
     */
    private void createPayMoneyDialog() {
        if (payMoneyDialog == null) {
            payMoneyDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(280)// 宽度
                    .setY(0)
                    .heightdp(187)// 高度
                    .cancelTouchout(true)
                    .view(R.layout.create_pay_money_view)
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payMoneyDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses first; setPayLook can still read the amount field because
                            // the same dialog instance keeps its views.
                            payMoneyDialog.dismiss();
                            setPayLook();
                        }
                    })
                    .build();
            payMoneyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(EditingMaterialsActivity.this);
                }
            });
        }
        WindowsHelper.setPopupWindowBg(this);
        payMoneyDialog.show();
    }

    /**
     * Sends the amount typed in the pay dialog together with the current wechat text.
     * showSocialAccount is "1" when the amount is empty and "0" otherwise. On success it reloads
     * the profile, so initView rewrites every form field with server values, including the mSF
     * label.
     */
    public void setPayLook() {
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        EditText money = payMoneyDialog.getView(R.id.money);
        String shou = money.getText().toString();
        params.put("socialAccountAmount", shou);
        params.put("showSocialAccount", TextUtils.isEmpty(shou) ? "1" : "0");
        params.put("wechat", mWeiXin.getText().toString());
        OkGo.<BaseResult<UploadImgBean>>post("https://203.0.113.1/dating/app/my/setShowSocialAccount").tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<UploadImgBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<UploadImgBean>> response) {
                        BaseResult<UploadImgBean> body = response.body();
                        // Called whatever code the body carries; handleRefreshResponse then
                        // receives the response.
                        getMyDate();
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<UploadImgBean>> response) {
                        handleError(response);
                        MLog.d("ttt", "上传失败");
                    }
                });
    }

    private UserInfoBean userInfoBean;
    /**
     * Requests the profile with the login token. Only an OK code stores the bean and then runs
     * setInitDate before initView, because initView reads the same userInfoBean.
     * handleRefreshResponse sees every successful response, whatever its code.
     */
    public void getMyDate() {
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<UserInfoBean>>post("https://203.0.113.1/dating/app/my/index").tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<UserInfoBean>>(this, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<UserInfoBean>> response) {
                        BaseResult<UserInfoBean> body = response.body();
                        if (body.getCode() == BaseResult.OK) {
                            userInfoBean = body.getData();
                            setInitDate();
                            initView();
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<UserInfoBean>> response) {
                        handleError(response);
                    }
                });
    }

    /**
     * Overwrites every form field from userInfoBean; name lists are joined for display, while the
     * matching codes were stored by setInitDate.
     */
    private void initView() {

        mNickName.setText(userInfoBean.getNickname());
        mchangzhucity.setText(formatStringList(userInfoBean.getPermanentCityNameList()));
        zhiye.setText(formatStringList(userInfoBean.getJobNameList()));
        jiaoyoujiemu.setText(formatStringList(userInfoBean.getDatingShowNameList()));
        qiwangdui.setText(formatStringList(userInfoBean.getExpectFriendNameList()));
        mWeiXin.setText(userInfoBean.getWechat());
        shengao.setText(userInfoBean.getHeight());
        tizhong.setText(userInfoBean.getBodyWeight());
        gerenjeishao.setText(userInfoBean.getDescription());
        // When the server's flag is true the label shows the fixed prompt text; otherwise it shows
        // the saved amount followed by the currency suffix.
        if (userInfoBean.getShowSocialAccount())
            mSF.setText("设置");
        else
            mSF.setText(userInfoBean.getSocialAccountAmount() + "元");
        mBirthday.setText(userInfoBean.getBirthday());
    }

    /**
     * Display counterpart of getCode: it joins with "/" instead of commas, for example ["x","y"]
     * gives "x/y" and an empty list gives "".
     */
    public String formatStringList(List<String> list) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1)
                builder.append(list.get(i));
            else
                builder.append(list.get(i) + "/");
        }
        return builder.toString();
    }
}
