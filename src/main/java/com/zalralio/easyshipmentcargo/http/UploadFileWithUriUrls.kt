/*
 * Sends the parts in one upload request, saves the response in the shared holder, then appends
 * each returned file URL to the caller's list.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.UploadFileResponse
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref
import okhttp3.MultipartBody

suspend fun uploadFileWithUriUrls(result: Ref.ObjectRef<BaseResponse<*>?>, multipartList: ArrayList<MultipartBody.Part>,
                                  urls: MutableList<String>) {
    result.element = HttpUtils.service.uploadFiles(multipartList).call()
    val list = result.element?.data as ArrayList<UploadFileResponse>?
    list?.let {
        for (item in it) {
            urls.add(item.url)
        }
    }
}
