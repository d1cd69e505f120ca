/*
 * Holds one status-change record whose properties all default to null.
 */
package com.zalralio.easyshipmentcargo.model

class CargoOrderTruckInfoStatusChangeResponse( ) {


    val createTime:String?=null
    val id:Long?=null
    val isDelete:String?=null
    val operatorId:Int?=null
    val operatorName:String?=null
    val operatorType:Int?=null
    val orderTruckId:Int?=null
    /**
     * status is the only property Kotlin code can reassign.
     */
    var status:Int?=null
}
