/*
 * Contract between a live-room screen and its presenter: the screen calls Presenter's request
 * methods, and results come back through View callbacks tagged by operation.
 */
package com.lantelix.mvp.live.view;

import com.lantelix.http.base.BasePresenter;
import com.lantelix.http.base.BaseView;

public interface LiveView {

    /**
     * Declares no members of its own, so the callbacks a screen implements are all inherited.
     */
    interface View extends BaseView<Presenter> {


    }

    interface Presenter extends BasePresenter {

        void liveaddr(String ubh, String type);

        void liveaddr2(String ubh, String type);

        void playaddr(String ubh, String roomid, String type);

        void getLiveUser(String ubh, String roomid, String lastid);

        void livechat(String ubh, String roomid, String content);

        void haskf(String ubh, String cid);

        void addLike(String id, String lx, String ubh);

        void delLike(String id, String lx, String ubh);

        void tip(String roomid,String content);

        void startexhi();

    }

}
