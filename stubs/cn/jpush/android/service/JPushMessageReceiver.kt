// Stand-in for the JPush client (not served by the registry): the app's push receiver; JPushInterface's broadcasts (action cn.jpush.android.intent.RECEIVE_MESSAGE) reach the callbacks here.
package cn.jpush.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage

abstract class JPushMessageReceiver : BroadcastReceiver() {

    /**
     * Only two kinds reach callbacks here, an alias result and an opened notification, and both
     * come from JPushInterface broadcasts; onRegister, onConnected, onMessage and the other
     * callbacks are never called by this stub, while the JPush client calls them for its own
     * events.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.getStringExtra(JPushInterface.EXTRA_KIND)) {
            JPushInterface.KIND_ALIAS -> onAliasOperatorResult(context, JPushMessage(
                intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0), intent.getStringExtra(JPushInterface.EXTRA_ALIAS)))
            JPushInterface.KIND_OPENED -> onNotifyMessageOpened(context,
                NotificationMessage(intent.getStringExtra(JPushInterface.EXTRA_EXTRAS).orEmpty()))
        }
    }

    open fun onMessage(context: Context?, customMessage: CustomMessage?) {}

    open fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {}

    open fun onMultiActionClicked(context: Context?, intent: Intent?) {}

    open fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {}

    open fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {}

    open fun onRegister(context: Context?, registrationId: String?) {}

    open fun onConnected(context: Context?, isConnected: Boolean) {}

    open fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {}

    open fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}

    open fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}

    open fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}

    open fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}

    open fun onNotificationSettingsCheck(context: Context?, isOn: Boolean, source: Int) {}
}
