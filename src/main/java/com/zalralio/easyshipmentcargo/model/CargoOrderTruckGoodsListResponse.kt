/*
 * Models one page of truck goods records: a total, four paging flags and a nullable list.
 */
package com.zalralio.easyshipmentcargo.model

class CargoOrderTruckGoodsListResponse(val total:Int,val isFirstPage:Boolean,val isLastPage:Boolean
                                       ,val hasPreviousPage:Boolean,val hasNextPage:Boolean
                                       ,val list:List<CargoOrderTruckGoodsInfo>?) {

    /**
     * As an inner class, each record needs an enclosing response instance. All its fields are
     * read-only, with prices, weights and deadlines stored as strings.
     */
    inner class CargoOrderTruckGoodsInfo(val auditStatus:Int,val consigneeAddress:String,val consignorAddress:String
                                         ,val finalStatus:Int,val freightPrice:String,val freightPriceUnit:String
                                         ,val goodsName:String,val goodsWeight:String,val id:Long
                                         ,val loadingLimitdate:String,val orderTruckCode:String
                                         ,val status:Int,val unloadingLimitdate:String){


    }
}
