/*
 * Sets up app-wide defaults and services when the process starts. The companion init registers
 * pull-to-refresh header and footer factories when the class loads, before any refresh layout is
 * built. onCreate then calls appInit, which starts the base framework and the push service.
 */
package com.zalralio.easyshipmentcargo

import cn.jpush.android.api.JPushInterface
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalralio.base.app.YchApplication
import com.zalralio.base.app.YchEnvironment
import com.zalralio.base.app.manager.AppManager

class MyApplication : YchApplication() {

    companion object {
        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
                layout.setPrimaryColorsId(R.color.alpha)
                ClassicsHeader(context)
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
                ClassicsFooter(context)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        appInit()
    }

    fun appInit() {
        // Without protocol agreement nothing here is initialized; appInit is public, so it can be
        // called again later.
        if (AppManager.isAgreeProtocol) {
            initialize(false, "2.0.0", YchEnvironment.PUBLISH)
            //初始化极光推送
            JPushInterface.setDebugMode(false)
            JPushInterface.init(this)
        }
    }

}
