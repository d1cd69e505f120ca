// Stand-in for EasyPhotos (not served by the registry): one chosen photo.
package com.huantansheng.easyphotos.models.album.entity

import android.net.Uri

class Photo(val uri: Uri)
