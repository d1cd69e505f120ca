/*
 * Lets Retrofit calls be used from coroutines and checks their results against a code of 0. await
 * turns enqueue's callback into a suspension. call runs await on the IO dispatcher and returns the
 * response only when its code is 0; otherwise it logs, toasts the message and returns null.
 * requestNetwork starts a block from the main thread, runs it on IO, and sends any exception to
 * one handler and onError. isSuccess applies the same code-0 rule to a response that may be null.
 */
package com.zalralio.network

import com.zalralio.network.model.BaseResponse
import com.zalralio.ychbase.app.eLog
import com.zalralio.ychbase.app.iLog
import com.zalralio.ychbase.app.toast
import java.net.SocketException
import java.net.UnknownServiceException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

const val TAG = "YchNetwork"

/**
 * Exceptions from await are not caught here, so a failed call or a null body reaches the caller.
 * Codes -1 and 5 both end in the same log, toast and null result.
 */
suspend fun <D> Call<BaseResponse<D>>.call()
        : BaseResponse<D>? {
    return withContext(Dispatchers.IO) {
        val response = await()
        when (response.code) {
            -1 -> {
                eLog(TAG,"请求失败：$response")
                response.message?.let { toast(it) }
            }
            0 -> {
                return@withContext response
            }
            else -> {
                eLog(TAG,"请求失败：$response")
                response.message?.let { toast(it) }
            }
        }
        return@withContext null
    }
}


/**
 * Resumes exactly once, with the body or an exception. suspendCoroutine does not react to
 * cancellation, so a cancelled caller still waits for the callback.
 */
suspend fun <T> Call<T>.await() =
    suspendCoroutine<T> {
        enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                it.resumeWithException(t)
            }
            override fun onResponse(call: Call<T>, response: Response<T>) {
                response.body()?.let { body ->
                    it.resume(body)
                } ?: kotlin.run {
                    //触发抛异常
                    it.resumeWithException(RuntimeException("response body is null"))
                }
            }
        })
    }

fun requestNetwork(
    block: suspend CoroutineScope.() -> Unit,
    onError: (Throwable) -> Unit = {},
    onComplete: () -> Unit = {}
) {
    // Any exception from block, including a null body from await, reaches this handler on the
    // main thread; only socket and unknown-service failures show the network toast.
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        if(throwable is SocketException || throwable is UnknownServiceException){
            toast("网络不给力")
        }
        eLog(TAG,"retrofit_error：$throwable")
        iLog(TAG,"onError")
        onError(throwable)
    }
    // Main.immediate starts the coroutine without redispatching when the caller is already on the
    // main thread.
    GlobalScope.launch(Dispatchers.Main.immediate + exceptionHandler) {
        withContext(Dispatchers.IO){
            iLog(TAG,"onNext")
            block() }
        // Only a block that returned normally completes, on the main thread; a failure
        // reaches onError alone.
        iLog(TAG,"onComplete")
        onComplete()
    }
}

/**
 * A null response and any nonzero code both count as failure.
 */
fun <D> BaseResponse<D>?.isSuccess(): Boolean{
    return this != null && this.code == 0
}
