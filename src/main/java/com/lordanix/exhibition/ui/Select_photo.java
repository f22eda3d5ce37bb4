/*
 * Lets the user pick an image from the gallery or take a photo, then passes the chosen file path
 * to ClipPictureActivity as the "imageurl" extra. The upload button refuses when
 * AppConstant.USER_ID parses to 0; otherwise showDialog offers the two sources. For the camera,
 * picPath is a new MediaStore entry handed to the camera as its output. It is saved in
 * onSaveInstanceState and restored in onCreate, so it survives the activity being recreated while
 * the camera is open. onActivityResult resolves a path from either source and starts the next
 * screen only when one was found.
 */
package com.lordanix.exhibition.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lordanix.exhibition.AppConstant;
import com.lordanix.exhibition.R;
import com.lordanix.exhibition.utils.UIHelper;

// 上传图片时，选择从哪方面获取图片
public class Select_photo extends Activity {
	  private Uri picPath;
	  /**
	   * The two request codes tell onActivityResult which source the result came from.
	   */
	  private static final int IMAGE_REQUEST_CODE = 0;  
	    private static final int CAMERA_REQUEST_CODE = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ontheway_selectphoto);
		if (savedInstanceState != null) {// 拍照期间本界面被回收后重建
			picPath = savedInstanceState.getParcelable("picPath");
		}
		// 选择从哪方面获取图片
		ImageButton imb = (ImageButton) findViewById(R.id.upbutton);
		imb.setOnClickListener(new View.OnClickListener() {

			

			@Override
			public void onClick(View v) {
				// Integer.parseInt throws NumberFormatException if USER_ID is not numeric.
				if(Integer.parseInt(AppConstant.USER_ID)==0){
					Toast.makeText(Select_photo.this, "此账号为管理员权限，请用其他账号登陆!", Toast.LENGTH_LONG).show();
				}else{
					showDialog();
				}
				
				

			}

		});

	}

	// 上传图片，选择头像
		private void showDialog() {
			String[] items = { "选择本地图片", "拍照" };
			new AlertDialog.Builder(this).setTitle("设置头像")
					.setItems(items, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which follows the order of items: 0 is the gallery, 1 is the camera.
							switch (which) {
							case 0:
								Intent intentFromGallery = new Intent();
								intentFromGallery.setType("image/*"); // 设置文件类型
								intentFromGallery
										.setAction(Intent.ACTION_GET_CONTENT);
								startActivityForResult(intentFromGallery,
										IMAGE_REQUEST_CODE);
								break;
							case 1:
								// The photo is written to external media storage, so the camera is
								// offered only when a card is present.
								if (!UIHelper.hasSdcard()) {
									Toast.makeText(Select_photo.this, "请插入内存卡",
											Toast.LENGTH_LONG).show();
								} else {
									Intent intentFromCapture = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									ContentValues values = new ContentValues();
							        
								     // Inserting empty ContentValues creates a blank image entry;
								     // the camera writes its photo to this Uri, and
								     // onActivityResult reads the path back from it.
								     picPath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);  
								     intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, picPath); 

									startActivityForResult(intentFromCapture,
											CAMERA_REQUEST_CODE);
								}
								break;
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();

		}
		
		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putParcelable("picPath", picPath);
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)  
	    {  
			// img stays null on cancel, on an unknown request code or when the gallery path fails,
			// and then no clip screen is opened.
			String img = null ;
			// 点击取消按钮  
	        if(resultCode == RESULT_CANCELED) 
	        {  
	           
	        }  
	        else 
	        {  
	            switch (requestCode) 
	            {  
	            // 如果是直接从相册获取  
	            case IMAGE_REQUEST_CODE:  
	            	// Covers a null data Intent or a Uri that cannot be turned into a path; either
	            	// case shows a toast instead of crashing.
	            	try{
	            		 /** 得到图片的全路径 */  
		                Uri uri1 = data.getData();  
		              img =UIHelper.getfilepath(uri1, Select_photo.this);
	            	}catch(Exception e){
	            		Toast.makeText(this, "图片不正确,请从新选择", Toast.LENGTH_LONG).show();
	            	}
	               
	                break;  
	            // 如果是调用相机拍照时  
	            case CAMERA_REQUEST_CODE:  
	            	/** 得到图片的全路径 */  
	               img = UIHelper.getfilepath(picPath, Select_photo.this);  
	               
	                break;  
	            }  
	              
	        }  
	        if(img!=null){
				Intent intent = new Intent(Select_photo.this, ClipPictureActivity.class);
				intent.putExtra("imageurl", img);
				startActivity(intent);
				}
	  
	        super.onActivityResult(requestCode, resultCode, data);  
	    }  
}
