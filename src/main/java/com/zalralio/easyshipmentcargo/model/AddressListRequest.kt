/*
 * When no role is passed, addressType is read from CacheManager each time an instance is built.
 */
package com.zalralio.easyshipmentcargo.model

import com.zalralio.base.app.manager.CacheManager

data class AddressListRequest(
    val addressType: Int = CacheManager.getCurrentRole()
)
