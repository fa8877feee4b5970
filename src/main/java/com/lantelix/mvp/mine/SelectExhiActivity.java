/*
 * Lets the user choose an exhibition by typing or scanning a code, previews it, and on join
 * fetches its splash to pick the next screen. Every edit of the code field may start a lookup
 * through the presenter. A GET_EXHIINFO success shows the name and icon and saves the code as
 * "exhiid". After join, a GET_SPLASH success saves the splash data and opens ExhiSplashActivity or
 * MainActivity. Scanned codes are written into the same field, so typed and scanned codes follow
 * one path.
 */
package com.lantelix.mvp.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lantelix.MainActivity;
import com.lantelix.R;
import com.lantelix.base.BaseActivity;
import com.lantelix.bean.GetExhiInfo;
import com.lantelix.bean.SplashBean;
import com.lantelix.http.base.BaseOperation;
import com.lantelix.mvp.mine.view.MinePresenter;
import com.lantelix.mvp.mine.view.MineView;
import com.lantelix.utils.LogUtil;
import com.lantelix.utils.PermissionUtil;
import com.lantelix.utils.ShareUtils;
import com.king.zxing.CaptureActivity;
import com.makeramen.roundedimageview.RoundedImageView;

public class SelectExhiActivity extends BaseActivity
        implements MineView.View {
    @BindView(R.id.icon)
    RoundedImageView icon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_join)
    TextView tvJoin;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_scan)
    TextView tvScan;
    private MineView.Presenter presenter;
    /**
     * Holds the trimmed text of the code field, rewritten on every edit; join sends this value to
     * getsplash.
     */
    private String exhiId;
    private String exhiName;
    private String exhiUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_exhi);
        ButterKnife.bind(this);
        PermissionUtil.checkPermission(this);
        presenter = new MinePresenter(this, this);
        // Icon and join stay hidden until a lookup succeeds.
        icon.setVisibility(View.GONE);
        tvJoin.setVisibility(View.GONE);
        InputFilter upperCaseFilter = new InputFilter.AllCaps();

        InputFilter lengthFilter = new InputFilter.LengthFilter(8);

        // Filters run in array order on input: uppercase, then cut to 8 characters, then keep only
        // ASCII letters and digits. Pasting "ab-12cd34x" into an empty field gives "AB-12CD34X",
        // then "AB-12CD3", then "AB12CD3".
        etCode.setFilters(new InputFilter[]{upperCaseFilter,
                lengthFilter,
                DigitsKeyListener.getInstance("1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM")
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit rereads the whole field and hides join until a lookup of the new text
                // succeeds. Lookups fire only at length 6 or 8, so typing an 8-character code
                // queries twice.
                tvJoin.setVisibility(View.GONE);
                exhiId = etCode.getText().toString().trim();
                if (exhiId.length() == 8) {
                    presenter.getExhiinfo(exhiId);
                } else if ( exhiId.length() == 6){
                    presenter.getExhiinfo(exhiId);
                }
            }
        });
    }

    @Override
    public void onSuccess(BaseOperation operation, Object bean) {
        // Only codes "100" and "102" are handled; any other reply leaves the screen as it is.
        if (operation.equals(BaseOperation.GET_EXHIINFO)) {
            GetExhiInfo getExhiInfo = (GetExhiInfo) bean;
            if ("100".equals(getExhiInfo.getCode())) {
                exhiName = getExhiInfo.getDetail().getExhi_name();
                exhiUrl = getExhiInfo.getDetail().getExhi_url();
                tvName.setText(exhiName);
                icon.setVisibility(View.VISIBLE);
                tvJoin.setVisibility(View.VISIBLE);
                Glide.with(this).load(exhiUrl).into(icon);
                // Once the id is saved, SplashActivity fetches this exhibition's splash on the
                // next launch instead of opening this screen.
                ShareUtils.putString(this,"exhiid",exhiId);
            } else if ("102".equals(getExhiInfo.getCode())) {
                showMessage(getExhiInfo.getMessage());
                // With the id cleared, the next launch comes back to this screen after
                // SplashActivity's three-second wait.
                ShareUtils.putString(this,"exhiid","");
            }
        }
        // Arrives after join and is handled as in SplashActivity: "100" stores image, time and url
        // and opens ExhiSplashActivity, "102" opens MainActivity directly.
        if (operation.equals(BaseOperation.GET_SPLASH)) {
            SplashBean splashBean = (SplashBean) bean;
            if ("100".equals(splashBean.getCode())) {
                String img = splashBean.getDetail().getImg();
                String time = splashBean.getDetail().getTime();
                String url = splashBean.getDetail().getUrl();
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
    }

    @Override
    public void onFail(BaseOperation operation, String msg) {
        // Only a failed splash fetch is handled, and it clears the saved id. A failed lookup shows
        // nothing, and join stays hidden.
        if (operation.equals(BaseOperation.GET_SPLASH)) {
            LogUtil.e("===0===");
            ShareUtils.putString(this,"exhiid","");
        }
    }

    /**
     * Join asks for the splash of the current code. The scan row opens CaptureActivity with
     * request code 1, and the result comes back in onActivityResult.
     */
    @OnClick({R.id.tv_join, R.id.ll_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_join:
                presenter.getsplash(exhiId);
                break;
            case R.id.ll_scan:
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String result= data.getStringExtra("SCAN_RESULT");//返回的是字符串
            LogUtil.e("====aaa====","resu-->"+result);
            // The result must contain "exhiid" and not be an opaque URI such as "text:exhiid=1",
            // whose query can't be read. Its query parameter of that name goes into the field,
            // where the filters apply and the text watcher may start a lookup.
            if  (result.contains("exhiid") && Uri.parse(result).isHierarchical()){
                Uri uri = Uri.parse(result);
                // This is null when "exhiid" appears in the text but not as a query parameter.
                String exhiid = uri.getQueryParameter("exhiid");
                etCode.setText(exhiid);
            } else {
                showMessage(getResources().getString(R.string.QRillegal));
            }

        }
    }
    /**
     * Without a call to super, Back only logs and the screen stays open.
     */
    @Override
    public void onBackPressed() {
        LogUtil.e("====返回====");
    }
}
