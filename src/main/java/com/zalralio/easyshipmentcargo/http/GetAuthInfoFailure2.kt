package com.zalralio.easyshipmentcargo.http

class GetAuthInfoFailure2(
    private val onNext: (Any?) -> Unit
) :  ((Throwable)->Unit) {
    /**
     * Any thrown error is reported as null; the throwable itself is dropped.
     */
    override fun invoke(it: Throwable) {

            onNext(null)
      
    }
}
