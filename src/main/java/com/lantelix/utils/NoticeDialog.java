/*
 * Builds a confirm dialog through chained setters that only store values; the values reach the
 * views when the dialog is first created. Callers must call the setters before show, because
 * onCreate reads the fields once and later setter calls do not update a visible dialog. Clicks on
 * both buttons go to one listener. Neither button dismisses the dialog, so the listener must do
 * that.
 */
package com.lantelix.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantelix.R;

/**
 * A question with a positive and a negative button; setSingle(true) leaves only the positive
 * one.
 */
public class NoticeDialog extends Dialog {

    private String title;
    private String message;
    private String positive;
    /**
     * Text of the second button, which is hidden when single is true.
     */
    private String negtive;
    private boolean single;
    private OnClickBottomListener onClickBottomListener;

    public NoticeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.message)).setText(message);
        Button positiveButton = findViewById(R.id.positive);
        Button negtiveButton = findViewById(R.id.negtive);
        positiveButton.setText(positive);
        negtiveButton.setText(negtive);
        // GONE takes the button out of the layout as well as out of sight.
        negtiveButton.setVisibility(single ? View.GONE : View.VISIBLE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing and the dialog stays open.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negtiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    /**
     * Takes a String, so this overloads Dialog.setTitle rather than overriding it; it stores text
     * for the layout's title view, not the window title.
     */
    public NoticeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public NoticeDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public NoticeDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public NoticeDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public NoticeDialog setSingle(boolean single) {
        this.single = single;
        return this;
    }

    public NoticeDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
