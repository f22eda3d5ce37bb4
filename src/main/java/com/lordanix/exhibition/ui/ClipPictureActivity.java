/*
 * Loads the image whose path arrives as the "imageurl" extra and downsamples it while decoding. It
 * then cuts out the centred square and scales it to 200x200 for preview. Confirming stores the
 * bitmap in AppConstant and marks it pending; every other button only closes the screen.
 */
package com.lordanix.exhibition.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lordanix.exhibition.AppConstant;
import com.lordanix.exhibition.R;
import com.lordanix.exhibition.service.CheckNetworkAndTitle;
import com.lordanix.exhibition.utils.UIHelper;

/**
 * 裁剪头像：取图片中间的正方形，缩放到200x200，确定后由NavigationActivityGroup.onRestart上传
 */
public class ClipPictureActivity extends Activity implements View.OnClickListener {

	private static final int SIZE = 200;
	private Bitmap photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckNetworkAndTitle.getInstance().getTitle(this, R.layout.clip_activity, "设置头像", false);
		findViewById(R.id.imageback).setOnClickListener(this);
		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);

		String path = getIntent().getStringExtra("imageurl");
		// 先读尺寸，大图按2的倍数缩小后再解码
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// If the file cannot be read, the bounds are -1, so the loop below does not run and the
		// second decode returns null.
		int side = Math.min(opts.outWidth, opts.outHeight);
		opts.inSampleSize = 1;
		// Doubles the sample size while the short side still reaches SIZE afterwards. For a 1000
		// px side, 500 gives 2, 250 gives 4, and 125 stops, so the factor is 4 and about 250 px is
		// decoded, which keeps the final scale a shrink.
		while (side / (opts.inSampleSize * 2) >= SIZE) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		// Unreadable or non-image files end here with a toast and the screen closed.
		if (bm == null) {
			UIHelper.ToastMessage(this, "图片不正确,请从新选择");
			finish();
			return;
		}
		// Re-measured from the decoded bitmap, because sampling rounds the size.
		side = Math.min(bm.getWidth(), bm.getHeight());
		// The offsets centre the square: 300x250 gives side 250 with x offset 25 and y offset 0.
		Bitmap square = Bitmap.createBitmap(bm, (bm.getWidth() - side) / 2,
				(bm.getHeight() - side) / 2, side, side);
		photo = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
		((ImageView) findViewById(R.id.src_pic)).setImageBitmap(photo);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok) {
			// 待上传的头像
			AppConstant.Photo = photo;
			// The bitmap is stored just above; this flag marks it as waiting to be uploaded.
			AppConstant.isPhotoPending = true;
		}
		finish();
	}
}
