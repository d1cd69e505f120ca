/*
 * One page of dictionary entries with paging flags; list may be null.
 */
package com.zalralio.easyshipmentcargo.model

data class BaseDictionaryListResponse(
    val total: Int,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val hasPreviousPage: Boolean,
    val hasNextPage: Boolean,
    val list: List<BaseDIctionary>?
)
