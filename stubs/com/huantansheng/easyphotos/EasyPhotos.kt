// Stand-in for EasyPhotos (not served by the registry): picks photos with the system picker (and camera) through a headless fragment.
package com.huantansheng.easyphotos

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.engine.ImageEngine
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.io.File

object EasyPhotos {

    /**
     * The imageEngine argument goes unused in this stub, unlike EasyPhotos, whose own album screen
     * loads its thumbnails through the engine.
     */
    fun createAlbum(activity: FragmentActivity, isShowCamera: Boolean, isShowGif: Boolean, imageEngine: ImageEngine) =
        AlbumBuilder(activity, isShowCamera, isShowGif)

    class AlbumBuilder internal constructor(
        private val activity: FragmentActivity,
        private val camera: Boolean,
        private val gif: Boolean
    ) {
        private var authority: String? = null
        private var count = 1

        /** The FileProvider the camera writes its photo through. */
        fun setFileProviderAuthority(authority: String) = apply { this.authority = authority }

        fun setCount(count: Int) = apply { this.count = count }

        fun start(callback: SelectCallback) {
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1)
            if (!gif) pick.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png", "image/webp", "image/bmp"))
            val fragment = AlbumFragment()
            val authority = authority
            val intent = if (camera && authority != null) {
                val file = File(activity.cacheDir, "camera/${System.currentTimeMillis()}.jpg").apply { parentFile?.mkdirs() }
                val output = FileProvider.getUriForFile(activity, authority, file)
                val capture = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                fragment.cameraFile = file
                fragment.cameraUri = output
                Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(capture))
            } else pick
            fragment.callback = callback
            fragment.count = count
            activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNowAllowingStateLoss()
            fragment.launcher.launch(intent)
        }
    }

    class AlbumFragment : Fragment() {
        internal var callback: SelectCallback? = null
        internal var count = 1
        internal var cameraFile: File? = null
        internal var cameraUri: Uri? = null

        internal val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            val uris = ArrayList<Uri>()
            if (result.resultCode == Activity.RESULT_OK) {
                val clip = data?.clipData
                if (clip != null) (0 until clip.itemCount).mapTo(uris) { clip.getItemAt(it).uri }
                else data?.data?.let(uris::add)
                // Nothing handed back means the photo was taken with the camera.
                if (uris.isEmpty() && (cameraFile?.length() ?: 0L) > 0) uris.add(cameraUri!!)
            }
            // The system picker cannot stop at the count, so extra picks are dropped here after
            // the fact, unlike EasyPhotos, whose album stops selection at the count; isOriginal is
            // always false.
            val chosen = uris.take(count).mapTo(ArrayList()) { Photo(it) }
            if (chosen.isEmpty()) callback?.onCancel() else callback?.onResult(chosen, false)
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
