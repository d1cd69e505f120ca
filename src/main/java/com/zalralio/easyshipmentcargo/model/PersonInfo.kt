/*
 * User profile plus today, week and month completion counts; it is Serializable, and only name can
 * be reassigned.
 */
package com.zalralio.easyshipmentcargo.model

import java.io.Serializable

class PersonInfo(
    var name: String,
    val phone: String,
    val sex: Int?,
    val birthday: String?,
    val realName: String?,
    val headPic: String?,
    val completeToday: Int,
    val completeWeek: Int,
    val completeMonth: Int,
    val auditStatus: Int?,
    val authType: Int?
):Serializable
