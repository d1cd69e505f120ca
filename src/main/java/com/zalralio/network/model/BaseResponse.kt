package com.zalralio.network.model

/** The server's reply envelope: code 0 is success; bizCode 200 marks a business success. */
data class BaseResponse<D>(
    val code: Int,
    val bizCode: Int?,
    val message: String?,
    val data: D?
)
