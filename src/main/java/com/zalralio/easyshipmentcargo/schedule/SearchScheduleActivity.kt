/*
 * Lets the user edit a ship-schedule search filter and hands it back to the caller. The filter
 * arrives as a serializable RequestShipList under the "data" extra. onCreate fills the form from
 * it, then hooks up the two date pickers and the certificate radio group so they write straight
 * into the request. The four text fields are copied in only when the confirm view is tapped.
 * confirm puts the request back on the activity's own intent with
 * ScheduleFragment.RESULT_SEARCH_CODE, while the back view finishes without setting any result.
 */
package com.zalralio.easyshipmentcargo.schedule

import android.os.Bundle
import android.text.Editable
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.main.fragment.ScheduleFragment
import com.zalralio.easyshipmentcargo.model.RequestShipList
import com.zalralio.easyshipmentsupervise.util.RxBus
import kotlinx.android.synthetic.main.activity_search_schedule.*
import java.text.SimpleDateFormat
import java.util.Locale

class SearchScheduleActivity : BaseActivity() {
    override var isDark: Boolean = true
    private lateinit var request: RequestShipList

    private lateinit var timePickerStart: TimePickerView
    private lateinit var timePickerEnd: TimePickerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_schedule)
        // The cast and the !! make the activity fail on launch if it is started without a
        // RequestShipList under "data".
        request = intent?.extras!!
                .getSerializable("data") as RequestShipList
        // This runs before the radio-group listener is attached, so the check() call inside it
        // does not write back into request.certificateType.
        updateUI()
        timePickerStart = TimePickerBuilder(this,
                OnTimeSelectListener { date, _ ->
                    tv_date1.text = sdf.format(date)
                    // The picked date is stored as the same day-only string the view shows,
                    // formatted by sdf.
                    request.startTime = sdf.format(date)
                }).build()
        timePickerEnd = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            tv_date2.text = sdf.format(date)
            request.endTime = sdf.format(date)
        }).build()

        rg_type.setOnCheckedChangeListener { _, checkedId ->
            request.certificateType = when (checkedId) {
                // The person and company buttons map to 1 and 2, and any other button, such as
                // rb_all, clears the filter to null.
                R.id.rb_person -> 1
                R.id.rb_comp -> 2
                else -> null
            }
        }
        RxBus.clicks(iv_back) {
            finish()
        }
        RxBus.clicks(tv_end) {
            confirm()
        }
        RxBus.clicks(tv_date1) {
            timePickerStart.show()
        }
        RxBus.clicks(tv_date2) {
            timePickerEnd.show()
        }
    }

    private fun updateUI() {
        // A null field is shown as empty text, and confirm turns empty text back into null.
        et_ship.text = Editable.Factory.getInstance().newEditable(request.shipNameLike ?: "")
        et_start.text = Editable.Factory.getInstance().newEditable(request.emptyPortLike ?: "")
        et_end.text = Editable.Factory.getInstance().newEditable(request.endPortLike ?: "")
        et_name.text = Editable.Factory.getInstance().newEditable(request.shipOwnerLike ?: "")
        rg_type.check(when (request.certificateType) {
            1 -> R.id.rb_person
            2 -> R.id.rb_comp
            else -> R.id.rb_all
        })
        tv_date1.text = request.startTime ?: ""
        tv_date2.text = request.endTime ?: ""
    }

    private fun confirm() {
        // Input that is blank or only whitespace is stored as null, so that filter is dropped
        // rather than sent as an empty string. Otherwise the trimmed text is kept.
        if (et_ship.text.toString().trim().isNotEmpty()) {
            request.shipNameLike = et_ship.text.toString().trim()
        } else {
            request.shipNameLike = null
        }
        if (et_start.text.toString().trim().isNotEmpty()) {
            request.emptyPortLike = et_start.text.toString().trim()
        } else {
            request.emptyPortLike = null
        }
        if (et_end.text.toString().trim().isNotEmpty()) {
            request.endPortLike = et_end.text.toString().trim()
        } else {
            request.endPortLike = null
        }
        if (et_name.text.toString().trim().isNotEmpty()) {
            request.shipOwnerLike = et_name.text.toString().trim()
        } else {
            request.shipOwnerLike = null
        }
        // The updated request goes onto the intent that started this activity, under the same
        // "data" key the caller used.
        intent.putExtras(Bundle().apply {
            putSerializable("data", request)
        })
        setResult(ScheduleFragment.RESULT_SEARCH_CODE, intent)
        finish()
    }

    companion object {
        /**
         * Both pickers share this formatter, which gives the date only, with no time of day.
         */
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    }
}
