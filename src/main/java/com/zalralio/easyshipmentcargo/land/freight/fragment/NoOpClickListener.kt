/*
 * Click listener singleton whose onClick ignores every click.
 */
package com.zalralio.easyshipmentcargo.land.freight.fragment

import android.view.View

/**
 * 空监听
 */
object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
