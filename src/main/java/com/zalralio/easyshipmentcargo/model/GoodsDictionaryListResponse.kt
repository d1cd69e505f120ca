/*
 * Dictionary entry linked to a parent by id, with optional child entries.
 */
package com.zalralio.easyshipmentcargo.model

data class GoodsDictionaryListResponse(
    val childList: List<Child>?,
    val code: String?,
    val id: Int,
    val parentId: Int,
    val value: String
)
