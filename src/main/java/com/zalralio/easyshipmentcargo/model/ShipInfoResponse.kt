/*
 * Describes one ship as read-only values plus three nested lists: certificates, flows and loads.
 * Each entry class is inner, so it can only be built through a ship instance. Every class here
 * implements Serializable, so a ship and its lists can be written out and read back as one graph.
 */
package com.zalralio.easyshipmentcargo.model

import java.io.Serializable

class ShipInfoResponse(
    val account: String,
    val accountId: Long,
    val ais: String,
    val buildDate: String,
    val draftFull: Double,
    val height: Double,
    val id: Long,
    val isAffiliation: Int,
    val isAffiliationName: String,
    val length: Double,
    val loadRated: Double,
    val name: String,
    val sealingEquipment: String,
    val sealingEquipmentName: String,
    val shipAttribute: Int,
    val shipAttributeName: String,
    val shipInfoCertificateList: List<Certificate>,
    val shipInfoFlowList: List<Flow>,
    val shipInfoLoadList: List<Load>,
    val shipType: String,
    val shipTypeName: String,
    val silosNum: Int,
    val width: Double,
) : Serializable {

    /**
     * Being inner, each entry keeps a hidden reference to its enclosing ShipInfoResponse, so
     * serializing an entry also writes that ship.
     */
    inner class Certificate(
        val affiliationCompany: String,
        val certificatePics: String?,
        val certificateType: String,
        val id: Long,
        val shipId: Long,
        val validityDate: String
    ): Serializable

    inner class Flow(
        val area: String,
        val city: String,
        val id: Long,
        val province: String
    ): Serializable

    inner class Load(
        val goodsName: String,
        val id: Long,
        val loadWeight: Double,
        val sort: Int
    ): Serializable
}
