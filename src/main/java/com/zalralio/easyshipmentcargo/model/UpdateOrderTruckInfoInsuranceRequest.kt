package com.zalralio.easyshipmentcargo.model

import java.io.Serializable

/**
 * A waybill's insurance policy; id is the waybill's id.
 */
class UpdateOrderTruckInfoInsuranceRequest : Serializable {

    /**
     * Being Serializable, the object can go into an Intent extra or a Bundle.
     */
    var id: Long? = null
    var policyNo: String? = null
    var insuranceCompany: String? = null
    var insuranceCompanyCode: String? = null
    var policyPic: String? = null
}
