/*
 * Static chat and image helpers that share no state. readPictureDegree reads the EXIF rotation,
 * which rotaingImageView can then apply. bitmaptoString encodes a bitmap's PNG bytes as hex
 * through byte2hex. getPhoto and getMsg parse server JSON. getMsg keeps only the messages that
 * share a day, walking backwards from the end of the list. send starts a SenMsg and hides a panel.
 * The last methods read a file's bytes, the first non-loopback IPv4 address and the Wi-Fi MAC
 * address.
 */
package com.lordanix.exhibition.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.lordanix.exhibition.mode.MsgMode;
import com.lordanix.exhibition.ui.ontheway.service.SenMsg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnTheWayUtils {
	/**
	 * 根据角度旋转图片
	 * 
	 * @param angle
	 * @param bitmap
	 * @return
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 声明并创建一个Matrix对象
		Matrix matrix = new Matrix();
		// 旋转图片 动作
		matrix.postRotate(angle);
		// 创建新图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// createBitmap applies the rotation matrix, so 90 or 270 degrees swaps the width and
		// height.
		return resizedBitmap;
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		// Returns 0 when the tag is missing, when the value is any other orientation such as a
		// mirrored one, or when the file cannot be read.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * bitmap转字符串
	 * 
	 * @param bitmap
	 * @return
	 */
	public static String bitmaptoString(Bitmap bitmap, int bitmapQuality) {
		// 将Bitmap转换成字符串
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// PNG is lossless, so Bitmap.compress ignores the quality argument here.
		bitmap.compress(Bitmap.CompressFormat.PNG, bitmapQuality, bStream);
		byte[] bytes = bStream.toByteArray();
		// The hex form has two characters per byte, so the string is twice the PNG's length.
		return byte2hex(bytes);
	}
	/**
	 * 从json中获取图片路径
	 * @param json
	 * @return
	 */
	public static  String getPhoto(String json){
		System.out.println("获取头像地址 json"+json);
		// Returns "" when the text is not JSON or has no "data" key.
		String photouri="";
		try {
			JSONObject jsonObject=new JSONObject(json);
			photouri=jsonObject.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return photouri;
	}

	/**
	 * modename:send<br>
	 * description:发送消息
	 */
	public static void send(final MsgMode msgMode, final Handler handler,
			LinearLayout bqview) {
		// start() is called on a new SenMsg each time. send then hides the panel only if it is
		// currently shown.
		new SenMsg(msgMode, handler).start();
		if (bqview != null && bqview.isShown()) {
			bqview.setVisibility(View.GONE);
		}
	}
	/**
	 * 获取聊天记录的json转mode
	 * @param jsostr
	 * @return
	 */
	public static List<MsgMode> getMsg(String jsostr){
		try {
			List<MsgMode>msgs=new ArrayList<MsgMode>();
			JSONObject jsonObject=new JSONObject(jsostr);
			String  status=jsonObject.getString("status");
			// The status must parse to 1. A non-numeric status throws and ends in the outer catch,
			// which returns null.
			if (Integer.parseInt(status)!=1) {
				System.out.println("请求状态错误");
				return null;
			}
			// The loop is driven by "count", not by the array's length.
			String count=jsonObject.getJSONObject("data").getString("count");
			if (Integer.parseInt(count)==0) {
				System.out.println("请求到0个消息");
				return null;
			}
			try {
				JSONArray arraylist=new JSONArray(jsonObject.getJSONObject("data").getString("list"));
				// The loop walks from index count-1 down to 0, so the result is in reverse array
				// order. With a count of 3 it reads 2, 1, then 0.
				for (int i = Integer.parseInt(count)-1; i >=0; i--) {
					MsgMode msg=new MsgMode();
					JSONObject data=arraylist.getJSONObject(i);
					msg.setUser_id(data.getString("user_id"));
					msg.setMsgType(Integer.parseInt(data.getString("type")));
					// sub_img is read only for picture messages, so other types need not carry it.
					if (Integer.parseInt(data.getString("type"))==MsgMode.PICTURE_MSG_TYPE) {
						msg.setSub_image(data.getString("sub_img"));
					}
					msg.setMsg(data.getString("content"));
					msg.setMsgTime(Integer.parseInt(data.getString("time")));
					msg.setUserName(data.getString("staff_name"));
					msg.setPhotourl(data.getString("headimg"));
					if (msgs.size()>0) {
						// Times are in seconds and are multiplied by a long, so the milliseconds
						// do not overflow int. The loop stops at the first message whose day
						// differs from the last one added. If indexes 2 and 1 share a day and 0
						// does not, the result is [2, 1].
						boolean isadd=UIHelper.isSameDay(msgs.get(msgs.size()-1).getMsgTime()*1000l, msg.getMsgTime()*1000l);
						if (!isadd) {
							
							return msgs;
						}else{
							msgs.add(msg);
						}
					}else{
						msgs.add(msg);
					}
				}
			} catch (Exception e) {
			}
			// Any failure inside the loop, such as a count larger than the array, falls to the
			// empty inner catch and returns the messages collected so far.
			return msgs;
		} catch (Exception e) {
			System.out.println("json错误  "+e.toString());
		}
		
		return null;
	}
	
	/**
	 * 获取file文件的byte[]形式.
	 */
	public static byte[] getBytes(File f) throws Exception {
		FileInputStream in = new FileInputStream(f);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The file is read in 1024-byte chunks until read returns -1.
		byte[] b = new byte[1024];
		int n;
		while ((n = in.read(b)) != -1) {
			out.write(b, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	// 把字节数组转换成十六机制字符串
	public static String byte2hex(byte[] b) // 二进制转字符串
	{
		StringBuffer sb = new StringBuffer();
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			// The & 0xFF mask turns a signed byte into 0 to 255, and single digits are padded. For
			// example, 10 gives "a" and becomes "0a", and -1 gives "ff".
			stmp = (Integer.toHexString(b[n] & 0xFF));
			sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
		}
		return sb.toString();
	}

	/**
	 * Returns the first non-loopback IPv4 address in enumeration order, with the text "本机的ip是：" in
	 * front. Returns "" if no address qualifies or enumeration fails.
	 */
	public static String getLocalHostIp() {
		String ipaddress = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				while (inet.hasMoreElements()) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(ip
									.getHostAddress())) {
						return ipaddress = "本机的ip是：" + ip.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			Log.e("feige", "获取本地ip地址失败");
			e.printStackTrace();
		}
		return ipaddress;
	}
	public static String getMacAddress(Context context) { 
        // 获取mac地址：   
        String macAddress = null; 
        // Returns null when no WifiManager is available or there is no connection info.
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
        WifiInfo info = (null == wifiMgr ? null : wifiMgr 
                .getConnectionInfo()); 
        if (null != info) { 
            macAddress = info.getMacAddress();
        } 
        return macAddress; 
	}
}
