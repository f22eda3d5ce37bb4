/*
 * Holds a request's data string, its action number and the Handler to notify, so the three travel
 * as one object; each field has a plain getter and setter.
 */
package com.lordanix.exhibition.domain;

import android.os.Handler;

public class AsynHandlerModel {
	String data = null;
	int Action;
	Handler handler = null;

	public AsynHandlerModel(String data, int action, Handler handler) {
		super();
		this.data = data;
		Action = action;
		this.handler = handler;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getAction() {
		return Action;
	}

	public void setAction(int action) {
		Action = action;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}
