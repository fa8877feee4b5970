/*
 * Keeps an ordered list of cells and sizes and places each cell's root view itself in onMeasure
 * and onLayout, from the cell's index in that list, so a cell's position follows the order in
 * which it was allocated. Video-state, volume and quality updates find cells by userId with the
 * big stream type only. Volume and quality updates with an empty or null userId go to the id given
 * to setMySelfUserId. Volume bar visibility is kept as a flag, so cells added later match the
 * current show or hide setting.
 */
package com.priberio.trtc.widget.videolayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one TXCloudVideoView per (userId, streamType), each in a cell with the user's name and
 * video state, a volume bar and the network quality. Cells are laid out either floating (the first
 * fills the layout, the others are small tiles down the right side) or in an even grid;
 * switchMode() flips between the two.
 */
public class TRTCVideoLayoutManager extends FrameLayout {

    /**
     * Indexed by quality code; updateNetworkQuality sends any code outside this array's range to
     * index 0.
     */
    private static final String[] QUALITY_NAMES = {"未知", "极好", "好", "一般", "差", "很差", "断开"};

    private static class Cell {
        String userId;
        int streamType;
        FrameLayout root;
        TXCloudVideoView videoView;
        TextView nameView;
        TextView qualityView;
        ProgressBar volumeBar;
    }

    /**
     * Order is layout: index 0 is the full-size cell in floating mode and the grid fills row by
     * row in this order; removing a cell moves every later cell up one place.
     */
    private final List<Cell> mCells = new ArrayList<>();
    /**
     * Target of volume and quality updates whose userId is empty or null.
     */
    private String mSelfUserId = "";
    private boolean mGridMode;
    private boolean mShowVolume;

    public TRTCVideoLayoutManager(Context context) {
        super(context);
    }

    public TRTCVideoLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMySelfUserId(String userId) {
        mSelfUserId = userId;
    }

    /**
     * The view for the user's stream, made and added when there is none yet.
     */
    public TXCloudVideoView allocCloudVideoView(String userId, int streamType) {
        // Reusing an existing cell means repeated calls for the same user and stream return the
        // same view instead of stacking another cell.
        Cell cell = find(userId, streamType);
        if (cell != null) {
            return cell.videoView;
        }
        Context context = getContext();
        cell = new Cell();
        cell.userId = userId;
        cell.streamType = streamType;
        cell.root = new FrameLayout(context);
        cell.root.setBackgroundColor(Color.DKGRAY);
        cell.videoView = new TXCloudVideoView(context);
        cell.root.addView(cell.videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cell.nameView = label(context);
        cell.root.addView(cell.nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        cell.qualityView = label(context);
        cell.root.addView(cell.qualityView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The horizontal style draws setProgress as a bar; a max of 100 matches the 0 to 100
        // volume range.
        cell.volumeBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        cell.volumeBar.setMax(100);
        // Follows mShowVolume so a cell added after a show or hide call matches the others.
        cell.volumeBar.setVisibility(mShowVolume ? View.VISIBLE : View.GONE);
        cell.root.addView(cell.volumeBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mCells.add(cell);
        // Adding the root triggers a new layout pass, in which cellRect places it by its index in
        // mCells.
        addView(cell.root);
        // A new cell starts as having video, so its name label shows the plain userId.
        setVideoStatus(cell, true);
        return cell.videoView;
    }

    public TXCloudVideoView findCloudViewView(String userId, int streamType) {
        Cell cell = find(userId, streamType);
        return cell == null ? null : cell.videoView;
    }

    public void recyclerCloudViewView(String userId, int streamType) {
        Cell cell = find(userId, streamType);
        if (cell != null) {
            mCells.remove(cell);
            // Releases the video view before detaching its cell; the remaining cells take their
            // new indexes on the next layout.
            cell.videoView.onDestroy();
            removeView(cell.root);
        }
    }

    public void switchMode() {
        mGridMode = !mGridMode;
        // Only a new layout pass is needed, since cellRect reads mGridMode each time it runs.
        requestLayout();
    }

    /**
     * Shows whether the user's main stream has video.
     */
    public void updateVideoStatus(String userId, boolean available) {
        // Only the big stream's cell changes; another stream type for the same user keeps its
        // state.
        Cell cell = find(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        if (cell != null) {
            setVideoStatus(cell, available);
        }
    }

    /**
     * volume 0-100; an empty userId is the local user.
     */
    public void updateAudioVolume(String userId, int volume) {
        Cell cell = find(orSelf(userId), TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        if (cell != null) {
            cell.volumeBar.setProgress(volume);
        }
    }

    /**
     * quality 0 (unknown) to 6 (down); an empty userId is the local user.
     */
    public void updateNetworkQuality(String userId, int quality) {
        Cell cell = find(orSelf(userId), TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        if (cell != null) {
            // Example: quality 3 picks index 3, while 7 or -1 fall back to index 0.
            int index = quality >= 0 && quality < QUALITY_NAMES.length ? quality : 0;
            cell.qualityView.setText("网络：" + QUALITY_NAMES[index]);
        }
    }

    public void showAllAudioVolumeProgressBar() {
        mShowVolume = true;
        for (Cell cell : mCells) {
            cell.volumeBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideAllAudioVolumeProgressBar() {
        mShowVolume = false;
        for (Cell cell : mCells) {
            cell.volumeBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes both sizes as given, whatever the spec mode, then measures each cell exactly to
        // its rectangle.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < mCells.size(); i++) {
            Rect rect = cellRect(i, width, height);
            mCells.get(i).root.measure(MeasureSpec.makeMeasureSpec(rect.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rect.height(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < mCells.size(); i++) {
            // Uses the same cellRect as onMeasure, with this view's own size, so each child is
            // laid out at the size it was measured to.
            Rect rect = cellRect(i, right - left, bottom - top);
            mCells.get(i).root.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    private Rect cellRect(int index, int width, int height) {
        if (mGridMode) {
            // Example with 5 cells in a 900x600 view: cols = ceil(sqrt 5) = 3, rows = (5 + 2) / 3
            // = 2, each cell is 300x300, and cell 4 sits at x = 1 * 300, y = 1 * 300. Integer
            // division can leave a few pixels unused at the right and bottom.
            int cols = (int) Math.ceil(Math.sqrt(mCells.size()));
            int rows = (mCells.size() + cols - 1) / cols;
            int w = width / cols;
            int h = height / rows;
            int x = index % cols * w;
            int y = index / cols * h;
            return new Rect(x, y, x + w, y + h);
        }
        if (index == 0) {
            return new Rect(0, 0, width, height);
        }
        // Tiles are a third of the width and a quarter of the height, stacked from the top at the
        // right edge: index 1 spans y 0 to h, index 2 spans h to 2h; since they are added after
        // cell 0, they draw over it.
        int w = width / 3;
        int h = height / 4;
        return new Rect(width - w, (index - 1) * h, width, index * h);
    }

    private void setVideoStatus(Cell cell, boolean available) {
        // INVISIBLE keeps the view's space, so the cell's dark background shows in its place while
        // the labels stay.
        cell.videoView.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
        cell.nameView.setText(available ? cell.userId : cell.userId + "（无视频）");
    }

    private Cell find(String userId, int streamType) {
        for (Cell cell : mCells) {
            // A cell with a null userId never matches, and a null argument matches no cell because
            // equals(null) is false.
            if (cell.userId != null && cell.userId.equals(userId) && cell.streamType == streamType) {
                return cell;
            }
        }
        return null;
    }

    private String orSelf(String userId) {
        return userId == null || userId.isEmpty() ? mSelfUserId : userId;
    }

    private static TextView label(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(12);
        view.setPadding(8, 4, 8, 4);
        return view;
    }
}
