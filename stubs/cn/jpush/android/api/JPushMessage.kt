// Stand-in for the JPush client (not served by the registry): the answer to an alias request.
package cn.jpush.android.api

class JPushMessage(val errorCode: Int, val alias: String?) {
    override fun toString() = "JPushMessage(errorCode=$errorCode, alias=$alias)"
}
