/*
 * Uploads the parts in one request, keeps the response in the shared holder and appends each
 * returned file URL to the caller's list.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.UploadFileResponse
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref
import okhttp3.MultipartBody

suspend fun uploadFileUrls(result: Ref.ObjectRef<BaseResponse<*>?>, multipartList: ArrayList<MultipartBody.Part>,
                           urls: MutableList<String>) {
    result.element = HttpUtils.service.uploadFiles(multipartList).call()
    // A null response or null data adds nothing to the list.
    val list = result.element?.data as ArrayList<UploadFileResponse>?
    list?.let {
        for (item in it) {
            urls.add(item.url)
        }
    }
}
