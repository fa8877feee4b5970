/*
 * Declares the contract between presenter and view: Presenter lists the request methods, each
 * answering asynchronously through View, which adds nothing beyond BaseView typed to this
 * Presenter.
 */
package com.lantelix.mvp.mine.view;

import com.lantelix.http.base.BasePresenter;
import com.lantelix.http.base.BaseView;

import java.io.File;

public interface MineView {
    interface Presenter extends BasePresenter {
        void call(String ubh);

        void intomeeting2();

        void upFile(File imgFile);

        void upImg(File imgFile);

        void upImg2(File imgFile);

        void getsplash(String id);

        void getExhiinfo(String ExhiId);

        void liveaddr(String liveid, String liveaddr);
    }

    interface View extends BaseView<Presenter> {
    }
}
