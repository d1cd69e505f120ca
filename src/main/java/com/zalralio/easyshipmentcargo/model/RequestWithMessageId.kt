/*
 * Wraps one non-null message id as a value-compared data object.
 */
package com.zalralio.easyshipmentcargo.model

data class RequestWithMessageId(
    val messageId: Long
)
