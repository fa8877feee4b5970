/*
 * Shows one avatar per viewer in a horizontal list. convert loads each item's getTx() value
 * through Glide into iv_avatar, showing ic_placeholder while it loads and if loading fails.
 * LiveActivity clears and refills the backing list on each successful poll, then notifies this
 * adapter.
 */
package com.lantelix.mvp.live;

import com.bumptech.glide.Glide;
import com.lantelix.R;
import com.lantelix.bean.LiveUserAndChatBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class LiveUserAdapter extends BaseQuickAdapter<LiveUserAndChatBean.DetailBean.UserlistBean, BaseViewHolder> {


    public LiveUserAdapter(int layoutResId, List<LiveUserAndChatBean.DetailBean.UserlistBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveUserAndChatBean.DetailBean.UserlistBean item) {
        RoundedImageView avatar = helper.getView(R.id.iv_avatar);
        Glide.with(mContext).load(item.getTx())
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .into(avatar);
    }
}
