package com.zalralio.easyshipmentcargo.model

/**
 * The waybill list filter: page size 10; a null status lists every status.
 */
class CargoOrderTruckInfoListRequest {

    var status: Int? = null
    var searchWord: String? = null
    /**
     * Stays null until a page is asked for; pageSize is the only field with a starting value.
     */
    var pageNum: Int? = null
    var pageSize: Int = 10
}
