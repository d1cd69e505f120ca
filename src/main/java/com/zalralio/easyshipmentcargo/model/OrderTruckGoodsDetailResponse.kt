/*
 * Holds the details of one truck goods order, with every property nullable and starting as null.
 * The scalar properties have private setters, so code outside this class can only read them.
 * Weights, volumes, prices, distance and car counts are held as String, while ids, flags and
 * status codes are Int or Long. The four lists at the end have public setters and can be replaced
 * by any caller.
 */
package com.zalralio.easyshipmentcargo.model

class OrderTruckGoodsDetailResponse {

    /**
     * Identifier types vary: id is Long, cargoAccountId is Int, and auditorId and salemanId are
     * String.
     */
    var id: Long? = null
        private set
    var auditorId: String? = null
        private set
    var salemanId: String? = null
        private set
    var orderTruckCode: String? = null
        private set
    var loadingLimitdate: String? = null
        private set
    var unloadingLimitdate: String? = null
        private set
    var isQuotation: Int? = null
        private set
    var quotationLimit: String? = null
        private set
    var cargoAccountId: Int? = null
        private set
    var status: Int? = null
        private set
    var consignorCity: String? = null
        private set
    var consignorProvince: String? = null
        private set
    var consignorArea: String? = null
        private set
    var consigneeCity: String? = null
        private set
    var consigneeProvince: String? = null
        private set
    var consigneeArea: String? = null
        private set
    var businessType: String? = null
        private set
    var businessTypeCode: String? = null
        private set
    var loadType: String? = null
        private set
    var goodsCategory: String? = null
        private set
    var goodsCategoryCode: String? = null
        private set
    var goodsWeight: String? = null
        private set
    var goodsName: String? = null
        private set
    var goodsVolume: String? = null
        private set
    var distance: String? = null
        private set
    var infoFee: String? = null
        private set
    var isInsure: Int? = null
        private set
    var isSplitOrder: Int? = null
        private set
    var validityTerm: String? = null
        private set
    /**
     * Totals and waiting amounts are strings, so comparing or subtracting them needs parsing
     * first, which fails on null or non-numeric text.
     */
    var carNumAll: String? = null
        private set
    var carNumWait: String? = null
        private set
    var goodsWeightAll: String? = null
        private set
    var goodsWeightWait: String? = null
        private set
    var consigneeAddress: String? = null
        private set
    var consigneeName: String? = null
        private set
    var consigneePhone: String? = null
        private set
    var consignorAddress: String? = null
        private set
    var consignorName: String? = null
        private set
    var consignorPhone: String? = null
        private set
    /**
     * A price is only meaningful when read together with its separate unit string.
     */
    var freightPrice: String? = null
        private set
    var freightPriceUnit: String? = null
        private set
    var goodsPrice: String? = null
        private set
    var cargoOwnerName: String? = null
        private set
    var cargoPhone: String? = null
        private set
    var createTime: String? = null
        private set
    var auditFailedReason: String? = null
        private set
    var auditApplyTime: String? = null
        private set
    var auditPassTime: String? = null
        private set
    var roadLossType: String? = null
        private set
    var roadLossLimit: String? = null
        private set
    /**
     * These are separate Int codes, independent of status, so each must be read on its own.
     */
    var finalStatus: Int? = null
        private set
    var auditStatus: Int? = null
        private set
    /**
     * Unlike the properties above, these lists are publicly settable. Three of them share the
     * element type TransportationListResponse.
     */
    var transportationList: List<TransportationListResponse>? = null
    var truckLengthList: List<TransportationListResponse>? = null
    var truckTypeList: List<TransportationListResponse>? = null
    var driverList: List<DriverListResponse>? = null

}
