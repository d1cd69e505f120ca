/*
 * Holds an invoice type code and name; picker views show the name as option text.
 */
package com.zalralio.easyshipmentcargo.model

import com.contrarywind.interfaces.IPickerViewData

data class InvoiceType(
    val type: Int,
    val typeName: String
) : IPickerViewData {
    override fun getPickerViewText(): String {
        return typeName
    }
}
