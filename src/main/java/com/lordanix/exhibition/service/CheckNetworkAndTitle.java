/*
 * A singleton helper for activities. It reports whether any non-loopback network address exists,
 * installs a title-less layout and sets its title, search icon and back button, and rebuilds a
 * User from the "user" shared preferences. Only getTitle writes the activity field, replacing it
 * on each call.
 */
package com.lordanix.exhibition.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.domain.User;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Title: CheckNetworkAndTitle.java
 * 
 * 
 *         Description: 检测网络类
 */
public class CheckNetworkAndTitle {
	/**
	 * Holds the activity from the latest getTitle call and stays set after that call returns.
	 */
	Activity activity;

	private CheckNetworkAndTitle() {
		// 构造函数
	}

	/**
	 * 单态实例
	 */
	public static CheckNetworkAndTitle getInstance() {
		return CheckNetworkInstance.instance;
	}

	/**
	 * 单态处理类
	 * 
	 * 
	 */
	private static class CheckNetworkInstance {
		/**
		 * The holder idiom: the instance is created when getInstance first touches this class, and
		 * JVM class initialisation makes that creation happen once.
		 */
		private static final CheckNetworkAndTitle instance = new CheckNetworkAndTitle();
	}

	/**
	 * 获取当前IP,无网络，返回false
	 */
	public boolean getLocalIpAddress() {
		// Returns true as soon as any interface has any non-loopback address. It returns false
		// when none is found or when listing interfaces throws SocketException.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (inetAddress.getHostAddress().toString() != null) {
							return true;
						}
					}
				}
			}
		} catch (SocketException ex) {
			return false;
		}
		return false;
	}

	/**
	 * 获取对应页面的标题
	 */
	public void getTitle(Activity activity, int layoutId, String title,
			boolean status) {
		// requestWindowFeature must come before setContentView, or Android throws, so these two
		// calls keep this order.
		this.activity = activity;
		// 没有标题栏
		this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/** 加载标题 **/
		this.activity.setContentView(layoutId);
		// The layout must contain views with ids search and title, since both are used without a
		// null check.
		ImageView search = (ImageView) this.activity.findViewById(R.id.search);// 搜索图标
		if (status) {
			search.setVisibility(View.VISIBLE);
		}
		if (!status) {
			search.setVisibility(View.GONE);
		}
		// 获取标题
		TextView textviewTitle = (TextView) this.activity
				.findViewById(R.id.title);
		textviewTitle.setText(title);
		/** 登录页不显示返回按钮 **/
		if (R.layout.activity_login == layoutId) {
			ImageView imageBack = (ImageView) this.activity
					.findViewById(R.id.imageback);
			// INVISIBLE keeps the button's space in the layout, so the title does not shift on the
			// login page.
			imageBack.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 读取用户信息
	 * 
	 * @param activity
	 * @return
	 */
	public User getUser(Activity activity) {
		// sharedPreferences,读取用户信息
		SharedPreferences sharedPreferences = activity
				.getSharedPreferences("user", Context.MODE_PRIVATE);
		// Missing keys read as empty strings, so a user who never logged in gets a User with all
		// three fields empty.
		String name = sharedPreferences.getString("name", "");
		String password = sharedPreferences.getString("password", "");
		String tokenMd5 = sharedPreferences.getString("token", "");

		// 创建User对象
		User user = new User();
		user.setUsername(name);
		user.setPassword(password);
		user.setMd5(tokenMd5);
		return user;
	}
}
