/*
 * Wires LiveActivity's views for ButterKnife. The constructor finds each required view by id in
 * the source view and casts it into the activity's package-private field. For five ids it attaches
 * a DebouncingOnClickListener that forwards to onViewClicked. Those five views are kept here so
 * unbind can detach their listeners. unbind clears the target and every field, and a second call
 * throws IllegalStateException.
 */
package com.lantelix.mvp.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantelix.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LiveActivity_ViewBinding implements Unbinder {
  private LiveActivity target;

  private View tvStartLiveView;
  private View finishView;
  private View imgSwitchCameraView;
  private View tvCloseLiveView;
  private View tvFinishView;

  public LiveActivity_ViewBinding(LiveActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  public LiveActivity_ViewBinding(final LiveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException built from this description when the id is
    // missing, so a layout lacking any of these ids fails at bind time instead of leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.tv_startLive, "field 'tvStartLive' and method 'onViewClicked'");
    target.tvStartLive = Utils.castView(view, R.id.tv_startLive, "field 'tvStartLive'", TextView.class);
    tvStartLiveView = view;
    // DebouncingOnClickListener drops taps that arrive before the main thread has handled the
    // previous one, so a quick double tap on start calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_finish, "field 'imgFinish' and method 'onViewClicked'");
    target.imgFinish = Utils.castView(view, R.id.img_finish, "field 'imgFinish'", ImageView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and cast in a single step.
    target.liveBottomPart = Utils.findRequiredViewAsType(source, R.id.live_bottomPart, "field 'liveBottomPart'", LinearLayout.class);
    target.livePart = Utils.findRequiredViewAsType(source, R.id.livePart, "field 'livePart'", RelativeLayout.class);
    target.closedPart = Utils.findRequiredViewAsType(source, R.id.closedPart, "field 'closedPart'", LinearLayout.class);
    target.tvTotaltime = Utils.findRequiredViewAsType(source, R.id.tv_totaltime, "field 'tvTotaltime'", TextView.class);
    target.tvKNum = Utils.findRequiredViewAsType(source, R.id.tv_kNum, "field 'tvKNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_switchCamera, "field 'imgSwitchCamera' and method 'onViewClicked'");
    target.imgSwitchCamera = Utils.castView(view, R.id.img_switchCamera, "field 'imgSwitchCamera'", ImageView.class);
    imgSwitchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userRecyclerView = Utils.findRequiredViewAsType(source, R.id.live_user_recyclerView, "field 'userRecyclerView'", RecyclerView.class);
    target.chatRecyclerView = Utils.findRequiredViewAsType(source, R.id.live_chat_recyclerView, "field 'chatRecyclerView'", RecyclerView.class);
    target.llUserpart = Utils.findRequiredViewAsType(source, R.id.ll_userpart, "field 'llUserpart'", LinearLayout.class);
    target.llHeadPart = Utils.findRequiredViewAsType(source, R.id.ll_headPart, "field 'llHeadPart'", LinearLayout.class);
    target.userHead = Utils.findRequiredViewAsType(source, R.id.userHead, "field 'userHead'", RoundedImageView.class);
    target.tvCname = Utils.findRequiredViewAsType(source, R.id.tv_cname, "field 'tvCname'", TextView.class);
    target.tvSeeNum = Utils.findRequiredViewAsType(source, R.id.tv_seeNum, "field 'tvSeeNum'", TextView.class);
    target.pusherTxCloudView = Utils.findRequiredViewAsType(source, R.id.pusher_tx_cloud_view, "field 'pusherTxCloudView'", TXCloudVideoView.class);
    // tv_closeLive and tv_finish get listeners but no activity field, so only their View is kept
    // here.
    view = Utils.findRequiredView(source, R.id.tv_closeLive, "method 'onViewClicked'");
    tvCloseLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onViewClicked'");
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LiveActivity target = this.target;
    // target also serves as the bound flag: clearing it first makes any later unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to every view bound above.
    target.tvStartLive = null;
    target.imgFinish = null;
    target.liveBottomPart = null;
    target.livePart = null;
    target.closedPart = null;
    target.tvTotaltime = null;
    target.tvKNum = null;
    target.imgSwitchCamera = null;
    target.userRecyclerView = null;
    target.chatRecyclerView = null;
    target.llUserpart = null;
    target.llHeadPart = null;
    target.userHead = null;
    target.tvCname = null;
    target.tvSeeNum = null;
    target.pusherTxCloudView = null;

    // Removing the listeners stops these views from holding callbacks that reference the activity.
    tvStartLiveView.setOnClickListener(null);
    tvStartLiveView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    imgSwitchCameraView.setOnClickListener(null);
    imgSwitchCameraView = null;
    tvCloseLiveView.setOnClickListener(null);
    tvCloseLiveView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
  }
}
