/*
 * Lets the user edit the date filter of an AccruedChargeRequest passed in through the intent, and
 * returns the edited request as the activity result. initView copies the request's dates and
 * timeFlag into the views, and the radio group writes timeFlag back whenever it changes. Each tap
 * on a date field builds a fresh day-only picker that sets that field's text. Confirm checks the
 * dates, writes them into the same request object and returns it under KEY_DATA with RESULT_OK;
 * clear resets both the fields and the request.
 */
package com.zalralio.easyshipmentcargo.mine

import android.os.Bundle
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.model.AccruedChargeRequest
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.activity_accrued_charge_filter.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AccruedChargeFilterActivity : BaseActivity() {
    private lateinit var timePicker: TimePickerView
    /**
     * This pattern formats picked dates and also parses both fields on confirm, so the field
     * texts, including the beginTime and endTime shown at start, must be in yyyy-MM-dd form for
     * the span check.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    private val data: AccruedChargeRequest by lazy {
        // Throws if the launching intent has no extras. The request is changed in place, and this
        // same object is returned.
        intent.extras!!.getSerializable(KEY_DATA) as AccruedChargeRequest
    }

    override var isDark = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_accrued_charge_filter)
        initView()
        initListener()
    }

    private fun initView() {
        tv_start.text = data.beginTime
        tv_end.text = data.endTime

        // The listener is set before the check below, so the initial check also writes timeFlag.
        // For example, a null flag falls to the else branch, checks the order-time button, and
        // becomes 1.
        rg_type.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_cost_time ->
                    data.timeFlag = 3
                R.id.rb_order_time ->
                    data.timeFlag = 1
                R.id.rb_pay_time ->
                    data.timeFlag = 2
            }
        }
        when (data.timeFlag) {
            2 -> {
                rg_type.check(R.id.rb_pay_time)
            }
            3 -> {
                rg_type.check(R.id.rb_cost_time)
            }
            else -> {
                rg_type.check(R.id.rb_order_time)
            }
        }
    }

    private fun initTimePicker(isStart: Boolean) {
        val builder = TimePickerBuilder(this,OnTimeSelectListener { date, v ->
            if (isStart) {
                tv_start.text = sdf.format(date)
            } else {
                tv_end.text = sdf.format(date)
            }
        }).setType(booleanArrayOf(true, true, true, false, false, false))
            .setTitleText("请选择时间")
            .setTitleColor(resources.getColor(R.color.colorTextBlack))
            .setCancelColor(resources.getColor(R.color.color_9BA0A7))
            .setSubmitColor(resources.getColor(R.color.colorLoginButton))

        // The earliest selectable day is three years before now. The range ends today, and the
        // picker opens on today.
        val calendar = Calendar.getInstance().let {
            it[Calendar.YEAR] = it[Calendar.YEAR] - 3
            it[Calendar.MONTH] = it[Calendar.MONTH]
            it[Calendar.DAY_OF_MONTH] = it[Calendar.DAY_OF_MONTH]
            return@let it
        }

        timePicker = builder
            .setRangDate(calendar, Calendar.getInstance(Locale.CHINA))
            .setDate(Calendar.getInstance(Locale.CHINA))
            .setItemVisibleCount(3)
            .setLabel("", "", "", "", "", "")
            .build()
        timePicker.show()
    }

    private fun initListener() {
        RxBus.clicks(iv_back) {
            finish()
        }

        RxBus.clicks(tv_start) {
            initTimePicker(true)
        }

        RxBus.clicks(tv_end) {
            initTimePicker(false)
        }

        RxBus.clicks(tv_clear) {
            tv_start.text = ""
            tv_end.text = ""
            data.beginTime = null
            data.endTime = null
            data.timeFlag = null
            // clearCheck reports id -1, which matches no branch, so timeFlag stays null.
            rg_type.clearCheck()
        }

        RxBus.clicks(tv_sure) {
            // A date range is kept only when both fields are set. If either is empty, both dates
            // and timeFlag are cleared, even when a type button is checked.
            if (tv_start.text.toString().isNotEmpty()) {
                if (tv_end.text.toString().isEmpty()) {
                    data.timeFlag = null
                    data.beginTime = null
                    data.endTime = null
                } else {
                    // span measured in days (86400000 ms)
                    if (TimeUtils.getTimeSpan(tv_end.text.toString(), tv_start.text.toString(), sdf,TimeConstants.DAY) < 0) {
                        toast("开始时间不能大于结束时间")
                        return@clicks
                    }
                    data.beginTime = tv_start.text.toString()
                    data.endTime = tv_end.text.toString()
                }
            } else {
                data.timeFlag = null
                data.beginTime = null
                data.endTime = null
            }
            val bundle = Bundle()
            bundle.putSerializable(KEY_DATA, data)
            setResult(RESULT_OK,intent.putExtras(bundle))
            finish()
        }
    }

    companion object {
        const val REQUEST_CODE = 273
        const val KEY_DATA = "key_data"
    }
}
