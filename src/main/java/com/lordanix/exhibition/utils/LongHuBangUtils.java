/*
 * Builds ranking rows (Lhb_Mode) from JSON arrays. getData fetches two strings, one after the
 * other, and passes both to getLhbList. getLhbList requires both strings to be non-null but takes
 * its rows only from fybJson. getListFyb parses the first three entries and their nested lad_list
 * arrays through getListFyb_Yj. getListHeor parses the other array on its own into HeorMode
 * objects. JSON errors are thrown to the caller, not caught.
 */
package com.lordanix.exhibition.utils;

import android.content.Context;

import com.lordanix.exhibition.mode.Fyb_Mode;
import com.lordanix.exhibition.mode.Fyb_yj_Mode;
import com.lordanix.exhibition.mode.HeorMode;
import com.lordanix.exhibition.mode.Lhb_Mode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @ClassName: LongHuBangUtils
 * @Description: 龙虎榜数据请求解析类
 * 
 */
public class LongHuBangUtils {

	/**
	 * @param heorUrl
	 *            英雄榜地址
	 * @param fybUrl
	 *            分雨榜地址
	 * @param context
	 * @return 龙虎榜数据
	 */
	public static List<Lhb_Mode> getData(final String heorUrl,
			final String fybUrl, Context context) throws Exception {
		// Both fetches finish in the calling thread before any parsing starts, and any exception
		// they throw reaches the caller.
		String heorjson=com.lordanix.exhibition.control.JsonUtils.getJsonString(heorUrl);
		String fybjson=com.lordanix.exhibition.control.JsonUtils.getJsonString(fybUrl);
		return getLhbList(heorjson, fybjson, context);
	}

	/**
	 * @描述 对json数据解析成对应的bean类对象
	 * @param heorJson
	 *            英雄榜json
	 * @param fybJson
	 *            分雨榜json
	 * @param context
	 * @return List<Lhb_Mode>
	 */
	public static List<Lhb_Mode> getLhbList(String heorJson, String fybJson,
			Context context) throws JSONException {
		List<Lhb_Mode> lhblist = null;
		// Returns null if either string is null, even though heorJson is not parsed below.
		if (heorJson == null || fybJson == null) {
			return null;
		}
		lhblist = new ArrayList<Lhb_Mode>();
		// 解析分雨榜json
		List<Fyb_Mode> fyblist = getListFyb(fybJson);
		// 对分雨对数据遍历
		for (int i = 0; i < fyblist.size(); i++) {
			Fyb_Mode fyb = fyblist.get(i);
			// 创建龙虎榜实体类对象
			Lhb_Mode hh = new Lhb_Mode();
			// The id and the rank both come from the position: fyb.getId() is the index set by
			// getListFyb, so the first three rows get ranks 0, 1 and 2.
			hh.setId(i);
			// 设置名次
			hh.setMingci(fyb.getId());
			// 设置头像
			hh.setPhoto(fyb.getPhoto());
			// 设置渠道名称
			hh.setC_name(fyb.getC_name());
			// 判断意向对象的列表是否存在
			if (fyb.getLad_list().size() > 0) {
				// 获取意向对象实体类后存入龙虎榜实体类对象中
				hh.setCategory_info(((Fyb_yj_Mode) fyb.getLad_list().get(0)).getCategory_info());
				hh.setLad_puttime(((Fyb_yj_Mode) fyb.getLad_list().get(0)).getLad_puttime());
				hh.setO_name(((Fyb_yj_Mode) fyb.getLad_list().get(0)).getO_name());
				hh.setS_start(((Fyb_yj_Mode) fyb.getLad_list().get(0)).getS_start());
			}
			// 设置展商名称
			hh.setStaff_name(fyb.getStaff_name());
			// At most three rows result, because getListFyb stops after three entries.
			lhblist.add(hh);
		}
		return lhblist;
	}

	/**
	 * @描述 解析英雄榜数据
	 * @param json
	 * @param context
	 * @return
	 * @throws JSONException
	 */
	public static List<HeorMode> getListHeor(String json, Context context)
			throws JSONException {
		// Every element of the array becomes an entry, with no limit, and each id is its index.
		List<HeorMode> list = new ArrayList<HeorMode>();
		// 创建JSONArray 获取json字符串
		JSONArray jsonArray = new JSONArray(json);
		// 对json数据遍历解析
		for (int i = 0; i < jsonArray.length(); i++) {
			HeorMode heor = new HeorMode();
			heor.setId(i);
			// Each getString throws a JSONException when its key is missing, and the exception
			// reaches the caller.
			heor.setO_name(jsonArray.getJSONObject(i).getString("o_name"));
			heor.setPhoto(jsonArray.getJSONObject(i).getString("photo"));
			heor.setLad_puttime(jsonArray.getJSONObject(i).getString(
					"lad_puttime"));
			heor.setS_start(jsonArray.getJSONObject(i).getString("s_start"));
			heor.setStaff_name(jsonArray.getJSONObject(i).getString("staff_name"));
			heor.setC_name(jsonArray.getJSONObject(i).getString("c_name"));
			heor.setCategory_info(jsonArray.getJSONObject(i).getString(
					"category_info"));
			list.add(heor);
		}
		return list;
	}

	/**
	 * @描述 解析分雨榜json数据
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static List<Fyb_Mode> getListFyb(String json) throws JSONException {
		List<Fyb_Mode> list = new ArrayList<Fyb_Mode>();
		JSONArray jsonArray = new JSONArray(json);
		for (int i = 0; i < jsonArray.length(); i++) {
			Fyb_Mode fyb = new Fyb_Mode();
			// The id is the array index. getLhbList relies on it as the rank.
			fyb.setId(i);
			fyb.setStaff_name(jsonArray.getJSONObject(i).getString("staff_name"));
			fyb.setPhoto(jsonArray.getJSONObject(i).getString("photo"));
			fyb.setC_name(jsonArray.getJSONObject(i).getString("c_name"));
			fyb.setPcount(jsonArray.getJSONObject(i).getString("pcount"));
			// 获取意向对象集合
			fyb.setLad_list(getListFyb_Yj(jsonArray.getJSONObject(i).getString(
					"lad_list")));
			list.add(fyb);
			// Stops after three entries. For example, a five-element array yields only elements 0
			// to 2, and the later lad_lists are never parsed.
			if (list.size() == 3) {
				break;
			}
		}
		return list;

	}

	/**
	 * @描述 对意向对象json数据进行解析
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	private static List<Fyb_yj_Mode> getListFyb_Yj(String json)
			throws JSONException {
		List<Fyb_yj_Mode> list = new ArrayList<Fyb_yj_Mode>();
		JSONArray jsonArray = new JSONArray(json);
		// Every element becomes an entry, in array order, with its index as its id.
		for (int i = 0; i < jsonArray.length(); i++) {
			Fyb_yj_Mode yj = new Fyb_yj_Mode();
			yj.setId(i);
			yj.setO_name(jsonArray.getJSONObject(i).getString("o_name"));
			yj.setS_start(jsonArray.getJSONObject(i).getString("s_start"));
			yj.setLad_puttime(jsonArray.getJSONObject(i).getString("lad_puttime"));
			yj.setCategory_id(jsonArray.getJSONObject(i).getString("category_id"));
			yj.setBooth_number(jsonArray.getJSONObject(i).getString("booth_number"));
			yj.setArea_sn(jsonArray.getJSONObject(i).getString("area_sn"));
			yj.setCategory_info(jsonArray.getJSONObject(i).getString("category_info"));
			list.add(yj);

		}
		return list;

	}

}
