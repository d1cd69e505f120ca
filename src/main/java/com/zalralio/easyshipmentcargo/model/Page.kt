package com.zalralio.easyshipmentcargo.model

/**
 * Paging starts at page 1 with 20 per page.
 */
class Page {

    /**
     * Numbering starts at 1, not 0.
     */
    var pageNum: Int = 1
    var pageSize: Int = 20
}
