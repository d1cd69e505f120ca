package com.zalralio.network.manager

import android.content.Context
import android.content.pm.PackageManager
import com.blankj.utilcode.util.Utils
import com.zalralio.base.app.manager.AppManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The network layer: Retrofit with Gson on the server whose base URL the manifest's `server_url`
 * meta-data names; every call carries the saved login token in the `token` header.
 */
object NetManager {
    private lateinit var retrofit: Retrofit

    lateinit var baseUrl: String
        private set

    /** Where the server's H5 pages are; known before [init], since the agreement shows before consent. */
    val h5Url: String
        get() = serverUrl(Utils.getApp()) + "h5/"

    private fun serverUrl(context: Context) = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData.getString("server_url")!!

    fun getH5OOrderTackUrl(): String = h5Url

    fun init(context: Context) {
        baseUrl = serverUrl(context)
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                // The token is read on every request, so a login after init applies to the next
                // call. With no token, no header is sent.
                if (AppManager.token.isNotEmpty()) request.header("token", AppManager.token)
                chain.proceed(request.build())
            }
            .build()
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Works only after init. Before that, the uninitialised retrofit throws.
     */
    fun <T> getService(service: Class<T>): T = retrofit.create(service)
}
