package com.zalralio.easyshipmentcargo.model

import com.contrarywind.interfaces.IPickerViewData

/**
 * @param id 本id
 * @param parentId 父id
 * @param value 名称
 * @param code 区域码
 */
data class Child(
        val id: Int,
        val parentId: Int,
        val value: String,
        val code: String?
) : IPickerViewData {

    /**
     * Supplies the label the picker wheel shows for this entry, so the name field is displayed as
     * is.
     */
    override fun getPickerViewText(): String {
        return value
    }
}
