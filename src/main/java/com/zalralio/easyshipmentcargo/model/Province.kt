/*
 * A province with a code and area name, holding its mutable city list.
 */
package com.zalralio.easyshipmentcargo.model

data class Province(val code:Int,val area:String,val point:String?,val childList:MutableList<City>)
