/*
 * Response that holds a single non-null Long id and nothing else.
 */
package com.zalralio.easyshipmentcargo.model

class AddOwnerGoodsResponse (
    val id:Long
)
