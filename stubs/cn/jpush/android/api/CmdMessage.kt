// Stand-in for the JPush client (not served by the registry): a command result; this stand-in issues none.
package cn.jpush.android.api

class CmdMessage internal constructor()
