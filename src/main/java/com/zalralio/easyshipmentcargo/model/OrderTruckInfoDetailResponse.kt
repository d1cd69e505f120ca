/*
 * Holds the detail of one truck order: parties and addresses, goods, driver and vehicle, load and
 * unload state, taxes, paid versus total amounts, and a list of TransportationListResponse
 * entries. Every property is a nullable val set to null with no constructor parameter, so only
 * reflection or Java deserialization can fill it, and a plain constructor call gives an object of
 * all nulls. Because it is Serializable, writing it out succeeds only if the non-null field values
 * are serializable too.
 */
package com.zalralio.easyshipmentcargo.model

import java.io.Serializable

class OrderTruckInfoDetailResponse: Serializable {
    /**
     * Money amounts are Strings, not numbers, so callers must parse them and handle null or
     * malformed text before summing or comparing, for example an already-paid amount against
     * totalPayFreightAmount.
     */
    val alreadyPayFreightAmount: String? = null //运费已支付
    val alreadyPayOtherAmount: String? = null
    val alreadyPayServiceAmount: String? = null //服务费已支付
    val alreadyRecFreightAmount: String? = null //运费已收
    val alreadyRecServiceAmount: String? = null //服务费已收

    val businessType: String? = null //运输等级类型
    val businessTypeCode: String? = null //运输等级类型
    val consigneeAddress: String? = null// 收货地址
    val consigneeArea: String? = null //收货区
    val consigneeCity: String? = null              //收货市
    val consigneeName: String? = null //收货人名称
    val consigneePhone: String? = null //收货人手机号
    val consigneeProvince: String? = null //收货省
    /**
     * Ids use mixed types: cargoAccountId, goodsId and operatorId are Int, driverUserId,
     * truckFleetId and truckId are String, and id is Long, so compare each one only with a value
     * of the same type.
     */
    val cargoAccountId: Int? = null //货主id
    val consignorAddress: String? = null //发货人地址

    val consignorArea: String? = null
    val consignorCity: String? = null
    val consignorName: String? = null //发货人姓名
    val consignorPhone: String? = null //发货人电话
    val consignorProvince: String? = null
    /**
     * Times are kept as raw Strings, and this class does no parsing or format check on them.
     */
    val costSettleTime: String? = null          //订单结算时间
    val createTime: String? = null
    val distance: String? = null
    val driverAccount: String? = null

    val driverName: String? = null
    val driverReceiveTime: String? = null
    val driverUserId: String? = null
    val fleetName: String? = null
    val freightPrice: String? = null
    val freightPriceUnit: String? = null
    val goodsCategory: String? = null //   货物种类
    val goodsCategoryCode: String? = null
    /**
     * Separate from goodsWeight, loadGoodsWeight and unLoadGoodsWeight below; this class does
     * not relate them, so pick the field deliberately.
     */
    val goodsGoodsWeight: String? = null
    val goodsId: Int? = null
    val goodsName: String? = null //货物名
    val goodsOrderTruckCode: String? = null
    val goodsPrice: String? = null

    val goodsWeight: String? = null
    val goodsVolume: String? = null //货物体积
    val insuranceCompString: String? = null
    val insuranceCompStringCode: String? = null
    val licensePlateNumber: String? = null  //司机车牌号


    /**实际装货重量*/
    val loadGoodsWeight: String? = null

    val loadStatus: String? = null   //订单装货状态
    val loadTime: String? = null
    val loadType: String? = null
    val operatorId: Int? = null

    val orderTruckCode: String? = null //订单编号
    val policyNo: String? = null
    val policyPic: String? = null
    /**
     * reportStatus, roadLossType and status are Int, while loadStatus and unLoadStatus are String,
     * so their values cannot be compared directly.
     */
    val reportStatus: Int? = null
    val reportTime: String? = null
    val roadLossLimit: String? = null
    val roadLossType: Int? = null
    val serviceRate: String? = null
    val status: Int? = null //订单状态
    val statusChanges: List<String>? = null
    val taxAddedCargo: String? = null
    val taxAddedDriver: String? = null
    val taxAdditional: String? = null
    val taxPersonal: String? = null
    val taxStampCargo: String? = null
    val taxStampDriver: String? = null

    val totalPayFreightAmount: String? = null
    val totalPayOtherAmount: String? = null
    val totalPayServiceAmount: String? = null
    val totalRecFreightAmount: String? = null
    val totalRecServiceAmount: String? = null
    val transportationList: List<TransportationListResponse>? = null
    val truckFleetId: String? = null
    val truckId: String? = null                 //车辆id
    val unLoadGoodsWeight: String? = null
    val unLoadStatus: String? = null
    val unLoadTime: String? = null
    val id: Long? = null
}
