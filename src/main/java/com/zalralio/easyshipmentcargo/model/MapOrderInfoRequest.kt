/*
 * Holds one optional name, null until set.
 */
package com.zalralio.easyshipmentcargo.model

class MapOrderInfoRequest {
    var name: String? = null
}
