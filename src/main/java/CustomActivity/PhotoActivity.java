/*
 * Lets the user take a photo or pick one from the gallery, shows it in an ImageView and keeps a
 * JPEG copy at PHOTO_PATH. initPhoto must run first: it sets the target folder and a PhotoBar
 * whose getPhoto makes a timestamped file and launches the camera or the picker. onActivityResult
 * passes successful results to doPhoto, which loads the bitmap and, when the image came from
 * elsewhere, writes it into that file. photoUri and mCurrentPhotoFile carry state from the launch
 * to the result.
 */
package CustomActivity;

import Basic.Out;

import Config.Info;

import CustomView.PhotoBar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 点击上传图片页面
 */
@SuppressLint({ "SimpleDateFormat", "NewApi" })
public class PhotoActivity extends FragmentActivity {

	// Request code 2 marks gallery picks; camera launches use request code 0.
	private int SELECT_PIC_BY_PICK_PHOTO = 2; // 从相册选取图片的请求码
	public String PHOTO_PATH;// 图片路径
	private File PHOTO_DIR, mCurrentPhotoFile; // 文件夹相关
	private Uri photoUri; // 图片 url
	private PhotoBar photobar;// 拍照控件
	public ImageView uploadpic; // 图片控件

	/**
	 * @param context
	 * @param body
	 * @param uppic
	 * @param crop
	 *            是否剪切图片
	 */
	public void initPhoto(final Context context, View body, ImageView uppic,
			final Boolean crop) {
		// getSDPath returns an empty string when no external storage is mounted, so the folder
		// becomes a slash followed by the project name.
		PHOTO_DIR = new File(getSDPath() + "/" + Info.getProjectName());

		uploadpic = uppic;

		photobar = new PhotoBar(context, body, uploadpic) {
			@Override
			public void getPhoto(int PHOTOFROM) {
				// A folder that cannot be created only triggers a toast; the launch still goes
				// ahead.
				if (!PHOTO_DIR.exists() && !PHOTO_DIR.mkdirs()) {
					Out.showToast(context,
							"创建文件失败！" + PHOTO_DIR);
				}

				Date date = new Date(System.currentTimeMillis());
				// The quoted IMG stays literal, giving IMG_ then the date and time to the second;
				// two photos in the same second get the same file name.
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"'IMG'_yyyy-MM-dd_HH-mm-ss");
				String photoName = dateFormat.format(date) + ".jpg";
				mCurrentPhotoFile = new File(PHOTO_DIR, photoName);
				PHOTO_PATH = mCurrentPhotoFile.getAbsolutePath();

				Intent intent = null;
				// 0：拍照，1：从相册选取
				if (PHOTOFROM == 0) {
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				} else if (PHOTOFROM == 1) {
					intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
				}
				photoUri = Uri.fromFile(mCurrentPhotoFile);
				// The camera writes to mCurrentPhotoFile; doPhoto compares the returned Uri with
				// this one to decide whether to copy.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

				// Cropping asks for a 4:3 frame scaled to 400 by 300 pixels.
				if (crop) {
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 4);// 剪裁图片的宽高比例
					intent.putExtra("aspectY", 3);
					intent.putExtra("outputX", 400);
					intent.putExtra("outputY", 300);

				} else {
					intent.putExtra("aspectX", 1);// 剪裁图片的宽高比例
				}
				intent.putExtra("return-data", true);
				startActivityForResult(intent, PHOTOFROM == 1 ? SELECT_PIC_BY_PICK_PHOTO : 0);
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results leave the image and the cover unchanged.
		if (resultCode == RESULT_OK) {
			doPhoto(requestCode, data);
			photobar.hideCover(true);
		}
	}

	/**
	 * 读取所选照片并显示
	 * 
	 * @param requestCode
	 * @param data
	 */
	private void doPhoto(int requestCode, Intent data) {

		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) // 从相册取图片
		{
			if (data == null) {
				Out.showToast(this, "选择图片文件出错");
				return;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				Out.showToast(this, "选择图片文件出错");
				return;
			}
		}
		// A Uri returned in the data replaces the file Uri set at launch, so the image is read
		// from wherever it was actually delivered.
		if (data != null && data.getData() != null) {// 防止没有返回原有图片的情况
			photoUri = data.getData();
		}

		Bitmap bm;
		try {
			bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(),
					photoUri);
			uploadpic.setImageBitmap(bm);
			// Images from other sources are re-encoded as JPEG at quality 100, so PHOTO_PATH names
			// a file holding the shown image.
			if (!photoUri.equals(Uri.fromFile(mCurrentPhotoFile))) {// 相册等返回的图片也写入PHOTO_PATH
				FileOutputStream out = new FileOutputStream(mCurrentPhotoFile);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			}
		} catch (FileNotFoundException e) {
			Out.showToast(this, "文件没有找到，请重新选择");
			// A null PHOTO_PATH signals that no usable image was stored.
			PHOTO_PATH = null;
			e.printStackTrace();
		} catch (IOException e) {
			Out.showToast(this, "读取图片出错，请重新选择");
			PHOTO_PATH = null;
			e.printStackTrace();
		}

	}

	private String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}
		return sdDir != null ? sdDir.toString() : "";

	}
}
