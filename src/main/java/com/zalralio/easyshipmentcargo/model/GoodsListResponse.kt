/*
 * Paged goods result with page flags; the list may be null.
 */
package com.zalralio.easyshipmentcargo.model

data class GoodsListResponse(
    val total: Int,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val hasPreviousPage: Boolean,
    val hasNextPage: Boolean,
    val list: List<Goods>?
) {
    /**
     * Inner class, so each Goods keeps a reference to its response; status is its only mutable
     * field and defaults to 1.
     */
    inner class Goods(
        val id: Long,
        val name: String,
        val parentId: Long,
        val parentName: String,
        val statusName: String,
        var status: Int = 1,
        val number: Int
    )
}
