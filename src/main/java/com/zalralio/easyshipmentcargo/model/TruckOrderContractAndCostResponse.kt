/*
 * Carries the contract, insurance, invoice and cost-settlement details of a single truck order,
 * with every field nullable and defaulting to null.
 */
package com.zalralio.easyshipmentcargo.model

/**
 * With no constructor parameters and only read-only properties, Kotlin code cannot set these
 * values; any non-null one has to be written by reflection, for example by a JSON deserializer.
 */
class TruckOrderContractAndCostResponse {
    val alreadyPayableAmount: String? = null
    val contractId: Long ? = null
    val contractNo: String? = null
    val contractPath: String? = null
    val contractType: Int? = null
    val costSettleTime: String? = null
    val costStatus: Int? = null
    val freightPrice: String? = null
    val freightPriceUnit: String? = null
    val goodsPrice: String? = null
    val insuranceCompany: String? = null
    val insuranceCompanyCode: String? = null
    val invoiceAmount: String? = null
    val invoiceNo: String? = null
    val invoiceStatus: Int? = null
    val orderTruckId: Long? = null
    val payableAmount: String? = null
    val policyNo: String? = null
    val policyPic: String? = null
    val remainAmount: String? = null
    val signatory: Int? = null
    val status: Int? = null
    val totalRecAmount: String? = null
    val totalRecFreightAmount: String? = null
    val totalRecServiceAmount: String? = null
    val updateTime: String? = null
}
