/*
 * Subclasses the push SDK's common service without adding any behavior.
 */
package com.zalralio.easyshipmentcargo.jpush

import cn.jpush.android.service.JCommonService

class PushService : JCommonService()
