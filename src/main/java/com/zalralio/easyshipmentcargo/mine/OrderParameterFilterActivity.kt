/*
 * Lets the user edit the date range and time type of a CargoOrderRequest passed in under KEY_DATA,
 * then sends the same edited object back as the activity result. initView copies the request's
 * dates and timeFlag into the views and makes the radio group write timeFlag back. initListener
 * wires the buttons. The date pickers only change the text views; the request's dates are written
 * only on confirm, after a start-before-end check.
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
import com.zalralio.easyshipmentcargo.model.CargoOrderRequest
import com.zalralio.easyshipmentsupervise.util.RxBus.clicks
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.activity_order_parameter_filter.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class OrderParameterFilterActivity : BaseActivity() {
    private lateinit var timePicker: TimePickerView
    /**
     * Shared by the picker output and the span parse on confirm, so both sides must keep the same
     * day-only pattern.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)


    override var isDark = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_parameter_filter)
        initView()
        initListener()
    }

    /**
     * Throws if the intent has no extras or KEY_DATA does not hold a CargoOrderRequest.
     */
    private val data by lazy { intent.extras!!.getSerializable(KEY_DATA) as CargoOrderRequest }

    private fun initView(){
        tv_start.text = data.beginTime
        tv_end.text = data.endTime
        // Registered before the initial check below, so that check can fire it and set timeFlag to
        // 1 when it was null or unknown.
        rg_type.setOnCheckedChangeListener { radioGroup, checkedId ->
            when (checkedId) {
                R.id.rb_order_time -> {
                    data.timeFlag = 1
                }
                R.id.rb_cost_time -> {
                    data.timeFlag = 2
                }
            }
        }
        when (data.timeFlag) {
            1 -> {
                rg_type.check(R.id.rb_order_time)
            }
            2 -> {
                rg_type.check(R.id.rb_cost_time)
            }
            else -> rg_type.check(R.id.rb_order_time)
        }
    }

    /**
     * Builds a fresh picker on every tap; a selection writes a yyyy-MM-dd string into the tapped
     * field only.
     */
    private fun initTimePicker(isStart: Boolean) {
        timePicker = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            if (isStart) {
                tv_start.text = sdf.format(date)
            } else {
                tv_end.text = sdf.format(date)
            }
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setTitleText("请选择时间")
            .setTitleColor(resources.getColor(R.color.colorTextBlack))
            .setCancelColor(resources.getColor(R.color.color_9BA0A7))
            .setSubmitColor(resources.getColor(R.color.colorLoginButton))
            .run {
                // selectable range: from three years ago until now
                val nowDate = Calendar.getInstance()
                // Lower bound is the same month and day three years back; the upper bound is now.
                nowDate[Calendar.YEAR] = nowDate[Calendar.YEAR] - 3
                nowDate[Calendar.MONTH] = nowDate[Calendar.MONTH]
                nowDate[Calendar.DAY_OF_MONTH] = nowDate[Calendar.DAY_OF_MONTH]
                setRangDate(nowDate, Calendar.getInstance(Locale.CHINA))
            }
            .setDate(Calendar.getInstance(Locale.CHINA))
            .setItemVisibleCount(3)
            .setLabel("", "", "", "", "", "")
            .build()
        timePicker.show()
    }

    private fun initListener() {
        iv_back.clicks {
            finish()
        }
        tv_start.clicks {
            initTimePicker(true)
        }
        tv_end.clicks {
            initTimePicker(false)
        }
        // Resets the views and the request but keeps the screen open; nothing is returned until
        // confirm.
        tv_clear.clicks {
            tv_start.text = ""
            tv_end.text = ""
            data.beginTime = null
            data.endTime = null
            data.timeFlag = null
            // clearCheck reports id -1, which matches no branch, so timeFlag stays null.
            rg_type.clearCheck()
        }
        tv_sure.clicks {
            val start = tv_start.text.toString()
            val end = tv_end.text.toString()
            if (start.isNotEmpty() && end.isNotEmpty()) {
                // time span in days; negative means start is after end
                if (TimeUtils.getTimeSpan(end, start, sdf, TimeConstants.DAY) < 0) {
                    "开始时间不能大于结束时间".toast()
                    return@clicks
                }else{
                    data.beginTime = start
                    data.endTime = end
                }
            }else{
                // A missing start or end drops the whole time filter, including the radio choice.
                data.timeFlag = null
                data.beginTime = null
                data.endTime = null
            }

            val bundle = Bundle()
            bundle.putSerializable(KEY_DATA,data)
            // The bundle is merged into the launching intent, which goes back with RESULT_OK for
            // the caller to read KEY_DATA.
            setResult(RESULT_OK,intent.putExtras(bundle))
            finish()
        }

    }


    companion object{
        const val KEY_DATA = "key_data"
        const val REQUEST_CODE = 0X111
    }
}
