/*
 * Drives the user's profile tab. When the tab is shown it posts the login token to the profile
 * endpoint and keeps the returned UserInfoBean. It then rebuilds the shortcut grid and fills the
 * header, counters and tag row from that bean. Clicks on the header, rows and grid open other
 * activities or show dialogs, and their confirm buttons send further POST requests that carry
 * Contacts.LOGIN_TOKEN and are tagged with this fragment. Picking a new avatar runs a chain: the
 * gallery result goes to uploadPhoto, the returned attachment id is stored in photoId, and
 * setCover sends it and then shows the local file. userInfoBean, userType and the grid list are
 * replaced only by an OK reply in getMyDate.
 */
package com.zenlerix.money.mimi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;
import bean.UserInfoBean;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zenlerix.money.mimi.MainActivity;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.AboutMeActivity;
import com.zenlerix.money.mimi.activity.AuthenTicationActivity;
import com.zenlerix.money.mimi.activity.DaiLiRenFirstActivity;
import com.zenlerix.money.mimi.activity.EditingMaterialsActivity;
import com.zenlerix.money.mimi.activity.HeHuoRenFirstActivity;
import com.zenlerix.money.mimi.activity.HuiYuanCenterActivity;
import com.zenlerix.money.mimi.activity.MyDynamicActivity;
import com.zenlerix.money.mimi.activity.MyLiWuActivity;
import com.zenlerix.money.mimi.activity.MyPcitureActivity;
import com.zenlerix.money.mimi.activity.MyProgramActivity;
import com.zenlerix.money.mimi.activity.SettingActivity;
import com.zenlerix.money.mimi.activity.TuiJianRenActivity;
import com.zenlerix.money.mimi.activity.WalletActivity;
import com.zenlerix.money.mimi.activity.YiRenActivity;
import com.zenlerix.money.mimi.adapter.MyGridViewAdapter;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.CostomerServiceBean;
import com.zenlerix.money.mimi.bean.GridViewBean;
import com.zenlerix.money.mimi.bean.SetInviteCodeBean;
import com.zenlerix.money.mimi.bean.UploadImgBean;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.dialog.InviteDialog;
import com.zenlerix.money.mimi.dialog.WindowsHelper;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.GlideEngine;
import com.zenlerix.money.mimi.utils.ImageLoader;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.business.session.activity.ContactCustomerActivity;
import com.netease.nim.uikit.impl.NimUIKitImpl;

import java.io.File;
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
 * Bound to R.layout.fragment_my, and also the single click listener for the views that
 * initEventAndData wires up; onClick tells them apart by view id.
 */
public class MyFragment extends ImmersionBaseFragment implements View.OnClickListener {
    private RoundedImageView mIcon;
    private TextView mNickName, mAbout, mMyDongtai, mFenXiang, mKanGuo, mRenZhengTip, mFangke, mFansnum, mRenZheng;
    private TextView mHeimingDan;
    private TextView mAddress, mOccupation, mXingzuo;
    private VipTagView mViptag;
    private ImageView mNvShen;
    private CustomDialog mResetPhotoDialog, mShareViewDialog, codeDialog;
    private LinearLayout mHuiYuan;
    private RelativeLayout renzhegn;
   private RecyclerView recyclerview;
    private MyGridViewAdapter myGridViewAdapter;
    private RelativeLayout relative_wodeqianbao,relative_huiyuanzhongxin,relative_wodeliwu,relative_wodejuhui,relative_wodetuandui,relative_qixiayiren,code_bind;
    private TagFlowLayout mFlowLayout;
    /**
     * Starts as an empty bean, so the settings and share handlers can read it before the first
     * fetch; getMyDate replaces it with the server copy on each OK reply.
     */
    private UserInfoBean userInfoBean = new UserInfoBean();
    /**
     * Set to true just before the avatar picker opens; the next onResume sees it, skips the
     * profile reload for that one resume, and clears it again.
     */
    private boolean isUpDateImg = false;
    /**
     * This same instance is handed to MyGridViewAdapter, so getMyDate edits it in place with clear
     * and add, then calls notifyDataSetChanged; assigning a new list to this field would leave the
     * adapter showing the old one.
     */
    private List<GridViewBean> list = new ArrayList<>();
    /**
     * Local file path of the last picked avatar; setCover loads it into mIcon once the server
     * accepts the new head picture.
     */
    String path;
    private String code;//邀请码
    private InviteDialog inviteDialog;
    /**
     * Role code copied from the last OK profile reply; it decides whether the team grid entry
     * exists and which activity that entry opens.
     */
    private String userType = "";
    /**
     * Holds the picker's latest result; only its first element is ever read.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * Left empty, so this tab does no immersion bar setup of its own.
     */
    @Override
    public void initImmersionBar() {
    }
    /**
     * Runs on the inflated mView: it finds views, registers this fragment as click listener and
     * sets up the four-column grid. No data is fetched here; loading happens in onResume,
     * onHiddenChanged and loadDate.
     */
    @Override
    protected void initEventAndData() {
        code_bind=mView.findViewById(R.id.code_bind);
        code_bind.setOnClickListener(this);
        mView.findViewById(R.id.relative_wodeqianbao).setOnClickListener(this);
        mView.findViewById(R.id.relative_huiyuanzhongxin).setOnClickListener(this);
        mView.findViewById(R.id.relative_wodeliwu).setOnClickListener(this);
        mView.findViewById(R.id.relative_wodejuhui).setOnClickListener(this);
        mView.findViewById(R.id.relative_wodetuandui).setOnClickListener(this);
        mView.findViewById(R.id.relative_qixiayiren).setOnClickListener(this);
        // At this point userInfoBean is still the default empty bean, because no fetch has
        // finished yet.
        Log.i("Log","角色="+userInfoBean.getSex());
        recyclerview=mView.findViewById(R.id.recyclerview);
        // Four columns: with the full five entries the grid wraps to a second row, while three or
        // four entries fit in one.
        GridLayoutManager manager=new GridLayoutManager(mContext,4);
        recyclerview.setLayoutManager(manager);
        myGridViewAdapter=new MyGridViewAdapter(list);
        recyclerview.setAdapter(myGridViewAdapter);
        myGridViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Matches on the label text, not the position, because getMyDate adds the
                // membership and team entries only in some cases, so the same entry can sit at
                // different positions. Example: with isWoMan() true and no team entry the list is
                // wallet, gifts, parties, so gifts is at position 1 rather than 2.
                if (list.get(position).getName().equals("我的钱包")){
                    startActivity(new Intent(mActivity, WalletActivity.class));
                }else if (list.get(position).getName().equals("会员中心")){
                    startActivity(new Intent(mActivity, HuiYuanCenterActivity.class));
                }else if (list.get(position).getName().equals("我的礼物")){
                    Intent intent=new Intent(mActivity,MyLiWuActivity.class);
                    // The user id comes from DataManager, which getMyDate updates after each OK
                    // reply.
                    intent.putExtra("userId",DataManager.getInstance().getUserInfo().getUserId());
                    startActivity(intent);
                }else if (list.get(position).getName().equals("我的聚会")){
                    startActivity(new Intent(mActivity, MyProgramActivity.class));
                } else if (list.get(position).getName().equals("我的团队")) {
                    // An empty role code shows a toast and opens nothing.
                    if (TextUtils.isEmpty(userType)){
                        ToastUtils.showShortToast(getActivity(),"用户角色类型有误");
                        Log.i("Log","userType="+userType);
                        return;
                    }
                    // Role codes 1 to 4 each open their own first screen; a code outside them
                    // opens nothing.
                    if (userType.equals("1")){
                        startActivity(new Intent(mActivity, HeHuoRenFirstActivity.class));
                    }else if (userType.equals("2")){
                        startActivity(new Intent(mActivity, DaiLiRenFirstActivity.class));
                    }else if (userType.equals("3")){
                        startActivity(new Intent(mActivity, TuiJianRenActivity.class));
                    }else if (userType.equals("4")){
                        startActivity(new Intent(mActivity, YiRenActivity.class));
                    }
                }

            }
        });


        // Filled later by initView with city, constellation and job tags.
        mFlowLayout = mView.findViewById(R.id.tagFlowLayout);

        mView.findViewById(R.id.heimingdan).setOnClickListener(this);
        mView.findViewById(R.id.fans).setOnClickListener(this);
        mView.findViewById(R.id.about).setOnClickListener(this);
        mView.findViewById(R.id.qianbao).setOnClickListener(this);
        mView.findViewById(R.id.jiemu).setOnClickListener(this);
        mView.findViewById(R.id.usreTop).setOnClickListener(this);
        mView.findViewById(R.id.setting).setOnClickListener(this);
        mView.findViewById(R.id.myDynamic).setOnClickListener(this);
        mView.findViewById(R.id.mypicture).setOnClickListener(this);
        mView.findViewById(R.id.edittext).setOnClickListener(this);
        // Kept as a field because initView enables or disables this row depending on the
        // real-person auth state.
        renzhegn = mView.findViewById(R.id.renzhegn);
        renzhegn.setOnClickListener(this);
        mView.findViewById(R.id.lianxikefu).setOnClickListener(this);
        mView.findViewById(R.id.fenxiao).setOnClickListener(this);
        // Kept as a field so initView can hide the membership row when isWoMan() returns true.
        mHuiYuan = mView.findViewById(R.id.huiyuanzhongxin);
        mHuiYuan.setOnClickListener(this);
        mView.findViewById(R.id.renzhengroot).setOnClickListener(this);
        // Tapping the avatar opens the gallery picker in onClick.
        mIcon = mView.findViewById(R.id.icon);
        mIcon.setOnClickListener(this);

        mNickName = mView.findViewById(R.id.nickName);
        mViptag = mView.findViewById(R.id.viptag);
        mNvShen = mView.findViewById(R.id.nvshen);

        mHeimingDan = mView.findViewById(R.id.hemingdan);
        mFansnum = mView.findViewById(R.id.fansnum);
        mAbout = mView.findViewById(R.id.abouts);
        mFangke = mView.findViewById(R.id.fangke);
        mMyDongtai = mView.findViewById(R.id.myDongtai);
        mFenXiang = mView.findViewById(R.id.fenxiang);
        mKanGuo = mView.findViewById(R.id.kanguo);
        mRenZheng = mView.findViewById(R.id.renzheng);
         mView.findViewById(R.id.huifu).setOnClickListener(this);
        mView.findViewById(R.id.share).setOnClickListener(this);
        mView.findViewById(R.id.getCode).setOnClickListener(this);
        mRenZhengTip = mView.findViewById(R.id.renzhegntips);
    }

    /**
     * Reloads only when MainActivity.mFragmentId is 3 and this resume is not the return from the
     * avatar picker. The flag is then cleared so that later resumes reload again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MainActivity.mFragmentId == 3 && !isUpDateImg) {
            getMyDate();
        }
        isUpDateImg = false;
    }

    /**
     * Public entry point that just delegates to getMyDate.
     */
    public void loadDate() {
        getMyDate();
    }

    /**
     * Reloads whenever the fragment is shown again through hide and show, since that switch does
     * not run onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadDate();
        }
    }


    /**
     * Dispatcher for every view registered in initEventAndData; several rows repeat the grid's
     * actions, so both routes lead to the same activities.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.code_bind://绑定邀请码
                // A fresh InviteDialog is built on each click and stored in the field that the
                // listener below dismisses.
                inviteDialog = new InviteDialog(getActivity());
                inviteDialog.setOnClickListener(new InviteDialog.OnClickListener() {
                    @Override
                    public void onClick(View view, String inviteCode, String inviteType) {
                        if (view.getId() == R.id.relative_sure) {
                            // The dialog is dismissed before the inputs are checked, so an empty
                            // code or type closes it and the user has to open it again after the
                            // toast.
                            inviteDialog.dismiss();
                            //验证输入不为空
                            if (TextUtils.isEmpty(inviteCode)) {
                                ToastUtils.showShortToast(getActivity(), "请输入邀请码");
                                return;
                            }
                            if (TextUtils.isEmpty(inviteType)) {
                                ToastUtils.showShortToast(getActivity(), "请输入类型");
                                return;
                            }
                            // Both inputs are non-empty here and go unchanged to setInviteCode.
                            setInviteCode(inviteCode, inviteType);
                        }
                    }
                });
                inviteDialog.show();
                break;
            case R.id.renzhegn://个人认证
                startActivity(new Intent(mActivity,AuthenTicationActivity.class));
                break;
            case R.id.edittext://编辑资料
            // Both the edit button and the header open the editor with request code 100, and
            // onActivityResult answers that code with a reload.
            case R.id.usreTop:
                startActivityForResult(new Intent(mActivity, EditingMaterialsActivity.class), 100);
                break;
            case R.id.relative_wodeqianbao://我的钱包
                startActivity(new Intent(mActivity, WalletActivity.class));
                break;
            case R.id.relative_huiyuanzhongxin://会员中心
                startActivity(new Intent(mActivity, HuiYuanCenterActivity.class));
                break;
            case R.id.relative_wodeliwu://我的礼物
                Intent giftIntent=new Intent(mActivity, MyLiWuActivity.class);
                giftIntent.putExtra("userId",DataManager.getInstance().getUserInfo().getUserId());
                startActivity(giftIntent);
                break;
            case R.id.relative_wodejuhui://我的聚会
              startActivity(new Intent(mActivity, MyProgramActivity.class));
                break;
            case R.id.relative_wodetuandui://我的团队
                // Unlike the grid's team entry, this row opens HeHuoRenFirstActivity whatever
                // userType holds.
                startActivity(new Intent(mActivity, HeHuoRenFirstActivity.class));
                break;
            case R.id.relative_qixiayiren://旗下艺人
                startActivity(new Intent(mActivity, YiRenActivity.class));
                break;
            case R.id.heimingdan://黑名单
                Intent intent = new Intent(mActivity, AboutMeActivity.class);
                // AboutMeActivity receives a tab index in the extra current: 0 for the blacklist
                // row, 1 for fans and 2 for follows.
                intent.putExtra("current", 0);
                startActivity(intent);
                break;
            case R.id.fans://粉丝
                Intent intent1 = new Intent(mActivity, AboutMeActivity.class);
                intent1.putExtra("current", 1);
                startActivity(intent1);
                break;
            case R.id.about://关注
                Intent intent2 = new Intent(mActivity, AboutMeActivity.class);
                intent2.putExtra("current", 2);
                startActivity(intent2);
                break;
            case R.id.mypicture://我的照片
                startActivity(new Intent(mActivity, MyPcitureActivity.class));
                break;
            case R.id.myDynamic://我的动态
                startActivity(new Intent(mActivity, MyDynamicActivity.class));
                break;
            case R.id.share://分享
                shareDialog();
                break;
            case R.id.setting://设置
                Intent settingIntent = new Intent(mActivity, SettingActivity.class);
                // Passes the hide-in-search value from the last fetched bean, or from the default
                // bean if no fetch has finished.
                settingIntent.putExtra("hide", userInfoBean.getHideInSearch());
                startActivity(settingIntent);
                break;
            case R.id.huifu:
                createResetPhotoDialog();
                break;
            case R.id.getCode:
                getCodeDialog();
                break;
            case R.id.lianxikefu:
                customerService();
                break;
            case R.id.icon:
                //去选择图片开始
                isUpDateImg = true;
                // isUpDateImg is set first so the resume after the picker skips the reload;
                // forResult uses CHOOSE_REQUEST, which is the code onActivityResult checks to take
                // the picked image.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .theme(R.style.picture_default_style)// 主题样式配置
                        .isWeChatStyle(true)// 是否开启微信图片选择风格
                        .isUseCustomCamera(false)// 是否使用自定义相机 false
                        .isWithVideoImage(false)// 图片和视频是否可以同选,只在ofAll模式下有效
                        .maxSelectNum(1)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .isReturnEmpty(true)// 未选择数据时点击按钮是否可以返回
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 竖屏
                        .isOriginalImageControl(true)// 是否显示原图
                        .selectionMode(PictureConfig.SINGLE)// 单选
                        .previewImage(false)// 是否可预览图片  false
                        .previewVideo(false)// 是否可预览视频  false
                        .isZoomAnim(true) // 图片列表点击 缩放效果
                        .compressQuality(80)// 图片压缩后输出质量 0~ 100
                        .synOrAsy(true)//同步压缩
                        .isGif(false)// 是否显示gif图片  false
                        .cutOutQuality(90)// 裁剪压缩质量
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;

        }
    }

    //编辑资料与选择头像的返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 comes from the profile editor opened in onClick; an OK result fetches the
        // profile again so the edits show up.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            getMyDate();
        }

        // Only an OK result from the picker is handled; a cancelled pick changes nothing.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            // 允许未选择时返回，此时列表为空
            LocalMedia localMedia = (selectList == null || selectList.isEmpty()) ? null : selectList.get(0);
            //例如 LocalMedia 里面返回三种path
            //1.media.getPath(); 为原图path
            //2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
            //3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
            //如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩
            if (localMedia != null && !TextUtils.isEmpty(localMedia.getPath())) {
                if (localMedia.isCut() && !localMedia.isCompressed()) {
                    //裁剪过
                    path = localMedia.getCutPath();
                } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                    //压缩过,或者裁剪同时压缩过,以最终取压缩过的路径为准
                    path = localMedia.getCompressPath();
                } else {
                    //原图
                    path = localMedia.getPath();
                }
                // On Android Q and above the getAndroidQToPath copy is uploaded, below it the
                // original getPath. In both branches path is set to the uploaded file, so setCover
                // later shows exactly that file. uploadPhoto only queues the request, so path is
                // assigned before setCover can read it.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    //Android Q版本特有返回的字段
                    uploadPhoto(localMedia.getAndroidQToPath());

                    path = localMedia.getAndroidQToPath();
                } else {
                    //普通操作
                    Log.d("Log",localMedia.getPath());
                    uploadPhoto(localMedia.getPath());
                    path = localMedia.getPath();

                }
            }
        }
    }


    /**
     * Attachment id of the last uploaded avatar; it is written in uploadPhoto's success handler,
     * read by setCover, and null until an upload succeeds.
     */
    private Integer photoId;

    //上传头像文件
    private void uploadPhoto(String path) {
        // Sends one file as a multipart form under the files key, with fileModule set to avatar.
        // On OK it chains setCover, so the head picture is switched only after the upload has
        // succeeded.
        List<File> files = new ArrayList<>();
        files.add(new File(path));

        Map<String, String> params = new HashMap<>();
        params.put("fileModule", "avatar");
        params.put("token", Contacts.LOGIN_TOKEN);
        PostRequest<BaseResult<UploadImgBean>> postRequest = OkGo.<BaseResult<UploadImgBean>>post("https://203.0.113.10/dating/app/commonUse/file/upload").tag(this).params(params).isMultipart(true).addFileParams("files", files);
        postRequest.execute(new DialogCallback<BaseResult<UploadImgBean>>(mActivity) {

            @Override
            public void onSuccess(Response<BaseResult<UploadImgBean>> response) {
                BaseResult<UploadImgBean> result = response.body();
                if (result.getSubCode() == BaseResult.OK) {
                    UploadImgBean uploadImgBean = result.getData();
                    // One file is sent, so only the first id of the returned list is used.
                    photoId = uploadImgBean.getList().get(0);
                    setCover();
                    MLog.d("ttt", "上传成功");
                } else {
                    ToastUtils.showShortToast(mActivity, "头像上传失败");
                }
                // handleRefreshResponse runs after either branch, so it sees OK and non-OK replies
                // alike.
                handleRefreshResponse(response);
            }

            @Override
            public void onError(Response<BaseResult<UploadImgBean>> response) {
                handleError(response);
                MLog.d("ttt", "上传失败");
            }
        });
    }

    //设置图片为用户头像
    private void setCover() {
        // Asks the server to make attachment photoId the head picture; "" + photoId turns the
        // Integer into its decimal text, so 57 is sent as "57".
        Map<String, String> params = new HashMap<>();
        params.put("userAttachmentId", "" + photoId);
        params.put("token", Contacts.LOGIN_TOKEN);
        PostRequest<BaseResult<UploadImgBean>> postRequest = OkGo.<BaseResult<UploadImgBean>>post("https://203.0.113.10/dating/app/my/setHeadPic").tag(this).params(params);
        postRequest.execute(new DialogCallback<BaseResult<UploadImgBean>>(mActivity) {

            @Override
            public void onSuccess(Response<BaseResult<UploadImgBean>> response) {
                if (response.body().getSubCode() == BaseResult.OK) {
                    // Loads the local file in path rather than downloading the server copy, so the
                    // avatar updates without another profile fetch.
                    ImageLoader.load(mActivity, path, mIcon);
                } else {
                    ToastUtils.showShortToast(mActivity, "头像设置失败");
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

    //联系客服
    private void customerService() {
        // Fetches the support account, stores it in the static ContactCustomerActivity.keFuAccount
        // and opens a chat session with that same value; a non-OK reply opens nothing.
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        PostRequest<BaseResult<CostomerServiceBean>> postRequest = OkGo.<BaseResult<CostomerServiceBean>>post("https://203.0.113.10/dating/app/commonUse/customerService").tag(this).params(params);
        postRequest.execute(new DialogCallback<BaseResult<CostomerServiceBean>>(mActivity, false) {
            @Override
            public void onSuccess(Response<BaseResult<CostomerServiceBean>> response) {
                BaseResult<CostomerServiceBean> result = response.body();
                if (result.getSubCode() == BaseResult.OK) {
                    ContactCustomerActivity.keFuAccount = result.getData().getYunXinAccount();
                    NimUIKitImpl.startConataceCustom(mActivity, ContactCustomerActivity.keFuAccount);

                }
                handleRefreshResponse(response);
            }

            @Override
            public void onError(Response<BaseResult<CostomerServiceBean>> response) {
                handleError(response);
            }
        });
    }

    //显示恢复照片弹窗
    private void createResetPhotoDialog() {
        // Built once and then reused on later taps; the button listeners dismiss through the
        // field, which by then holds this dialog.
        if (mResetPhotoDialog == null) {
            mResetPhotoDialog = new CustomDialog.Builder(mActivity)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(280)
                    .setY(0)
                    .heightdp(133)
                    .cancelTouchout(true)
                    .view(R.layout.create_reset_photo_view)
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mResetPhotoDialog.dismiss();
                        }
                    }).addViewOnclick(R.id.sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mResetPhotoDialog.dismiss();
                            huiFuPhoto();
                        }
                    })
                    .build();
            // This dismiss listener undoes the setPopupWindowBg call made before show, so the
            // background is restored however the dialog closes.
            mResetPhotoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mActivity);
                }
            });
        }
        // Called on every show, not only on the first build, because the dismiss listener clears
        // it each time.
        WindowsHelper.setPopupWindowBg(mActivity);
        mResetPhotoDialog.show();
    }

    //显示获取邀请码弹窗
    private void getCodeDialog() {
        // Same build-once pattern as the reset dialog: the confirm button first dismisses, then
        // requests a code.
        if (codeDialog == null) {
            codeDialog = new CustomDialog.Builder(mActivity)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(300)
                    .setY(0)
                    .heightdp(250)
                    .cancelTouchout(true)
                    .view(R.layout.create_getcode_view)
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            codeDialog.dismiss();
                        }
                    }).addViewOnclick(R.id.sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            codeDialog.dismiss();
                            getInviteCode();
                        }
                    })
                    .build();
            codeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mActivity);
                }
            });
        }
        WindowsHelper.setPopupWindowBg(mActivity);
        codeDialog.show();
    }

    //显示分享弹窗
    private void shareDialog() {
        // Same build-once pattern, but full width and anchored to the bottom of the screen.
        if (mShareViewDialog == null) {
            mShareViewDialog = new CustomDialog.Builder(mActivity)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .gravity(Gravity.BOTTOM)
                    .heightdp(85)
                    .cancelTouchout(true)
                    .view(R.layout.create_share_app_view)
                    .addViewOnclick(R.id.share, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mShareViewDialog.dismiss();

                            ShareParams shareParams = new ShareParams();
                            shareParams.setTitle("觅娱");
                            shareParams.setText("快来下载觅娱交友软件吧！");
                            shareParams.setShareType(3);
                            // The link carries the invite code of the last fetched bean, so
                            // sharing before the first fetch uses whatever the default bean
                            // returns.
                            shareParams.setUrl("http://www.share-page.example/h5/index.html#/?code=" + userInfoBean.getInviteCode());
                            // Shares to the WeChat platform through JShare; only onComplete
                            // reacts, with a toast followed by shareSuccess, while errors and
                            // cancels give no feedback.
                            JShareInterface.share(Wechat.Name, shareParams, new PlatActionListener() {
                                @Override
                                public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                                    ToastUtils.showShortToast(mActivity, "分享成功");
                                    shareSuccess();
                                }

                                @Override
                                public void onError(Platform platform, int action, int errorCode, Throwable error) {

                                }

                                @Override
                                public void onCancel(Platform platform, int action) {

                                }
                            });
                        }
                    }).build();
            mShareViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mActivity);
                }
            });
        }
        WindowsHelper.setPopupWindowBg(mActivity);
        mShareViewDialog.show();
    }

    //恢复阅后即焚照片
    public void huiFuPhoto() {
        // Called from the reset dialog's confirm button and posts only the token; the success
        // toast is shown after handleRefreshResponse inside onSuccess.
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        PostRequest<BaseResult<UserInfoBean>> postRequest = OkGo.<BaseResult<UserInfoBean>>post("https://203.0.113.10/dating/app/my/resetDestroyByRead").tag(this).params(params);
        postRequest.execute(new DialogCallback<BaseResult<UserInfoBean>>(mActivity) {

            @Override
            public void onSuccess(Response<BaseResult<UserInfoBean>> response) {
                handleRefreshResponse(response);
                ToastUtils.showShortToast(mActivity, "恢复成功");
            }

            @Override
            public void onError(Response<BaseResult<UserInfoBean>> response) {
                handleError(response);
            }
        });
    }

    //分享成功接口
    public void shareSuccess() {
        // Reports a completed share to the server; it is called from JShare's onComplete and shows
        // nothing itself beyond what handleRefreshResponse does.
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        PostRequest<BaseResult<UserInfoBean>> postRequest = OkGo.<BaseResult<UserInfoBean>>post("https://203.0.113.10/dating/app/my/shareSuccess").tag(this).params(params);
        postRequest.execute(new DialogCallback<BaseResult<UserInfoBean>>(mActivity) {

            @Override
            public void onSuccess(Response<BaseResult<UserInfoBean>> response) {
                handleRefreshResponse(response);
            }

            @Override
            public void onError(Response<BaseResult<UserInfoBean>> response) {
                handleError(response);
            }
        });
    }

    //请求获取邀请码
    public void getInviteCode() {
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        // Any reply that reaches onSuccess shows the server's subMsg as the toast, so the user
        // sees the server's own wording.
        PostRequest<BaseResult<UserInfoBean>> postRequest = OkGo.<BaseResult<UserInfoBean>>post("https://203.0.113.10/dating/app/my/applyInviteCode").tag(this).params(params);
        postRequest.execute(new DialogCallback<BaseResult<UserInfoBean>>(mActivity) {

            @Override
            public void onSuccess(Response<BaseResult<UserInfoBean>> response) {
                handleRefreshResponse(response);
                ToastUtils.showShortToast(mActivity, response.body().getSubMsg());

            }

            @Override
            public void onError(Response<BaseResult<UserInfoBean>> response) {
                handleError(response);
            }
        });
    }

    //请求我的数据
    public void getMyDate() {
        // Central profile fetch, used by onResume, onHiddenChanged, loadDate and the editor
        // result.
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        PostRequest<BaseResult<UserInfoBean>> postRequest = OkGo.<BaseResult<UserInfoBean>>post("https://203.0.113.10/dating/app/my/index").tag(this).params(params);
        postRequest.execute(new DialogCallback<BaseResult<UserInfoBean>>(mActivity, false) {

            @Override
            public void onSuccess(Response<BaseResult<UserInfoBean>> response) {
                BaseResult<UserInfoBean> result = response.body();
                if (result.getSubCode() == BaseResult.OK) {
                    // On OK the bean, the role code and the global phone number are replaced
                    // first, so the grid build and initView below read the new values.
                    userInfoBean = result.getData();
                    userType=userInfoBean.getUserType();
                    Contacts.USER_PHONE=result.getData().getMobile();
                    Log.i("Log","用户手机号="+result.getData().getMobile());
                    // The grid is rebuilt from scratch each time: wallet, then membership only
                    // when isWoMan() is false, gifts, parties, then team only for role codes 1 to
                    // 4. Example: isWoMan() false with userType "2" gives five entries over two
                    // rows; isWoMan() true with userType "0" gives three entries.
                    list.clear();
                    //我的钱包
                    GridViewBean bean=new GridViewBean();
                    bean.setName("我的钱包");
                    bean.setRes(R.mipmap.my_qianbao);
                    list.add(bean);
                    if (!isWoMan()){
                        //会员中心
                        GridViewBean bean1=new GridViewBean();
                        bean1.setName("会员中心");
                        bean1.setRes(R.mipmap.my_huiyuanzhongxin);
                        list.add(bean1);
                    }
                    //我的礼物
                    GridViewBean bean1=new GridViewBean();
                    bean1.setName("我的礼物");
                    bean1.setRes(R.mipmap.my_liwu);
                    list.add(bean1);
                    //我的聚会
                    GridViewBean bean2=new GridViewBean();
                    bean2.setName("我的聚会");
                    bean2.setRes(R.mipmap.my_wodejuhui);
                    list.add(bean2);
                    if (userType.equals("1")
                            ||userType.equals("2")
                            ||userType.equals("3")
                            ||userType.equals("4")){
                        //我的团队
                        GridViewBean bean3=new GridViewBean();
                        bean3.setName("我的团队");
                        bean3.setRes(R.mipmap.my_tuandui);
                        list.add(bean3);
                    }

                    // Notified once, after all the adds, so the adapter redraws the finished list.
                    myGridViewAdapter.notifyDataSetChanged();

                    initView();
                    // Stored after the views are filled; the gift shortcuts read the user id from
                    // DataManager.
                    DataManager.getInstance().setUserInfo(userInfoBean);
                }
                // Runs for OK and non-OK replies alike; only an OK reply changes the fragment's
                // state above.
                handleRefreshResponse(response);
            }


            @Override
            public void onError(Response<BaseResult<UserInfoBean>> response) {
                handleError(response);
            }
        });
    }

    /**
     * Copies the fetched bean into the header, counters and tag row; it is called only from
     * getMyDate after an OK reply.
     */
    private void initView() {
        ImageLoader.load(mActivity, userInfoBean.getHeadPic(), mIcon);
        mNickName.setText(userInfoBean.getNickname());


        // A VIP flag of "1" shows the tag at the parsed level, so a vipLevel of "3" gives
        // setVipLevel(3); any other flag hides the tag.
        if (userInfoBean.getVip().equals("1")) {
            mViptag.setVisibility(View.VISIBLE);
            mViptag.setVipLevel(Integer.parseInt(userInfoBean.getVipLevel()));
        } else {
            mViptag.setVisibility(View.GONE);
        }

        // Goddess auth is checked first: when it is "1" the badge shows with its current image and
        // real-person auth is not looked at. Otherwise a real-person value of "1" shows the badge
        // with the zhenren image.
        if (userInfoBean.getGoddessAuth().equals("1")) {
            mNvShen.setVisibility(View.VISIBLE);
        } else if (userInfoBean.getRealPersonAuth().equals("1")) {
            mNvShen.setVisibility(View.VISIBLE);
            mNvShen.setImageResource(R.mipmap.zhenren);
        } else {
            mNvShen.setVisibility(View.GONE);
        }

        mHeimingDan.setText(userInfoBean.getBlacklistCount());
        mFansnum.setText(userInfoBean.getFanCount());
        mAbout.setText(userInfoBean.getConcernCount());
        // Counts are joined into fixed text, so a visit count of 5 gives "有5人看过你".
        mFangke.setText("有" + userInfoBean.getVisitCount() + "人看过你");
        mMyDongtai.setText(userInfoBean.getMomentsCount());
        mFenXiang.setText(userInfoBean.getShareCount());
        mKanGuo.setText(userInfoBean.getBurnCount() + "个人焚毁了你的照片");
        // Real-person auth "0" shows the prompt and enables the row, while "1" hides the prompt
        // and disables the row so taps no longer open the auth screen. Any other value leaves the
        // row as the previous fetch set it.
        if (userInfoBean.getRealPersonAuth().equals("0")) {
            mRenZhengTip.setText("认证之后更受欢迎呦~");
            mRenZheng.setVisibility(View.VISIBLE);
            // "F".equals is used so a null sex falls through to the male wording instead of
            // throwing.
            if ("F".equals(userInfoBean.getSex())) {
                mRenZheng.setText("经过认证的女生更受欢迎哦");
            } else {
                mRenZheng.setText("经过认证的男生更受欢迎哦");
            }
            renzhegn.setEnabled(true);
        } else if (userInfoBean.getRealPersonAuth().equals("1")) {
            mRenZheng.setVisibility(View.GONE);
            renzhegn.setEnabled(false);
            mRenZhengTip.setText("已认证");
        }
        // This local list shadows the grid field of the same name. Tags come in this order:
        // permanent cities, then the constellation, then job names, so two cities and one job give
        // four tags.
        List<String> list = new ArrayList<>();
        list.addAll(userInfoBean.getPermanentCityNameList());
        list.add(userInfoBean.getConstellation());
        list.addAll(userInfoBean.getJobNameList());

        mFlowLayout.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated with mFlowLayout as parent but not attached, so the tag layout's own
                // parameters apply and the flow layout adds the view itself.
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.activity_my_fragment_tag, mFlowLayout, false);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setText(s);
                return tv;
            }
        });
        // Mirrors the grid, where the membership entry is also left out when isWoMan() is true.
        if (isWoMan()) {
            mHuiYuan.setVisibility(View.GONE);
        } else {
            mHuiYuan.setVisibility(View.VISIBLE);
        }
    }

    //设置邀请码
    private void setInviteCode(String inviteCode, String inviteType) {
        // Binds the entered code and type; an OK reply shows the bound toast, and only a non-OK
        // reply is passed to handleRefreshResponse.
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        params.put("inviteCode", inviteCode);
        params.put("inviteType", inviteType);
        PostRequest<BaseResult<SetInviteCodeBean>> postRequest = OkGo.<BaseResult<SetInviteCodeBean>>post("https://203.0.113.10/dating/app/auth/setInviteCode").tag(this).params(params);
        postRequest.execute(new DialogCallback<BaseResult<SetInviteCodeBean>>(mActivity, true) {

            @Override
            public void onSuccess(Response<BaseResult<SetInviteCodeBean>> response) {
                if (response.body().getSubCode() == BaseResult.OK) {
                    ToastUtils.showShortToast(getActivity(), "绑定成功");
                } else {
                    handleRefreshResponse(response);
                }

            }

            @Override
            public void onError(Response<BaseResult<SetInviteCodeBean>> response) {
                handleError(response);
            }
        });
    }

}
