/*
 * Shows one photo or video from a user's photo list, picks which overlay to reveal from the item's
 * destroy-by-read, red-envelope and type flags, and runs the unlock flows. setNeedDate must be
 * called before the view is built, because initEventAndData reads dates throughout. A long press
 * on the burn overlay reveals the image, starts a countdown wheel and reports the view to the
 * server; lifting the finger or finishing the countdown calls setDestryView, which swaps in a
 * blurred copy. Tapping the envelope calls preSendRedPacket, which either unlocks at once or opens
 * a PayDialog; the payment result arrives through the EventBus handler payResult, which calls
 * finishSendRedPacket.
 */
package com.zenlerix.money.mimi.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.Contacts;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.ChongZhiShuiJingActivity;
import com.zenlerix.money.mimi.activity.HuiYuanCenterActivity;
import com.zenlerix.money.mimi.base.BaseFragment;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.PayResultCodeBean;
import com.zenlerix.money.mimi.bean.PrePushBean;
import com.zenlerix.money.mimi.bean.UserDetailBean;
import com.zenlerix.money.mimi.dialog.PayDialog;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.ImageLoader;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.ToastUtils;
import com.zenlerix.money.mimi.view.BlurTransformation;
import com.zenlerix.money.mimi.view.Dialog.ToastDialog;
import com.zenlerix.money.mimi.view.MyJzvdStd;
import com.zenlerix.money.mimi.view.NiceProgressBar;
import com.zenlerix.money.mimi.view.PlayInterface;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoFragment extends BaseFragment {

    /**
     * Item being displayed, set by setNeedDate. Every handler here reads it, so it must be
     * non-null before initEventAndData runs.
     */
    private UserDetailBean.PhotoListBean dates;
    private MyJzvdStd mVideoView;
    private ImageView imageView;
    private ImageView playnomal;
    private LinearLayout yuehoufen;
    private NiceProgressBar niceProgressBar;
    private LinearLayout yuehoufenshipin;
    private RelativeLayout hongbao;
    private FrameLayout mRootBg;
    private RelativeLayout mDesty;
    private TextView openhuiyuan;
    private TextView viptips;
    private ToastDialog toastDialog;
    private LinearLayout yuehoufenshipin_dest;
    private ImageView mPlay;
    /**
     * Id returned by preSendRedPacket when payment is needed. finishSendRedPacket sends it back
     * with the order number, so it only holds a value after a needPay == 1 response.
     */
    private String objectId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo;
    }

    @Override
    protected void initEventAndData() {
        // Built once and shown only from payResult for pay type 100; confirming closes it and
        // opens ChongZhiShuiJingActivity.
        toastDialog = new ToastDialog(getActivity(), "账户余额不足是否去充值？");
        toastDialog.setOnClickListener(new ToastDialog.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.relative_sure) {
                    toastDialog.dismiss();
                    startActivity(new Intent(getActivity(), ChongZhiShuiJingActivity.class));
                }
            }
        });

        niceProgressBar = mView.findViewById(R.id.progressbar1);

        yuehoufenshipin_dest = mView.findViewById(R.id.yuehoufenshipin_dest);
        mPlay = mView.findViewById(R.id.play);
        // Hides the video overlay, starts the player and reports the view. For destroy-by-read
        // items, start() in the PlayInterface below also calls upDateLookPic.
        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yuehoufenshipin.setVisibility(View.GONE);

                mVideoView.setVisibility(View.VISIBLE);

                mVideoView.startVideo();
                upDateLookPic();
            }
        });
        openhuiyuan = mView.findViewById(R.id.openhuiyuan);
        openhuiyuan.setOnClickListener(v -> {
            mActivity.startActivity(new Intent(mContext, HuiYuanCenterActivity.class));
        });
        viptips = mView.findViewById(R.id.viptips);
        mRootBg = mView.findViewById(R.id.rootbg);
        mDesty = mView.findViewById(R.id.yuehoufen_destry);

        TextView hongbaotitle = mView.findViewById(R.id.hongbaotitle);
        TextView yuehoujifenTitle = mView.findViewById(R.id.yuehoujifenTitle);
        TextView yuehoujifenchangan = mView.findViewById(R.id.yuehoujifenchangan);
        playnomal = mView.findViewById(R.id.playnomal);
        // Only reveals the player by hiding the cover and this button; it neither starts playback
        // nor reports a view.
        playnomal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView.setVisibility(View.GONE);
                playnomal.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);

            }
        });
        imageView = mView.findViewById(R.id.img);
        // Loaded for every type, because video items use the same path as their cover.
        ImageLoader.load(mContext, dates.getImgPath(), imageView);
        yuehoufen = mView.findViewById(R.id.yuehoufen);
        // Returns false so the long-click listener below still receives the gesture. Any ACTION_UP
        // calls setDestryView, including the release after a long press and a short tap, so the
        // image stays visible only while the finger is held down.
        yuehoufen.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction(); //得到touch的动作
                MLog.d("ttt", "onTouch");
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        setDestryView();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Reveals the image, starts the countdown wheel with getDestroyByReadTime seconds and
        // reports the view to the server.
        yuehoufen.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                MLog.d("ttt", "长按监听了");
                yuehoufen.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                setCircle(dates.getDestroyByReadTime());
                upDateLookPic();
                return false;
            }
        });
        // Assigned after the click listeners above that use it; those only run on a click, so the
        // field is set by then.
        mVideoView = mView.findViewById(R.id.video);
        // For destroy-by-read videos, both an error and completion replace the player with the
        // destroyed placeholder, so the video cannot be replayed in this view.
        mVideoView.setPlayInterface(new PlayInterface() {
            @Override
            public void playError() {
                if ("1".equals(dates.getDestroyByRead())) {
                    yuehoufenshipin_dest.setVisibility(View.VISIBLE);
                    mVideoView.setVisibility(View.GONE);
                }
            }

            @Override
            public void playComplete() {
                if ("1".equals(dates.getDestroyByRead())) {
                    yuehoufenshipin_dest.setVisibility(View.VISIBLE);
                    mVideoView.setVisibility(View.GONE);
                }
            }

            @Override
            public void start() {
                // 阅后即焚视频开始播放时更新查看状态
                if ("1".equals(dates.getDestroyByRead())) {
                    upDateLookPic();
                }

            }


        });
        yuehoufenshipin = mView.findViewById(R.id.yuehoufenshipin);
        hongbao = mView.findViewById(R.id.hongbao);
        TextView money = mView.findViewById(R.id.money);
        // Concatenation turns the amount into text for display.
        money.setText("" + dates.getRedEnvelopeAmount());
        ImageView honbaoIV = mView.findViewById(R.id.honbaoIV);
        honbaoIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preSendRedPacket();
            }
        });

        // Chooses the initial layout. If destroyByRead is "1" and redEnvelope is "0", type 1
        // (photo) or type 2 (video) picks the burn overlay. Otherwise, redEnvelope "1" takes the
        // envelope path, and anything else shows the media directly. Example: redEnvelope "1",
        // redEnvelopeStatus "1", destroyByRead "1", destroyByReadStatus "0" and type 2 reach the
        // envelope branch and show yuehoufenshipin.
        String destroyByRead = dates.getDestroyByRead();
        String redEnvelope = dates.getRedEnvelope();
        if ("1".equals(destroyByRead) && redEnvelope.equals("0") && dates.getType() == 1) {
            //图片  阅后即焚
            yuehoufen.setVisibility(View.VISIBLE);
            // Status "1" means the item was already viewed, so the blurred placeholder appears
            // straight away.
            if (dates.getDestroyByReadStatus().equals("1")) {
                //销毁了
                setDestryView();
            } else {
                yuehoufen.setVisibility(View.VISIBLE);
            }
        } else if ("1".equals(destroyByRead) && redEnvelope.equals("0") && dates.getType() == 2) {
            //阅后即焚视频
            if (dates.getDestroyByReadStatus().equals("1")) {
                //销毁了
                yuehoufenshipin.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                yuehoufenshipin_dest.setVisibility(View.VISIBLE);
            } else {
                yuehoufenshipin.setVisibility(View.VISIBLE);
            }
        } else if (redEnvelope.equals("1")) {
            //1 照片红包
            if (dates.getType() == 1) {
                hongbaotitle.setText("发红包看照片");
            } else {
                hongbaotitle.setText("发红包看视频");
            }

            // Status "1" means the envelope was already sent, so the lock is skipped and the burn
            // rules apply. Any other status keeps the envelope overlay in front.
            if (dates.getRedEnvelopeStatus().equals("1")) {
                //1 阅后即焚

                if ("1".equals(dates.getDestroyByRead())) {
                    if ("1".equals(dates.getDestroyByReadStatus())) {
                        //销毁
                        if (dates.getType() == 1) {
                            setDestryView();
                        } else {
                            yuehoufenshipin_dest.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (dates.getType() == 1) {
                            yuehoufen.setVisibility(View.VISIBLE);
                        } else {
                            yuehoufenshipin.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Already unlocked and not destroy-by-read, so the envelope is hidden and the
                    // image shown.
                    hongbao.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                }


            } else {
                hongbao.setVisibility(View.VISIBLE);
            }

        } else {


            // 视频不一样处理
            if (dates.getType() == 1) {
                // 照片
                imageView.setVisibility(View.VISIBLE);
            } else {
                // 视频
                mVideoView.setVisibility(View.VISIBLE);
                // A plain video shows the player with its own thumbnail, so the separate cover and
                // playnomal are hidden.
                playnomal.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);

            }
        }

        // Runs after the visibility choices above; it only sets up the player for type 2.
        initVideo();

    }

    /**
     * Shared end state for a viewed burn photo, reached from ACTION_UP, countdown completion or
     * the initial status check. It hides the wheel, overlay and image, then loads the same image
     * through BlurTransformation into destimg. The open-membership prompt is shown only when
     * isVip() is false.
     */
    public void setDestryView() {
        niceProgressBar.clearAnimation();
        niceProgressBar.invalidate();
        niceProgressBar.setVisibility(View.GONE);
        yuehoufen.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        mDesty.setVisibility(View.VISIBLE);
        RequestOptions blurOptions = RequestOptions.bitmapTransform(new BlurTransformation(mContext, 50, 3));

        ImageView destimg = mView.findViewById(R.id.destimg);
        Glide.with(mContext).load(dates.getImgPath()).apply(blurOptions).into(destimg);
        mRootBg.setBackgroundColor(Color.parseColor("#F5F5F5"));
        if (isVip()) {
            //会员不显示开通提示
            openhuiyuan.setVisibility(View.GONE);
            viptips.setVisibility(View.GONE);
        } else {
            openhuiyuan.setVisibility(View.VISIBLE);
            viptips.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The seconds string is parsed twice: as an int for the duration in milliseconds and as a
     * float for the wheel's maximum text. For example, "5" gives 5000 ms and a max of 5.0. A
     * non-numeric value throws NumberFormatException. When the wheel completes, setDestryView
     * runs.
     */
    public void setCircle(String seconds) {
        niceProgressBar.setVisibility(View.VISIBLE);
        niceProgressBar.setWheelColor(Color.parseColor("#9B35FF"));
        niceProgressBar.setTextColor(Color.parseColor("#9B35FF"));
        niceProgressBar.setAnimationDuration(Integer.parseInt(seconds) * 1000);
        niceProgressBar.setDefaultWheelColor(Color.parseColor("#333333"));
        niceProgressBar.setProgressBarListener(new NiceProgressBar.ProgressBarListener() {
            @Override
            public void onProgressBarStart() {

            }

            @Override
            public void onProgressBarComplete() {
                setDestryView();
            }
        });
        niceProgressBar.setTextMax(Float.parseFloat(seconds)).show();
    }


    /**
     * Must be called before the fragment's view is created.
     */
    public void setNeedDate(UserDetailBean.PhotoListBean dates) {
        this.dates = dates;
    }

    /**
     * Posts this item's id and the login token to the destroyByRead endpoint. The request is
     * tagged with this fragment so it can be cancelled by tag. The response goes only to
     * handleRefreshResponse or handleError.
     */
    public void upDateLookPic() {
        Map params = new HashMap<>();
        params.put("photoId", dates.getId());
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<UserDetailBean>>post("https://203.0.113.10/dating/app/index/destroyByRead").tag(this)//
                .params(params)//
                .execute(new DialogCallback<BaseResult<UserDetailBean>>(mActivity) {

                             @Override
                             public void onSuccess(com.lzy.okgo.model.Response<BaseResult<UserDetailBean>> response) {
                                 BaseResult<UserDetailBean> body = response.body();
                                 handleRefreshResponse(response);
                             }

                             @Override
                             public void onError(com.lzy.okgo.model.Response<BaseResult<UserDetailBean>> response) {
                                 handleError(response);
                             }

                         }
                );

    }

    /**
     * Only video items (type 2) get the player's URL and have the cover loaded into its thumbnail.
     */
    public void initVideo() {
        if (dates.getType() == 2) {
            mVideoView.setUp(dates.getVideoUrl()
                    , null);
            Glide.with(this).load(dates.getImgPath()).into(mVideoView.thumbImageView);

        }

    }

    /**
     * Jzvd.releaseAllVideos is static and releases every Jzvd player, not just mVideoView.
     */
    public void setStatus() {
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases players when the view goes away, so playback does not outlive the layout.
        Jzvd.releaseAllVideos();
    }

    /**
     * Asks the server to prepare an envelope for this item's amount. needPay 0 unlocks right away
     * and starts a video. needPay 1 stores objectId, registers for events and opens the payment
     * dialog with pay type 11. Any other subCode only reaches handleRefreshResponse.
     */
    public void preSendRedPacket() {
        Map params = new HashMap<>();
        params.put("photoId", dates.getId());
        params.put("amount", dates.getRedEnvelopeAmount());
        params.put("message", "相册红包");
        params.put("token", Contacts.LOGIN_TOKEN);
        params.put("type", "1");
        OkGo.<BaseResult<PrePushBean>>post("https://203.0.113.10/dating/app/index/preSendRedPacket").tag(this)//
                .params(params)//
                .execute(new DialogCallback<BaseResult<PrePushBean>>(mActivity) {

                             @Override
                             public void onSuccess(com.lzy.okgo.model.Response<BaseResult<PrePushBean>> response) {
                                 BaseResult<PrePushBean> body = response.body();
                                 if (body.getSubCode() == BaseResult.OK) {
                                     PrePushBean data = body.getData();
                                     if (data.getNeedPay() == 0) {
                                         //免费红包
                                         hongbao.setVisibility(View.GONE);
                                         if (dates.getType() == 1) {

                                             if ("1".equals(dates.getDestroyByRead())) {
                                                 yuehoufen.setVisibility(View.VISIBLE);
                                                 imageView.setVisibility(View.GONE);
                                             } else {
                                                 imageView.setVisibility(View.VISIBLE);
                                             }

                                         } else {
                                             mVideoView.setVisibility(View.VISIBLE);
                                             mVideoView.startVideo();
                                         }

                                     } else if (data.getNeedPay() == 1) {
                                         // Stored before the dialog opens because
                                         // finishSendRedPacket, reached through payResult, sends
                                         // it back.
                                         objectId = data.getObjectId();
                                         // Registration happens only here, so payResult receives
                                         // PayResultCodeBean events only after a paid envelope has
                                         // been started.
                                         registerEventBus();
                                         new PayDialog(mActivity)
                                                 .setType(5)
                                                 .setPayType(11)
                                                 .setObjectId(objectId)
                                                 .setOrderTo(dates.getUserId())
                                                 .setPrice(dates.getRedEnvelopeAmount())
                                                 .createPayDialog();
                                     }
                                 }

                                 handleRefreshResponse(response);
                             }

                             @Override
                             public void onError(com.lzy.okgo.model.Response<BaseResult<PrePushBean>> response) {
                                 handleError(response);
                             }

                         }
                );

    }

    /**
     * 弹窗支付完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(PayResultCodeBean payResultCodeBean) {
        // Pay type 11 matches setPayType(11) in preSendRedPacket and completes the envelope; 100
        // shows the recharge prompt.
        if (payResultCodeBean.getPayType() == 11) {
            finishSendRedPacket(payResultCodeBean.getOrderNo());
        } else if (payResultCodeBean.getPayType() == 100) {
            toastDialog.show();
        }
    }

    /**
     * Completes a paid envelope with the stored objectId and the payment's order number. On an OK
     * subCode it hides the envelope and reveals the media; otherwise it shows subMsg as a toast.
     * Unlike the free path, a video is made visible here but not started.
     */
    public void finishSendRedPacket(String orderNo) {
        Map params = new HashMap<>();
        params.put("objectId", objectId);
        params.put("orderNo", orderNo);
        params.put("photoId", dates.getId());
        params.put("amount", dates.getRedEnvelopeAmount());
        params.put("message", "1");
        params.put("token", Contacts.LOGIN_TOKEN);
        params.put("type", "1");
        OkGo.<BaseResult<PrePushBean>>post("https://203.0.113.10/dating/app/index/finishSendRedPacket").tag(this)//
                .params(params)//
                .execute(new DialogCallback<BaseResult<PrePushBean>>(mActivity) {

                             @Override
                             public void onSuccess(com.lzy.okgo.model.Response<BaseResult<PrePushBean>> response) {
                                 BaseResult<PrePushBean> body = response.body();
                                 if (body.getSubCode() == BaseResult.OK) {
                                     //支付成功
                                     hongbao.setVisibility(View.GONE);
                                     //领取成功直接显示
                                     if (dates.getType() == 1) {
                                         // A destroy-by-read photo shows the burn overlay rather
                                         // than the image, so it still needs a long press to view.
                                         if ("1".equals(dates.getDestroyByRead())) {
                                             yuehoufen.setVisibility(View.VISIBLE);
                                             imageView.setVisibility(View.GONE);
                                         } else {
                                             yuehoufen.setVisibility(View.GONE);
                                             imageView.setVisibility(View.VISIBLE);

                                         }


                                     } else {

                                         mVideoView.setVisibility(View.VISIBLE);
                                     }

                                 } else {
                                     ToastUtils.showLongToast(mActivity, body.getSubMsg());
                                 }

                                 handleRefreshResponse(response);
                             }

                             @Override
                             public void onError(com.lzy.okgo.model.Response<BaseResult<PrePushBean>> response) {
                                 handleError(response);
                             }

                         }
                );

    }

}
