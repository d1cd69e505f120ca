package com.zalralio.easyshipmentcargo.widget;

import android.content.Context;

/** The empty view with the app's general message. */
public class EmptyView extends EmptyDataView {

    public EmptyView(Context context) {
        // Only the message is set here. The text's look comes from EmptyDataView.
        super(context, "暂无数据");
    }
}
