/*
 * Main screen with a bottom radio bar; each checked button swaps a child activity into the
 * container. The on-the-way tab shows either the message screen or the photo selection screen,
 * depending on AppConstant.isPhoto. An avatar upload runs on a SetPhoto thread that reports
 * through handler. The handler dismisses the progress dialog and switches to the message screen on
 * success; it clears isPhotoPending and releases the shared Photo bitmap on every message. Exiting
 * takes two back presses within two seconds.
 */
package com.lordanix.exhibition;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lordanix.exhibition.assistant.Assistant;
import com.lordanix.exhibition.more.LordanixMore;
import com.lordanix.exhibition.service.MyApplicationExit;
import com.lordanix.exhibition.ui.OnTheWay;
import com.lordanix.exhibition.ui.QueryTypeActivity;
import com.lordanix.exhibition.ui.Select_photo;
import com.lordanix.exhibition.ui.ontheway.service.SetPhoto;

public class NavigationActivityGroup extends AbstractActivityGroup {

	private static final String CONTENT_ACTIVITY_NAME_0 = "QueryTypeActivity";
	private static final String CONTENT_ACTIVITY_NAME_1 = "Assistant";
	private static final String CONTENT_ACTIVITY_NAME_2 = "LordanixMore";
	private static final String CONTENT_ACTIVITY_NAME_3 = "OnTheWay";
	private static final String CONTENT_ACTIVITY_NAME_4 = "Select_photo";
	private static final String CONTENT_ACTIVITY_NAME_5 = "Test";
	
	public Thread setPhoto;
	public ProgressDialog pdDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before super.onCreate, because the base class looks up the radio
		// buttons in it.
		setContentView(R.layout.navigation_activity_group);
		super.onCreate(savedInstanceState);
		// The button listeners are already registered at this point, so checking the manager
		// button below fires onCheckedChanged and loads QueryTypeActivity.
		pdDialog = new ProgressDialog(this);
		pdDialog.setCanceledOnTouchOutside(false);
		((RadioButton)findViewById(R.id.main_footbar_manager)).setChecked(true);
		
		setPhoto = new SetPhoto(this,handler);
		pdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// If the dialog is dismissed while the upload thread runs, ERROR is posted. The
				// handler then clears isPhoto and isPhotoPending and drops Photo.
				if(setPhoto.isAlive()){
					setPhoto.isInterrupted();
					//处理一下销毁逻辑
					Message m = new Message();
					m.what = AppConstant.ERROR;
					m.obj="上传头像停止!";
					NavigationActivityGroup.this.handler.sendMessage(m);
				}
			}
		});
	}

	@Override
	protected ViewGroup getContainer() {
		return (ViewGroup) findViewById(R.id.container);
	}

	@Override
	protected void initRadioBtns() {
		initRadioBtn(R.id.main_footbar_manager);
		initRadioBtn(R.id.main_footbar_assistant);
		initRadioBtn(R.id.main_footbar_more);
		initRadioBtn(R.id.main_footbar_ontheway);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// An unchecked event does nothing, so only a newly checked button loads content.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.main_footbar_manager:
				setContainerView(CONTENT_ACTIVITY_NAME_0,QueryTypeActivity.class);
				break;
			case R.id.main_footbar_assistant:
				setContainerView(CONTENT_ACTIVITY_NAME_1,Assistant.class);
				break;
			case R.id.main_footbar_ontheway:
				// On a first visit with isPhoto false, Select_photo is shown. After an upload
				// succeeds with this tab selected, the handler sets isPhoto to true, and later
				// visits go straight to OnTheWay.
				if(AppConstant.isPhoto){
					setContainerView(CONTENT_ACTIVITY_NAME_3,OnTheWay.class);
				}else{
					setContainerView(CONTENT_ACTIVITY_NAME_4,Select_photo.class);
				}
				break;
			case R.id.main_footbar_more:
				setContainerView(CONTENT_ACTIVITY_NAME_2,LordanixMore.class);
				break;
			}
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// isPhotoPending marks a photo to upload. It is sent only on returning to this screen
		// with that tab selected.
		if(AppConstant.isPhotoPending){
			boolean isOnTheWay = ((RadioButton)findViewById(R.id.main_footbar_ontheway)).isChecked();
			if(isOnTheWay){
				pdDialog.setTitle("设置头像");
				pdDialog.setMessage("头像上传中请稍后......");
				pdDialog.show();//设置对话框
				// The dialog is shown first so that the handler's dismissal on success or error
				// closes it.
				new SetPhoto(this,handler).start();
			}
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean rs;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// exitTime starts at 0, so the first press always shows the toast. Presses at t
				// and t+1500 ms exit: the activity finishes, MyApplicationExit runs its exit and
				// the process ends. Presses at t and t+2500 ms only start a new two-second window.
				if (System.currentTimeMillis() - exitTime > 2000){
	                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
		             exitTime = System.currentTimeMillis();
		            }else{
		            finish();
		            MyApplicationExit.getInstance().exit();
	                System.exit(0);
		         }
				rs=true;
			}else{
				// Only the back key's ACTION_DOWN is consumed; its other actions go to default
				// dispatch.
				rs=super.dispatchKeyEvent(event);
			}
		}else{
			rs = super.dispatchKeyEvent(event);
		}
		return rs;
	}
	
	 long exitTime = 0;
     
     
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other what skip both branches but still reach the final block
			// below.
			if(msg.what == AppConstant.SETPHOTO_SUCCESS){
				//消失对话框
				if(pdDialog.isShowing()){
					pdDialog.dismiss();
				}
				// The screen switches to OnTheWay only when a bitmap is present and the on-the-way
				// tab is still selected. Otherwise isPhoto is left unchanged.
				if(AppConstant.Photo!=null){
					boolean isOnTheWay = ((RadioButton)findViewById(R.id.main_footbar_ontheway)).isChecked();
					if(isOnTheWay){
						setContainerView(CONTENT_ACTIVITY_NAME_3,OnTheWay.class);
						AppConstant.isPhoto = true;
					}
				}
			}
			if(msg.what == AppConstant.ERROR){
				//消失对话框
				AppConstant.isPhoto = false;
				if(pdDialog.isShowing()){
					pdDialog.dismiss();
				}
			}
			//最后处理
			Toast.makeText(NavigationActivityGroup.this, (CharSequence)msg.obj, Toast.LENGTH_LONG).show();
			AppConstant.isPhotoPending = false ;
			if(AppConstant.Photo!=null){
				AppConstant.Photo.recycle();
			}
			AppConstant.Photo = null;
		}

	};
}
