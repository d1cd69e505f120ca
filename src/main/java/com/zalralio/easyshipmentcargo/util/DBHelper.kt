package com.zalralio.easyshipmentcargo.util

import com.blankj.utilcode.util.GsonUtils
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.model.AddOrderTruckGoodsRequest

/** The freight being written, kept as JSON in [CacheManager.goodsDetail] until it is published. */
object DBHelper {

    /** The saved draft, or null when there is none. */
    fun getFreight(): AddOrderTruckGoodsRequest? = CacheManager.goodsDetail.takeIf { it.isNotEmpty() }
        ?.let { GsonUtils.fromJson(it, AddOrderTruckGoodsRequest::class.java) }

    /**
     * Overwrites any earlier draft; only one is kept.
     */
    fun saveFreight(request: AddOrderTruckGoodsRequest) {
        CacheManager.goodsDetail = GsonUtils.toJson(request)
    }
}
