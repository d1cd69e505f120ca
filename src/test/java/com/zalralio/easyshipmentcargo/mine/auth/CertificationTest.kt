/*
 * Walks the three certification kinds (personal, company and individual business) through their
 * forms against StandInServer. Each flow starts at GuidActivity, trips the forms' checks with
 * incomplete input, fills the fields with text, region pickers and photos, submits, and reads the
 * record back with auth(). The record then goes to the matching status screen, and
 * StandInServer.rejectAuth or approveAuth moves it on so the rejected, approved and re-certify
 * paths can be checked. The last test reaches the status screen from MineFragment and edits the
 * bank card.
 */
package com.zalralio.easyshipmentcargo.mine.auth

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.main.MainActivity
import com.zalralio.easyshipmentcargo.main.WaterHomeTest.Companion.follow
import com.zalralio.easyshipmentcargo.main.fragment.MineFragment
import com.zalralio.easyshipmentcargo.mine.Screens
import com.zalralio.easyshipmentcargo.model.AuthInfoResponse
import com.zalralio.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CertificationTest {

    @Before
    fun setUp() = Jobs.loggedIn(1)

    /**
     * Sets each id's EditText to its text, in the order given.
     */
    private fun type(a: Activity, vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> a.findViewById<EditText>(id).setText(text) }

    /**
     * Reads the toast straight after the click without waiting, so it fits only refusals the form
     * raises before any request.
     */
    private fun submitFails(a: Activity, message: String) {
        a.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals(message, ShadowToast.getTextOfLatestToast())
    }

    /** Picks the region of [field] once the cities have come: the picker's first province and city, and its [area]. */
    private fun region(a: Activity, field: Int = R.id.et_city, area: Int = 0) = Jobs.until {
        // The field is clicked again on every poll because a click made before the cities arrive
        // shows no picker; only a showing dialog with wheels ends the wait.
        a.findViewById<View>(field).performClick()
        Screens.pickerShown()
    }.also { Screens.pick(0, 0, area) }

    /**
     * Fetches the logged-in user's certification from the server and throws if there is none.
     */
    private fun auth() = Jobs.await<AuthInfoResponse?> { HttpUtils.getAuthInfo(it) }!!

    @Test
    fun companyCertificationTakesTwoStepsAndShowsBothRegions() {
        val guide = Robolectric.buildActivity(GuidActivity::class.java).setup().get()
        guide.findViewById<View>(R.id.btn_comp).performClick()
        val first = follow<CompAuthActivity>(guide)
        first.findViewById<View>(R.id.btn_next).performClick()
        // With every field empty, the legal person's name is the first one checked.
        assertEquals("请输入法人姓名", ShadowToast.getTextOfLatestToast())
        type(first, R.id.et_name to "王五", R.id.et_tel to "02588880000", R.id.et_person to "赵六", R.id.et_phone to "13800000000", R.id.et_identity_card to "12345")
        first.findViewById<View>(R.id.btn_next).performClick()
        // A five-digit ID is refused; the 18-character one typed next passes.
        assertEquals("请填写正确的身份证号", ShadowToast.getTextOfLatestToast())
        type(first, R.id.et_identity_card to "320100199202020028")
        first.findViewById<View>(R.id.btn_next).performClick()
        val form = follow<CompAuthSubmitActivity>(first)
        type(form, R.id.et_name to "南京运输有限公司", R.id.et_code to "91320100MA1X111111")
        // The registered region uses area 0; the second region, below, uses area 1, so the status
        // screen shows two different districts under the same province and city.
        region(form)
        type(form, R.id.et_address to "中山路3号")
        region(form, R.id.et_city2, area = 1)
        type(form, R.id.et_address2 to "中华路4号")
        // With the text filled but no photos, the licence copy is the first thing missing.
        submitFails(form, "请上传营业执照副本")
        Jobs.photo(form, R.id.img1); Jobs.photo(form, R.id.img2)
        type(form, R.id.et_card_name to "南京运输有限公司", R.id.et_card to "6222000011115555", R.id.et_bank to "中国银行")
        form.findViewById<View>(R.id.btn_submit).performClick()
        follow<AuthSuccessActivity>(form)
        // Reaching the success screen also finishes the first step.
        assertEquals(true, first.isFinishing)

        val sent = auth()
        // authType 2 is the company kind here, and auditStatus 1 is the pending state the status
        // screen then shows.
        assertEquals(listOf(2, 1, "王五", "南京运输有限公司"), listOf(sent.authType, sent.auditStatus, sent.legalPersonName, sent.name))
        val review = Robolectric.buildActivity(CheckCompActivity::class.java, Intent().putExtra("key_data", sent)).setup().get()
        assertEquals("企业身份认证中", review.findViewById<TextView>(R.id.tv_status).text)
        assertEquals(listOf("江苏省南京市鼓楼区", "江苏省南京市秦淮区"), listOf(R.id.et_city, R.id.et_city2).map { review.findViewById<TextView>(it).text.toString() })

        // Turned down, it is certified again from the status screen with the data sent before.
        StandInServer.rejectAuth(Jobs.PHONE, "执照不清晰")
        // Fetched again after the rejection so the screen gets the new status and the reason.
        val failed = Robolectric.buildActivity(CheckCompActivity::class.java, Intent().putExtra("key_data", auth())).setup().get()
        assertEquals(listOf("企业身份认证失败", "原因：执照不清晰"), listOf(R.id.tv_status, R.id.tv_reason).map { failed.findViewById<TextView>(it).text })
        // On a rejected record the submit button starts certification again at GuidActivity.
        failed.findViewById<View>(R.id.btn_submit).performClick()
        val again = follow<GuidActivity>(failed)
        again.findViewById<View>(R.id.btn_comp).performClick()
        val step = follow<CompAuthActivity>(again)
        // The data sent before comes back pre-filled, both on the first step and as the second
        // region on the next one.
        assertEquals("王五", step.findViewById<EditText>(R.id.et_name).text.toString())
        step.findViewById<View>(R.id.btn_next).performClick()
        assertEquals("江苏省南京市秦淮区", follow<CompAuthSubmitActivity>(step).findViewById<TextView>(R.id.et_city2).text.toString())
    }

    @Test
    fun personCertificationIsSubmittedReviewedAndHandedBackForRecertifying() {
        val guide = Robolectric.buildActivity(GuidActivity::class.java).setup().get()
        guide.findViewById<View>(R.id.btn_person).performClick()
        val form = follow<PersonAuthActivity>(guide)
        // The ID number is the first field the personal form checks.
        submitFails(form, "请输入身份证号")
        type(form, R.id.et_id to "320100199202020000", R.id.et_name to "李四", R.id.et_tel to "13800000000")
        region(form)
        type(form, R.id.et_address to "中山路1号")
        submitFails(form, "请上传身份证正面照")
        Jobs.photo(form, R.id.img1); Jobs.photo(form, R.id.img2); Jobs.photo(form, R.id.img3)
        submitFails(form, "请输入开户名称")
        type(form, R.id.et_card_name to "李四", R.id.et_card to "6222000011112222", R.id.et_bank to "工商银行")
        form.findViewById<View>(R.id.btn_submit).performClick()
        follow<AuthSuccessActivity>(form)

        val sent = auth()
        // authType 1 is the personal kind; the region is the province, city and area strings
        // joined with nothing between them.
        assertEquals(listOf(1, 1, "李四", "江苏省南京市鼓楼区"), listOf(sent.authType, sent.auditStatus, sent.name, sent.registerProvince + sent.registerCity + sent.registerArea))
        val review = Robolectric.buildActivity(CheckPersonAuthActivity::class.java, Intent().putExtra("key_data", sent)).setup().get()
        assertEquals("个人身份认证中", review.findViewById<TextView>(R.id.tv_status).text)
        // While the record is under review, the status screen offers no action button.
        assertEquals(View.GONE, review.findViewById<View>(R.id.btn_submit).visibility)

        StandInServer.approveAuth(Jobs.PHONE)
        val approved = Robolectric.buildActivity(CheckPersonAuthActivity::class.java, Intent().putExtra("key_data", auth())).setup().get()
        // After approval the same button is offered for editing the bank card.
        assertEquals("编辑银行卡信息", approved.findViewById<Button>(R.id.btn_submit).text)

        // Re-certifying hands the saved data to the form of its own kind only.
        val again = Robolectric.buildActivity(GuidActivity::class.java, Intent().putExtra("key_data", auth())).setup().get()
        // The personal form gets the saved ID, while the individual-business form stays empty
        // because the record is of the personal kind.
        again.findViewById<View>(R.id.btn_person).performClick()
        assertEquals("320100199202020000", follow<PersonAuthActivity>(again).findViewById<EditText>(R.id.et_id).text.toString())
        again.findViewById<View>(R.id.btn_person_comp).performClick()
        assertEquals("", follow<PersonCompActivity>(again).findViewById<EditText>(R.id.et_id).text.toString())
    }

    @Test
    fun individualBusinessCertificationIsSubmittedAndShown() {
        val guide = Robolectric.buildActivity(GuidActivity::class.java).setup().get()
        guide.findViewById<View>(R.id.btn_person_comp).performClick()
        val form = follow<PersonCompActivity>(guide)
        submitFails(form, "请输入名称")
        type(form, R.id.et_name to "李四五金店", R.id.et_code to "91320100MA1X000000", R.id.et_person to "李四", R.id.et_id to "320100199202020000")
        region(form)
        type(form, R.id.et_address to "中山路2号")
        submitFails(form, "请上传营业执照")
        Jobs.photo(form, R.id.img1)
        type(form, R.id.et_card_name to "李四五金店", R.id.et_card to "6222000011113333", R.id.et_bank to "建设银行")
        form.findViewById<View>(R.id.btn_submit).performClick()
        follow<AuthSuccessActivity>(form)

        val sent = auth()
        // authType 3 is the individual-business kind.
        assertEquals(listOf(3, 1, "李四五金店"), listOf(sent.authType, sent.auditStatus, sent.name))
        val review = Robolectric.buildActivity(CheckPersonCompActivity::class.java, Intent().putExtra("key_data", sent)).setup().get()
        assertEquals("个体工商户身份认证中", review.findViewById<TextView>(R.id.tv_status).text)
        assertEquals("李四五金店", review.findViewById<TextView>(R.id.et_comp).text)
    }

    @Test
    fun approvedUserEditsTheBankCardFromTheProfile() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Clears what MainActivity started on launch, so the next started activity is the one the
        // auth row opens.
        shadowOf(main).clearNextStartedActivities()
        // The mine tab must be selected first so that MineFragment exists and has a view.
        main.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.nav_mine
        main.supportFragmentManager.fragments.first { it is MineFragment }.requireView().findViewById<View>(R.id.ll_auth).performClick()
        // The seed's certification has no account name.
        val status = follow<CheckPersonAuthActivity>(main)
        val button = status.findViewById<Button>(R.id.btn_submit)
        assertEquals("编辑银行卡信息", button.text)
        // The first click opens the card fields for editing and the second saves them.
        button.performClick()
        type(status, R.id.et_card to "6222000011114444", R.id.et_bank to "农业银行")
        button.performClick()
        Jobs.until { ShadowToast.getTextOfLatestToast() == "修改成功" }
        // The server now holds the new card number and bank, with auditStatus 2.
        assertEquals(listOf(2, "6222000011114444", "农业银行"), auth().run { listOf(auditStatus, accountNumber, openingBank) })
    }
}
