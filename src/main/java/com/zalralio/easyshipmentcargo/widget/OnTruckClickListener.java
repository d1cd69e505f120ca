package com.zalralio.easyshipmentcargo.widget;

/** The answers of a {@link TruckDialog}. */
public interface OnTruckClickListener {

    /**
     * Called when the record is confirmed.
     */
    void onSure();

    /**
     * Called when the record is rejected.
     */
    void onRefute();
}
