package com.zalralio.easyshipmentcargo.model

/**
 * isApply and checkStatus carry the numeric codes listed beside them; name may be null.
 */
data class LoginResponse(
    val token: String,
    val userId: Long,
    val name: String?,
    val isSelfOperation: Int,
    val isApply: Int, //-1: 未申请 0： 待审核 2：通过 3：不通过
    val checkStatus: Int //0:自营平台发送消息  1:代理商发送消息
)
