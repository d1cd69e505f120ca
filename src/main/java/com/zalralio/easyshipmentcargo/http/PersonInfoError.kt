package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.PersonInfo

/**
 * 我的-异常回调
 */
internal class PersonInfoError(private val onNext: (PersonInfo?) -> Unit) : (Throwable) -> Unit {
    //异常回调
    override fun invoke(p1: Throwable) {
        //失败
        onNext(null)
    }
}
