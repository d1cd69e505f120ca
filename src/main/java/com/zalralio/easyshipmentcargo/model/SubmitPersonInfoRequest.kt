/*
 * Mutable holder for a head picture and a name, both nullable.
 */
package com.zalralio.easyshipmentcargo.model

class SubmitPersonInfoRequest {
    var headPic: String? = null

    var name: String? = null
}
