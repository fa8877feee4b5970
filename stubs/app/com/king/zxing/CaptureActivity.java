// Stands in for zxing-lite's CaptureActivity, the camera scanner. A plain stand-in: zxing-lite
// needs androidx.camera, which is not served, and a camera is a device. The scanned text is typed
// into a field and "确定" returns it as "SCAN_RESULT" with RESULT_OK.
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setId(android.R.id.edit);
        input.setHint("SCAN_RESULT");
        root.addView(input);
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("确定");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("SCAN_RESULT", input.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(done);
        setContentView(root);
    }
}
