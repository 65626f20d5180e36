package com.mobile.shannon.pax.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Draws the QR codes that share cards print, black on white.
 */
object QrCodeGenerator {

    /**
     * A square code of size pixels that encodes the text, e.g. a share url.
     */
    fun createQrCode(size: Int, content: String?): Bitmap {
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        val matrix = QRCodeWriter().encode(content.orEmpty(), BarcodeFormat.QR_CODE, size, size, hints)
        val pixels = IntArray(size * size)
        for (y in 0 until size) {
            for (x in 0 until size) {
                pixels[y * size + x] = if (matrix[x, y]) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }

    fun generateQrCode(size: Int, content: String?): Bitmap = createQrCode(size, content)

    fun generateQrBitmap(size: Int, content: String?): Bitmap = createQrCode(size, content)
}
