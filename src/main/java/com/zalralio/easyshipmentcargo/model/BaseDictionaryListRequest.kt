package com.zalralio.easyshipmentcargo.model

/**
 * type "1" asks for truck types, "2" for truck lengths.
 */
class BaseDictionaryListRequest {
    /**
     * A String, not an Int: the code goes as "1" or "2".
     */
    var type: String? = null
}
