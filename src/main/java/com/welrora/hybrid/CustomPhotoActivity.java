/*
 * Drives a chain of steps through startActivityForResult. onDialogClick launches the camera or a
 * picker. onActivityResult copies a picked image into photoFile, optionally sends it to the crop
 * activity, then stores the EXIF rotation in degree and calls upload with the final path. The
 * request code tells onActivityResult which step finished, and photoFile and cutFile carry the
 * file between steps. Subclasses set needCut, show a dialog using onDialogClick, and override
 * upload.
 */
package com.welrora.hybrid;

import Complex.slidingmenu.lib.app.SlidingFragmentActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.welrora.hybrid.config.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照/相册取图：选项0拍照，1相册；needCut时先裁剪，再读出照片的旋转角度，最后交给upload(path)。
 */
public class CustomPhotoActivity extends SlidingFragmentActivity {
	public Context context = this;
	public MyApplication myApp;
	public boolean needCut = false;// 是否需要裁剪
	/**
	 * Set just before upload is called, so an override can read it, for example to pass it to
	 * Image.rotateBitmapByDegree.
	 */
	public int degree = 0;// 照片需要转正的角度

	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	private static final int CUT_PHOTO = 3;
	/**
	 * Both choices write to the same photo.jpg, so each new photo overwrites the previous one.
	 */
	private File photoFile;// 拍照或相册图片的文件
	/**
	 * Set only when cropping starts, and read back when the CUT_PHOTO result arrives.
	 */
	private File cutFile;// 裁剪结果的文件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (MyApplication) getApplication();
	}

	/**
	 * Expects a dialog whose item 0 is the camera and item 1 the album; any other index only
	 * dismisses it.
	 */
	public DialogInterface.OnClickListener onDialogClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// photoFile is chosen before either launch: the camera writes to it through
			// EXTRA_OUTPUT, and an album pick is copied into it later.
			photoFile = new File(photoDir(), "photo.jpg");
			if (which == 0) {// 拍照
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				startActivityForResult(intent, TAKE_PHOTO);
			} else if (which == 1) {// 相册
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_PHOTO);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed step ends the chain, and nothing is uploaded.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == PICK_PHOTO) {
			// The picker returns a content Uri rather than a file, so its bytes are copied into
			// photoFile first. A missing Uri or a failed copy stops the chain here.
			if (data == null || data.getData() == null || !copy(data.getData(), photoFile)) {
				return;
			}
		} else if (requestCode != TAKE_PHOTO && requestCode != CUT_PHOTO) {
			return;
		}
		// Cropping happens at most once: a CUT_PHOTO result skips this branch even when needCut is
		// true, which would otherwise start another crop.
		if (requestCode != CUT_PHOTO && needCut) {
			cut(photoFile);
			return;
		}
		// After a crop the upload uses cut.jpg; otherwise it uses photo.jpg, whether that came
		// from the camera or the album.
		String path = (requestCode == CUT_PHOTO ? cutFile : photoFile).getAbsolutePath();
		degree = readDegree(path);
		upload(path);
	}

	// 照片准备好后的处理，由子类实现
	public void upload(String path) {
	}

	private void cut(File file) {
		cutFile = new File(photoDir(), "cut.jpg");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		intent.putExtra("crop", "true");
		// An aspect of 1:1 asks for a square crop. With return-data false and EXTRA_OUTPUT set,
		// the result is written to cutFile instead of being returned in the Intent.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cutFile));
		startActivityForResult(intent, CUT_PHOTO);
	}

	private File photoDir() {
		// mkdirs returns false when the folder already exists, so its result is not checked.
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/swApp");
		dir.mkdirs();
		return dir;
	}

	// 把相册返回的图片复制到文件
	private boolean copy(Uri uri, File file) {
		try {
			InputStream is = getContentResolver().openInputStream(uri);
			OutputStream os = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				os.write(buf, 0, n);
			}
			os.close();
			is.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	// 照片EXIF中记录的旋转角度
	private int readDegree(String path) {
		try {
			// Only the three plain rotations map to angles; mirrored orientations and a missing
			// tag give 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			// A file whose EXIF cannot be read counts as upright.
			return 0;
		}
	}
}
