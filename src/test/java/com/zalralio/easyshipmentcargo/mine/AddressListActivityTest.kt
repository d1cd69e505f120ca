/*
 * Takes one address through add, edit, select and delete for role 1, and checks that role 2 sees
 * none of it. The list screen is kept as a controller, so pause and resume can make it reload
 * after a child screen finishes. Child screens come from Screens.next. Confirm dialogs and the
 * area picker are handled by confirm, pickerShown and pick. Result messages are checked through
 * the latest toast.
 */
package com.zalralio.easyshipmentcargo.mine

import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.mine.Screens.confirm
import com.zalralio.easyshipmentcargo.mine.Screens.next
import com.zalralio.easyshipmentcargo.mine.Screens.pick
import com.zalralio.easyshipmentcargo.mine.Screens.pickerShown
import com.zalralio.easyshipmentcargo.mine.Screens.rows
import com.zalralio.easyshipmentcargo.model.Address
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddressListActivityTest {

    /**
     * Sets the text of an EditText found by id on the add screen.
     */
    private fun AddAddressActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun addEditDeleteAndSelectAnAddressOfTheRole() {
        Jobs.loggedIn(1)
        val list = Robolectric.buildActivity(AddressListActivity::class.java).setup()
        list.get().findViewById<android.view.View>(R.id.tv_end).performClick()
        val add = next(AddAddressActivity::class.java)

        // Checks validation order: a blank contact is reported first, and only then a missing
        // area.
        add.findViewById<android.view.View>(R.id.btn_save).performClick()
        assertEquals("联系人不可为空", ShadowToast.getTextOfLatestToast())
        add.type(R.id.et_contact_name, "李四")
        add.type(R.id.et_contact_phone, "13911112222")
        add.findViewById<android.view.View>(R.id.btn_save).performClick()
        assertEquals("请填写所在区域", ShadowToast.getTextOfLatestToast())
        // The click sits inside the wait's condition, so it is repeated until the area picker is
        // showing. The picker may open only after its data has loaded.
        Jobs.until { add.findViewById<android.view.View>(R.id.et_area).performClick(); pickerShown() }
        // Picks three index levels. The saved row then shows three region names before the street.
        pick(0, 1, 0)
        add.type(R.id.et_address, "观前街8号")
        add.findViewById<android.view.View>(R.id.btn_save).performClick()
        // Confirms the save dialog. The screen finishing afterwards signals that the save reply
        // has arrived.
        confirm()
        Jobs.until { add.isFinishing }
        assertEquals("新增地址成功", ShadowToast.getTextOfLatestToast())

        // Pause then resume of the list makes it show the saved address.
        list.pause().resume()
        // A row's text joins the regions, the street, the contact and the phone, each separated by
        // spaces.
        Jobs.until { list.get().rows(R.id.list_address) == listOf("江苏省 苏州市 姑苏区 观前街8号 李四 13911112222") }
        Screens.click(list.get().findViewById(R.id.list_address), 0)
        val edit = next(AddAddressActivity::class.java)
        edit.type(R.id.et_address, "观前街9号")
        edit.findViewById<android.view.View>(R.id.btn_save).performClick()
        confirm()
        Jobs.until { edit.isFinishing }
        list.pause().resume()
        // The edit keeps a single row and changes only its street.
        Jobs.until { list.get().rows(R.id.list_address) == listOf("江苏省 苏州市 姑苏区 观前街9号 李四 13911112222") }

        // The cargo form picks it: the row comes back with code 801.
        val select = Robolectric.buildActivity(SelectAddressActivity::class.java, Intent()).setup().get()
        // Built with an empty Intent, which gives the screen its launch intent.
        Jobs.until { select.rows(R.id.list_address).size == 1 }
        Screens.click(select.findViewById<RecyclerView>(R.id.list_address), 0)
        // Clicking a row ends the screen with result code 801 and the chosen Address under
        // key_data.
        assertEquals(801, shadowOf(select).resultCode)
        assertEquals("观前街9号", (shadowOf(select).resultIntent.getSerializableExtra("key_data") as Address).address)

        // Land mode keeps its own addresses.
        CacheManager.setCurrentRole(2)
        // Role 2 is set through CacheManager and the list is fetched directly through HttpUtils,
        // waited for with Jobs.await. The role is set back to 1 so the rest of the test sees role
        // 1's address.
        assertTrue(Jobs.await<List<Address>?> { HttpUtils.getAddressList(it) }!!.isEmpty())
        CacheManager.setCurrentRole(1)

        list.pause().resume()
        Jobs.until { list.get().rows(R.id.list_address).size == 1 }
        Screens.click(list.get().findViewById(R.id.list_address), 0)
        val delete = next(AddAddressActivity::class.java)
        // Delete goes through a confirm dialog, and the screen finishes once the delete reply
        // arrives.
        delete.findViewById<android.view.View>(R.id.btn_delete).performClick()
        confirm()
        Jobs.until { delete.isFinishing }
        assertEquals("删除地址成功", ShadowToast.getTextOfLatestToast())
    }
}
