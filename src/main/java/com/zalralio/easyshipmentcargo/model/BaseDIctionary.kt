/*
 * Dictionary entry that a picker wheel can show, using value as its label; only enable and value
 * can be set from outside the class.
 */
package com.zalralio.easyshipmentcargo.model

import com.contrarywind.interfaces.IPickerViewData

class BaseDIctionary : IPickerViewData {


    var code: String? = null
        private set
    var enable: Boolean = false
    var id: Long? = null
        private set
    var parentCode: String? = null
        private set
    var parentId: Long? = null
        private set
    var parentValue: String? = null
        private set
    var status: Int? = null
        private set
    var value: String? = null


    /**
     * Returns null when value is unset, which the nullable return type allows.
     */
    override fun getPickerViewText(): String? {
        return value
    }


}
