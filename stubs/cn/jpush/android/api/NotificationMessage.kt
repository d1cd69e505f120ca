// Stand-in for the JPush client (not served by the registry): a push notification; its extras are a JSON object.
package cn.jpush.android.api

class NotificationMessage(val notificationExtras: String) {
    override fun toString() = "NotificationMessage(notificationExtras=$notificationExtras)"
}
