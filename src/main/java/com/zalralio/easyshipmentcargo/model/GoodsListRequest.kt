/*
 * Paged goods query, defaulting to page 1, 20 rows and an empty name.
 */
package com.zalralio.easyshipmentcargo.model

class GoodsListRequest(
    var pageNum: Int = 1,
    val pageSize: Int = 20,

    var name: String = ""
)
