/*
 * Holds insurance fee data in nullable properties that all start as null; each setter is private,
 * so code outside the class can only read them.
 */
package com.zalralio.easyshipmentcargo.model

/**
 * 保险费用信息
 */
class CustInsuranceListResponse {
    var code: String? = null
        private set

    var createTime: String? = null
        private set

    var id: Long? = null
        private set

    var insuranceRate: String? = null
        private set

    var name: String? = null
        private set

    var status: Int? = null
        private set

    var taxRate: String? = null
        private set

    var updateTime: String? = null
        private set
}
