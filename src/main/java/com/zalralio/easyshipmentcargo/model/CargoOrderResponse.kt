/*
 * Models one page of cargo orders: a total, four paging flags, and a list that may be null rather
 * than empty.
 */
package com.zalralio.easyshipmentcargo.model

class CargoOrderResponse(val total:Int,val isFirstPage:Boolean,val isLastPage:Boolean
    ,val hasPreviousPage:Boolean,val hasNextPage:Boolean
                         ,val list:List<CargoOrder>?) {

    /**
     * As an inner class, each CargoOrder keeps a reference to its enclosing CargoOrderResponse and
     * needs one to be constructed. settleFlag is its only var, so it is the one field that can
     * change afterwards. status is its only nullable field, and prices, weights and dates are held
     * as strings.
     */
    inner class CargoOrder(val consigneeAddress:String,val consigneeArea:String
                           ,val consigneeCity:String,val consigneeProvince:String
                           ,val consignorAddress:String,val consignorArea:String
                           ,val consignorCity:String,val consignorProvince:String
                           ,val createTime:String,val endPortName:String
                           ,val goodsName:String,val goodsPrice:String
                           ,val goodsWeight:String,val id:Long
                           ,val invoiceAuditId:String,val invoiceNo:String
                           ,val isAuditpass:String,val orderCode:String,val orderStatus:Int
                           ,val planSailingDate:String,val recordId:Int,var settleFlag:Int
                           ,val shipAmount:String,val shipName:String
                           ,val shipOwner:String,val startPortName:String,val status:Int?
                           ,val supervisionFlag:Int,val wholesaleFlag:Int){


    }
}
