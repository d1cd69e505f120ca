/*
 * Drives the profile-editing screen against StandInServer. It opens the screen with the person
 * fetched from the server, renames through the name dialog, then passes an album photo through the
 * UCrop step and checks that the server stores the cropped bytes. Each check after an edit fetches
 * the person again through person(), so it proves what was saved and not only what the screen
 * shows.
 */
package com.zalralio.easyshipmentcargo.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import com.yalantis.ucrop.UCrop
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.mine.Screens.confirm
import com.zalralio.easyshipmentcargo.model.PersonInfo
import com.zalralio.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PersonInfoActivityTest {

    /**
     * Blocks on HttpUtils.getPersonInfo through Jobs.await and throws if the reply has no person,
     * so each call reads the server's current state.
     */
    private fun person() = Jobs.await<PersonInfo?> { HttpUtils.getPersonInfo(it) }!!

    @Test
    fun nicknameAndCroppedAvatarAreSaved() {
        // User 1 must be logged in before the person is fetched; the name asserted next is that
        // user's.
        Jobs.loggedIn(1)
        // The screen takes the person from the key_data extra, so it starts with what the server
        // holds.
        val screen = Robolectric.buildActivity(PersonInfoActivity::class.java, Intent().putExtras(bundleOf("key_data" to person()))).setup().get()
        assertEquals("张货主", screen.findViewById<TextView>(R.id.tv_name).text.toString())

        screen.findViewById<View>(R.id.layout_name).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_name).setText("张老板")
        // The shared Screens helper clicks the positive button of whichever AlertDialog kind is
        // showing, then lets the looper settle.
        confirm()
        // The label changes only after the server replies, so the test waits for it before reading
        // the person back.
        Jobs.until { screen.findViewById<TextView>(R.id.tv_name).text.toString() == "张老板" }
        assertEquals("张老板", person().name)

        // The album hands back a photo, UCrop its square crop, which is uploaded and saved.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The permissions are granted beforehand, so the tap starts the album for a result at once
        // and the next line can take that request.
        screen.findViewById<View>(R.id.layout_head).performClick()
        val album = shadowOf(screen).nextStartedActivityForResult
        // Three bytes are enough for a distinct file whose Uri the crop request must carry.
        val photo = File(screen.cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Answering the album request with the photo's Uri makes the screen start UCrop next.
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val crop = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Uri.fromFile(photo), crop.intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI))
        // The crop output goes to the Uri the screen chose, with bytes 4, 5, 6 that differ from
        // the photo's 1, 2, 3, so the last check can tell the two files apart.
        val out = crop.intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        File(out.path!!).writeBytes(byteArrayOf(4, 5, 6))
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out))
        // The counter reaches 2 only once the avatar save follows the rename's call to the same
        // endpoint.
        Jobs.until { StandInServer.served("app/common/user/updateAccountInfoApp") == 2 }
        val head = person().headPic!!
        assertTrue(head.endsWith("superviseHead.jpg"))
        // Downloads the stored picture by its URL and compares it with the crop's bytes, so an
        // upload of the album photo would fail here.
        assertEquals(listOf<Byte>(4, 5, 6), URL(head).readBytes().toList())
    }
}
