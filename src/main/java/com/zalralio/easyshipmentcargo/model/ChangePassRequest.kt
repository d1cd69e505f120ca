package com.zalralio.easyshipmentcargo.model

/**
 * 修改密码请求
 */
class ChangePassRequest(
        val oldPassword: String,
        val newPassword: String
)
