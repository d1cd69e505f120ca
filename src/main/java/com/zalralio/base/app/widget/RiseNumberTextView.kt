/*
 * Counts a TextView up to a number: withNumber stores the target and its decimals, and start runs
 * a one-second 0-to-1 animator whose every frame shows the target times the fraction.
 */
package com.zalralio.base.app.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.math.BigDecimal
import java.math.RoundingMode

/** A number that, once started, counts up from 0 to its value: `withNumber(12).start()`. */
class RiseNumberTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var number = 0.0
    private var decimals = 0
    private var animator: ValueAnimator? = null

    fun withNumber(number: Int) = withNumber(number.toDouble(), 0)

    /** The value, shown with [decimals] digits after the point. */
    fun withNumber(number: Double, decimals: Int): RiseNumberTextView {
        this.number = number
        this.decimals = decimals
        return this
    }

    fun start() {
        // Cancels any running count so two animators never write the text at once.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            addUpdateListener { text = format(number * (it.animatedValue as Float)) }
            start()
        }
    }

    /**
     * For example, target 12.5 with 1 decimal at fraction 0.5 gives 6.25, which shows as "6.3".
     */
    private fun format(value: Double) = BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString()
}
