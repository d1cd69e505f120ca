// Stand-in for the JPush client (not served by the registry): a pushed custom message; this stand-in receives none.
package cn.jpush.android.api

class CustomMessage internal constructor()
