/*
 * Checks the wallet. The balance loads first. A month chosen in the time picker relabels the field
 * and filters the transactions. A type chosen in the type picker then narrows the list to the
 * matching entry.
 */
package com.zalralio.easyshipmentcargo.mine

import android.view.View
import android.widget.TextView
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.mine.Screens.pick
import com.zalralio.easyshipmentcargo.mine.Screens.rows
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyWalletActivityTest {

    @Test
    fun balanceAndTransactionsByMonthAndType() {
        Jobs.loggedIn(1)
        val wallet = Robolectric.buildActivity(MyWalletActivity::class.java).setup().get()
        Jobs.until { wallet.findViewById<TextView>(R.id.tv_account_balance).text.toString() == "10000.00" }

        wallet.findViewById<View>(R.id.tv_time).performClick()
        // Chooses the year and month in the picker opened by the time field.
        pick(2024, 3)
        assertEquals("2024年03月", wallet.findViewById<TextView>(R.id.tv_time).text.toString())
        Jobs.until { wallet.rows(R.id.list_transaction).size == 2 }
        // Each row's date, found by pattern, with the list ordered newest first.
        assertEquals(listOf("2024-03-05", "2024-03-01"), wallet.rows(R.id.list_transaction).map { Regex("\\d{4}-\\d\\d-\\d\\d").find(it)!!.value })

        wallet.findViewById<View>(R.id.tv_type).performClick()
        pick(2)
        // The type field now shows the chosen type's name.
        assertEquals("水运服务费扣除", wallet.findViewById<TextView>(R.id.tv_type).text.toString())
        Jobs.until { wallet.rows(R.id.list_transaction).size == 1 }
        // The one remaining row shows a negative amount.
        assertEquals(true, wallet.rows(R.id.list_transaction)[0].contains("-2000.0"))
    }
}
