/*
 * Starts and stops remote video and records which user and stream types are shown in
 * RemoteUserConfigHelper's shared map, keyed by user in arrival order. With custom render on, each
 * stream gets a TestRenderVideoFrame drawing into a TextureView added to the screen's view;
 * otherwise the SDK draws directly into that view. updateCloudMixtureParams turns the shared map,
 * plus the local user, into a grid layout; callers invoke it themselves after changes.
 */
package com.priberio.trtc.sdkadapter.remoteuser;

import android.graphics.Bitmap;
import android.view.TextureView;

import com.priberio.trtc.customcapture.TestRenderVideoFrame;
import com.priberio.trtc.sdkadapter.ConfigHelper;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Starts and stops remote users' video and keeps the mixed (transcoded) picture of the room:
 * the local user and every remote stream shown, in a grid.
 */
public class TRTCRemoteUserManager {

    /**
     * Size of the mixed picture; each tile is an integer share of these sizes.
     */
    private static final int MIX_WIDTH = 720;
    private static final int MIX_HEIGHT = 1280;

    /**
     * Remote views the screen provides and updates.
     */
    public interface IView {
        TXCloudVideoView getRemoteUserViewById(String userId, int streamType);

        void onRemoteViewStatusUpdate(String userId, boolean userStatus);

        void onSnapshotRemoteView(Bitmap bitmap);
    }

    private final TRTCCloud mTRTCCloud;
    private final IView mIView;
    private final boolean mIsCustomRender;
    /** Custom renderers by userId + "_" + streamType, used when mIsCustomRender. */
    private final Map<String, TestRenderVideoFrame> mRenders = new HashMap<>();
    private String mMixUserId;

    public TRTCRemoteUserManager(TRTCCloud trtcCloud, IView view, boolean isCustomRender) {
        mTRTCCloud = trtcCloud;
        mIView = view;
        mIsCustomRender = isCustomRender;
    }

    /**
     * The local user, placed first in the mixed picture.
     */
    public void setMixUserId(String userId) {
        mMixUserId = userId;
    }

    public void remoteUserVideoAvailable(String userId, int streamType, TXCloudVideoView view) {
        if (mIsCustomRender) {
            TestRenderVideoFrame render = new TestRenderVideoFrame(userId, streamType);
            TextureView textureView = new TextureView(view.getContext());
            // The TextureView is created here and added inside the screen's view, so the renderer
            // draws where the SDK view would have.
            view.addVideoView(textureView);
            render.start(textureView);
            mRenders.put(userId + "_" + streamType, render);
            mTRTCCloud.setRemoteVideoRenderListener(userId, render);
            // A null view makes the SDK deliver frames to the render listener instead of drawing
            // them itself.
            mTRTCCloud.startRemoteView(userId, streamType, null);
        } else {
            mTRTCCloud.startRemoteView(userId, streamType, view);
        }
        Set<Integer> streams = RemoteUserConfigHelper.getInstance().getRemoteUsers().get(userId);
        // The set is created on a user's first stream, so the user keeps their place of first
        // arrival in the map; adding a stream type that is already shown changes nothing.
        if (streams == null) {
            streams = new LinkedHashSet<>();
            RemoteUserConfigHelper.getInstance().getRemoteUsers().put(userId, streams);
        }
        streams.add(streamType);
    }

    public void remoteUserVideoUnavailable(String userId, int streamType) {
        stopStream(userId, streamType);
        Set<Integer> streams = RemoteUserConfigHelper.getInstance().getRemoteUsers().get(userId);
        if (streams != null) {
            streams.remove(streamType);
            if (streams.isEmpty()) {
                // A user with no streams left is dropped, so they leave the mix on its next
                // update.
                RemoteUserConfigHelper.getInstance().getRemoteUsers().remove(userId);
            }
        }
    }

    public void removeRemoteUser(String userId) {
        // The entry is removed before stopping, and each recorded stream type is then stopped; an
        // unknown user does nothing.
        Set<Integer> streams = RemoteUserConfigHelper.getInstance().getRemoteUsers().remove(userId);
        if (streams != null) {
            for (int streamType : streams) {
                stopStream(userId, streamType);
            }
        }
    }

    /**
     * Sends the current mix layout to the SDK, or stops mixing when mixing is off.
     */
    public void updateCloudMixtureParams() {
        if (!ConfigHelper.getInstance().getVideoConfig().isCurIsMix()) {
            mTRTCCloud.setMixTranscodingConfig(null);
            return;
        }
        List<TRTCCloudDef.TRTCMixUser> users = new ArrayList<>();
        if (mMixUserId != null) {
            // The local user goes first, as tile 0, using the big stream.
            users.add(mixUser(mMixUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG));
        }
        for (Map.Entry<String, Set<Integer>> entry : RemoteUserConfigHelper.getInstance().getRemoteUsers().entrySet()) {
            for (int streamType : entry.getValue()) {
                users.add(mixUser(entry.getKey(), streamType));
            }
        }
        TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
        config.videoWidth = MIX_WIDTH;
        config.videoHeight = MIX_HEIGHT;
        // A near-square grid. For example, 3 users give cols = ceil(sqrt 3) = 2 and rows = (3 + 1)
        // / 2 = 2, so tiles are 360x640 and user 2 sits at x 0, y 640.
        int cols = (int) Math.ceil(Math.sqrt(users.size()));
        // With no users, cols and rows are 0 and the loop never divides, so a config with no mix
        // users is sent.
        int rows = cols == 0 ? 0 : (users.size() + cols - 1) / cols;
        for (int i = 0; i < users.size(); i++) {
            TRTCCloudDef.TRTCMixUser user = users.get(i);
            user.width = MIX_WIDTH / cols;
            user.height = MIX_HEIGHT / rows;
            user.x = i % cols * user.width;
            user.y = i / cols * user.height;
            // zOrder follows list position, so later tiles stack above earlier ones.
            user.zOrder = i;
            config.mixUsers.add(user);
        }
        mTRTCCloud.setMixTranscodingConfig(config);
    }

    public void destroy() {
        // Stops every recorded stream without touching the map during the loop, then clears the
        // shared map in one step.
        for (Map.Entry<String, Set<Integer>> entry : RemoteUserConfigHelper.getInstance().getRemoteUsers().entrySet()) {
            for (int streamType : entry.getValue()) {
                stopStream(entry.getKey(), streamType);
            }
        }
        RemoteUserConfigHelper.getInstance().clear();
    }

    private void stopStream(String userId, int streamType) {
        mTRTCCloud.stopRemoteView(userId, streamType);
        // Only custom-render streams have an entry, so the render listener is cleared only for
        // those.
        TestRenderVideoFrame render = mRenders.remove(userId + "_" + streamType);
        if (render != null) {
            render.stop();
            mTRTCCloud.setRemoteVideoRenderListener(userId, null);
        }
    }

    private static TRTCCloudDef.TRTCMixUser mixUser(String userId, int streamType) {
        TRTCCloudDef.TRTCMixUser user = new TRTCCloudDef.TRTCMixUser();
        user.userId = userId;
        user.streamType = streamType;
        return user;
    }
}
