package com.zalralio.easyshipmentcargo.model

import java.io.Serializable

/**
 * The payable-bills filter: page size 10; every filter stays null until set.
 */
class AccruedChargeRequest : Serializable {

    var payStatus: Int? = null
    var searchCode: String? = null
    var beginTime: String? = null
    var endTime: String? = null
    var timeFlag: Int? = null
    /**
     * Stays null until a page is asked for; pageSize is the only field with a starting value.
     */
    var pageNum: Int? = null
    var pageSize: Int = 10
}
