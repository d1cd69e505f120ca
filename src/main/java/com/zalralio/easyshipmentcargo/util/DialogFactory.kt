package com.zalralio.easyshipmentcargo.util

import android.app.Activity
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.RequestCheckCode
import com.zalralio.easyshipmentcargo.model.RequestSendSmsCode
import com.zalralio.ychbase.app.toast

object DialogFactory {

    /** The code's purpose, named like the app's other codes (consignor_register, consignor_modify_password). */
    private const val TYPE_SIGN = "consignor_sign"

    /**
     * Confirms a signature by text message: sends a code to [phone], asks for it, and runs [onOk]
     * once the server accepts it. A wrong code only shows a toast; signing again sends a new one.
     */
    fun inputSendMessage(phone: String, activity: Activity, onOk: () -> Unit) {
        // The dialog opens only once the send succeeds; a null answer counts as failure.
        HttpUtils.sendSignSmsCode(RequestSendSmsCode(phone, TYPE_SIGN)) { sent ->
            if (sent != true) {
                toast("验证码发送失败")
                return@sendSignSmsCode
            }
            // Number keyboard only; the entry is trimmed before the check.
            val input = EditText(activity).apply {
                inputType = InputType.TYPE_CLASS_NUMBER
                hint = "请输入验证码"
            }
            // AlertDialog closes itself on 确定 before the check answers, so after a wrong code the
            // user has to start over.
            AlertDialog.Builder(activity)
                .setTitle("验证码已发送至 $phone")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ ->
                    HttpUtils.checkSmsCode(RequestCheckCode(phone, TYPE_SIGN, input.text.toString().trim())) { pass ->
                        if (pass == true) onOk() else toast("验证码错误")
                    }
                }
                .show()
        }
    }
}
