/*
 * A Glide transformation that rounds a bitmap's corners through Glide's TransformationUtils, with
 * the dp radius turned into pixels once at construction.
 */
package com.example.module_hzd_host.uitls

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/** Rounds the corners of a picture, radius in dp. */
class GlideRoundTransform(context: Context, dp: Int = 4) : BitmapTransformation() {
    /**
     * Pixels, truncated: 4 dp at density 2.75 gives 11.0, so 11.
     */
    private val radius = (dp * context.resources.displayMetrics.density).toInt()

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    /**
     * The disk cache key holds the class name and the pixel radius, so pictures rounded at
     * different radii are cached apart; equals and hashCode compare the same radius.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(javaClass.name.toByteArray())
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }

    override fun equals(other: Any?) = other is GlideRoundTransform && other.radius == radius

    override fun hashCode() = javaClass.name.hashCode() * 31 + radius
}
