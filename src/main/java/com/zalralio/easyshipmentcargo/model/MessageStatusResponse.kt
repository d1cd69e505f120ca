/*
 * Wraps one integer quantity, compared by value as a data class.
 */
package com.zalralio.easyshipmentcargo.model

data class MessageStatusResponse(val quantity:Int)
