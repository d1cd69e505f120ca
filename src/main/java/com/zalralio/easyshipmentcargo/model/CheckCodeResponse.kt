package com.zalralio.easyshipmentcargo.model

/**
 * 验证码接口返回数据
 */
data class CheckCodeResponse(
        val isPass: Int
)
