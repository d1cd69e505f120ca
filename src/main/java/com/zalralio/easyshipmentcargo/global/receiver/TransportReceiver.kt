/*
 * Handles callbacks from the push service and logs each one. Only two callbacks do more than log.
 * When a notification is opened, its JSON extras are read for pushType and relId, the type selects
 * a detail screen, and the id goes to that screen in a Bundle. An alias operation result records
 * in CacheManager whether the alias was set. Every other callback defers to the base class and
 * logs.
 */
package com.zalralio.easyshipmentcargo.global.receiver

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.land.freight.FreightDetailActivity
import com.zalralio.easyshipmentcargo.land.waybill.WaybillDetailActivity
import com.zalralio.easyshipmentcargo.order.OrderDetailActivity
import com.zalralio.easyshipmentcargo.owner_goods.OwnerGoodsDetailActivity
import com.zalralio.ychbase.app.iLog
import org.json.JSONObject

class TransportReceiver : JPushMessageReceiver() {

    companion object {
        private const val TAG = "TransportReceiver"
    }

    /**
     * Custom messages are only logged and never open a screen.
     */
    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        super.onMessage(context, customMessage)
        iLog(TAG, "onMessage：$customMessage")
    }

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        iLog(TAG, "onNotifyMessageOpened：$message")
        if (message != null) {
            // notificationExtras is parsed as JSON, and the run block makes optString and optLong
            // read from that object.
            JSONObject(message.notificationExtras).run {
                // optString returns an empty string when the key is missing, so the message
                // matches no branch and goes to else.
                val type = optString("pushType")
                // optLong returns 0 when relId is missing or not numeric. For example, extras of
                // {"pushType":"CARGO_GOODS_PASS"} open the freight detail screen with key_id 0.
                val relId = optLong("relId")

                when (type) {
                    //[货主订单]运力已发货
                    //[货主订单]订单取消
                    "PALLET_ORDER_SHIP", "PALLET_ORDER_CANCEL" -> {
                        val bundle = Bundle()
                        // The bundle key must match the key the target screen reads. Waybill
                        // detail uses "order_id", and the other screens use "key_id".
                        bundle.putLong("key_id", relId)
                        ActivityUtils.startActivity(bundle, OwnerGoodsDetailActivity::class.java)
                    }
                    //[配货单]待提货
                    //[配货单]待签收
                    //[配货单]待卸货
                    //[配货单]取消运输
                    //[配货单]运单接收
                    //[配货单]运单发票
                    "CARGO_TRUCK_WAIT_LOAD", "CARGO_TRUCK_WAIT_SIGN", "CARGO_TRUCK_WAIT_UNLOAD", "CARGO_TRUCK_CANCELLED",
                    "CARGO_TRUCK_RECEIVE", "CARGO_TRUCK_INVOICE" -> {
                        val bundle = Bundle()
                        bundle.putLong("order_id", relId)
                        ActivityUtils.startActivity(bundle, WaybillDetailActivity::class.java)
                    }
                    //[运费订单]驳回
                    //[运费订单]接收
                    //[运费订单]通过
                    "CARGO_GOODS_REJECT", "CARGO_GOODS_RECEIVE", "CARGO_GOODS_PASS" -> {
                        val bundle = Bundle()
                        bundle.putLong("key_id", relId)
                        ActivityUtils.startActivity(bundle, FreightDetailActivity::class.java)
                    }
                    //订单结束
                    "ORDER_TRANSPORT_COMPLETE" -> {
                        val bundle = Bundle()
                        bundle.putLong("key_id", relId)
                        ActivityUtils.startActivity(bundle, OrderDetailActivity::class.java)
                    }
                    else -> super.onNotifyMessageOpened(context, message)
                }
            }
        }
    }

    /**
     * Notification action buttons get no custom handling here and go straight to the base class.
     */
    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        super.onMultiActionClicked(context, intent)
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageArrived(context, message)
        iLog(TAG, "onNotifyMessageArrived：$message")
    }

    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageDismiss(context, message)
        iLog(TAG, "onNotifyMessageDismiss：$message")
    }

    /**
     * The registration id is only logged, not stored by this receiver.
     */
    override fun onRegister(context: Context?, registrationId: String?) {
        super.onRegister(context, registrationId)
        iLog(TAG, "onRegister：$registrationId")
    }

    override fun onConnected(context: Context?, isConnected: Boolean) {
        super.onConnected(context, isConnected)
        iLog(TAG, "onConnected：$isConnected")
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        super.onCommandResult(context, cmdMessage)
        iLog(TAG, "onCommandResult：$cmdMessage")
    }

    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onTagOperatorResult(context, jPushMessage)
        iLog(TAG, "onTagOperatorResult：$jPushMessage")
    }

    override fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onCheckTagOperatorResult(context, jPushMessage)
        iLog(TAG, "onCheckTagOperatorResult：$jPushMessage")
    }

    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onAliasOperatorResult(context, jPushMessage)
        iLog(TAG, "onAliasOperatorResult：$jPushMessage")
        // Success is recorded only when errorCode is 0 and an alias is present. For example,
        // errorCode 0 with a null alias records false, and any non-zero code also records false. A
        // null message leaves the cached flag untouched.
        jPushMessage?.run { CacheManager.setAliasSetSuccess(errorCode == 0 && alias != null) }
    }

    override fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onMobileNumberOperatorResult(context, jPushMessage)
        iLog(TAG, "onMobileNumberOperatorResult：$jPushMessage")
    }

    /**
     * Notification permission checks are passed to the base class without being logged or acted
     * on.
     */
    override fun onNotificationSettingsCheck(context: Context?, isOn: Boolean, source: Int) {
        super.onNotificationSettingsCheck(context, isOn, source)
    }
}
