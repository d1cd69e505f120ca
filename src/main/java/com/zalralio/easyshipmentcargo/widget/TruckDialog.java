package com.zalralio.easyshipmentcargo.widget;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Asks to confirm or reject a loading or unloading record; the title names which. */
public class TruckDialog extends AlertDialog {

    public TruckDialog(Context context, OnTruckClickListener listener, String title) {
        super(context);
        setTitle(title);
        // Each button runs its callback and then closes the dialog, so the listener need not
        // dismiss it.
        setButton(BUTTON_POSITIVE, "确认", (dialog, which) -> listener.onSure());
        setButton(BUTTON_NEGATIVE, "驳回", (dialog, which) -> listener.onRefute());
    }
}
