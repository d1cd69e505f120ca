package com.zalralio.easyshipmentcargo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.banzhi.statusmanager.interfaces.ViewLoader;

/** The view a list or page shows when it has nothing to show: the given message in the middle. */
public class EmptyDataView extends ViewLoader {

    private final String message;

    public EmptyDataView(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected View createView() {
        // The message is fixed when the loader is made. Showing another message takes a new
        // EmptyDataView.
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.parseColor("#999999"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setText(message);
        return text;
    }
}
