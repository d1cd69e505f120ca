/*
 * Mutable request object for adding a truck goods order, filled in field by field through its
 * public vars. Most fields start null, but freightPriceUnit, validityTerm, loadType, roadLossType,
 * isQuotation, isSplitOrder and isInsure start with preset codes, so they hold a value even if
 * never set. Consignor and consignee each have a name, a phone and a province, city, area and
 * address.
 */
package com.zalralio.easyshipmentcargo.model

class AddOrderTruckGoodsRequest {

    var businessType: String? = null

    var businessTypeCode: String? = null

    var consigneeAddress: String? = null

    var consigneeArea: String? = null

    var consigneeCity: String? = null

    var consigneeName: String? = null

    var consigneePhone: String? = null

    var consigneeProvince: String? = null

    var consignorAddress: String? = null

    var consignorArea: String? = null

    var consignorCity: String? = null

    var consignorName: String? = null

    var consignorPhone: String? = null

    var consignorProvince: String? = null


    var distance: String? = null

    /**
     * Null and an empty list are different states here, and nothing in this class turns one into
     * the other.
     */
    var driverList: List<DriverList>? = null

    /**
     * Prices, weights, volumes and dates are all kept as strings, and nothing here checks their
     * format.
     */
    var freightPrice: String? = null

    /**
     * 运费计价方式
     * 默认  1
     */
    var freightPriceUnit: String? = "1"

    var goodsCategory: String? = null

    var goodsCategoryCode: String? = null

    var goodsName: String? = null

    var goodsPrice: String? = null

    /**
     * 货物体积
     */
    var goodsVolume: String? = null

    /**
     * 货物重量
     */
    var goodsWeight: String? = null

    var id: Long? = null

    var infoFee: String? = null

    /**
     * 有效期限
     * 默认 24
     */
    var validityTerm: String? = "24"

    /**
     * 上门装货流程  默认 1
     */
    var loadType: String? = "1"

    /**
     * 报价方式   默认 0
     */
    var isQuotation: Int? = 0

    var loadingLimitdate: String? = null

    var quotationLimit: String? = null

    /**
     * 路损保率
     */
    var roadLossLimit: String? = null

    /**
     * 承担方式    默认 1
     */
    var roadLossType: String? = "1"

    /**
     * These three lists share TransportationListResponse as their element type.
     */
    var transportationList: List<TransportationListResponse>? = null

    var truckLengthList: List<TransportationListResponse>? = null

    var truckTypeList: List<TransportationListResponse>? = null

    var unloadingLimitdate: String? = null

    /**
     * 是否拆单 默认 0
     */
    var isSplitOrder: Int? = 0

    /**
     * 是否保险 默认0
     */
    var isInsure: Int? = 0

}
