/*
 * Renders each chat row into tv_live_chat as getMc() and getNr() joined by a full-width colon, so
 * "A" and "hi" show as "A：hi". The rows come from the list that LiveActivity appends to on each
 * poll.
 */
package com.lantelix.mvp.live;

import android.widget.TextView;

import com.lantelix.R;
import com.lantelix.bean.LiveUserAndChatBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LiveChatAdapter extends BaseQuickAdapter<LiveUserAndChatBean.DetailBean.ChatlistBean, BaseViewHolder> {
    public LiveChatAdapter(int layoutResId, List<LiveUserAndChatBean.DetailBean.ChatlistBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, LiveUserAndChatBean.DetailBean.ChatlistBean item) {
        TextView tvLiveChat = helper.getView(R.id.tv_live_chat);
        tvLiveChat.setText(item.getMc() + "：" + item.getNr());
    }
}
