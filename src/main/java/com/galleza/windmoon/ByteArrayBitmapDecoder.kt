package com.galleza.windmoon

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * 字节数组 Bitmap 解码器。
 *
 * 特点：
 * - 接收字节数组作为数据源，通过 BitmapFactory.decodeByteArray() 解码
 * - 继承 BitmapDecoder
 */
object ByteArrayBitmapDecoder : BitmapDecoder<ByteArray>() {

    /**
     * 从 ByteArray 解码为 Bitmap。
     */
    override fun decodeBitmap(entity: ByteArray, option: BitmapFactory.Options): Bitmap? {
        return decodeBytes(entity, option)
    }

    /**
     * 解码 ByteArray 为 Bitmap。
     *
     * @param data 字节数组
     * @param ops 解码参数
     * @return 解码后的 Bitmap，失败返回 null
     */
    fun decodeBytes(data: ByteArray, ops: BitmapFactory.Options): Bitmap? {
        // Decodes the whole array from offset 0. Returns null on undecodable data, or when
        // ops.inJustDecodeBounds only fills the size fields.
        return BitmapFactory.decodeByteArray(data, 0, data.size, ops)
    }
}
