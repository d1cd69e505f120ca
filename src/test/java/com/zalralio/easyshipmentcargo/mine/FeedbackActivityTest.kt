/*
 * Checks the feedback form. Submit stays disabled until a type is chosen. A blank content is
 * refused with a toast and the screen stays open. Typed text updates the character counter, and
 * after sending, the screen finishes with a thanks toast.
 */
package com.zalralio.easyshipmentcargo.mine

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    @Test
    fun aTypedFeedbackIsSentAndAnEmptyOneRefused() {
        Jobs.loggedIn(1)
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val submit = screen.findViewById<View>(R.id.btn_submit)
        assertFalse(submit.isEnabled)
        // Choosing a type, row 2 here, enables submit even though the content is still empty.
        Screens.click(screen.findViewById<RecyclerView>(R.id.rv_type), 2)
        assertTrue(submit.isEnabled)

        submit.performClick()
        // The refusal arrives as a toast that mentions content, and the screen does not finish.
        Jobs.until { ShadowToast.getTextOfLatestToast()?.contains("content") == true }
        assertFalse(screen.isFinishing)

        // The content box is a group: child 0 is the input and child 1 is the counter.
        val box = screen.findViewById<ViewGroup>(R.id.et_content)
        (box.getChildAt(0) as EditText).setText("界面很好用")
        // Five typed characters out of a 200 limit.
        assertEquals("5/200", (box.getChildAt(1) as TextView).text.toString())
        submit.performClick()
        Jobs.until { screen.isFinishing }
        assertEquals("你的反馈让我们变得更好", ShadowToast.getTextOfLatestToast())
    }
}
