/*
 * Runs the broadcaster's side of a live stream. The camera preview starts as soon as the page
 * opens, and a start tap asks the presenter for the stream address. openLive then pushes to a
 * signed RTMP address and starts polling viewers and chat. Presenter replies come back through
 * onSuccess and onFail, keyed by BaseOperation. Every close path (the confirm dialog, push errors,
 * EventBus pushes, either close reply) leads to closeLive, which stops the pusher and shows the
 * summary panel. mHandler and isloading keep polls from overlapping, and polling is cancelled
 * before every close request.
 */
package com.lantelix.mvp.live;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lantelix.R;
import com.lantelix.base.BaseActivity;
import com.lantelix.bean.LiveBean;
import com.lantelix.bean.LiveUserAndChatBean;
import com.lantelix.http.base.BaseOperation;
import com.lantelix.mvp.NormalEvent;
import com.lantelix.mvp.live.view.LivePresenter;
import com.lantelix.mvp.live.view.LiveView;
import com.lantelix.utils.LogUtil;
import com.lantelix.utils.NoticeDialog;
import com.lantelix.utils.RtmpUrlUtil;
import com.lantelix.utils.ShareUtils;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveActivity extends BaseActivity implements LiveView.View {

    @BindView(R.id.img_finish)
    ImageView imgFinish;
    @BindView(R.id.img_switchCamera)
    ImageView imgSwitchCamera;
    private LiveView.Presenter mPresenter;
    private String roomId;
    /**
     * Shared with userAdapter; each successful poll clears and refills it, so it holds only the
     * latest viewer batch.
     */
    private ArrayList<LiveUserAndChatBean.DetailBean.UserlistBean> liveUserList;
    private LiveUserAdapter userAdapter;
    /**
     * Shared with chatAdapter and only ever appended to, so chat history grows for as long as the
     * page lives.
     */
    private ArrayList<LiveUserAndChatBean.DetailBean.ChatlistBean> liveChatList;
    private LiveChatAdapter chatAdapter;
    /**
     * Id of the newest chat row received, sent with every poll; it changes only when a poll
     * returns at least one chat row.
     */
    private String lastId = "";
    @BindView(R.id.live_bottomPart)
    LinearLayout liveBottomPart;
    @BindView(R.id.live_user_recyclerView)
    RecyclerView userRecyclerView;
    @BindView(R.id.live_chat_recyclerView)
    RecyclerView chatRecyclerView;
    @BindView(R.id.tv_startLive)
    TextView tvStartLive;
    @BindView(R.id.ll_userpart)
    LinearLayout llUserpart;

    @BindView(R.id.ll_headPart)
    LinearLayout llHeadPart;
    @BindView(R.id.pusher_tx_cloud_view)
    TXCloudVideoView pusherTxCloudView;

    private TXLivePusher mLivePusher;
    private String rtmpUrl;
    private String userBh;
    @BindView(R.id.livePart)
    RelativeLayout livePart;
    @BindView(R.id.closedPart)
    LinearLayout closedPart;//未开播模块

    @BindView(R.id.tv_totaltime)
    TextView tvTotaltime;
    @BindView(R.id.tv_kNum)
    TextView tvKNum;

    @BindView(R.id.userHead)
    RoundedImageView userHead;
    @BindView(R.id.tv_cname)
    TextView tvCname;
    @BindView(R.id.tv_seeNum)
    TextView tvSeeNum;
    /**
     * Set when a poll is sent and cleared in both onSuccess and onFail for LIVE_USERANDCHAT; if
     * neither reply cleared it, every later tick would skip sending.
     */
    private boolean isloading;//是否正在请求数据
    /**
     * Set only by the tag-1000 event, so only that close path makes closeLive finish the page;
     * other closes leave the summary panel on screen.
     */
    private boolean exit;//是否退出当前页

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, so CheckLiveroom receives NormalEvents only
        // while this page exists.
        EventBus.getDefault().register(this);
        // onViewClicked, the confirm dialog and CheckLiveroom all call liveaddr when this equals
        // "0" and liveaddr2 otherwise, including when the extra is absent.
        lx = getIntent().getStringExtra("lx");
        mPresenter = new LivePresenter(this, this);
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initView sets the pre-broadcast layout; initTXLivePusher then starts the preview and
        // reads userBh, which every later liveaddr call sends.
        initView();
        initTXLivePusher();
    }

    private void initView() {
        // Before broadcasting only the close icon shows; openLive reverses these three
        // visibilities.
        imgFinish.setVisibility(View.VISIBLE);
        llHeadPart.setVisibility(View.GONE);
        liveBottomPart.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        userRecyclerView.setLayoutManager(manager);
        liveUserList = new ArrayList<>();
        // The adapter renders liveUserList itself; onSuccess mutates that list and then notifies
        // the adapter.
        userAdapter = new LiveUserAdapter(R.layout.item_user_avatar, liveUserList);
        userRecyclerView.setAdapter(userAdapter);

        liveChatList = new ArrayList<>();
        LinearLayoutManager chatManager = new LinearLayoutManager(this);
        chatManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatAdapter = new LiveChatAdapter(R.layout.item_live_chat, liveChatList);
        chatRecyclerView.setAdapter(chatAdapter);
        chatRecyclerView.setLayoutManager(chatManager);
    }


    private void initTXLivePusher() {
        // Defaults to an empty string when nothing is stored; this value goes to every open and
        // close request.
        userBh = ShareUtils.getString(this, "userBh", "");
        TXLivePushConfig config = new TXLivePushConfig();
        mLivePusher = new TXLivePusher(this);
        mLivePusher.setConfig(config);
        // The preview starts immediately so the broadcaster sees the camera before going live;
        // pushing waits for openLive.
        mLivePusher.startCameraPreview(pusherTxCloudView);
        mLivePusher.setPushListener(new ITXLivePushListener() {
            @Override
            public void onPushEvent(int event, Bundle bundle) {
                // The four listed error events end the stream locally through closeLive(null): the
                // summary shows without totals, and no close request is sent to the presenter.
                if (event == -1307 || event == -1313 ||
                        event == -1301 || event == -1302) {
                    showMessage(getResources().getString(R.string.LiveBroadcastAbnormal));
                    closeLive(null);
                } else if (event == 1101) {
                    showMessage(getResources().getString(R.string.liveNotice));
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });
    }

    private String lx;

    /**
     * Receives taps from the five views that LiveActivity_ViewBinding wires to this method.
     */
    @OnClick({R.id.img_finish, R.id.tv_startLive, R.id.img_switchCamera,
            R.id.tv_closeLive, R.id.tv_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_finish:
                // This icon is visible only before going live, so only the preview needs stopping
                // before leaving.
                mLivePusher.stopCameraPreview(true);
                finish();
                break;
            case R.id.tv_startLive:
                //开启直播
                if ("0".equals(lx)) {
                    // Pushing does not start here; openLive runs later, from onSuccess or onFail
                    // for LIVEADDR_OPEN.
                    mPresenter.liveaddr(userBh, "1");
                } else {
                    mPresenter.liveaddr2(userBh, "1");
                }

                break;
            case R.id.img_switchCamera:
                //切换摄像头
                mLivePusher.switchCamera();
                break;
            case R.id.tv_closeLive:
                //关闭直播
                showNoticeDialog();
                break;
            case R.id.tv_finish:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Shared by the close button and the back key while live. Confirming stops polling and then
     * sends the close request; its reply reaches closeLive through onSuccess or onFail.
     */
    private void showNoticeDialog() {
        final NoticeDialog noticeDialog = new NoticeDialog(this);
        noticeDialog.setTitle("提示")
                .setMessage("是否确认结束直播？")
                .setPositive("确认")
                .setNegtive("取消")
                .setOnClickBottomListener(new NoticeDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // Polling stops before the close request so that no viewer or chat poll
                        // goes out for an ended stream.
                        mHandler.removeCallbacksAndMessages(null);
                        if ("0".equals(lx)) {
                            mPresenter.liveaddr(userBh, "0");
                        } else {
                            mPresenter.liveaddr2(userBh, "0");

                        }
                        noticeDialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        noticeDialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onSuccess(BaseOperation operation, Object result) {
        // Each branch is an independent if for one BaseOperation; other operations are ignored.
        if (operation.equals(BaseOperation.LIVE_USERANDCHAT)) {
            LogUtil.e("----轮询---" + new Gson().toJson(result));
            LiveUserAndChatBean bean = (LiveUserAndChatBean) result;
            // Chat rows are appended and lastId moves to the last one. With 5 rows held and 3
            // returned, the list holds 8 and lastId becomes the id at index 7. An empty batch
            // leaves lastId unchanged.
            if (bean.getDetail().getChatlist().size() != 0) {
                liveChatList.addAll(bean.getDetail().getChatlist());
                chatAdapter.notifyDataSetChanged();
                lastId = liveChatList.get(liveChatList.size() - 1).getId();//记录最后一行的id
            }
            // Viewers are replaced rather than appended, and the count comes from the new size: 12
            // users give "12人".
            liveUserList.clear();
            liveUserList.addAll(bean.getDetail().getUserlist());
            LogUtil.e("----touxiang---"+ new Gson().toJson(liveUserList));
            userAdapter.notifyDataSetChanged();//更新头像
            tvSeeNum.setText(liveUserList.size() + "人");
            isloading = false;//解除请求锁
        }
        if (operation.equals(BaseOperation.LIVEADDR_CLOSE)) {
            //断开连接
            LiveBean bean = (LiveBean) result;
            // Only the first detail entry is read; its total time and viewer count fill the
            // summary panel.
            LiveBean.DetailBean detailBean = bean.getDetail().get(0);
            closeLive(detailBean);
        }
        if (operation.equals(BaseOperation.LIVEADDR_OPEN)) {
            //开始连接
            openLive();
        }
    }

    @Override
    public void onFail(BaseOperation operation, String err) {
        // A failed close request still ends the stream locally, without totals.
        if (operation.equals(BaseOperation.LIVEADDR_CLOSE)) {
            //断开连接
           closeLive(null);
        }
        // A failed open request also calls openLive, so pushing is attempted either way.
        if (operation.equals(BaseOperation.LIVEADDR_OPEN)) {
            //开始连接
            openLive();
        }
        if (operation.equals(BaseOperation.LIVE_USERANDCHAT)) {
            LogUtil.e("---lunxun---" + err);
            isloading = false;//解除请求锁
        }
    }

    /**
     * Ends the broadcast on the device: it swaps the live panel for the summary, stops pushing and
     * the preview, and cancels polling. When detailBean is null the two total fields are left
     * unchanged.
     */
    private void closeLive(LiveBean.DetailBean detailBean) {
        LogUtil.e("---detail---" + new Gson().toJson(detailBean));
        livePart.setVisibility(View.GONE);
        closedPart.setVisibility(View.VISIBLE);
        mLivePusher.stopPusher();
        mLivePusher.stopCameraPreview(true);
        if (detailBean != null) {
            tvTotaltime.setText(detailBean.getTotaltime());
            tvKNum.setText(detailBean.getTotalperson());
        }
        mHandler.removeCallbacksAndMessages(null);
        // Only the tag-1000 event sets exit; after any other close, the summary stays until
        // tv_finish or back is pressed.
        if (exit){
            finish();//退出当前页面
        }
    }

    /**
     * Switches to the live layout, signs and starts the push, and begins polling only if the push
     * starts.
     */
    private void openLive() {
        liveBottomPart.setVisibility(View.VISIBLE);
        imgFinish.setVisibility(View.GONE);
        llHeadPart.setVisibility(View.VISIBLE);
        // The signed query depends on the user id and on an expiry computed from the current time,
        // so it is rebuilt on each call.
        Long expireTime = RtmpUrlUtil.addDateMinut(new Date(System.currentTimeMillis()), 1);
        String userId = ShareUtils.getString(this, "userBh", "");
        String pushBase = "rtmp://" + "YOUR_BIZID" + ".livepush.myqcloud.com/" + "lantelix" + "/" + userId;
        rtmpUrl = pushBase + "?" + RtmpUrlUtil.getSafeUrl("YOUR_PUSH_KEY", userId, expireTime);
        // the signed query part is a credential, so only the base address is logged
        LogUtil.e("----rtmpUrl----" + pushBase);
        int ret = mLivePusher.startPusher(rtmpUrl);
        // The code treats -5 from startPusher as a failed license check and leaves the page
        // without ever scheduling a poll.
        if (ret == -5) {
            LogUtil.e("startRTMPPush: license 校验失败");
            showMessage("校验失败,请联系平台客服");
            finish();
        } else {
            tvStartLive.setVisibility(View.GONE);
            // The first poll runs after 300 ms; r then reschedules itself every 8 seconds.
            mHandler.postDelayed(r,300);//延迟执行
            llUserpart.setVisibility(View.VISIBLE);

        }
        //头像
        Glide.with(this).load(getIntent().getStringExtra("logo")).error(R.mipmap.ic_placeholder).placeholder(R.mipmap.ic_placeholder).into(userHead);
        // The count shows "0人" until the first poll replies. The avatar above and this name come
        // from the "logo" and "name" intent extras, and both are set even when startPusher failed.
        tvSeeNum.setText("0人");
        tvCname.setText(getIntent().getStringExtra("name"));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling first keeps r from firing again once the page is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        // releases the camera and the stream however the page ends
        mLivePusher.stopPusher();
        mLivePusher.stopCameraPreview(true);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created with no Looper argument, so it runs r on the thread that builds the activity, the
     * main thread.
     */
    private Handler mHandler = new Handler();
    Runnable r = new Runnable() {

        @Override
        public void run() {
            // polls viewers and chat every 8 seconds; a tick finding the last request still
            // pending sends none and waits for the next
            if (!isloading) {
                String userId = ShareUtils.getString(LiveActivity.this, "userBh", "");
                isloading = true;
                mPresenter.getLiveUser(userId, userId, lastId);
            }
            // Rescheduling happens on every tick, even when the poll was skipped, so only
            // removeCallbacksAndMessages ends the loop.
            mHandler.postDelayed(this, 8000);
        }
    };

    /**
     * Runs on the main thread. Tags 900 and 1000 both show the message, stop polling and request a
     * close; 1000 also sets exit so closeLive finishes the page. Other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CheckLiveroom(NormalEvent event) {
        if (event.getTag() == 900) {//900的推送
            showMessage(event.getMessage());
            mHandler.removeCallbacksAndMessages(null);
            if ("0".equals(lx)) {
                mPresenter.liveaddr(userBh, "0");
            } else {
                mPresenter.liveaddr2(userBh, "0");
            }
        } else if (event.getTag() == 1000){//1000的推送
            // Set before the request so that it is already true when the close reply reaches
            // closeLive.
            exit = true;
            showMessage(event.getMessage());
            mHandler.removeCallbacksAndMessages(null);
            if ("0".equals(lx)) {
                mPresenter.liveaddr(userBh, "0");
            } else {
                mPresenter.liveaddr2(userBh, "0");
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Before starting (start button shown) or after closing (summary shown), back leaves at
        // once; while live it asks for confirmation, like the close button.
        if (tvStartLive.getVisibility() ==View.VISIBLE || closedPart.getVisibility()== View.VISIBLE){
            //判断没有开播 或者 已结束这个页面  直接销毁
            finish();
        }else {
            showNoticeDialog();
        }
    }
}
