package com.zalralio.easyshipmentcargo.model

import java.io.Serializable

/**
 * The schedule search: page size 20; certificateType 1 is a person, 2 a company, null both.
 */
class RequestShipList : Serializable {

    var pageNum: Int? = null
    var pageSize: Int = 20
    var shipNameLike: String? = null
    var emptyPortLike: String? = null
    var endPortLike: String? = null
    var shipOwnerLike: String? = null
    var certificateType: Int? = null
    /**
     * startTime and endTime are plain strings; nothing here checks their format.
     */
    var startTime: String? = null
    var endTime: String? = null
}
