/*
 * Error handler for following a ship: any throwable reports false.
 */
package com.zalralio.easyshipmentcargo.http

class FollowShipFailure(
    private val onNext: (Boolean) -> Unit
) :  ((Throwable)->Unit) {
    override fun invoke(it: Throwable) {

            onNext(false)
      
    }
}
