package com.lantelix.mvp.x5;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lantelix.R;
import com.lantelix.base.BaseActivity;

import java.io.File;

/**
 * Previews a downloaded document, the file at the "path" extra.
 */
public class X5Activity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // The intent must carry extras that hold "path"; without them this line throws.
        File file = new File(getIntent().getExtras().getString("path"));
        ((TextView) findViewById(R.id.topTitle)).setText(file.getName());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setAllowFileAccess(true);
        webView.loadUrl("file://" + file.getAbsolutePath());
    }
}
