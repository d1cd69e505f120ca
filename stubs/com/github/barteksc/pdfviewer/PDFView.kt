// Stand-in for android-pdf-viewer's PDFView (served, but renders through native pdfium that cannot load under Robolectric): keeps the file it is given and shows its name.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import java.io.File

class PDFView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    /** The file last loaded. */
    var file: File? = null
        private set

    init {
        gravity = Gravity.CENTER
    }

    fun fromFile(file: File) = Configurator(file)

    inner class Configurator internal constructor(private val file: File) {
        /** The file's name is all that is shown, so there are no annotations to draw. */
        fun enableAnnotationRendering(annotationRendering: Boolean) = this

        fun load() {
            this@PDFView.file = file
            text = file.name
        }
    }
}
