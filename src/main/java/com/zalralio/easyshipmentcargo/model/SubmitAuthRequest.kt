/*
 * Collects the fields of an authorization submission. Each field is a mutable nullable property
 * starting as null, so callers set only what they have and unset ones stay null. It implements
 * Serializable, so a partly filled request can be written out whole.
 */
package com.zalralio.easyshipmentcargo.model

import java.io.Serializable

class SubmitAuthRequest : Serializable {

    var name: String? = null

    /**
     * A nullable Int, so an unset type is null rather than zero.
     */
    var authType: Int? = null

    var postalAddress: String? = null

    var postalProvince: String? = null

    var postalCity: String? = null

    var postalArea: String? = null

    var registerAddress: String? = null

    var registerProvince: String? = null

    var registerCity: String? = null

    var registerArea: String? = null

    var contactPhone: String? = null

    var authCertificate: String? = null

    var bankCardPic: String? = null

    var unifiedCreditCode: String? = null

    var businessLicense: String? = null

    var accountName: String? = null

    var accountNumber: String? = null

    var legalPersonName: String? = null

    var idCardFront: String? = null

    var idCardBack: String? = null

    var idCardHolding: String? = null

    var directorName: String? = null

    var directorPhone: String? = null

    var directorIdentityCard: String? = null

    var openingBank: String? = null

    var identityCard: String? = null
}
