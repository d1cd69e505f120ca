// Stand-in for EasyPhotos (not served by the registry): the image loader an album is given; the system picker draws its own images, so nothing is asked of it.
package com.huantansheng.easyphotos.engine

interface ImageEngine
