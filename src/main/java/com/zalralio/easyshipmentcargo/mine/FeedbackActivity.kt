/*
 * Lets the user pick one of five fixed feedback categories and send it with free text through
 * HttpUtils.addFeedback. The chosen row lives in the adapter's checkPosition, which both the row
 * click handler and the submit handler read. Tapping a row marks it, redraws the list and enables
 * the submit button. While the request runs a loading state is shown, and the screen closes only
 * when the callback reports success.
 */
package com.zalralio.easyshipmentcargo.mine

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.global.OnItemClickListener
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.mine.adapter.QuestionTypeAdapter
import com.zalralio.easyshipmentcargo.model.AddFeedBackRequest
import com.zalralio.easyshipmentcargo.model.Question
import com.zalralio.easyshipmentcargo.widget.CountDownEditText
import com.zalralio.ychbase.app.toast

class FeedbackActivity : BaseActivity() {
    override var isDark = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }

        // Each entry pairs a visible label with a category code, and the list order is the
        // position space used by checkPosition.
        val data = ArrayList<Question>()
        data.add(Question("软件问题", "SOFTWARE_PROBLEM"))
        data.add(Question("管理问题", "MANAGEMENT_PROBLEM"))
        data.add(Question("意见建议", "SUGGESTION"))
        data.add(Question("投诉", "COMPLAINT"))
        data.add(Question("其他", "OTHER"))
        val adapter = QuestionTypeAdapter(this, data)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                adapter.checkPosition = position
                adapter.notifyDataSetChanged()
                // Enabling submit only after a tap ties the submit handler's
                // data[adapter.checkPosition] lookup to a row the user actually chose.
                findViewById<AppCompatButton>(R.id.btn_submit).isEnabled = true
            }
        })
        findViewById<RecyclerView>(R.id.rv_type).adapter = adapter

        findViewById<AppCompatButton>(R.id.btn_submit).setOnClickListener {
            // The request carries the chosen entry's content, the typed text and a fixed role
            // string.
            val request = AddFeedBackRequest(
                data[adapter.checkPosition].content,
                findViewById<CountDownEditText>(R.id.et_content).getText(),
                "CARGO_OWNER"
            )
            addFeedback(request)
        }
    }

    private fun addFeedback(request: AddFeedBackRequest) {
        isLoading(true)
        // The callback receives a success flag. Loading is cleared in both cases, but the toast
        // and finish happen only on true, so on failure the screen stays open with the input
        // intact.
        HttpUtils.addFeedback(request) {
            isLoading(false)
            if (it) {
                toast("你的反馈让我们变得更好")
                finish()
            }
        }
    }
}
