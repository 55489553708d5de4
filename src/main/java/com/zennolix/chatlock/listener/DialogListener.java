/*
 * Callbacks for a dialog's negative and positive buttons, each given that Dialog.
 */
package com.zennolix.chatlock.listener;

import android.app.Dialog;

public interface DialogListener {
    void onNegativeButton(Dialog alertDialog);
    void onPositiveButton(Dialog alertDialog);
}
