/*
 * Builds the custom layout of a date and time picker dialog for FreightBaseInfoFragment. It finds
 * the wheels and tabs, stores the two tab labels on the fragment and switches between a date page
 * (year, month and day wheels) and a time page (hour and minute wheels). The fragment and these
 * handlers share the calendar and the page flag through Ref holders. Confirm and cancel go to
 * separate listener classes that receive this instance.
 */
package com.zalralio.easyshipmentcargo.land.freight.fragment

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.bigkoo.pickerview.listener.CustomListener
import com.contrarywind.view.WheelView
import com.zalralio.easyshipmentcargo.R
import com.zalralio.ychbase.app.color
import kotlin.jvm.internal.Ref
import java.util.Calendar

internal class CustomTimePickerListener(
    val fragment: FreightBaseInfoFragment,
    val now: Ref.ObjectRef<Calendar>,
    val isStart: Boolean,
    val isDate: Ref.BooleanRef
) : CustomListener {

    override fun customLayout(v: View) {
        val tvFinish: TextView
        val tvCancel: TextView
        val ivCancel: ImageView
        val years: WheelView
        val months: WheelView
        val days: WheelView
        val hours: WheelView
        val mins: WheelView
        val parent = v.findViewById<View>(R.id.parent)
        tvFinish = v.findViewById(R.id.tv_finish)
        tvCancel = v.findViewById(R.id.tv_cancel)
        // The tab labels are stored on the fragment rather than in locals, so they outlive this
        // method.
        fragment.tvDate = v.findViewById(R.id.tv_date)
        fragment.tvTime = v.findViewById(R.id.tv_time)
        ivCancel = v.findViewById(R.id.img_close)
        years = v.findViewById(R.id.year)
        months = v.findViewById(R.id.month)
        days = v.findViewById(R.id.day)
        hours = v.findViewById(R.id.hour)
        mins = v.findViewById(R.id.min)

        // Show the currently selected date and time in the two tabs
        fragment.tvDate.text = fragment.sdfDate.format(now.element!!.time)
        fragment.tvTime.text = fragment.sdfTime.format(now.element!!.time)

        parent.setOnClickListener(NoOpClickListener)
        tvFinish.setOnClickListener(TimePickerConfirmListener(this))
        tvCancel.setOnClickListener(TimePickerDismissListener(this))
        fragment.tvDate.setOnClickListener {
            // returnData runs only when leaving the time page, so tapping the date tab while it is
            // already selected just restyles it.
            if (!isDate.element) {
                fragment.pvCustomTime.returnData()
            }
            isDate.element = true
            fragment.tvDate.setTextColor(color(R.color.order_state))
            fragment.tvDate.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            fragment.tvTime.setTextColor(color(R.color.colorTextGrey2))
            fragment.tvTime.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            years.visibility = View.VISIBLE
            months.visibility = View.VISIBLE
            days.visibility = View.VISIBLE
            hours.visibility = View.GONE
            mins.visibility = View.GONE
        }
        fragment.tvTime.setOnClickListener {
            // Mirror of the date tab: returnData runs only when leaving the date page.
            if (isDate.element) {
                fragment.pvCustomTime.returnData()
            }
            isDate.element = false
            fragment.tvDate.setTextColor(color(R.color.colorTextGrey2))
            fragment.tvDate.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            fragment.tvTime.setTextColor(color(R.color.order_state))
            fragment.tvTime.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            years.visibility = View.GONE
            months.visibility = View.GONE
            days.visibility = View.GONE
            hours.visibility = View.VISIBLE
            mins.visibility = View.VISIBLE
        }
        ivCancel.setOnClickListener {
            fragment.pvCustomTime.dismiss()
            now.element = Calendar.getInstance()
            // isStart picks which field is cleared: the start label and loadingLimitdate, or the
            // end label and unloadingLimitdate.
            if (isStart) {
                fragment.view!!.findViewById<AppCompatTextView>(R.id.tv_goods_start).text = ""
                fragment.host.request.loadingLimitdate = null
            } else {
                fragment.view!!.findViewById<AppCompatTextView>(R.id.tv_goods_end).text = ""
                fragment.host.request.unloadingLimitdate = null
            }
        }
    }
}
