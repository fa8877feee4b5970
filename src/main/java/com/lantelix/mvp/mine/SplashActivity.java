/*
 * Launch screen that picks the next screen from the exhibition id saved in preferences. With no id
 * saved, it waits three seconds and opens SelectExhiActivity. With an id saved, it asks the
 * presenter for that exhibition's splash and routes by the reply, as SelectExhiActivity does after
 * join. A failed request falls back to the same delayed SelectExhiActivity. The handler and
 * runnable are shared by onCreate, onFail and onDestroy.
 */
package com.lantelix.mvp.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantelix.MainActivity;
import com.lantelix.R;
import com.lantelix.base.BaseActivity;
import com.lantelix.bean.SplashBean;
import com.lantelix.http.base.BaseOperation;
import com.lantelix.mvp.mine.view.MinePresenter;
import com.lantelix.mvp.mine.view.MineView;
import com.lantelix.utils.LogUtil;
import com.lantelix.utils.ShareUtils;

public class SplashActivity extends BaseActivity
        implements MineView.View {
    private Handler handler;
    private String exhiid;
    private MineView.Presenter presenter;
    /**
     * Finishes after starting SelectExhiActivity, so Back cannot return to the splash.
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent();
            intent.setClass(SplashActivity.this,
                    SelectExhiActivity.class);
            startActivity(intent);
            finish();
        }
    };
    @BindView(R.id.img_exhi_splash)
    ImageView imgExhiSplash;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        presenter = new MinePresenter(this, this);
        // Created before either branch, since onFail and onDestroy use it on both paths.
        handler = new Handler();
        exhiid = ShareUtils.getString(this,"exhiid","");
        if ("".equals(exhiid)) {
            LogUtil.e("===0===");
            handler.postDelayed(r, 3000);
        } else {
            LogUtil.e("===1===");
            // The screen moves on when onSuccess receives code "100" or "102", or through the
            // timer that onFail posts.
            presenter.getsplash(exhiid);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also runs on the saved-id path, where only a failed fetch posts r.
        handler.removeCallbacks(r);
    }

    @Override
    public void onSuccess(BaseOperation operation, Object bean) {
        // The cast holds because getsplash is the only request this screen makes.
        SplashBean splashBean = (SplashBean) bean;
        // A code other than "100" or "102" leaves the splash shown, with no timer posted.
        if ("100".equals(splashBean.getCode())) {
            String img = splashBean.getDetail().getImg();
            String time = splashBean.getDetail().getTime();
            String url = splashBean.getDetail().getUrl();
            // ExhiSplashActivity reads splash_img to show the image.
            ShareUtils.putString(this,"splash_img",img);
            ShareUtils.putString(this,"splash_time",time);
            ShareUtils.putString(this,"splash_url",url);
            Intent intent = new Intent();
            intent.setClass(this,ExhiSplashActivity.class);
            startActivity(intent);
            finish();
        } else if ("102".equals(splashBean.getCode())) {
            Intent intent = new Intent();
            intent.setClass(this,
                    MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onFail(BaseOperation operation, String msg) {
        // Without a splash the choice of exhibition opens, as when no id is saved.
        LogUtil.e("====onfail====");
        handler.postDelayed(r, 3000);
    }
}
