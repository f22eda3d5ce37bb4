/*
 * Runs work on a new thread and hands its result back to the thread that built the task. A
 * subclass overrides doInBackground and onPostExecute. execute stores the arguments, starts the
 * worker and keeps it for Cancel. The worker turns a null result into an empty string, wraps it in
 * a Hashtable under "key" inside a Bundle, and posts it to the Handler. The callback unwraps it
 * and calls onPostExecute.
 */
package com.lordanix.exhibition.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Hashtable;
import java.util.Map;

public abstract class MyAsyncTask {

	private Handler myHandler = null;

	private Thread myThread = null;
	private Object[] execParams = null;

	
	
	
	public Thread getMyThread() {
		return myThread;
	}




	public void setMyThread(Thread myThread) {
		this.myThread = myThread;
	}




	public Object[] getExecParams() {
		return execParams;
	}




	public void setExecParams(Object[] execParams) {
		this.execParams = execParams;
	}




	public MyAsyncTask() {
		// Handler(Callback) binds to the constructing thread's Looper, so the task must be created
		// on a thread that has one, and onPostExecute then runs there.
		myHandler = new Handler(new AsyncCallback());

	}

	private class AsyncCallback implements Handler.Callback {

		/**
		 * 完成回掉如此
		 */
		@Override
		public boolean handleMessage(Message msg) {
			Bundle bd = msg.getData();
			Map<String, Object> hash = (Map<String, Object>) bd
					.getSerializable("key");
			Object obj = hash.get("key");

			onPostExecute(obj);
			return false;
		}
	}

	/**
	 * 结束后需要做的事情
	 * 
	 * @param res
	 *            执行结果
	 */
	protected void onPostExecute(Object res) {

	}

	/**
	 * 执行操作
	 * 
	 * @param params
	 *            执行参数
	 * @return 执行结果
	 */
	protected Object doInBackground(Object... params) {

		return null;
	}

	/**
	 * 异步后台执行
	 * 
	 */
	public final void execute(Object... params) {

		this.setExecParams(params);
		Thread th = new Thread(new Runnable() {

			@Override
			public void run() {
				// Reads the arguments back through the field rather than capturing params, so a
				// second execute before this runs would hand over the newer arguments.
				Object obj = doInBackground(getExecParams());
				if (obj == null)
					obj = "";

				Message msg = new Message();
				Hashtable<String, Object> hash = new Hashtable<String, Object>();
				hash.put("key", obj);
				Bundle bd = new Bundle();
				bd.putSerializable("key", hash);
				msg.setData(bd);
				myHandler.sendMessage(msg);

			}
		});

		this.setMyThread(th);
		th.start();
	}

	/**
	 * 取消线程
	 */
	public final synchronized void Cancel() {
		if (this.getMyThread() != null) {

			if (this.getMyThread().isInterrupted()) {

			}

			// Interrupt only sets a flag; doInBackground must check it to stop early, and if it
			// returns normally its result is still posted.
			this.getMyThread().interrupt();
		}
	}
}
