/*
 * Base for the app's activities. Each one is registered on the default EventBus from onCreate
 * until onDestroy, colours its status bar from the subclass's isDark flag, and can toggle the
 * shared loading dialog.
 */
package com.zalralio.easyshipmentcargo.global

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.event.MessageEvent
import com.zalralio.easyshipmentcargo.util.StatusBarUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : AppCompatActivity() {
    abstract var isDark: Boolean
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // isDark true gives a white bar with dark text; false gives the primary colour with light
        // text.
        StatusBarUtils.setColor(
            this, if (isDark) Color.parseColor("#FFFFFF") else resources.getColor(R.color.colorPrimary)
        )
        StatusBarUtils.setTextDark(this, isDark)
    }

    open fun isLoading(isShow: Boolean) {
        // Posted to the UI thread so network callbacks can call it directly.
        runOnUiThread {
            if (isShow) {
                Loading.show(this)
            } else Loading.hide()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Subclasses override this to handle posted MessageEvents; it also gives register the
     * subscriber method that EventBus requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun <T> onMessageEvent(event: MessageEvent<T>) {
    }
}
