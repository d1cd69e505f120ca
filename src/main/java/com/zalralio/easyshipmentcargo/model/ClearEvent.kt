package com.zalralio.easyshipmentcargo.model

/**
 * 事件 - 清除
 */
class ClearEvent
