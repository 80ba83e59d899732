/*
 * Encodes a bitmap as JPEG bytes in memory at the given quality, from 0 to 100, so the image can
 * be stored or sent as a byte array.
 */
package com.welrora.hybrid.tool;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class GraphicsBitmapUtils
{
	// 图片压缩成JPEG字节
	public static byte[] Bitmap2Bytes(final Bitmap bm, final int quality)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		return baos.toByteArray();
	}
}
