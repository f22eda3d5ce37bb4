/*
 * Static helpers shared by screens: toasts, starting activities, day arithmetic on millisecond
 * times, page dots, storage state, turning a Uri into a file path and hiding the keyboard. None
 * keeps state; each acts only on what is passed in.
 */
package com.lordanix.exhibition.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lordanix.exhibition.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 界面帮助类
 */
public class UIHelper {

	/** 弹出提示 */
	public static void ToastMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void ToastMessage(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** 跳转到另一个界面 */
	public static void turnTo(Activity activity, Class<?> cls) {
		// Explicit intent for the given class; the calling activity stays on the stack unless it
		// finishes itself.
		activity.startActivity(new Intent(activity, cls));
	}

	/** 用浏览器打开网址 */
	public static void openBrowser(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** 当天0点(本地时区)的毫秒数 */
	public static long getZDay(long ms) {
		// Uses the default time zone, so the same instant can fall on different days in different
		// zones.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(ms);
		// Clearing all four fields: 14:35:20.500 becomes 00:00:00.000 of the same day.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/** 两个毫秒时间是否同一天 */
	public static boolean isSameDay(long ms1, long ms2) {
		// Compares the two midnights: 23:59 and 00:01 of the next day give different midnights, so
		// the result is false.
		return getZDay(ms1) == getZDay(ms2);
	}

	public static String formatDate(long ms, String pattern) {
		// A new formatter on each call, so no formatter instance is shared between threads.
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	/** 页码圆点: 第index个为当前页 */
	public static void setPointEffect(int index, LinearLayout layout, int count, Context context) {
		// Old dots are cleared first, so calling again on a page change rebuilds the row instead
		// of adding to it.
		layout.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView img = new ImageView(context);
			img.setPadding(0, 0, 6, 0);
			// With count 3 and index 1 the row reads unselected, current, unselected; an index
			// outside 0..count-1 marks no dot.
			if (i == index)
				img.setImageResource(R.drawable.dangqian);
			else
				img.setImageResource(R.drawable.weixuan);
			layout.addView(img);
		}
	}

	/** 存储卡是否可用 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** content: 或 file: Uri 对应的文件路径; 查不到为null */
	public static String getfilepath(Uri uri, Activity activity) {
		// A file Uri already carries the path.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Other Uris are queried for the media DATA column; a null cursor or an empty result
		// leaves null.
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/** 隐藏软键盘 */
	public static void KeyBoardCancle(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the decor view's window token, so it works whichever view has focus.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}
}
