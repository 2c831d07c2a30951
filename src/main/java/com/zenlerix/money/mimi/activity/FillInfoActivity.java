/*
 * Collects a user's profile through pickers and bottom-sheet dialogs, uploads the chosen avatar,
 * and posts every field to the fill-user-info endpoint. Each option field (city, dating show,
 * industry, expected partner) fetches its options from the common-use API with the login token. It
 * then opens a reusable CustomDialog whose RecyclerView adapters toggle check flags on the fetched
 * CommonApiBean items, writing codes into string fields and display names into the matching
 * TextViews. The birthday comes from a TimePickerView built when the screen starts, and the
 * avatar's attachment id lands in photoId once its upload succeeds. The finish button checks the
 * stored values in a fixed order, submits them, and on success saves the user info and token and
 * opens MainActivity.
 */
package com.zenlerix.money.mimi.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;
import bean.UserInfoBean;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.MainActivity;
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
import com.zenlerix.money.mimi.utils.GlideEngine;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import manager.DataManager;

/**
 * Views and selection state live side by side in fields, because the dialog callbacks write values
 * that the finish handler reads later. Each dialog is built on first use and kept for reuse.
 */
public class FillInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "type" intent extra, which is 0 when absent, and compared with 2 after a
     * successful submit.
     */
    private int type;
    private TextView zhiye;
    private TextView birthday;
    private TextView mchangzhucity;
    private TextView jiaoyoujiemu;
    private TextView qiwangdui;
    private RecyclerView selectType;
    /**
     * Dialog fields start null, and each createXxx method builds its dialog only once.
     */
    private CustomDialog mJiaoYouViewDialog;
    private CustomDialog mSelectCity;
    private CustomDialog mIndustryViewDialog;
    private CustomDialog mCalendViewDialog;
    private ImageView mIcon;
    private EditText mNickName;
    /**
     * Replaced by the picker's result list each time the gallery returns RESULT_OK.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Attachment id returned by the avatar upload; it stays null until an upload succeeds, and
     * while it is null the finish handler refuses to submit.
     */
    private Integer photoId;
    /**
     * Overwritten with the region id of the most recently tapped city entry.
     */
    private String selectcity="北京";
    /**
     * Starts non-empty, so the birthday check in the finish handler passes even when the picker is
     * never opened; a pick replaces it with a yyyy-MM-dd string.
     */
    private String selectbirthday="1992-11-10";
    /**
     * Comma-joined datingShowCode values of the checked shows, rebuilt by setJiaoYou when the
     * dialog's confirm button is tapped; an empty value blocks submission.
     */
    private String selectjiemu="";
    /**
     * Id of the industry tapped in the right-hand column, sent as jobCode.
     */
    private String selectzhiye="";
    /**
     * Comma-joined expectPartnerCode values, rebuilt by getQiwangduixiangName on every toggle in
     * the expected-partner dialog.
     */
    private String qiwangduixiang="";
    /**
     * Options are fetched once and then reused, so their check flags, and the text built from
     * them, survive closing and reopening the dialog.
     */
    private List<CommonApiBean> qiwangList;

    @Override
    protected int getLayout() {
        return R.layout.activity_fill_info;
    }

    @Override
    protected void initEventAndData() {
        // Runs before any listener is attached, so pvTime already exists when the birthday view
        // can first be clicked.
        initTimePicker();
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.wancheng).setOnClickListener(this);
        findViewById(R.id.selectIcon).setOnClickListener(this);
        // Defaults to 0 when the launching intent has no "type" extra.
        type = getIntent().getIntExtra("type", 0);
        mIcon = findViewById(R.id.icon);
        mchangzhucity = findViewById(R.id.changzhucity);
        mchangzhucity.setOnClickListener(this);
        birthday = findViewById(R.id.birthday);
        birthday.setOnClickListener(this);
        zhiye = findViewById(R.id.zhiye);
        zhiye.setOnClickListener(this);
        jiaoyoujiemu = findViewById(R.id.jiaoyoujiemu);
        jiaoyoujiemu.setOnClickListener(this);
        qiwangdui = findViewById(R.id.qiwangdui);
        qiwangdui.setOnClickListener(this);
        mNickName = findViewById(R.id.nickName);
        SystemUtil.setEtFilter(mNickName);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onClick(View v) {
        // Each case either opens a picker, fetches options and opens a dialog, or validates and
        // submits; the back case just closes the screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.birthday:
                // The clicked view goes to the picker, which hands it back as the view argument of
                // onTimeSelect.
                pvTime.show(v);
                break;
            case R.id.changzhucity:
                // Regions are fetched only while nothing is cached; later clicks reuse the same
                // list, so check flags and selectCitys stay consistent with what the dialog shows.
                if (list == null || list.size() == 0) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("token", Contacts.LOGIN_TOKEN);
                    CommonApi.getInstance().getCommonApi("/dating/app/commonUse/listRegion", map, new DialogCallback<BaseResult<CommonApiBean>>(this) {
                        @Override
                        public void onSuccess(Response<BaseResult<CommonApiBean>> response) {
                            BaseResult<CommonApiBean> body = response.body();
                            // Only a response whose code equals BaseResult.OK opens the dialog;
                            // any other code is ignored here.
                            if (body.getCode() == BaseResult.OK) {
                                CommonApiBean data = body.getData();
                                list = data.getList();
                                // Any top-level region with a null or empty regionList gets a
                                // one-item sub-list holding a copy of itself, so the right column
                                // always has something to pick. For example, a region with no
                                // children gets one child with the same id and name.
                                for (int i = 0; i < list.size(); i++) {
                                    List<CommonApiBean> regionList = list.get(i).getRegionList();
                                    if (regionList == null || regionList.size() == 0) {
                                        if (regionList == null) {
                                            regionList = new ArrayList<>();
                                        }
                                        CommonApiBean commonApiBean = new CommonApiBean();
                                        commonApiBean.setRegionId(list.get(i).getRegionId());
                                        commonApiBean.setRegionName(list.get(i).getRegionName());
                                        regionList.add(commonApiBean);
                                    }
                                    // Needed when a fresh list was created for a null regionList,
                                    // because that list is otherwise not attached to the region.
                                    list.get(i).setRegionList(regionList);
                                }
                                // Points leftCurrent at the first region, matching the right
                                // column, which starts with the first region's children; this
                                // expects at least one region in the response.
                                leftCurrent = list.get(0);
                                createCityDialog(list);
                            }
                        }
                    });
                } else {
                    createCityDialog(list);
                }

                break;
            case R.id.jiaoyoujiemu:
                // Dating-show options are fetched on every click without caching, so each open
                // starts from the check flags the server returns.
                HashMap<String, String> map = new HashMap<>();
                map.put("token", Contacts.LOGIN_TOKEN);
                CommonApi.getInstance().getCommonApi("/dating/app/commonUse/listDatingShow", map, new DialogCallback<BaseResult<CommonApiBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<CommonApiBean>> response) {
                        BaseResult<CommonApiBean> body = response.body();
                        if (body.getCode() == BaseResult.OK) {
                            CommonApiBean data = body.getData();
                            // The returned list goes straight to the dialog; selections are read
                            // back from the adapter when the confirm button is tapped.
                            createJiaoYouViewDialog(data.getList());
                        }
                    }
                });

                break;
            case R.id.zhiye:
                HashMap<String, String> zhiyeMap = new HashMap<>();
                zhiyeMap.put("token", Contacts.LOGIN_TOKEN);
                // Industry options are also fetched fresh on each click, and the dialog's adapters
                // are rebuilt from the new list.
                CommonApi.getInstance().getCommonApi("/dating/app/commonUse/listIndustry", zhiyeMap, new DialogCallback<BaseResult<CommonApiBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<CommonApiBean>> response) {
                        if (response.body().getCode() == BaseResult.OK) {
                            createIndustryViewDialog(response.body().getData().getList());
                        }
                    }
                });
                break;
            case R.id.qiwangdui:
                // Cached after the first successful fetch, because the selection adapter is bound
                // only once and keeps the original items.
                if (qiwangList == null || qiwangList.size() == 0) {
                    HashMap<String, String> qiwangduiMap = new HashMap<>();
                    qiwangduiMap.put("token", Contacts.LOGIN_TOKEN);
                    CommonApi.getInstance().getCommonApi("/dating/app/commonUse/listExpectPartner", qiwangduiMap, new DialogCallback<BaseResult<CommonApiBean>>(this) {
                        @Override
                        public void onSuccess(Response<BaseResult<CommonApiBean>> response) {
                            BaseResult<CommonApiBean> body = response.body();
                            if (body.getCode() == BaseResult.OK) {
                                CommonApiBean data = body.getData();
                                qiwangList = data.getList();
                                createSelectTypeDialog(qiwangList);
                            }
                        }
                    });
                } else {
                    createSelectTypeDialog(qiwangList);
                }
                break;
            case R.id.selectIcon:
                // Opens the gallery for exactly one image; the chosen media comes back through
                // onActivityResult under PictureConfig.CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .isWeChatStyle(true)
                        .isUseCustomCamera(false)
                        .isWithVideoImage(true)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .isOriginalImageControl(true)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(false)
                        .previewVideo(false)
                        .isZoomAnim(false)
                        .compressQuality(80)
                        .synOrAsy(true)
                        .isGif(false)
                        .cutOutQuality(90)// 裁剪输出质量
                        .minimumCompressSize(100)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.wancheng:
                // Checks run in order: avatar, dating show, expected partner, industry, nickname,
                // city, birthday. The first missing value shows its toast and returns, so each tap
                // reports at most one problem.
                HashMap<String, String> finishMap = new HashMap<>();
                String url = "https://203.0.113.1/dating/app/auth/fillUserInfo";
                // photoId is only set in the upload success callback, so a pending or failed
                // upload counts as no photo.
                if (null != photoId) {
                    finishMap.put("avatarAttachmentId", photoId + "");
                } else {
                    ToastUtils.showShortToast(mContext, "请上传照片");
                    return;
                }
                if (!TextUtils.isEmpty(selectjiemu)) {
                    finishMap.put("datingShowCode", selectjiemu);
                } else {
                    ToastUtils.showShortToast(mContext, "请选择节目类型");
                    return;
                }
                if (!TextUtils.isEmpty(qiwangduixiang)) {
                    finishMap.put("expectFriendCode", qiwangduixiang);
                } else {
                    ToastUtils.showShortToast(mContext, "请选择期望对象");
                    return;
                }
                if (!TextUtils.isEmpty(selectzhiye)) {
                    finishMap.put("jobCode", selectzhiye);
                } else {
                    ToastUtils.showShortToast(mContext, "请选择职业");
                    return;
                }
                // The nickname is read twice from the EditText, once for the emptiness test and
                // once for the map.
                if (!TextUtils.isEmpty(mNickName.getText().toString())) {
                    finishMap.put("nickname", mNickName.getText().toString());
                } else {
                    ToastUtils.showShortToast(mContext, "请填写昵称");
                    return;
                }
                // getSelectCityId comma-joins the selected region ids, for example "11,12"; it is
                // empty when nothing is checked.
                if (!TextUtils.isEmpty(getSelectCityId())) {
                    finishMap.put("permanentCityCode", getSelectCityId());
                } else {
                    ToastUtils.showShortToast(mContext, "请选择城市");
                    return;
                }
                if (!TextUtils.isEmpty(selectbirthday)) {
                    finishMap.put("birthday", selectbirthday);
                } else {
                    ToastUtils.showShortToast(mContext, "请选择生日");
                    return;
                }
                // The token is added only after every check has passed, and then the map is
                // posted.
                finishMap.put("token", Contacts.LOGIN_TOKEN);
                setInfoDetail(url, finishMap);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picker results are handled; a cancelled picker leaves the previous
        // avatar and photoId unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {// 图片选择
                selectList = PictureSelector.obtainMultipleResult(data);
                // Single-selection mode means the first entry is the chosen image.
                LocalMedia media = selectList.get(0);
                if (media != null) {
                    // An item without a path is dropped before anything is shown or uploaded.
                    if (TextUtils.isEmpty(media.getPath())) {
                        return;
                    }
                    Object uri;
                    // Picks what to display: the crop path when cropped but not compressed, the
                    // compress path when compressed, and otherwise the original path.
                    if (media.isCut() && !media.isCompressed()) {
                        uri = media.getCutPath();
                    } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                        uri = media.getCompressPath();
                    } else {
                        uri = media.getPath();
                    }
                    if (uri.toString().startsWith("content://") && !media.isCut() && !media.isCompressed()) {
                        uri = Uri.parse(uri.toString());
                    }
                    // Shows the chosen image in the avatar view right away, before the upload
                    // finishes.
                    Glide.with(this)
                            .load(uri)
                            .centerCrop()
                            .placeholder(R.mipmap.defaulticon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIcon);
                    // The upload uses the Android Q path on Q and later and the original path
                    // before that, whichever of the cropped, compressed or original versions was
                    // displayed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        uploadPhoto(media.getAndroidQToPath());
                    } else {
                        uploadPhoto(media.getPath());
                    }
                }
            }
        }
    }

    /**
     * Sends a single-file multipart POST with the file under "files", fileModule set to "avatar",
     * and the login token. On success it keeps the first returned attachment id in photoId, which
     * the finish handler requires.
     */
    private void uploadPhoto(String path) {
        String url = "https://203.0.113.1/dating/app/commonUse/file/upload";
        List<File> list = new ArrayList<>();
        File file = new File(path);
        list.add(file);
        Map<String, String> map = new HashMap<>();
        map.put("fileModule", "avatar");
        map.put("token", Contacts.LOGIN_TOKEN);
        // Tagged with the activity, so requests can be looked up or cancelled by this tag through
        // OkGo.
        OkGo.<BaseResult<UploadImgBean>>post(url)//
                .tag(this)//
                .params(map)
                .isMultipart(true)
                .addFileParams("files", list)
                .execute(new DialogCallback<BaseResult<UploadImgBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<UploadImgBean>> response) {
                        BaseResult<UploadImgBean> body = response.body();
                        // Success here is judged by getSubCode, not getCode.
                        if (body.getSubCode() == BaseResult.OK) {
                            // Skips writing state if the activity was destroyed while the upload
                            // was in flight.
                            if (!isDestroyed()) {
                                UploadImgBean data = body.getData();
                                // Takes the first id, matching the one file sent.
                                photoId = data.getList().get(0);
                                MLog.d("ttt", "上传成功");
                            }
                        }
                        // Runs whatever the sub-code, after any photoId update.
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<UploadImgBean>> response) {
                        handleError(response);
                        MLog.d("ttt", "上传失败");
                    }
                });
    }

    /**
     * Posts the validated form as plain parameters. When the code is OK it stores the returned
     * UserInfoBean in DataManager, saves the token under "TOKEN_KEY", and opens MainActivity;
     * otherwise it shows the server's subMsg in a toast.
     */
    private void setInfoDetail(String url, Map<String, String> map) {
        OkGo.<BaseResult<UserInfoBean>>post(url)//
                .tag(this)//
                .params(map)
                .execute(new DialogCallback<BaseResult<UserInfoBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<UserInfoBean>> response) {
                        BaseResult<UserInfoBean> body = response.body();
                        if (body.getCode() == BaseResult.OK) {
                            UserInfoBean data = body.getData();
                            if (type == 2) {
                                DataManager.getInstance().setUserInfo(data);
                                // The saved token comes from Contacts.USER_INFO, not from the data
                                // object in this response.
                                DataManager.getInstance().encodeString("TOKEN_KEY", Contacts.USER_INFO.getToken());
                                startActivity(new Intent(FillInfoActivity.this, MainActivity.class));
                            } else {
                                DataManager.getInstance().setUserInfo(data);
                                DataManager.getInstance().encodeString("TOKEN_KEY", Contacts.USER_INFO.getToken());
                                startActivity(new Intent(FillInfoActivity.this, MainActivity.class));
                            }
                        } else {
                            ToastUtils.showShortToast(FillInfoActivity.this, body.getSubMsg());
                        }
                    }

                    @Override
                    public void onError(Response<BaseResult<UserInfoBean>> response) {
                        // Network or parse failures go to the shared handleError; the screen stays
                        // open with its selections intact.
                        handleError(response);
                    }
                });
    }

    /**
     * Builds a calendar dialog on first use and rebinds the date listener on every call. The
     * listener joins year, month and day with dashes, unpadded and exactly as the CalendarView
     * passes them, then closes the dialog.
     */
    private void createCalendViewDialog() {
        if (mCalendViewDialog == null) {
            mCalendViewDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(300)//可放入dp也可时px
                    .setY(0)
                    .heightdp(400)
                    .cancelTouchout(true)
                    .view(R.layout.create_activity_calend_view)
                    .build();
            // Each dialog pairs setPopupWindowBg before show with hidePopupWindowBg on dismiss, so
            // the dimmed background is cleared however the dialog closes.
            mCalendViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        // The listener is replaced on each call, so only the latest one writes selectbirthday.
        CalendarView mCalendarView = mCalendViewDialog.getView(R.id.calendarView);
        mCalendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                selectbirthday = year + "-" + month + "-" + dayOfMonth;
                birthday.setText(selectbirthday);
                mCalendViewDialog.dismiss();
            }
        });
        WindowsHelper.setPopupWindowBg(mContext);
        mCalendViewDialog.show();
    }

    /**
     * Built once in initTimePicker and shown from the birthday click.
     */
    private TimePickerView pvTime;

    /**
     * 格式化时间
     */
    private String getTime(Date date) {
        // A new formatter is made on each call; the pattern gives a four-digit year and two-digit
        // month and day joined by dashes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    /**
     * Builds a year-month-day picker in dialog mode. Confirming a date writes the formatted string
     * to both selectbirthday and the birthday TextView; the change and cancel listeners only log.
     */
    private void initTimePicker() {//Dialog 模式下，在底部显示
        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect");
                // Stored in the same yyyy-MM-dd form that is sent as the birthday parameter.
                selectbirthday = getTime(date);
                birthday.setText(getTime(date));
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)

                .setSubmitColor(Color.parseColor("#9B35FF"))
                .setCancelColor(Color.parseColor("#9B35FF"))
                .isAlphaGradient(true)
                .build();

        // In dialog mode the picker supplies a Dialog, and the null check skips the layout changes
        // when there is none.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            // Full-width, wrap-height container pinned to the bottom with zero side margins, so
            // the picker spans the screen width as a bottom sheet.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            // The window may be null before the dialog is attached, hence the check before
            // changing animation, gravity and dim.
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // 0.3 dims the content behind the sheet lightly.
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * The region whose children fill the right city column; its check flag is kept equal to
     * whether any of those children is checked.
     */
    private CommonApiBean leftCurrent;
    /**
     * Held in a field so the left column's click listener can swap the right column's data.
     */
    private IndustryAdapter rightIndustryAdapter;
    /**
     * Two-column industry picker. Tapping a left category checks only that category and loads its
     * industryList on the right; tapping a right item stores its id in selectzhiye, shows its name
     * and closes the dialog. The dialog is reused, but both adapters are rebuilt from each newly
     * fetched list.
     */
    private void createIndustryViewDialog(final List<CommonApiBean> list) {
        if (mIndustryViewDialog == null) {
            mIndustryViewDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .gravity(Gravity.BOTTOM)
                    .heightdp(400)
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
        // The background is dimmed and the dialog shown before the adapters are attached, and the
        // lists fill in while the dialog is visible.
        WindowsHelper.setPopupWindowBg(mContext);
        mIndustryViewDialog.show();
        RecyclerView left = mIndustryViewDialog.getView(R.id.recyclerview);
        left.setLayoutManager(new LinearLayoutManager(this));
        IndustryAdapter leftAdapter = new IndustryAdapter(list);
        leftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Exactly one category ends up checked, the tapped one; all others are cleared.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).setCheck(true);
                    } else {
                        list.get(i).setCheck(false);
                    }
                }
                // Loads the right column before the left column refreshes its check marks.
                rightIndustryAdapter.setNewData(list.get(position).getIndustryList());
                adapter.notifyDataSetChanged();
            }
        });
        left.setAdapter(leftAdapter);
        RecyclerView rightRv = mIndustryViewDialog.getView(R.id.rightRv);
        rightRv.setLayoutManager(new LinearLayoutManager(this));
        // The right column starts with the first category's industries, so the list must hold at
        // least one entry.
        rightIndustryAdapter = new IndustryAdapter(list.get(0).getIndustryList());
        rightIndustryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Position is read against the adapter's current data, which is whichever
                // category's industryList was last loaded.
                selectzhiye=rightIndustryAdapter.getData().get(position).getId();
                zhiye.setText(rightIndustryAdapter.getData().get(position).getIndustryName());
                mIndustryViewDialog.dismiss();
            }
        });
        rightRv.setAdapter(rightIndustryAdapter);
    }

    /**
     * Replaced on each open; setJiaoYou reads the checked items from whichever adapter is current.
     */
    private JiaoYouAdapter jiaoYouAdapter;

    /**
     * Multi-select dialog for dating shows. Item taps only flip check flags, and the confirm
     * button closes the dialog and calls setJiaoYou, which turns the checked items into
     * selectjiemu and the jiaoyoujiemu text.
     */
    private void createJiaoYouViewDialog(final List<CommonApiBean> list) {
        if (mJiaoYouViewDialog == null) {
            mJiaoYouViewDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .gravity(Gravity.BOTTOM)
                    .heightdp(305)
                    .cancelTouchout(true)
                    .view(R.layout.create_activity_jiao_you_view)
                    .addViewOnclick(R.id.queding, new View.OnClickListener() {
                        // Built once with the dialog, but it reads the jiaoYouAdapter field when
                        // tapped, so it always acts on the newest adapter.
                        @Override
                        public void onClick(View view) {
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
        RecyclerView left = mJiaoYouViewDialog.getView(R.id.recyclerview);
        left.setLayoutManager(new LinearLayoutManager(this));
        jiaoYouAdapter = new JiaoYouAdapter(list);
        jiaoYouAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the tapped item's check flag; nothing is saved until the confirm button is
                // tapped.
                jiaoYouAdapter.getData().get(position).setCheck(!list.get(position).isCheck());
                jiaoYouAdapter.notifyDataSetChanged();
            }
        });
        left.setAdapter(jiaoYouAdapter);
    }


    /**
     * Multi-select dialog for expected partners. The adapter is bound only the first time, while
     * selectType is null, so later calls show the original items; this matches because the cached
     * qiwangList is passed on every call. Each toggle refreshes both the display text and the code
     * string.
     */
    private void createSelectTypeDialog(final List<CommonApiBean> list) {
        if (mSelectType == null) {
            mSelectType = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .gravity(Gravity.BOTTOM)
                    .heightdp(295)
                    .cancelTouchout(true)
                    .view(R.layout.create_activity_select_type_view)
                    .addViewOnclick(R.id.queding, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
        // selectType doubles as the marker that the list has been bound; once set, the list
        // argument is no longer used.
        if (selectType == null) {
            selectType = mSelectType.getView(R.id.selectRv);
            selectType.setLayoutManager(new LinearLayoutManager(this));
            SelectTypeAdapter qiwangAdapter = new SelectTypeAdapter(list);
            qiwangAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Toggles the item taken from the captured list, the same cached qiwangList
                    // that getQiwangduixiangName scans.
                    CommonApiBean commonApiBean = list.get(position);
                    boolean check = commonApiBean.isCheck();
                    if (check) {
                        commonApiBean.setCheck(false);
                    } else {
                        commonApiBean.setCheck(true);
                    }
                    qiwangAdapter.notifyDataSetChanged();
                    // getQiwangduixiangName also rewrites qiwangduixiang, so the codes sent on
                    // submit always match the displayed names.
                    qiwangdui.setText(getQiwangduixiangName());
                }
            });
            selectType.setAdapter(qiwangAdapter);
        }
        WindowsHelper.setPopupWindowBg(mContext);
        mSelectType.show();
    }

    /**
     * Built once and reused; its confirm button only closes the dialog, because toggles take
     * effect at once.
     */
    private CustomDialog mSelectType;
    private SelectCityAdapter leftAdapter;
    private SelectCityAdapter rightAdapter;
    /**
     * Cached region tree from listRegion, filled once and passed to createCityDialog as its
     * shadowing parameter.
     */
    private List<CommonApiBean> list;
    /**
     * Two-column city picker over the cached region tree. The dialog is reused, but both adapters
     * are rebuilt on the same list each time, so check flags persist between opens. Tapping a left
     * region shows its children on the right, and tapping a right entry toggles it in selectCitys,
     * up to three picks.
     */
    private void createCityDialog(final List<CommonApiBean> list) {
        if (mSelectCity == null) {
            mSelectCity = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .gravity(Gravity.BOTTOM)
                    .heightdp(295)
                    .cancelTouchout(true)
                    .view(R.layout.create_activity_select_city_view)
                    .addViewOnclick(R.id.queren, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mSelectCity.dismiss();
                        }
                    })
                    .build();
            mSelectCity.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        RecyclerView left = mSelectCity.getView(R.id.left);
        left.setLayoutManager(new LinearLayoutManager(this));
        leftAdapter = new SelectCityAdapter(list);
        leftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // leftCurrent moves to the tapped region so that later right-column taps update
                // that region's flag.
                leftCurrent = list.get(position);
                List<CommonApiBean> regionList = leftCurrent.getRegionList();
                rightAdapter.setNewData(regionList);
            }
        });
        left.setAdapter(leftAdapter);
        RecyclerView right = mSelectCity.getView(R.id.right);
        right.setLayoutManager(new LinearLayoutManager(this));
        // The right column opens on the first region's children, not on the last-viewed region,
        // while leftCurrent keeps its earlier value.
        rightAdapter = new SelectCityAdapter(list.get(0).getRegionList());
        rightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommonApiBean commonApiBean = rightAdapter.getData().get(position);
                // Adding is capped at three selections; a fourth check shows a toast and returns
                // before the flag or the text changes, while unchecking is always allowed.
                if (!commonApiBean.isCheck()) {
                    if (selectCitys.size() == 3) {
                        ToastUtils.showShortToast(FillInfoActivity.this, "最多选择3个地区");
                        return;
                    }
                    selectCitys.add(commonApiBean);
                } else {
                    // Guarded removal, so an item checked without having been added to selectCitys
                    // does not fail here.
                    if (selectCitys.contains(commonApiBean)) {
                        selectCitys.remove(commonApiBean);
                    }
                }
                selectcity=commonApiBean.getRegionId();
                // The flag flips after selectCitys is updated, so the list keeps tap order; for
                // example, taps on A, B, C give the text "A/B/C".
                commonApiBean.setCheck(!commonApiBean.isCheck());
                mchangzhucity.setText(getSelectCityName());
                // Marks the left region as checked only while at least one of its visible children
                // is checked.
                if (hasCheck()) {
                    leftCurrent.setCheck(true);
                } else {
                    leftCurrent.setCheck(false);
                }
                leftAdapter.notifyDataSetChanged();
                // The left column is refreshed in full to show the parent flag, and on the right
                // only the tapped row.
                rightAdapter.notifyItemChanged(position);
            }
        });
        right.setAdapter(rightAdapter);
        WindowsHelper.setPopupWindowBg(mContext);
        mSelectCity.show();
    }

    /**
     * Scans the right column's current data and returns at the first checked item; an empty column
     * gives false.
     */
    public boolean hasCheck() {
        List<CommonApiBean> data = rightAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isCheck()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checked city items in tap order, holding at most three; they are the same objects shown in
     * the right column.
     */
    private List<CommonApiBean> selectCitys = new ArrayList<>();

    /**
     * Joins the selected region names with "/" and no trailing separator, for example "A/B"; it
     * returns "" when none is selected.
     */
    public String getSelectCityName() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectCitys.size(); i++) {
            if (i == selectCitys.size() - 1) {
                builder.append(selectCitys.get(i).getRegionName());
            } else {
                builder.append(selectCitys.get(i).getRegionName() + "/");
            }
        }
        return builder.toString();
    }

    /**
     * Gathers the checked items in qiwangList order, joining names with "/" and codes with ",". It
     * stores the codes in qiwangduixiang and returns the names; for example, items X (code 1) and
     * Y (code 2) give "X/Y" and "1,2". It expects qiwangList to be loaded.
     */
    public String getQiwangduixiangName() {
        StringBuilder builder = new StringBuilder();
        StringBuilder codeBuilder = new StringBuilder();
        List<CommonApiBean> selectQiwangList = new ArrayList<>();
        for (int i = 0; i < qiwangList.size(); i++) {
            CommonApiBean commonApiBean = qiwangList.get(i);
            if(commonApiBean.isCheck()){
                selectQiwangList.add(commonApiBean);
            }
        }
        for (int i = 0; i < selectQiwangList.size(); i++) {
            if (i == selectQiwangList.size() - 1) {
                builder.append(selectQiwangList.get(i).getExpectPartner());
                codeBuilder.append(selectQiwangList.get(i).getExpectPartnerCode());
            } else {
                builder.append(selectQiwangList.get(i).getExpectPartner() + "/");
                codeBuilder.append(selectQiwangList.get(i).getExpectPartnerCode() + ",");
            }
        }
        qiwangduixiang=codeBuilder.toString();
        return builder.toString();
    }

    /**
     * Same joining as getSelectCityName but with region ids and commas; with no selection it
     * returns "", which stops the finish handler at the city check.
     */
    public String getSelectCityId() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectCitys.size(); i++) {
            if (i == selectCitys.size() - 1) {
                builder.append(selectCitys.get(i).getRegionId());
            } else {
                builder.append(selectCitys.get(i).getRegionId() + ",");
            }
        }
        return builder.toString();
    }

    /**
     * Appends each checked item's code plus "," and name plus "/", then strips the last character.
     * For example, codes a and b give "a,b," and then "a,b". With nothing checked both values
     * become empty, and submission is blocked at the dating-show check.
     */
    public void setJiaoYou() {
        StringBuilder builder=new StringBuilder();
        StringBuilder namebuilder=new StringBuilder();
        List<CommonApiBean> data = jiaoYouAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            CommonApiBean apibean=data.get(i);
            if(apibean.isCheck()){
                builder.append(apibean.getDatingShowCode()+",");
                namebuilder.append(apibean.getDatingShow()+"/");
            }
        }
        String tempString = builder.toString();
        // The length check avoids substring(0, -1) when nothing is checked.
        if(tempString.length() == 0){
            selectjiemu="";
        }else {
            selectjiemu=tempString.substring(0,tempString.length() - 1);
        }
        String nametempString = namebuilder.toString();
        // Same guard for the display text, which is cleared when no show is checked.
        if(nametempString.length() == 0){
            jiaoyoujiemu.setText("");
        }else
        {
            jiaoyoujiemu.setText(nametempString.substring(0,nametempString.length() - 1));
        }
    }

}
