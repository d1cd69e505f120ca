package com.zalralio.network

import android.os.Looper
import com.zalralio.easyshipmentcargo.Jobs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetExtTest {

    /** A request that throws reaches its failure once, on the main thread, and never its delivery. */
    @Test
    fun failedRequestFailsOnceOnTheMainThread() {
        val calls = ArrayList<String>()
        requestNetwork({ throw RuntimeException("response body is null") },
            { calls.add("error:" + (Looper.myLooper() == Looper.getMainLooper())) },
            { calls.add("complete") })
        // Waits for the first callback; the pause and second run below give a late delivery or a
        // repeated failure time to be recorded before the list is checked.
        Jobs.until { calls.isNotEmpty() }
        Thread.sleep(100)
        Jobs.until { true }
        assertEquals(listOf("error:true"), calls)
    }
}
