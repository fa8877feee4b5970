/*
 * Keeps a static list of every BaseActivity between its onCreate and onDestroy so finishAll can
 * close them together. It also gives subclasses a toast and a non-cancelable progress dialog.
 * showMessage and cancelProgress post to the UI thread, so worker threads may call them;
 * showProgress runs on the calling thread. Each showProgress replaces the stored dialog, so
 * cancelProgress only dismisses the latest one.
 */
package com.lantelix.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: messages and a progress dialog that can be driven from worker
 * threads, and finishAll() for the screens that are still open.
 */
public class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    /**
     * Shared by all instances; it holds the activities created and not yet destroyed.
     */
    private static final List<Activity> activities = new ArrayList<>();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activities.remove(this);
    }

    public void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showProgress(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void cancelProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public void finishAll() {
        // The loop runs over a copy so that removals made by onDestroy cannot disturb it.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
