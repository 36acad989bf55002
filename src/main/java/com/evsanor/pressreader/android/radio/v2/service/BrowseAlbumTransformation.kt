/*
 * Glide bitmap transformation that scales an image to a fixed width and makes it at least a fixed
 * height. It then crops it from the top to that height and redraws it through a rounded-rectangle
 * mask into a new ARGB_8888 bitmap. transform does the scaling and passes the result to
 * clipToHeightAndRound.
 */
package com.evsanor.pressreader.android.radio.v2.service

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

class BrowseAlbumTransformation(private val width: Int, private val height: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, bitmap: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // For a 200x200 target, a 400x1000 source gives a factor of 0.5 and a height of 500, so it
        // scales to 200x500 and is then cropped to 200x200. A 400x200 source gives 100, which is
        // below 200, so it is stretched to 200x200. The outWidth and outHeight values from Glide
        // are not used.
        val aspectRatio = width.toFloat() / bitmap.width
        val imageHeight = (bitmap.height * aspectRatio).toInt()

        val newSizedImage = Bitmap.createScaledBitmap(
                bitmap,
                width,
                if (imageHeight < height) this.height else imageHeight,
                false)

        return clipToHeightAndRound(newSizedImage)
    }

    private fun clipToHeightAndRound(bitmap: Bitmap): Bitmap {
        // Keeps the top rows only, so any extra height from scaling is cut from the bottom.
        val clipHeight = if (bitmap.height <= height) bitmap.height else height

        val clippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, clipHeight)

        val resultBitmap = Bitmap.createBitmap(
                clippedBitmap.width,
                clippedBitmap.height,
                Bitmap.Config.ARGB_8888)

        val canvas = Canvas(resultBitmap)
        val paint = Paint()

        val rect = Rect(0, 0, clippedBitmap.width, clippedBitmap.height)
        val rectF = RectF(rect)
        val roundPx = 0f // corner radius; zero keeps the corners square

        paint.apply {
            isAntiAlias = true
            // Clears the new bitmap to fully transparent before the mask is drawn.
            canvas.drawARGB(0, 0, 0, 0)
        }

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

        // SRC_IN keeps image pixels only where the mask was drawn, so the result takes the mask's
        // shape.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(clippedBitmap, rect, rect, paint)
        canvas.setBitmap(null)

        return resultBitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {

    }
}
