/*
 * Handles any message-list failure by passing null to onNext and ignores the Throwable itself.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.MessageListResponse

class GetMessageListOnError(private val onNext: (MessageListResponse?) -> Unit) :
    (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
