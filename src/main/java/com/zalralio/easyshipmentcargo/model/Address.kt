package com.zalralio.easyshipmentcargo.model

import java.io.Serializable

/**
 * A saved address; addressType is the role it was saved under.
 */
class Address : Serializable {

    /**
     * Every field starts null, so readers must handle any of them being missing.
     */
    var id: Long? = null
    var addressType: Int? = null
    var province: String? = null
    var city: String? = null
    var area: String? = null
    var address: String? = null
    var contactName: String? = null
    var contactPhone: String? = null
}
