/*
 * Gift-sending chat action. A tap reads the peer's numeric userId, starts two asynchronous
 * requests, one for the wallet balance and one for the gift price list, and opens a bottom-sheet
 * grid of gifts. Tapping a cell stores its index in mPosition, and the sure button charges for
 * that gift through sendGiftMoney. A successful charge passes the returned order number to
 * message_sendLiwu, and only its success lets sendGift post the IM message and createDialog play
 * the gift's SVGA animation. The callbacks and dialogs share mPosition, selectLiwuAdapter,
 * shuijingyuer, yuer and orderUserId, so each step reads what earlier steps left there.
 */
package com.zenlerix.money.mimi.yunxin.action;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.SelectLiwuAdapter;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.MyWalletBean;
import com.zenlerix.money.mimi.bean.PriceListBean;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.SvgaUtils;
import com.zenlerix.money.mimi.utils.ToastUtils;
import com.zenlerix.money.mimi.yunxin.attachment.LiWuAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiWuAction extends BaseAction {

    /**
     * Built on the first tap and reused on later taps; only its grid adapter and balance text are
     * rebound each time.
     */
    private CustomDialog mSelectLiwuDialog;
    private SelectLiwuAdapter selectLiwuAdapter;

    /**
     * Index into selectLiwuAdapter's data of the chosen gift. It starts at 0, so confirming
     * without tapping a cell picks the first item, and it keeps its value when the dialog is
     * opened again.
     */
    private int mPosition = 0;
    private TextView yuer;
    /**
     * Latest balance string from the wallet response; null until the first successful getXianJin
     * callback.
     */
    private String shuijingyuer;
    /**
     * Peer id sent as orderTo when charging; 0 when it could not be read.
     */
    private int orderUserId;


    public LiWuAction(){
        super(R.drawable.liaotianliwu, R.string.liwu);

    }

    @Override
    public void onClick() {

        NimUserInfo userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(getAccount());
        MLog.d("ttt","获取的account=="+getAccount());
         // Reset on every tap so a previous peer's id never carries over. It stays 0 if the user
         // info, its extension or the JSON is missing, and optInt also gives 0 when the userId key
         // is absent or not numeric.
         orderUserId = 0;
        if (userInfo != null && userInfo.getExtension() != null){
            String extension=userInfo.getExtension();
            try {
                JSONObject jsonObject =new JSONObject(extension);
                orderUserId=jsonObject.optInt("userId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //获取现金余额
        getXianJin();

        // Like the balance call, this request returns at once, so the dialog below opens first and
        // the callback later fills the adapter that createSelectLiwuDialog creates.
        getGiftList();

        createSelectLiwuDialog();

    }

    //发送礼物
    public void sendGift() {
        // Runs only after the order is confirmed and reads the gift at mPosition, so the selection
        // must not change between charging and sending.
        LiWuAttachment attachment = new LiWuAttachment();
        attachment.setGiftId(""+ selectLiwuAdapter.getData().get(mPosition).getId());
        attachment.packData();

        // 创建礼物消息
        IMMessage message;
        // Chat rooms use the chat-room builder; every other session gets an ordinary custom
        // message with a fixed text.
        if (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) {
            message = ChatRoomMessageBuilder.createChatRoomCustomMessage(getAccount(), attachment);
        } else {
            message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "发送礼物消息", attachment);
        }

        sendMessage(message);
    }

    //发送礼物的扣钱接口
    public void sendGiftMoney(String s, int orderUserId) {
        // orderTo is the peer id from onClick (0 if unknown), and payId is the id of the chosen
        // price-list item.
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("orderTo",orderUserId+"");
        map.put("payId", s);
        // tag(this) files the request under this action instance, so OkGo can cancel it by that
        // tag.
        OkGo.<BaseResult<PriceListBean>>post("https://203.0.113.10/dating/app/pay/sendGift")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<PriceListBean>>(getActivity(), true) {
                    @Override
                    public void onSuccess(Response<BaseResult<PriceListBean>> response) {
                        BaseResult<PriceListBean> body = response.body();
                        // Success is tested against the literal 10000 rather than BaseResult.OK,
                        // and the returned order number drives the second call. Every other
                        // subCode, including 31021, only shows the server's subMsg.
                        if(body.getSubCode()==10000){
                            PriceListBean data = body.getData();
                            message_sendLiwu(data.getOrderNo());
                        }else if(body.getSubCode()==31021){
                            ToastUtils.showShortToast(getActivity(),body.getSubMsg());
                        }else {
                            ToastUtils.showShortToast(getActivity(), body.getSubMsg());
                        }
                    }

                    @Override
                    public void onError(Response<BaseResult<PriceListBean>> response) {

                    }
                });
    }



    //选择礼物的弹窗
    private void createSelectLiwuDialog() {
        // The dialog and its sure listener are created once. The listener reads the
        // selectLiwuAdapter field at click time, so it always sees the adapter bound by the latest
        // call.
        if (mSelectLiwuDialog == null) {
            mSelectLiwuDialog = new CustomDialog.Builder(getActivity())
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .gravity(Gravity.BOTTOM)
                    .heightdp(405)
                    .cancelTouchout(true)
                    .view(R.layout.select_liwu_dialog_view)
                    .addViewOnclick(R.id.sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Guards an empty or shorter list: with no gifts loaded, size 0 and
                            // mPosition 0 make the tap return and leave the dialog open.
                            if (mPosition >= selectLiwuAdapter.getData().size()) {
                                return;
                            }
                            mSelectLiwuDialog.dismiss();
                            PriceListBean priceListBean = selectLiwuAdapter.getData().get(mPosition);
                            sendGiftMoney(priceListBean.getId(),orderUserId);
                        }
                    })
                    .build();
            mSelectLiwuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
        // The layout manager and adapter are replaced on every call, so each opening starts with
        // an empty four-column grid until getGiftList's callback supplies data.
        RecyclerView recyclerView = mSelectLiwuDialog.getView(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),4));
        selectLiwuAdapter = new SelectLiwuAdapter(null);
        selectLiwuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<PriceListBean> data = selectLiwuAdapter.getData();
                // Marks only the tapped item as checked and clears the rest. Tapping position 2 of
                // 4 leaves index 2 checked and 0, 1 and 3 unchecked, and then the whole grid is
                // redrawn.
                mPosition = position;
                for (int i = 0; i < data.size(); i++) {
                    if(position == i){
                        selectLiwuAdapter.getData().get(i).setCheck(true);
                    }else {
                        selectLiwuAdapter.getData().get(i).setCheck(false);
                    }
                }
                selectLiwuAdapter.notifyDataSetChanged();
            }
        });


        recyclerView.setAdapter(selectLiwuAdapter);

        // The label reference is kept so getXianJin's callback can update it later. Here it shows
        // the cached balance, which is null on the first opening until that callback runs.
        yuer = mSelectLiwuDialog.getView(R.id.yuer);

        yuer.setText(shuijingyuer);

        mSelectLiwuDialog.show();
    }

    private CustomDialog liwu_dialog;
    //确认购买礼物的弹窗
    private void createToastDialog() {
        // Cached after the first build, so the title price comes from the item at mPosition at
        // that first build only, and the adapter must already hold data then.
        if (liwu_dialog == null) {
            liwu_dialog = new CustomDialog.Builder(getActivity())
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .gravity(Gravity.BOTTOM)
                    .heightdp(405)
                    .cancelTouchout(true)
                    .setText(R.id.text_title,selectLiwuAdapter.getData().get(mPosition).getOriginalPrice()+"水晶")
                    .view(R.layout.layout_dialog_liwu)
                    .addViewOnclick(R.id.relative_cancle, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            liwu_dialog.dismiss();
                        }
                    }).addViewOnclick(R.id.relative_sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                         }
                     })
                    .build();
            liwu_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
        liwu_dialog.show();
    }

    /**
     * Fetches the wallet and caches its crystal balance string; a non-OK subCode leaves both the
     * cache and the label unchanged.
     */
    public void getXianJin() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<MyWalletBean>>post("https://203.0.113.10/dating/app/my/myWallet")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<MyWalletBean>>(getActivity(), true) {
                    @Override
                    public void onSuccess(Response<BaseResult<MyWalletBean>> response) {
                        BaseResult<MyWalletBean> body = response.body();
                        if(body.getSubCode()==BaseResult.OK){
                            MyWalletBean data = body.getData();
                            shuijingyuer = data.getCrystalBalance();
                            // yuer exists only after createSelectLiwuDialog has run; before that,
                            // the value is only cached in shuijingyuer for the next opening.
                            if(yuer!=null)
                            yuer.setText(shuijingyuer);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResult<MyWalletBean>> response) {

                    }
                });
    }


    //发送礼物的网络请求
    public void message_sendLiwu(String orderNo) {

        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("orderNo", orderNo);
        OkGo.<BaseResult<MyWalletBean>>post("https://203.0.113.10/dating/app/message/sendGift")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<MyWalletBean>>(getActivity(), true) {
                    @Override
                    public void onSuccess(Response<BaseResult<MyWalletBean>> response) {
                        BaseResult<MyWalletBean> body = response.body();
                        if(body.getSubCode()==BaseResult.OK){
                            sendGift();
                            createDialog();
                        }else {
                            ToastUtils.showShortToast(getActivity(), body.getSubMsg());
                        }

                    }
                    @Override
                    public void onError(Response<BaseResult<MyWalletBean>> response) {
                    }
                });
    }

    /**
     * Builds a new cancelable dialog with a transparent window on every call. SvgaUtils also
     * receives the dialog and plays the animation named by the selected gift's pinyin, such as mgh
     * for id 5 as set in getGiftList. This class assigns no pinyin to ids outside that mapping.
     */
    public void createDialog(){
        Dialog dialog = new Dialog(getActivity());
        View  view = LayoutInflater.from(getActivity()).inflate(R.layout.liw_dialog_content,null);
        SVGAImageView svgaImage =  view.findViewById(R.id.svgaImage);
        SvgaUtils svgaUtils =new SvgaUtils(getActivity(),svgaImage,dialog);
        svgaUtils.initAnimator();
        svgaUtils.startAnimator(selectLiwuAdapter.getData().get(mPosition).getPinyin());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view );
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true );
        dialog.show();
    }

    /**
     * 获取礼物的列表
     */
    public void getGiftList() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<PriceListBean>>post("https://203.0.113.10/dating/app/pay/listGiftPrice")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<PriceListBean>>(getActivity(), true) {
                    @Override
                    public void onSuccess(Response<BaseResult<PriceListBean>> response) {
                        BaseResult<PriceListBean> body = response.body();
                        if(body.getSubCode()==BaseResult.OK){
                            PriceListBean data = body.getData();
                            // Each item is updated in place by comparing its string id. For
                            // example, id 5 gets the meiguihua drawable and pinyin mgh, and id 13
                            // gets huojian and hj; any other id is left as it arrived.
                            List<PriceListBean> list = data.getList();
                            for (int i = 0; i <list.size() ; i++) {
                                PriceListBean priceListBean = list.get(i);
                                if(priceListBean.getId().equals("9")){
                                    priceListBean.setResId(R.drawable.baobaotupian);
                                    priceListBean.setPinyin("baobao");
                                }else if(priceListBean.getId().equals("5")){
                                    priceListBean.setResId(R.drawable.meiguihua);
                                    priceListBean.setPinyin("mgh");
                                }else if(priceListBean.getId().equals("6")){
                                    priceListBean.setResId(R.drawable.kouhong);
                                    priceListBean.setPinyin("kh");
                                }else if(priceListBean.getId().equals("7")){
                                    priceListBean.setResId(R.drawable.xiangshui);
                                    priceListBean.setPinyin("xs");
                                }else if(priceListBean.getId().equals("8")){
                                    priceListBean.setResId(R.drawable.shuijingxie);
                                    priceListBean.setPinyin("sjx");
                                }else if(priceListBean.getId().equals("10")){
                                    priceListBean.setPinyin("fspc");
                                    priceListBean.setResId(R.drawable.fspcpicture);
                                }else if(priceListBean.getId().equals("11")){
                                    priceListBean.setPinyin("zsj");
                                    priceListBean.setResId(R.drawable.zhishengji);
                                }else if(priceListBean.getId().equals("12")){
                                    priceListBean.setPinyin("lmyl");
                                    priceListBean.setResId(R.drawable.langmanyoulun);
                                }else if(priceListBean.getId().equals("13")){
                                    priceListBean.setPinyin("hj");
                                    priceListBean.setResId(R.drawable.huojian);
                                }else if(priceListBean.getId().equals("14")){
                                    priceListBean.setPinyin("mhcb");
                                    priceListBean.setResId(R.drawable.menghuanchengbao);
                                }
                            }
                            // setNewData replaces the grid contents with the updated list.
                            // mPosition is not adjusted, so it may point past the new end, which
                            // the sure button checks before using it.
                            selectLiwuAdapter.setNewData(list);
                        }else {
                            ToastUtils.showShortToast(getActivity(),body.getSubMsg());
                        }
                    }

                    @Override
                    public void onError(Response<BaseResult<PriceListBean>> response) {
                    }
                });

    }
}
