package com.lorlarix.dxy.ewan.uc;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;

class HandleCreateAvatar implements IHandler {
	public String _fun;
    public String _key;
    public boolean _openCamera;
    public String _tempPath;

    @Override
    public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
        _fun = fun;
        _key = key;
		JSONObject args = new JSONObject(arg);
		_openCamera = args.getBoolean("open_camera");

		if (_openCamera) {
		    String temp_dir = AppConfig.EXTERNAL_CACHE_DIR + "camera/";
			File dir = new File(temp_dir);
			dir.mkdir();
			_tempPath = temp_dir + System.currentTimeMillis() + ".jpg";
			Intent openCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			openCameraIntent.putExtra("output", Uri.fromFile(new File(_tempPath)));
			app._activity.startActivityForResult(openCameraIntent, 182);
		} else {
			Intent openAlbumIntent = new Intent("android.intent.action.PICK", null);
			openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			app._activity.startActivityForResult(openAlbumIntent, 181);
		}

        return "";
    }

    public void onTakePhoto(AppInterface app, Intent data) throws Exception {
		Uri uri;
		if (_openCamera)
		    uri = Uri.fromFile(new File(_tempPath));
		else
			uri = data.getData();

		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setType("image/*");
		List<ResolveInfo> list = app._activity.getPackageManager().queryIntentActivities(cropIntent, 0);
		if (list.size() > 0) {
			ResolveInfo res = list.get(0);
			cropIntent = new Intent();
			cropIntent.setClassName(res.activityInfo.packageName, res.activityInfo.name);
			cropIntent.setData(uri);
			cropIntent.putExtra("crop", "true");
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			cropIntent.putExtra("outputX", 256);
			cropIntent.putExtra("outputY", 256);
			cropIntent.putExtra("scale", true);
			cropIntent.putExtra("return-data", true);
			app._activity.startActivityForResult(cropIntent, 183);
		} else {
			Log.e("photo", "can't found crop activity");
		}
    }

    public void onCropAvatar(AppInterface app, Intent data) throws Exception {
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
				float small_scale = 64f / photo.getWidth();
				Matrix small_matrix = new Matrix();
				small_matrix.postScale(small_scale, small_scale);
				Bitmap small_bitmap = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), small_matrix, true);
				FileOutputStream small_file = new FileOutputStream(AppConfig.EXTERNAL_CACHE_DIR+"avatar_small.jpg");
				small_bitmap.compress(Bitmap.CompressFormat.JPEG, 80, small_file);
				small_file.flush();
				small_file.close();

				float large_scale = 256f / photo.getWidth();
				Matrix large_matrix = new Matrix();
				large_matrix.postScale(large_scale, large_scale);
				Bitmap large_bitmap = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), large_matrix, true);
				FileOutputStream large_file = new FileOutputStream(AppConfig.EXTERNAL_CACHE_DIR+"avatar_big.jpg");
				large_bitmap.compress(Bitmap.CompressFormat.JPEG, 60, large_file);
				large_file.flush();
				large_file.close();

				final String fun = _fun, key = _key;
				final String path = AppConfig.EXTERNAL_CACHE_DIR;
                app._activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        AppInterface.jsonCallback(fun, key, path);
                    }
                });

				//删除temp目录
				String temp_dir = AppConfig.EXTERNAL_CACHE_DIR+"camera/";
				AppHelper.delDirectory(temp_dir, false);
            }
        }
    }
}
