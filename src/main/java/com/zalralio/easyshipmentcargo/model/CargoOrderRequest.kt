/*
 * Collects optional order-search filters and paging into one mutable, Serializable object.
 */
package com.zalralio.easyshipmentcargo.model

import java.io.Serializable

class CargoOrderRequest : Serializable {

    var orderStatus: Int?=null
    var searchCode: String?=null
    var beginTime: String?=null
    var endTime: String?=null
    var timeFlag: Int?=null
    var settleFlag: Int?=null
    var payFlag: Int?=null
    /**
     * pageSize alone starts at 10, and every other property starts null.
     */
    var pageSize: Int = 10
    var pageNum: Int?=null
}
