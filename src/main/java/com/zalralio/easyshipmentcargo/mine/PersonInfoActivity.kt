/*
 * Shows the profile passed in through the launching intent and lets the user change the nickname
 * and avatar. A nickname edit goes from a dialog to submitName, which updates both the shown text
 * and the held profile only when the server accepts it. An avatar change runs through these steps:
 * permission request, a one-photo album pick, callback, a square UCrop into the cache,
 * onActivityResult, uploadFile and submitHead. Each network step shows the loading state until its
 * callback returns.
 */
package com.zalralio.easyshipmentcargo.mine

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat

import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.rengwuxian.materialedittext.MaterialEditText
import com.tbruyelle.rxpermissions3.RxPermissions
import com.yalantis.ucrop.UCrop
import com.zalralio.base.app.widget.CircleImageView
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.PersonInfo
import com.zalralio.easyshipmentcargo.model.SubmitPersonInfoRequest
import com.zalralio.easyshipmentcargo.util.GlideEngine
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast

import java.io.File

class PersonInfoActivity : BaseActivity() {
    companion object {
        const val KEY_DATA = "key_data"
    }

    /**
     * Read lazily on first use in onCreate; it throws if the extras are missing or hold something
     * other than a PersonInfo. submitName changes its name in place, so later dialogs start from
     * the saved nickname.
     */
    private val data by lazy { intent.extras!!.getSerializable(KEY_DATA) as PersonInfo }

    override var isDark: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_info)

        val ivBack = findViewById<AppCompatImageView>(R.id.iv_back)
        RxBus.clicks(ivBack) {
            finish()
        }
        data.let {
            val tvName = findViewById<TextView>(R.id.tv_name)
            tvName.text = it.name
            val tvSex = findViewById<TextView>(R.id.tv_sex)
            // Only codes 1 and 2 get a label; any other value, including 0, shows "--".
            tvSex.text = when (it.sex) {
                1 -> "男"
                2 -> "女"
                else -> "--"
            }
            val tvBirth = findViewById<TextView>(R.id.tv_birth)
            tvBirth.text = it.birthday ?: "--"
            val tvPhone = findViewById<TextView>(R.id.tv_phone)
            tvPhone.text = it.phone
            val headPic = it.headPic
            // A null or empty picture leaves the layout's default avatar in place.
            if (headPic != null && headPic.isNotEmpty()) {
                Glide.with(this)
                    .load(headPic)
                    .into(findViewById<CircleImageView>(R.id.iv_head))
            }
        }
        val layoutName = findViewById<LinearLayoutCompat>(R.id.layout_name)
        RxBus.clicks(layoutName) {
            val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_name, null)
            val text = view.findViewById<MaterialEditText>(R.id.et_name)
            // The field is prefilled from data.name, which reflects the last successful rename,
            // not the text of a failed attempt.
            text.text = Editable.Factory.getInstance()
                .newEditable(data.name)

            AlertDialog.Builder(this)
                .setTitle("请填写昵称")
                .setView(view)
                .setPositiveButton("确定") { _, _ ->
                    val newName = text.text.toString().trim()
                    // Input is trimmed first, so an entry of only spaces counts as empty and sends
                    // no request.
                    if (newName.isEmpty()) {
                        "昵称不能为空".toast()
                    } else {
                        submitName(newName)
                    }
                }
                .setNegativeButton("取消") { _, _ ->

                }
                .create()
                .show()
        }

        val layoutHead = findViewById<LinearLayoutCompat>(R.id.layout_head)
        RxBus.clicks(layoutHead) {
            val rxPermissions = RxPermissions(this)
            // The boolean passed to subscribe is true only if every requested permission is
            // granted; on any denial nothing happens.
            rxPermissions.request(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            ).subscribe {
                if (it) {
                    // setCount(1) limits the pick to one photo, matching the callback's use of
                    // photos[0].
                    EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.zalralio.easyshipmentcargo.fileprovider")
                        .setCount(1)
                        .start(callback)
                }
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // getOutput returns the cropped file's Uri from the result intent; when it is
                // null, nothing is uploaded.
                val resultUri: Uri? = UCrop.getOutput(data)

                Log.i("resultUri", resultUri.toString())
                if (resultUri != null) {
                    uploadFile(resultUri)
                }
            }
        }
    }

    /**
     * The single Uri is wrapped in a list for the upload helper. Its callback gets the uploaded
     * URLs, where an empty list means failure and otherwise only the first URL is used.
     */
    private fun uploadFile(uri: Uri) {
        isLoading(true)
        val uris = ArrayList<Uri>()
        uris.add(uri)
        HttpUtils.uploadFileWithUri(this, uris) { l ->
            isLoading(false)
            if (l.isEmpty()) {
                "上传图片失败".toast()
            } else {
                submitHead(l[0])
            }
        }
    }

    private fun submitHead(url: String) {
        isLoading(true)
        // Only headPic is set on the request, so this call changes just the avatar.
        val request = SubmitPersonInfoRequest()
        request.headPic = url
        HttpUtils.submitPersonInfo(request) {
            isLoading(false)
            if (it) {
                // The shown avatar is reloaded from the uploaded URL only after the server
                // confirms the change.
                Glide.with(this)
                    .load(url)
                    .into(findViewById<CircleImageView>(R.id.iv_head))
            }
        }
    }

    internal fun submitName(newName: String) {
        isLoading(true)
        val request = SubmitPersonInfoRequest()
        request.name = newName
        HttpUtils.submitPersonInfo(request) {
            isLoading(false)
            if (it) {
                // Updating the held profile keeps the nickname dialog's prefill in step with what
                // the screen shows.
                data.name = newName
                val tvName = findViewById<TextView>(R.id.tv_name)
                tvName.text = newName
            }
        }
    }

    /**
     * Created with the activity and handed to the album's start call; it only receives picks made
     * there.
     */
    val callback: SelectCallback = object : SelectCallback() {
        override fun onResult(photos: java.util.ArrayList<Photo>?, isOriginal: Boolean) {
            if (photos != null && photos.isNotEmpty()) {
                // Every crop writes to the same cache file, overwriting the previous one. Starting
                // with this activity sends the result back to onActivityResult.
                UCrop
                    .of(photos[0].uri, Uri.fromFile(File(cacheDir, "superviseHead.jpg")))
                    .withOptions(UCrop.Options().apply {
                        setCompressionFormat(Bitmap.CompressFormat.JPEG)
                        setCompressionQuality(90)
                        setHideBottomControls(false)
                        // With free-style cropping off and a 1:1 ratio, the output is always
                        // square.
                        setFreeStyleCropEnabled(false)
                    })
                    .withAspectRatio(1F, 1F)
                    .start(this@PersonInfoActivity)

            }
        }

        // Cancelling the album leaves the avatar unchanged.
        override fun onCancel() {

        }

    }
}
