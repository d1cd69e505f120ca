// Stand-in for Android-PickerView (not served by the registry): an item that shows its own text in a picker.
package com.contrarywind.interfaces

interface IPickerViewData {
    fun getPickerViewText(): String?
}
