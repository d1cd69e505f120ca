/*
 * Reports any unfollow error as false, discarding the Throwable.
 */
package com.zalralio.easyshipmentcargo.http

class UnFollowShipOnError(
    private val onNext: (Boolean) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) = onNext(false)
}
