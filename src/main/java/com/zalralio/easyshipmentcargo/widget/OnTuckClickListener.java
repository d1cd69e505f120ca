package com.zalralio.easyshipmentcargo.widget;

/** The answers of a {@link TruckDialog}. */
public interface OnTuckClickListener {

    void onSure();

    void onRefute();
}
