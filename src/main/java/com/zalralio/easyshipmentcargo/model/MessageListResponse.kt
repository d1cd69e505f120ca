/*
 * Describes one page of messages: a total count, flags for where the page sits, and a list that
 * may be null.
 */
package com.zalralio.easyshipmentcargo.model

data class MessageListResponse(
    val total : Int,
    val isFirstPage : Boolean,
    val isLastPage : Boolean,
    val hasPreviousPage : Boolean,
    val hasNextPage : Boolean,
    val list : List<Message>?
){
     /**
      * Being inner, each Message is bound to an enclosing MessageListResponse instance and cannot
      * be built without one.
      */
     inner class Message(
        val id : Long,
        val type:String, //消息类型，根据消息类型跳转到对应的详情。ORDER_SUCCESS:订单成功，PipelineOrderDetailActivtiy,RemittanceActivity：汇款单确认消息
        val title:String,
        val content: String,
        val sendTime:String,
        val relId:Long, //相关id，如订单id，汇款id
        val createTime:String,
        var status : Int  = 2 //0已读 1未读
    )
}
