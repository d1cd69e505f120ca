package com.zalralio.easyshipmentcargo.model

/**
 * 上传文件响应
 * @param url 访问地址
 */
data class UploadFileResponse(val url: String)
