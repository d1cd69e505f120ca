package com.zalralio.easyshipmentcargo.model

import com.contrarywind.interfaces.IPickerViewData

/**
 * A picker row: type is the code sent to the server, name the text shown.
 */
class OptionsPickerType(val type: String, val name: String) : IPickerViewData {

    /**
     * The picker shows only this text, and type stays attached to the row.
     */
    override fun getPickerViewText(): String {
        return name
    }
}
