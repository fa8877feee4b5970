package com.lantelix.utils;

import android.content.Context;

/**
 * The new-version dialog: a NoticeDialog under the name the update check uses.
 */
public class UpdateDialog extends NoticeDialog {

    public UpdateDialog(Context context) {
        super(context);
    }
}
