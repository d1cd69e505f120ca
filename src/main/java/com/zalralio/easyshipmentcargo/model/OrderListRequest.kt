package com.zalralio.easyshipmentcargo.model

/**
 * The order list filter: page size 20.
 */
class OrderListRequest {

    var pageNum: Int? = null
    var pageSize: Int = 20
    /**
     * pageNum and status start null; pageSize is the only field with a starting value.
     */
    var status: Int? = null
    var codeOrShipOrProject: String? = null
}
