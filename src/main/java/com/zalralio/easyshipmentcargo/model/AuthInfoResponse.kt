/*
 * Read-only set of fields for an authentication record, covering audit status and times, identity
 * and bank details, and registered and postal addresses. Because it implements Serializable, the
 * whole object can go through Java serialization.
 */
package com.zalralio.easyshipmentcargo.model

import java.io.Serializable

/**
 * Only accountName, auditStatus and bankCardPic are declared nullable; every other parameter has a
 * non-null type.
 */
class AuthInfoResponse(
    val accountName: String?,
    val accountNumber: String,
    val auditApplyTime: String,
    val auditFailedReason: String,
    val auditPassTime: String,
    val auditStatus: Int?,
    val authCertificate: String,
    val authType: Int,
    val authenticationId: Long,
    val bankCardPic: String?,
    val businessLicense:String,
    val contactPhone: String,
    val directorName:String,
    val directorPhone: String,
    val idCardBack: String,
    val idCardFront: String,
    val idCardHolding: String,
    val identityCard: String,
    val directorIdentityCard: String,
    val legalPersonName: String,
    val name: String,
    val openingBank: String,
    val postalAddress: String,
    val postalArea: String,
    val postalCity:String,
    val postalProvince: String,
    val registerAddress: String,
    val registerArea: String,
    val registerCity: String,
    val registerProvince: String,
    val unifiedCreditCode: String

):Serializable
