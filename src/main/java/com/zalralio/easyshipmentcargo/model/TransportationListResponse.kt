/*
 * Serializable dictionary entry; every field is nullable and starts null, isSelect included.
 */
package com.zalralio.easyshipmentcargo.model

import java.io.Serializable

class TransportationListResponse : Serializable {
    var dictionarylValue: String? = null

    val id: Long? = null

    var dictionaryCode: String? = null

    var dictionaryId: Long? = null

    var dictionaryType: Int? = null

    var isSelect: Int? = null
}
