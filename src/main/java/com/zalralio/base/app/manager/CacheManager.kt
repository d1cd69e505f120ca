package com.zalralio.base.app.manager

/** The signed-in user's data, kept across starts. */
object CacheManager {
    /**
     * Defaults to 0, so a fresh install counts as the land version.
     */
    private var role by Prefs.int("current_role")
    private var id by Prefs.long("user_id", -1L)
    /**
     * Defaults to false, so a fresh install reads as not set.
     */
    private var aliasSet by Prefs.boolean("alias_set_success")

    var phone by Prefs.string("phone")
    /**
     * Empty string, not null, when nothing is stored.
     */
    var password by Prefs.string("password")
    var selfOperation by Prefs.int("self_operation")
    /** The freight being written (a draft), as JSON; empty when there is none. */
    var goodsDetail by Prefs.string("goods_detail")

    /** 1: the water version; any other value: the land version. */
    fun getCurrentRole(): Int = role

    fun setCurrentRole(role: Int) {
        this.role = role
    }

    /** -1 while nobody is logged in. */
    fun getUserId(): Long = id

    fun setUserId(userId: Long) {
        id = userId
    }

    fun isAliasSetSuccess(): Boolean = aliasSet

    fun setAliasSetSuccess(success: Boolean) {
        aliasSet = success
    }
}
