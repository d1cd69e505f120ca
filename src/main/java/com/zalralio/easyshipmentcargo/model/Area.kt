package com.zalralio.easyshipmentcargo.model

import com.contrarywind.interfaces.IPickerViewData

/**
 * 选择器类型
 *
 * @property code Int
 * @property area String
 * @property point String?
 * @constructor
 */
data class Area(val code: Int, val area: String, val point: String?) : IPickerViewData {
    /**
     * The picker shows only area; code and point are not displayed.
     */
    override fun getPickerViewText(): String {
        return area
    }

}
