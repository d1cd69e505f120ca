package com.zalralio.easyshipmentsupervise.model

/** The version check's reply: isUpdate 1 offers the file at [url]; isForceUpdate 1 allows no skipping. */
data class UpdateResponse(
    val versionCode: Int?,
    val isUpdate: Int,
    val isForceUpdate: Int,
    val url: String,
    val contentList: List<String>
)
