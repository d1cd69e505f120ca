package com.zalralio.easyshipmentsupervise.util

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

/** Click handling and the SMS resend countdown. */
object RxBus {
    private var countDownTimer: CountDownTimer? = null

    fun clicks(view: View, action: (View) -> Unit) {
        view.setOnClickListener(action)
    }

    @JvmName("clicksOn")
    infix fun View.clicks(action: (View) -> Unit) = clicks(this, action)

    /** Disables [button] for 60 s, counting the seconds on it, then gives it back its text. */
    fun countDown(button: TextView) {
        val text = button.text
        button.isEnabled = false
        // Only the latest timer is held, so destroyCountDown cancels that one alone.
        countDownTimer = object : CountDownTimer(60_000, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up, so the count starts at 60s rather than 59s, e.g. 59400 ms shows 60s.
                button.text = "${(millisUntilFinished + 999) / 1000}s"
            }

            override fun onFinish() {
                button.text = text
                button.isEnabled = true
            }
        }.start()
    }

    fun destroyCountDown() {
        // Cancelling skips onFinish, so the button stays disabled and keeps its count text.
        countDownTimer?.cancel()
        countDownTimer = null
    }
}
