package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentsupervise.model.UpdateResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import com.zalralio.ychbase.app.iLog
import kotlin.jvm.internal.Ref

/**
 * The success step of the update check. It reads the response the call step left in [result] and
 * passes the update, or null, to onNext.
 */
class CheckUpdateSuccess(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (UpdateResponse?) -> Unit
) :  (()->Unit) {
    override fun invoke() {

            // Only a successful request reports its data; a failed one calls back with null
            if (result.element.isSuccess()) {
                        // A successful response whose data is not an UpdateResponse fails this
                        // cast and throws instead of calling back.
                        val data = result.element!!.data as UpdateResponse?
                        if (data != null) {
                            // Logs only when there is data; a failed check or a success without
                            // data logs nothing.
                            iLog("app\u66f4\u65b0", data.toString())
                            onNext(data)
                            // Returning here keeps onNext to exactly one call per successful
                            // response.
                            return
                        }
                    }
                    // A failure or a success without data calls back, with null.
                    onNext(null)
      
    }
}
