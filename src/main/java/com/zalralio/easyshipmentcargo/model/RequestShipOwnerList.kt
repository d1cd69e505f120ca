package com.zalralio.easyshipmentcargo.model

/**
 * The ship owner search: page size 20; followed 1 lists the followed ships, 0 the others.
 */
class RequestShipOwnerList {

    var pageNum: Int? = null
    var pageSize: Int = 20
    /**
     * Nullable; left null, the request carries no followed value at all.
     */
    var followed: Int? = null
    var nameLike: String? = null
}
