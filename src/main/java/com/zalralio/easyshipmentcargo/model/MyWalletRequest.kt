package com.zalralio.easyshipmentcargo.model

class MyWalletRequest {
    var pageNum : Int? = null  //页码
    var searchTime: String? = null //查询时间
    var transactionType : Int? = null //交易方式0无 1支出 2转入 3充值 4消费
    /**
     * Only pageSize is non-null, defaulting to 10; other fields start null.
     */
    var pageSize = 10
}
