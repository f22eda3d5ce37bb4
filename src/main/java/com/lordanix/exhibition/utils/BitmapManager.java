/*
 * Loads bitmaps away from the UI thread and shows them in image views. loadBitmap runs
 * ImageUtils.getBitmap on a shared pool and hands the result to a Handler, which sets it as the
 * view's background. getImage starts an ImageAsync task instead. That task shows a progress bar,
 * fetches the bitmap, scales it to 170 pixels high with zoomImg, and sets it as the view's image.
 * A null bitmap leaves the view as it was in both paths.
 */
package com.lordanix.exhibition.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bitmap加载类
 * 
 */
public class BitmapManager {
    
    /**
     * Shared by every loadBitmap call, so at most five fetches run at once and the rest wait in
     * its queue.
     */
    private static ExecutorService pool = Executors.newFixedThreadPool(5);

	public static void loadBitmap(final Context context,final String url,final ImageView imageView) {
        
        // The no-argument Handler binds to the calling thread's Looper, so the caller must be a
        // Looper thread such as the main thread, and handleMessage runs there.
        final Handler handler=new Handler(){
            public void handleMessage(Message msg) {
                if(msg.obj!=null){
                	Bitmap bitmap=(Bitmap)msg.obj;
                	imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            };
        };
        pool.execute(new Runnable() {
            public void run() {
                Bitmap bitmap=ImageUtils.getBitmap(context,url);
                Message message=Message.obtain();
                // When the fetch returns null no message is sent, so the view keeps its previous
                // background.
                if(bitmap!=null){
                    message.obj=bitmap;
                    handler.sendMessage(message);
                }
            }
        });
    }

	public static void getImage(Context context,ProgressBar mHeadProgress,
			ImageView btn,String path) {
		System.out.println(btn+"--"+System.currentTimeMillis()+"--"+path);
		// Each call needs a new task, because an AsyncTask instance can be executed only once.
		ImageAsync imageAsync=new ImageAsync(context,mHeadProgress,btn);
		  imageAsync.execute(path);
	}
	/**
	 * 异步工具类获取图片---
	 */
	public static class ImageAsync extends AsyncTask<String, Object, Bitmap>{
		private Context context;
		private ImageView btn;
		private ProgressBar mImageProgress;
		
		
		
		public ImageAsync(Context context, ProgressBar mImageProgress,
				ImageView btn) {
			super();
			this.context = context;
			this.btn = btn;
			this.mImageProgress = mImageProgress;
		}

		@Override
		protected void onPreExecute() {
			mImageProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The progress bar is hidden only on success, so after a failed load it stays visible.
			if(result!=null){
				btn.setImageBitmap(result);
				mImageProgress.setVisibility(View.GONE);
			}
		}
		  
		  @Override
		 protected Bitmap doInBackground(String... params ) {
				 String path=params[0];
				 Bitmap bitmap=null;
				 try {
					 // Any exception here is caught. The task then returns null if getBitmap
					 // threw, or the unscaled bitmap if zoomImg threw.
					 bitmap = ImageUtils.getBitmap(context, path);
					 if(bitmap==null){
						System.out.println(path+" !!!!!!!!!!!!!!");
					}else{
						  bitmap=zoomImg(bitmap,170);
					}
				} catch (Exception e) {
				}
				 return bitmap;
	     }
	}
	 /**
	  * Scales both axes by newHeight divided by the height, which keeps the aspect ratio. For
	  * example, a 340x680 bitmap with newHeight 170 gives a scale of 0.25 and an 85x170 result.
	  */
	 public static Bitmap zoomImg(Bitmap bm, int newHeight) {

			int width = bm.getWidth();

			int height = bm.getHeight();

			float scaleHeight = ((float) newHeight) / height;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleHeight, scaleHeight);
			// Passing true applies filtering while scaling.
			Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
					true);
			return newbm;
		}
}
