/*
 * Publishing screen for an activity: the user picks a start time, a place, expected partners, a
 * headcount, a reward and up to three pictures, and the screen then runs a publish sequence
 * against the server. Only a VIP or a woman can start publishing; anyone else is sent to the
 * membership center. When pictures are present they are uploaded first, and the returned ids
 * become the attachments of a pre-publish request. If the server then asks for payment, a
 * PayDialog opens, and the payResult event carries the order number into the final publish call.
 * Otherwise the screen closes and announces the new activity on EventBus. The fields objectId,
 * orderNo and qiwangduixiang carry state between these asynchronous steps.
 */
package com.zenlerix.money.mimi.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.PayDialogAdapter;
import com.zenlerix.money.mimi.adapter.PushPictureAdapter;
import com.zenlerix.money.mimi.adapter.SelectTypeAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.CommonApiBean;
import com.zenlerix.money.mimi.bean.PayResultCodeBean;
import com.zenlerix.money.mimi.bean.PrePushBean;
import com.zenlerix.money.mimi.bean.PriceListBean;
import com.zenlerix.money.mimi.bean.PushHuoDongBean;
import com.zenlerix.money.mimi.bean.PushPictureBean;
import com.zenlerix.money.mimi.bean.UploadImgBean;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.dialog.PayDialog;
import com.zenlerix.money.mimi.dialog.WindowsHelper;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.CommonApi;
import com.zenlerix.money.mimi.utils.GPSUtils;
import com.zenlerix.money.mimi.utils.GlideEngine;
import com.zenlerix.money.mimi.utils.LocalManager;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.utils.ToastUtils;
import com.zenlerix.money.mimi.view.Dialog.ToastDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so that onClick can serve as the single dispatcher for every
 * button registered in initEventAndData.
 */
public class PushHuoDongActivity extends BaseActivity implements View.OnClickListener {

    private CustomDialog mCalendViewDialog;
    /**
     * Built once in initEventAndData, and its confirm button opens ChongZhiShuiJingActivity. It is
     * shown when pre-publish returns subCode 50001, or when a payment event reports payType 100.
     */
    private ToastDialog toastDialog;
    /**
     * Filled from SystemUtil.pushHuoDong(). Its current price is printed on the screen, and its id
     * and price are handed to the PayDialog when the server asks for payment.
     */
    private PriceListBean priceListBean;
    private PayDialogAdapter mPayAdapter;
    /**
     * The list inside the expected-partner dialog. Because it stays non-null after the first show,
     * its adapter is created and bound only once, with the list passed on that first call.
     */
    private RecyclerView recyclerView;
    /**
     * Built once by initTimePicker and shown from the kaishiriqi click.
     */
    private TimePickerView pvTime;
    /**
     * Holds the same "yyyy-MM-dd HH:mm" text that the picker writes into mTime. It is sent as
     * startDate.
     */
    private String mStartDay;
    private CustomDialog mSelectAddress;
    private CustomDialog mPayDialog;
    private CustomDialog mSelectType;
    /**
     * Created in searchPoi and released in onDestroy, so it lives as long as the activity.
     */
    private PoiSearch mPoiSearch;
    //期望对象编码，逗号分隔
    private String qiwangduixiang;
    private TextView mTime;
    private TextView mAddress;
    private EditText mTopic;
    private EditText mTotal;
    private EditText mKaishiTime;
    private EditText mJieMuZhuti;
    /**
     * Read from the "type" intent extra, defaulting to 1. It chooses the prefilled topic text and
     * the POI keyword, is forwarded to SelectCityActivity, and is sent as activityType.
     */
    private int type;
    private TextView mqiwangduiTx;
    private EditText mXuanShang;
    /**
     * Assigned only in payResult. It is sent as payOrderNo by prePushDate and as orderNo by
     * publishFinish.
     */
    private String orderNo;
    /**
     * Receives the POI results asynchronously from the listener registered in searchPoi.
     */
    private List<PoiInfo> mSearchDates;
    /**
     * Cached after the first successful fetch. The checked flags live on these beans, so
     * selections survive closing and reopening the dialog.
     */
    private List<CommonApiBean> qiwangList;
    /**
     * Taken from the pre-publish response and reused by publishFinish and by the posted
     * PushHuoDongBean.
     */
    private String objectId;

    @Override
    protected int getLayout() {
        return R.layout.activity_push_huo_dong;
    }

    @Override
    protected void initEventAndData() {
        // The recharge prompt is prepared up front so the network callbacks and payResult only
        // have to call show().
        toastDialog = new ToastDialog(this, "账户余额不足是否去充值？");
        toastDialog.setOnClickListener(new ToastDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.relative_sure) {
                    toastDialog.dismiss();
                    startActivity(new Intent(PushHuoDongActivity.this, ChongZhiShuiJingActivity.class));
                }
            }
        });

        // Only the current price is shown here; the same bean later supplies the pay id.
        priceListBean = SystemUtil.pushHuoDong();
        TextView priceTv = findViewById(R.id.price);
        priceTv.setText("需支付" + priceListBean.getCurrentPrice() + "元");

        // Must be read before searchPoi, because the search keyword is derived from it.
        type = getIntent().getIntExtra("type", 1);
        searchPoi();
        initTimePicker();
        // Each listener is a method reference to onClick, which branches on the view id.
        findViewById(R.id.back).setOnClickListener(this::onClick);
        findViewById(R.id.duixiang).setOnClickListener(this::onClick);
        findViewById(R.id.kaishiriqi).setOnClickListener(this::onClick);
        findViewById(R.id.pushHuoDong).setOnClickListener(this::onClick);
        findViewById(R.id.didian).setOnClickListener(this::onClick);
        mKaishiTime = findViewById(R.id.kaishishijian);
        mXuanShang = findViewById(R.id.xuanshagn);
        mJieMuZhuti = findViewById(R.id.zhuticontent);
        // Prefills the topic for types 1 to 5. Any other value leaves the field as the layout
        // defines it, and the field stays editable and is sent as "topic".
        if (type == 1) {
            mJieMuZhuti.setText("蹦迪");
        } else if (type == 2) {
            mJieMuZhuti.setText(getResources().getString(R.string.text_singing));
        } else if (type == 3) {
            mJieMuZhuti.setText("旅游");
        } else if (type == 4) {
            mJieMuZhuti.setText("美食");
        } else if (type == 5) {
            mJieMuZhuti.setText("其他");
        }
        mqiwangduiTx = findViewById(R.id.qiwang);
        mTime = findViewById(R.id.selectTime);
        mAddress = findViewById(R.id.address);
        mTopic = findViewById(R.id.topic);
        mTotal = findViewById(R.id.total);
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        // Seeds the list with one blank bean that acts as the add-picture tile. Picked images are
        // inserted in front of it, so it stays last, and the type-1 filters used for uploading
        // leave it out.
        push.add(new PushPictureBean());
        // Four thumbnails per row.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new PushPictureAdapter(push);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The icon child opens the gallery, whose result arrives in onActivityResult with
                // CHOOSE_REQUEST. The cancel child removes the tapped entry from the adapter's
                // data.
                switch (view.getId()) {
                    case R.id.icon:
                        // Allows multiple selection of at most three images, without GIFs, with
                        // compression, and locked to portrait.
                        PictureSelector.create(PushHuoDongActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .theme(R.style.picture_default_style)
                                .isWeChatStyle(true)
                                .isUseCustomCamera(false)
                                .isWithVideoImage(true)
                                .maxSelectNum(3)
                                .minSelectNum(0)
                                .imageSpanCount(4)
                                .isReturnEmpty(false)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .isOriginalImageControl(true)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .previewImage(false)
                                .previewVideo(false)
                                .isZoomAnim(false)
                                .compressQuality(80)
                                .synOrAsy(true)
                                .isGif(false)
                                .cutOutQuality(90)
                                .minimumCompressSize(100)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;

                    case R.id.cancel:
                        adapter.getData().remove(position);
                        break;
                }

                // Runs for either child, so a removal is redrawn immediately.
                adapter.notifyDataSetChanged();
            }
        });
        recyclerview.setAdapter(adapter);
    }

    /**
     * Starts a single city keyword search when the screen opens. The result comes back on the
     * listener and only updates mSearchDates; the other callbacks just log.
     */
    private void searchPoi() {
        // 初始化搜索模块，注册搜索事件监听
        mPoiSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // poiResult.getAllPoi() may be empty or null when nothing matches, and that value
                // is stored as it is.
                MLog.d("ttt", "onGetPoiResult获取结果" + poiResult.getAllPoi());
                mSearchDates = poiResult.getAllPoi();
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
                MLog.d("ttt", "onGetPoiDetailResult获取结果" + poiDetailSearchResult.status);
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                MLog.d("ttt", "onGetPoiIndoorResult获取结果" + poiIndoorResult);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                MLog.d("ttt", "onGetPoiDetailResult获取结果" + poiDetailResult);
            }
        };

        // Type 1 searches the bar keyword; every other type, for example type 3, searches "ktv".
        String searchKey = type == 1 ? "酒吧" : "ktv";
        // 设置搜索结果监听器
        mPoiSearch.setOnGetPoiSearchResultListener(listener);
        String city = LocalManager.getInstance().getCity();
        // The city comes from LocalManager at the moment of the call. The request is asynchronous,
        // so this method returns before any result arrives.
        mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city(city)
                .keyword(searchKey)//关键字
                .pageNum(10));//分页页码编号
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                String name = data.getStringExtra("name");
                String address = data.getStringExtra("address");
                // Only the place name is displayed, and prePushDate later sends this text as
                // "address".
                mAddress.setText(name);
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);

                // 例如 LocalMedia 里面返回三种path
                // 1.media.getPath(); 为原图path
                // 2.media.getCutPath();为裁剪后path，需判断media.isCut();切勿直接使用
                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();切勿直接使用
                // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                for (int i = 0; i < 1; i++) {
                    LocalMedia media = selectList.get(i);
                    if (media == null || TextUtils.isEmpty(media.getPath())) {
                        return;
                    }
                    String path = "";
                    if (media.isCut() && !media.isCompressed()) {
                        // 裁剪过
                        path = media.getCutPath();
                    } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        path = media.getCompressPath();
                    } else {
                        // 原图
                        path = media.getPath();
                    }
                }

                // Each picked image becomes a type-1 bean. From Android Q on, the path returned by
                // getAndroidQToPath is used instead of getPath. New picks are added to the earlier
                // ones: two earlier pictures plus two new picks give four, which pushHuoDong
                // rejects.
                for (int i = 0; i < selectList.size(); i++) {
                    PushPictureBean pictureBean = new PushPictureBean();
                    LocalMedia localMedia = selectList.get(i);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        pictureBean.setPath(localMedia.getAndroidQToPath());
                    } else {
                        pictureBean.setPath(localMedia.getPath());
                    }
                    pictureBean.setType(1);
                    // Inserting at index 0 reverses the pick order. Picks A then B end up as B, A,
                    // followed by the add tile.
                    push.add(0, pictureBean);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click registered in initEventAndData lands here and is routed by view id.
        switch (v.getId()) {
            case R.id.didian:
                // When GPS is off, only the system settings screen opens, and the user has to tap
                // again after enabling it.
                boolean gpsOpen = GPSUtils.checkGPSIsOpen(this);
                if (gpsOpen) {
                    //去选择地点
                    Intent intent = new Intent(PushHuoDongActivity.this, SelectCityActivity.class);
                    intent.putExtra("type", type);
                    // Request code 100 must match the branch in onActivityResult that fills
                    // mAddress.
                    startActivityForResult(intent, 100);
                } else {
                    GPSUtils.openGPSSettings(this);
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.pushHuoDong:
                // isVip and isWoMan come from the base class. Users who are neither are sent to
                // the membership center instead of publishing.
                if (isVip() || isWoMan()) {
                    pushHuoDong();
                } else {
                    startActivity(new Intent(PushHuoDongActivity.this, HuiYuanCenterActivity.class));
                }
                break;
            case R.id.duixiang:
                // A cached list is reused so that the check states set earlier stay visible.
                // Otherwise the list is fetched with the login token.
                if (qiwangList != null && qiwangList.size() != 0) {
                    createSelectTypeDialog(qiwangList);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("token", Contacts.LOGIN_TOKEN);
                    CommonApi.getInstance().getCommonApi("/dating/app/commonUse/listExpectPartner", map, new DialogCallback<BaseResult<CommonApiBean>>(this) {
                        @Override
                        public void onSuccess(Response<BaseResult<CommonApiBean>> response) {
                            BaseResult<CommonApiBean> body = response.body();
                            // Only BaseResult.OK opens the dialog. Other codes do nothing here
                            // beyond what DialogCallback does.
                            if (body.getCode() == BaseResult.OK) {
                                CommonApiBean data = body.getData();
                                qiwangList = data.getList();
                                createSelectTypeDialog(qiwangList);
                            }
                        }
                    });
                }
                break;
            case R.id.kaishiriqi:
                pvTime.show(v);
                break;
        }
    }

    /**
     * Collects the paths of type-1 entries and returns true when that collection is empty, meaning
     * no picked picture is present. It returns false when the adapter has no data list.
     */
    public boolean havePictures() {
        //在此处判断是否需要上传图片
        List<PushPictureBean> data = adapter.getData();
        if (data == null) {
            return false;
        }
        List<File> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getType() == 1) {
                //判断是icon还是返回值
                list.add(new File(data.get(i).getPath()));
            }
        }

        return list.size() == 0;
    }

    /**
     * Decides between publishing directly and uploading first.
     */
    public void pushHuoDong() {
        List<PushPictureBean> data = adapter.getData();
        // A size below 2 means only the add tile or nothing is present, so pre-publish runs with
        // no attachments.
        if (data == null || data.size() < 2) {
            //不需要上传图片
            prePushDate(null);
        } else {
            //需要上传图片
            List<File> list = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getType() == 1) {
                    //判断是icon还是返回值
                    list.add(new File(data.get(i).getPath()));
                }
            }

            // With four picked pictures this shows the three-photo limit message and stops before
            // any upload.
            if (list.size() > 3) {
                ToastUtils.showShortToast(this, "最多支持3张照片");
                return;
            }
            // Publishing continues from the upload callback, not here.
            uploadPhotos(list);
        }
    }


    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    /**
     * Lazily builds a bottom sheet for the address layout. Its confirm button only dismisses it,
     * and dismissing restores the window background through WindowsHelper.
     */
    private void createAddressDialog() {
        if (mSelectAddress == null) {
            mSelectAddress = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .gravity(Gravity.BOTTOM)
                    .heightdp(295)
                    .cancelTouchout(true)
                    .view(R.layout.create_activity_select_address_view)
                    .addViewOnclick(R.id.queding, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSelectAddress.dismiss();
                        }
                    }).build();
            mSelectAddress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
    }

    /**
     * The list handed to PushPictureAdapter. It holds picked pictures first and the add tile last.
     */
    private List<PushPictureBean> push = new ArrayList<>();
    //图片选择适配器
    private PushPictureAdapter adapter;
    //是否已经支付 默认没有支付
    private boolean hasPay = false;
    //图片选择集合
    private List<LocalMedia> selectList = new ArrayList<>();

    //期望对象选择对话框
    private void createSelectTypeDialog(List<CommonApiBean> list) {
        // Builds the bottom sheet once and reuses it afterwards. Each call dims the window before
        // show(), and dismissing undoes the dimming.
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
                        public void onClick(View v) {
                            mSelectType.dismiss();
                        }
                    }).build();
            mSelectType.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }

        // The adapter is bound only on the first call, so later calls show the same list instance.
        // Both callers pass qiwangList, which keeps the toggles and getQiwangduixiangName working
        // on the same beans.
        if (recyclerView == null) {
            recyclerView = mSelectType.getView(R.id.selectRv);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            SelectTypeAdapter qiwangAdapter = new SelectTypeAdapter(list);
            qiwangAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping an entry flips its check flag, redraws the list, and rebuilds both
                    // the shown names and the code string.
                    CommonApiBean commonApiBean = list.get(position);
                    if (commonApiBean.isCheck()) {
                        commonApiBean.setCheck(false);
                    } else {
                        commonApiBean.setCheck(true);
                    }
                    qiwangAdapter.notifyDataSetChanged();
                    mqiwangduiTx.setText(getQiwangduixiangName());
                }
            });
            recyclerView.setAdapter(qiwangAdapter);
        }

        WindowsHelper.setPopupWindowBg(mContext);
        mSelectType.show();
    }

    /**
     * Keeps the checked beans in list order, joins their names with "/" for display, and joins
     * their codes with "," into qiwangduixiang. For example, with A (code 1) and C (code 3)
     * checked, it returns "A/C" and stores "1,3". With nothing checked, both results are empty.
     */
    public String getQiwangduixiangName() {
        StringBuilder builder = new StringBuilder();
        StringBuilder builderCode = new StringBuilder();

        List<CommonApiBean> commonApiBeans = new ArrayList<>();
        for (int i = 0; i < qiwangList.size(); i++) {
            CommonApiBean commonApiBean = qiwangList.get(i);
            if (commonApiBean.isCheck()) {
                commonApiBeans.add(commonApiBean);
            }
        }

        for (int i = 0; i < commonApiBeans.size(); i++) {
            // The last element gets no separator, so the strings never end with "/" or ",".
            if (i == commonApiBeans.size() - 1) {
                builder.append(commonApiBeans.get(i).getExpectPartner());
                builderCode.append(commonApiBeans.get(i).getExpectPartnerCode());
            } else {
                builder.append(commonApiBeans.get(i).getExpectPartner() + "/");
                builderCode.append(commonApiBeans.get(i).getExpectPartnerCode() + ",");
            }
        }

        // This side effect is the only place the partner codes are written, so validation depends
        // on this method having run.
        qiwangduixiang = builderCode.toString();

        return builder.toString();
    }

    /**
     * Lazily builds a 300 by 400 dp dialog for the calendar layout. The window is dimmed before
     * each show and restored on dismiss.
     */
    private void createCalendViewDialog() {
        if (mCalendViewDialog == null) {
            mCalendViewDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(300)
                    .setY(0)
                    .heightdp(400)
                    .cancelTouchout(true)
                    .view(R.layout.create_activity_calend_view).build();
            mCalendViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        WindowsHelper.setPopupWindowBg(mContext);
        mCalendViewDialog.show();
    }


    /**
     * A new formatter is made per call. The pattern gives a 24-hour clock and no seconds, which
     * matches the picker hiding seconds.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Calendar.set(year, month, day) keeps the current time of day, so both the default and the
     * lower bound are the present moment. The upper bound is set to a far-future date.
     */
    private void initTimePicker() {//Dialog 模式下，在底部弹出
        Calendar calendarNow = Calendar.getInstance();
        int year = calendarNow.get(Calendar.YEAR);//获取年月日
        // Calendar.MONTH is zero-based, so the logged month is one less than the calendar month.
        int month = calendarNow.get(Calendar.MONTH);
        int day = calendarNow.get(Calendar.DAY_OF_MONTH);
        MLog.d("ttt", "获取的年月日" + year + "==" + month + "==" + day);
        calendarNow.set(year, month, day);

        Calendar startDate = Calendar.getInstance();
        startDate.set(year, month, day);

        Calendar endDate = Calendar.getInstance();
        endDate.set(5000, 5, 7);

        // Confirming writes the same formatted text to mTime and mStartDay, so startDate and
        // startTime go out with identical values.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect");
                mTime.setText(getTime(date));
                mStartDay = getTime(date);
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})// 显示年月日时分
                .isDialog(true)//是否显示为对话框样式
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setDate(calendarNow)//设置默认初始时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setSubmitColor(Color.parseColor("#9B35FF"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#9B35FF"))//取消按钮文字颜色
                .setItemVisibleCount(5)//若设置偶数，实际值会加1（比如设置6，则最大可见条目为7）
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        //------------在对话框模式下，自定义dialog宽度和位置的方法-----------
        Dialog mDialog = pvTime.getDialog();
        // Only applies in dialog mode. The picker container is stretched to full width at the
        // bottom, and the window gets a slide animation and a 0.3 dim.
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            // Without these params the container would keep the library's own width and margins.
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//底部显示
                dialogWindow.setDimAmount(0.3F);//背景变暗程度
            }
        }
    }


    /**
     * Joins the uploaded file ids with commas: [12, 7, 30] gives "12,7,30", a single id gives
     * "12", an empty list gives "", and a null bean gives "".
     */
    public String getAttachments(UploadImgBean uploadImgBean) {
        if (uploadImgBean == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        List<Integer> list = uploadImgBean.getList();
        if (list.size() == 1) {
            builder.append(list.get(0));
        } else if (list.size() > 1) {
            // Every id except the last gets a trailing comma; the last one is appended on its own.
            for (int i = 0; i < list.size() - 1; i++) {
                builder.append(list.get(i) + ",");
            }
            builder.append(list.get(list.size() - 1));
        }
        return builder.toString();
    }

    /**
     * Fills the request map, validates, then posts pre-publish. Attachments is null or empty when
     * no pictures were uploaded, and a comma-joined id list otherwise.
     */
    public void prePushDate(String attachments) {
        Map<String, String> map = new HashMap<>();
        String title;
        if (type == 1) {
            title = "蹦迪";
        } else if (type == 2) {
            title = getResources().getString(R.string.text_singing);
        }
        // Sent as text, for example "2" for type 2.
        map.put("activityType", type + "");

        String address = mAddress.getText().toString();
        map.put("address", address);
        // Leaving out an empty value means the no-picture path sends no attachments field at all.
        if (!TextUtils.isEmpty(attachments)) {
            map.put("attachments", attachments);
        }

        String total = mTotal.getText().toString();
        //判断数据
        if (!TextUtils.isEmpty(total)) {
            int i = Integer.parseInt(total);
            // The headcount limit is checked before the empty-field check: 51 is rejected with the
            // 50-person message, while 50 passes.
            if (i > 50) {
                ToastUtils.showLongToast(this, "活动最多50人");
                return;
            }
        }
        String startTime = mTime.getText().toString();
        // If any of address, headcount, partner codes or start time is empty, one generic message
        // is shown and nothing is sent.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(total)
                || TextUtils.isEmpty(qiwangduixiang)
                || TextUtils.isEmpty(startTime)) {
            ToastUtils.showLongToast(this, "请填写内容");
            return;
        }


        // The coordinates come from LocalManager, not from the place picked in SelectCityActivity.
        map.put("latitude", LocalManager.getInstance().getLatitude());
        map.put("longitude", LocalManager.getInstance().getLongitude());
        map.put("expectPartner", qiwangduixiang);
        map.put("startDate", mStartDay);
        map.put("startTime", startTime);
        map.put("topic", mJieMuZhuti.getText().toString());
        map.put("total", total);
        map.put("token", Contacts.LOGIN_TOKEN);
        // orderNo is set only by payResult, so on the first pre-publish it holds whatever an
        // earlier payment left, or null.
        map.put("payOrderNo", orderNo);

        map.put("reward", mXuanShang.getText().toString());
        // Tagged with this activity so OkGo can associate the call with the screen.
        PostRequest<BaseResult<PrePushBean>> request = OkGo.<BaseResult<PrePushBean>>post("https://203.0.113.10/dating/app/activity/publish/pre").tag(this);
        request.params(map);
        request.execute(new DialogCallback<BaseResult<PrePushBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResult<PrePushBean>> response) {
                BaseResult<PrePushBean> body = response.body();
                // On success, needPay decides the path: 1 opens payment, 0 completes at once, and
                // any other value shows the server message.
                if (body.getSubCode() == BaseResult.OK) {
                    PrePushBean data = body.getData();
                    objectId = data.getObjectId();
                    //是否需要支付
                    if (data.getNeedPay() == 1) {
                        // registerEventBus has to run before the pay dialog opens, so that
                        // payResult receives the PayResultCodeBean that follows the payment. The
                        // dialog is created on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                registerEventBus();
                                new PayDialog(PushHuoDongActivity.this)
                                        .setType(2)
                                        .setPayId(priceListBean.getId())
                                        .setPrice(priceListBean.getCurrentPrice())
                                        .createPayDialog();
                            }
                        });

                    } else if (data.getNeedPay() == 0) {
                        // The activity finishes first, and then the toast and the EventBus post
                        // run. The tag combines the city with the partner names shown, for example
                        // "CityName/A/C".
                        finish();
                        ToastUtils.showShortToast(PushHuoDongActivity.this, "发布成功");
                        PushHuoDongBean pushHuoDongBean = new PushHuoDongBean();
                        pushHuoDongBean.setActivityType(type + "");
                        pushHuoDongBean.setTag(LocalManager.getInstance().getCity() + "/" + mqiwangduiTx.getText().toString());
                        pushHuoDongBean.setActivityId(objectId);
                        EventBus.getDefault().post(pushHuoDongBean);
                    } else {
                        ToastUtils.showLongToast(mContext, body.getSubMsg());
                    }


                } else if (body.getSubCode() == 50001) {
                    if (toastDialog != null) {
                        toastDialog.show();
                    }
                } else {
                    ToastUtils.showShortToast(PushHuoDongActivity.this, body.getSubMsg());
                }
            }

            @Override
            public void onError(Response<BaseResult<PrePushBean>> response) {
                // handleError comes from the base class and receives the whole failed response.
                handleError(response);
            }
        });
    }

    //上传多个文件
    private void uploadPhotos(List<File> file) {
        // Multipart upload: token and fileModule go as form fields, and every picture goes under
        // the "files" key.
        Map<String, String> map = new HashMap<>();
        map.put("fileModule", "activity");
        map.put("token", Contacts.LOGIN_TOKEN);
        PostRequest<BaseResult<UploadImgBean>> request = OkGo.<BaseResult<UploadImgBean>>post("https://203.0.113.10/dating/app/commonUse/file/upload").tag(this);
        request.params(map);
        request.isMultipart(true);
        request.addFileParams("files", file);
        request.execute(new DialogCallback<BaseResult<UploadImgBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResult<UploadImgBean>> response) {
                UploadImgBean data = response.body().getData();
                // Only an OK subCode continues to pre-publish with the joined ids. In either case
                // handleRefreshResponse then runs with the same response.
                if (response.body().getSubCode() == BaseResult.OK) {
                    prePushDate(getAttachments(data));
                }
                MLog.d("ttt", "上传成功");
                handleRefreshResponse(response);
            }

            @Override
            public void onError(Response<BaseResult<UploadImgBean>> response) {
                handleError(response);
                MLog.d("ttt", "上传失败");
            }
        });

    }

    //完成发布
    private void publishFinish() {
        // Second half of the paid flow. It needs objectId from pre-publish and orderNo from
        // payResult, so it only makes sense after both are set.
        Map<String, String> map = new HashMap<>();
        map.put("objectId", objectId);
        map.put("orderNo", orderNo);
        map.put("token", Contacts.LOGIN_TOKEN);
        PostRequest<BaseResult<UploadImgBean>> request = OkGo.<BaseResult<UploadImgBean>>post("https://203.0.113.10/dating/app/activity/publish/finish").tag(this);
        request.params(map);
        request.execute(new DialogCallback<BaseResult<UploadImgBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResult<UploadImgBean>> response) {
                BaseResult<UploadImgBean> body = response.body();
                // On OK it finishes, toasts and posts the same kind of PushHuoDongBean as the free
                // path. handleRefreshResponse runs for every successful response.
                if (body.getSubCode() == BaseResult.OK) {
                    finish();
                    ToastUtils.showShortToast(PushHuoDongActivity.this, "发布成功");
                    PushHuoDongBean bean = new PushHuoDongBean();
                    bean.setActivityId(objectId);
                    bean.setActivityType(type + "");
                    bean.setTag(LocalManager.getInstance().getCity() + "/" + mqiwangduiTx.getText().toString());
                    EventBus.getDefault().post(bean);
                }
                handleRefreshResponse(response);
            }

            @Override
            public void onError(Response<BaseResult<UploadImgBean>> response) {
                handleError(response);
                MLog.d("ttt", "上传失败");
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Releases the POI search created in searchPoi before the base class tears down.
        mPoiSearch.destroy();
        super.onDestroy();
    }

    /**
     * Delivered on the main thread once registerEventBus has run. It stores the order number and
     * immediately calls publishFinish. A payType of 100 additionally shows the recharge prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(PayResultCodeBean bean) {
        this.orderNo = bean.getOrderNo();
        MLog.d("ttt", "支付成功发送过来的订单编号==" + Contacts.ORDER_NO);
        publishFinish();
        if (bean.getPayType() == 100) {
            if (toastDialog != null) {
                toastDialog.show();
            }
        }
    }
}
