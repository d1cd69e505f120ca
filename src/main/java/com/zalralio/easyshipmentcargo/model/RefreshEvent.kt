package com.zalralio.easyshipmentcargo.model

/**
 * RefreshEvent.kt 具体作用：刷新事件
 */
class RefreshEvent(val position: Int)
