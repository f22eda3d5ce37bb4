/*
 * Background thread that asks the server for the current user's profile photo and caches it in the
 * app's private storage. It posts AppConstant.USER_ID, and when the JSON reply has status 1 it
 * sets the global AppConstant.isPhoto from data.headimg. The literal string "null" means there is
 * no photo. Otherwise the image is fetched from headimg via ImageUtils.getNetBitmap and written to
 * USER_NAME + ".jpg". Nothing is reported to a caller; the results are visible only through
 * isPhoto and the saved file.
 */
package com.lordanix.exhibition.ui.ontheway.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.lordanix.exhibition.AppConstant;
import com.lordanix.exhibition.utils.ImageUtils;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GetPhoto extends Thread implements Runnable {

	private String SERVER_URL = "http://api.server.example/index.php/AppOnTheWay/getHeadPortraits";

	private Context context;

	public GetPhoto(Context context) {
		this.context = context;
	}

	public void run() {
		try {
			HttpPost httpRequest = new HttpPost(SERVER_URL);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", AppConstant.USER_ID));
			httpRequest.setEntity(new UrlEncodedFormEntity(params,
					HTTP.UTF_8));
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				JSONObject jsonObject = new JSONObject(strResult);
				if (Integer.parseInt(jsonObject.getString("status")) == 1) {
					// A JSON null read with getString comes back as the four-character text
					// "null", which is why it is compared as a string.
					if (jsonObject.getJSONObject("data").getString("headimg")
							.equals("null")) {
						AppConstant.isPhoto = false;
					} else {
						AppConstant.isPhoto = true;
						Bitmap photoBitmap = ImageUtils
								.getNetBitmap(jsonObject.getJSONObject("data")
										.getString("headimg"));
						// MODE_PRIVATE replaces any earlier file of the same name, so the cache
						// always holds the latest download.
						FileOutputStream fos = context.openFileOutput(
								AppConstant.USER_NAME + ".jpg", Context.MODE_PRIVATE);
						// The data is PNG-encoded; for PNG the quality value 50 is ignored.
						photoBitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
						fos.flush();
						fos.close();
					}
				}
			}
		} catch (Exception e) {
		}

	}

}
