/*
 * Shows a stored splash image for three seconds, then opens MainActivity. The image address comes
 * from the "splash_img" preference, which SelectExhiActivity and SplashActivity write just before
 * starting this screen. The delayed runnable is posted in onCreate and removed in onDestroy, so
 * leaving early does not start MainActivity.
 */
package com.lantelix.mvp.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lantelix.MainActivity;
import com.lantelix.R;
import com.lantelix.base.BaseActivity;
import com.lantelix.utils.ShareUtils;

public class ExhiSplashActivity extends BaseActivity {

    @BindView(R.id.img_exhi_splash)
    ImageView imgExhiSplash;
    private Handler handler;
    /**
     * Finishes after starting MainActivity, so Back does not return to this splash.
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent();
            intent.setClass(ExhiSplashActivity.this,
                    MainActivity.class);
            startActivity(intent);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        Glide.with(this).load(ShareUtils.getString(this,"splash_img","")).into(imgExhiSplash);
        handler = new Handler();
        // The delay is 3000 ms, the same wait SplashActivity uses.
        handler.postDelayed(r, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(r);
    }


}
