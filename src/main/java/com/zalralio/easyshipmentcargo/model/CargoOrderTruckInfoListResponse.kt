/*
 * Models one page of truck records carrying driver, plate and status details, with a total, four
 * paging flags and a list that may be null.
 */
package com.zalralio.easyshipmentcargo.model

class CargoOrderTruckInfoListResponse(val total:Int,val isFirstPage:Boolean,val isLastPage:Boolean
                                      ,val hasPreviousPage:Boolean,val hasNextPage:Boolean
                                      ,val list:List<CargoOrderTruckInfoInfo>?) {

    /**
     * As an inner class, each record needs an enclosing response instance. It keeps goodsWeight
     * and goodsGoodsWeight, and orderTruckCode and goodsOrderTruckCode, as separate strings, and
     * besides id only status is numeric.
     */
    inner class CargoOrderTruckInfoInfo(val businessType:String,val businessTypeCode:String,val consigneeAddress:String
                                         ,val consignorAddress:String,val driverAccount:String,val driverName:String
                                         ,val freightPrice:String,val freightPriceUnit:String,val goodsGoodsWeight:String
                                         ,val goodsName:String,val goodsOrderTruckCode:String,val goodsWeight:String,val id:Long
                                         ,val licensePlateNumber:String,val orderTruckCode:String
                                         ,val status:Int,val statusTime:String){


    }
}
