/*
 * Adapts two checks to FileFilter by kind. Kind 0 defers to a helper with target, and any other
 * kind passes the file's extension to StringUtils.isBlank, throwing on a null file.
 */
package app.dispatch2

import com.chartboost.sdk.impl.u6_2
import files.FileUtils
import strings.StringUtils
import java.io.File
import java.io.FileFilter

class CacheFileFilter(private val target: Any?, private val kind: Int) : FileFilter {
    override fun accept(pathname: File?): Boolean = when (kind) {
        0 -> u6_2.f.a(target as u6_2, pathname)
        else -> StringUtils.isBlank(FileUtils.extensionOf(pathname!!))
    }
}
