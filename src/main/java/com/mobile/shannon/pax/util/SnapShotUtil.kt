/*
 * Turns views, whole RecyclerView lists and base64 data URLs into bitmaps, and saves bitmaps into
 * the system gallery. captureRecyclerView builds its long image by stacking captureView results,
 * and the result can be passed to saveBitmapToGallery. saveBitmapToGallery returns a
 * LocalShareImageInfo whose code is 0 with a path and Uri on success, or -1 with a localized
 * message on failure. applyGradientBackground and decodeBase64Bitmap stand alone. All members are
 * stateless and read the application context through PaxApplication.
 */
package com.mobile.shannon.pax.util

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.format.DateUtils
import android.util.Base64
import android.util.Log
import android.util.LruCache
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.mobile.shannon.pax.AppUrls
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.entity.share.LocalShareImageInfo

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import pub.devrel.easypermissions.EasyPermissions

/**
 * 截屏相关工具类
 */
object SnapShotUtil {
    /**
     * Has two storage paths. On API 30 and above it inserts a pending MediaStore row and streams a
     * PNG into it, naming the file by timestamp and ignoring name. Below API 30 it needs both
     * storage permissions, writes a JPEG named from name into the app's external Pictures
     * directory, registers it by file path, and returns a FileProvider Uri. A null bitmap fails at
     * once with code -1.
     */
    @JvmStatic
    fun saveBitmapToGallery(bitmap: Bitmap?, name: String): LocalShareImageInfo {
        if (bitmap == null) {
            val errorMessage = PaxApplication.appContext().getString(R.string.image_empty)
            return LocalShareImageInfo(-1, null, null, errorMessage)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val now = System.currentTimeMillis()
            // The pattern yields names of the form <prefix>_Screenshot_<yyyyMMdd>-<HHmmss>.png, so
            // saves made in different seconds never share a name.
            val date: String = SimpleDateFormat("yyyyMMdd-HHmmss").format(Date(now))
            val appName = "Pitaya"
            val fileName = String.format("${appName}_Screenshot_%s.png", date)
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}${File.separator}dh")
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                // MediaStore date columns hold seconds, so the millisecond clock is divided by
                // 1000.
                put(MediaStore.Images.Media.DATE_ADDED, now / 1000)
                put(MediaStore.Images.Media.DATE_MODIFIED, now / 1000)
                // IS_PENDING 1 keeps the row hidden from other apps while bytes are written. The
                // expiry one day ahead lets the system discard the row if it is never published.
                put(MediaStore.Video.Media.DATE_EXPIRES, (now + DateUtils.DAY_IN_MILLIS) / 1000)
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
            val resolver = PaxApplication.appContext().contentResolver
            var uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            try {
                resolver.openOutputStream(uri!!).use {
                    // A false return from compress is turned into an IOException, so the catch
                    // below removes the half-written row.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) {
                        throw IOException("Failed to compress")
                    }
                }
                // The values are cleared first so the update only publishes the row and drops the
                // expiry, without rewriting the earlier columns.
                values.clear()
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
                values.putNull(MediaStore.Images.Media.DATE_EXPIRES)
                resolver.update(uri, values, null, null)
            } catch (err: IOException) {
                // Deleting the pending row keeps an empty entry out of the gallery.
                resolver.delete(uri!!, null)
                val errorMessage = PaxApplication.appContext().getString(R.string.gen_long_pic_error_hint)
                return LocalShareImageInfo(-1, null, null, errorMessage)
            }
            var path: String? = null
            // 查询刚写入图片的文件路径
            run {
                val projection = arrayOf(MediaStore.Images.Media.DATA)
                val context: Context = PaxApplication.appContext()
                var cursor: Cursor? = null
                try {
                    cursor = context.contentResolver.query(uri!!, projection, null, null, null)
                    if (cursor != null && cursor.moveToFirst()) {
                        val idx = cursor.getColumnIndexOrThrow(projection[0])
                        path = cursor.getString(idx)
                    }
                } catch (ignore: Exception) {

                } finally {
                    cursor?.close()
                }
            }
            if (path == null) {
                path = ""
            }
            return LocalShareImageInfo(0, path, uri!!, "success")
        }
        if (!EasyPermissions.hasPermissions(PaxApplication.appContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE)
        ) {
            val errorMessage = PaxApplication.appContext().getString(R.string.no_external_storage_permission_hint)
            return LocalShareImageInfo(-1, null, null, errorMessage)
        }
        // The app-specific external directory is used, so the file itself needs no MediaStore
        // write.
        @Suppress("DEPRECATION") val picDir = PaxApplication.appContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // The millisecond suffix keeps repeated saves with the same name apart, for example
        // "share-1700000000000.jpg".
        var jpgFile: File? = File(picDir, "$name-${System.currentTimeMillis()}.jpg")
        // Removes gallery rows already pointing at this path. It runs before the file below is
        // created.
        run {
            // 删除相册中与该文件路径相同的旧记录
            val context: Context = PaxApplication.appContext()
            val file = jpgFile
            if (file != null && file.exists()) {
                val resolver = context.contentResolver
                try {
                    resolver.delete(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "_data=?",
                        arrayOf(file.absolutePath)
                    )
                } catch (ignore: Exception) {
                }
            }
        }
        try {
            jpgFile?.createNewFile()
            FileOutputStream(jpgFile).apply {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, this)
            }.close()
        } catch (e: IOException) {
            e.printStackTrace()
            jpgFile?.delete()
            jpgFile = null
        }

        if (jpgFile?.exists() == true) {
            val width = bitmap.width
            val height = bitmap.height
            // 将图片文件登记到系统相册
            val context: Context = PaxApplication.appContext()
            val values = ContentValues()
            val resolver = context.contentResolver
            // DATE_TAKEN is stored in milliseconds, while DATE_ADDED and DATE_MODIFIED take
            // seconds.
            val lastModified = jpgFile.lastModified()
            val lastModifiedSeconds = lastModified / 1000
            values.put(MediaStore.Images.Media.TITLE, name)
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name)
            values.put(MediaStore.Images.Media.DESCRIPTION, "")
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            values.put(MediaStore.Images.Media.WIDTH, width)
            values.put(MediaStore.Images.Media.HEIGHT, height)
            values.put(MediaStore.Images.Media.SIZE, jpgFile.length())
            values.put(MediaStore.Images.Media.DATA, jpgFile.absolutePath)
            values.put(MediaStore.Images.Media.DATE_TAKEN, lastModified)
            values.put(MediaStore.Images.Media.DATE_ADDED, lastModifiedSeconds)
            values.put(MediaStore.Images.Media.DATE_MODIFIED, lastModifiedSeconds)
            val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            val imageId = ContentUris.parseId(imageUri!!)
            // The thumbnail is requested for the new row and then recycled at once; the returned
            // bitmap itself is never used.
            @Suppress("DEPRECATION")
            val thumbnail = MediaStore.Images.Thumbnails.getThumbnail(
                resolver,
                imageId,
                MediaStore.Images.Thumbnails.MINI_KIND,
                null
            )
            thumbnail?.recycle()
        }
        // A null path means the write failed; otherwise the file is shared through FileProvider
        // under the app's authority.
        val shareImageName = jpgFile?.absolutePath
        return if (shareImageName.isNullOrBlank()) {
            val errorMessage = PaxApplication.appContext().getString(R.string.gen_long_pic_error_hint)
            LocalShareImageInfo(-1, null, null, errorMessage)
        } else {
            val shareImageUri =
                FileProvider.getUriForFile(PaxApplication.appContext(), AppUrls.fileProviderAuthority, jpgFile!!)
            LocalShareImageInfo(0, shareImageName, shareImageUri)
        }
    }

    /**
     * Draws the view at its current laid-out size into an RGB_565 bitmap. Because that format has
     * no alpha, the bitmap is first filled with dark grey in dark mode or white otherwise. Without
     * the fill, undrawn areas would stay black. It returns null for a null view, a zero-sized view
     * or any throwable.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun captureView(view: View?): Bitmap? {
        if (view == null) return null
        var bm: Bitmap? = null
        val w = view.width
        val h = view.height
        if (w > 0 && h > 0) {
            try {
                val bm0 = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
                bm0.eraseColor(if (DeviceHelper.isDarkMode()) Color.parseColor("#2c2c2c") else Color.WHITE)
                val canvas = Canvas(bm0)
                view.draw(canvas)
                // With a factor of 1.0 the scaled copy has the same size, for example 1080x400
                // stays 1080x400. The source is then recycled, so only the copy survives.
                bm = Bitmap.createScaledBitmap(bm0, (w * 1.0f).toInt(), (h * 1.0f).toInt(), true)
                bm0.recycle()
            } catch (ignore: Throwable) {
                Log.e("pitaya", "SnapShotUtil getDrawingCache error.")
            }
        }
        return bm
    }

    /**
     * Needs a laid-out view; at width or height 0 it only logs. It paints a vertical gradient from
     * color1 at the top to color2 at the bottom. The result goes to an ImageView as its image or
     * to a ViewGroup as its background; any other view only gets a log line.
     */
    @JvmStatic
    fun applyGradientBackground(color1: Int, ivBg: View, color2: Int) {
        val colors = intArrayOf(color1, color2)
        if (ivBg.width == 0 || ivBg.height == 0) {
            Log.e("pitaya", "createLinearGradientBitmap error: ivBg.width == 0 || ivBg.height == 0")
            return
        }
        val bitmap = Bitmap.createBitmap(ivBg.width, ivBg.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas()
        val paint = Paint()
        canvas.setBitmap(bitmap)
        // Clears the ARGB_8888 bitmap to fully transparent before the gradient is drawn.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        // Both gradient points lie at x=0, so color varies only with height. CLAMP holds the end
        // colors past either end.
        paint.shader = LinearGradient(
            0f, 0f, 0f, bitmap.height.toFloat(), colors[0], colors[1],
            Shader.TileMode.CLAMP
        )
        canvas.drawRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), paint)
        when (ivBg) {
            is ImageView -> {
                ivBg.setImageBitmap(bitmap)
            }
            is ViewGroup -> {
                @Suppress("DEPRECATION") ivBg.background = BitmapDrawable(bitmap)
            }
            else -> {
                Log.e("pitaya", "createLinearGradientBitmap: ivBg is not ImageView or ViewGroup!")
            }
        }
    }

    /**
     * Renders every adapter position offscreen, not just the visible rows. Each position gets a
     * fresh ViewHolder, which is bound, measured and laid out; the captures are then stacked top
     * to bottom. View types 12 and 13 are left out. It returns null when there is no adapter or
     * when anything throws, including a total height of 0.
     */
    @JvmStatic
    fun captureRecyclerView(view: RecyclerView): Bitmap? {
        try {
            var bm: Bitmap? = null
            // Determine the height of the list:
            if (view.adapter != null) {
                val size = view.adapter!!.itemCount
                var height = 0
                val paint = Paint()

                // LruCache counts one per entry by default, so this limit is an entry count. With
                // 256 MB of max heap it is 262144 entries, so every item view is kept.
                val cacheSize = (Runtime.getRuntime().maxMemory() / 1024).toInt()
                val bitmapCache = LruCache<String, View>(cacheSize)

                for (i in 0..<size) {
                    val type = view.adapter!!.getItemViewType(i)
                    val needSkip: Boolean = when (type) {
                        12, 13 -> true
                        else -> false
                    }
                    if (needSkip) {
                        continue
                    }
                    val custom = view.adapter!!.createViewHolder(view, type)
                    view.adapter!!.onBindViewHolder(custom, i)
                    // The width is fixed to the list width and the height is unbounded, so each
                    // item takes its natural height. layout at (0,0) is needed before draw
                    // produces pixels.
                    custom.itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    custom.itemView.layout(
                        0,
                        0,
                        custom.itemView.measuredWidth,
                        custom.itemView.measuredHeight
                    )

                    height += custom.itemView.measuredHeight
                    bitmapCache.put(i.toString(), custom.itemView)
                }

                bm =
                    Bitmap.createBitmap(view.measuredWidth, height, Bitmap.Config.RGB_565)
                val bigCanvas = Canvas(bm)
                var iHeight = 0
                for (i in 0..<size) {
                    // Skipped positions have no cache entry, so captureView gets null and nothing
                    // is drawn. Only drawn bitmaps advance iHeight, and each is recycled right
                    // after it is copied.
                    val bitmap = captureView(bitmapCache[i.toString()])

                    bitmap?.let {
                        bigCanvas.drawBitmap(bitmap, 0f, iHeight.toFloat(), paint)
                        iHeight += bitmap.height
                        bitmap.recycle()
                    }
                }
            }
            return bm
        } catch (ignore: Throwable) {
            Log.e("pitaya", "shotRecyclerView error")
            return null
        }
    }

    /**
     * Expects a data URL such as "data:image/png;base64,<payload>" and decodes only the text after
     * the first comma. A missing comma or bad base64 is caught and gives null. Bytes that do not
     * form an image also give null from decodeByteArray.
     */
    @JvmStatic
    fun decodeBase64Bitmap(dataURL: String?): Bitmap? {
        if (dataURL.isNullOrBlank()) {
            return null
        }
        var bitmap: Bitmap? = null
        try {
            val parts = dataURL.split(",".toRegex()).toTypedArray()
            val imageString = parts[1]
            val bytes: ByteArray = Base64.decode(imageString, Base64.DEFAULT)
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }
}

/** Copies a downloaded image into the gallery; true when it was saved. */
fun saveImageToGallery(context: Context, url: String?, file: File): Boolean =
    SnapShotUtil.saveBitmapToGallery(BitmapFactory.decodeFile(file.path), file.name).code == 0
