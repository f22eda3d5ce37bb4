/*
 * Turns a server response into Form_Mode records, each of which may hold a nested Offline and
 * Value_add. getForms reads "data" as an array and builds a list, and getForm reads it as a single
 * object. Both build a result only when "status" reads "1000". They return null when the status
 * differs or when "data" reads as "null". Every exception is caught and printed, and the method
 * then returns whatever was built before the failure.
 */
package com.lordanix.exhibition.utils;

import com.lordanix.exhibition.mode.Form_Mode;
import com.lordanix.exhibition.mode.Offline;
import com.lordanix.exhibition.mode.Value_add;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
	/**获取所有的展商信息
	 * @param json
	 * @return List<Form_Mode>
	 */
	public static List<Form_Mode>getForms(String json){
		// Stays null for a status other than "1000", for a "data" of "null", and for an exception
		// thrown before the list is created.
		List<Form_Mode>Form_Modes=null;
		try {
			JSONObject jsonObject=new JSONObject(json);
			// getString renders numbers as text, so a status of 1000 sent as a number also matches
			// the string "1000".
			String status=jsonObject.getString("status");
			if (status.equals("1000")) {
				// getString renders a JSON null as the text "null", so this check catches both a
				// null value and the string "null".
				if (jsonObject.getString("data").equals("null")) {
					return Form_Modes;
				}
				// "data" is read as text and parsed again, because getString on an array returns
				// its JSON text.
				JSONArray object=new JSONArray(jsonObject.getString("data"));
				// The list is created only after both checks pass, so an empty array gives an
				// empty list rather than null.
				Form_Modes=new ArrayList<Form_Mode>();
				for (int i = 0; i < object.length(); i++) {
					Form_Mode fMode=new Form_Mode();
					// The id is the element's 1-based position and not a server field: element 0
					// gets "1", and element 4 gets "5".
					fMode.setId((i+1)+"");
					// Each getString throws when its key is absent. That ends the loop, and the
					// records already added are returned.
					fMode.setPrice(object.getJSONObject(i).getString("price"));
					fMode.setCon_coding(object.getJSONObject(i).getString("con_coding"));
					fMode.setLad_status(object.getJSONObject(i).getString("lad_status"));
					fMode.setO_name(object.getJSONObject(i).getString("o_name"));
					fMode.setO_contacter(object.getJSONObject(i).getString("o_contacter"));
					fMode.setO_mobile(object.getJSONObject(i).getString("o_mobile"));
					fMode.setO_fax(object.getJSONObject(i).getString("o_fax"));
					fMode.setO_address(object.getJSONObject(i).getString("o_address"));
					fMode.setO_cooperation(object.getJSONObject(i).getString("o_cooperation"));
					fMode.setTime_limit(object.getJSONObject(i).getString("time_limit"));
					fMode.setStaff_name(object.getJSONObject(i).getString("staff_name"));
					fMode.setLad_id(object.getJSONObject(i).getString("lad_id"));
					fMode.setLad_email(object.getJSONObject(i).getString("lad_email"));
					fMode.setC_name(object.getJSONObject(i).getString("c_name"));
					fMode.setContract_img(object.getJSONObject(i).getString("contract_img"));
					// When "offline" reads "null", setOffline is still called, with null.
					Offline offline=null;
					if (!object.getJSONObject(i).getString("offline").equals("null")) {
						JSONObject object2=new JSONObject(object.getJSONObject(i).getString("offline"));
						offline=new Offline();
						offline.setGoods_name(object2.getString("goods_name"));
						offline.setGoods_type(object2.getString("goods_type"));
						offline.setGoods_quantity(object2.getString("goods_quantity"));
						offline.setGoods_price(object2.getString("goods_price"));
					}
					fMode.setOffline(offline);
					// The same rule as offline applies here: "null" leads to setValue_add(null).
					Value_add value_add=null;
					if (!object.getJSONObject(i).getString("value_add").equals("null")) {
						JSONObject value_group=new JSONObject(object.getJSONObject(i).getString("value_add"));
						value_add=new Value_add();
						value_add.setCon_id(value_group.getString("con_id"));
						value_add.setGoods_name(value_group.getString("goods_name"));
						value_add.setPanorama_quantity(value_group.getString("panorama_quantity"));
						value_add.setContract_price(value_group.getString("contract_price"));
						value_add.setContract_imgs(value_group.getString("contract_imgs"));
					}
					fMode.setValue_add(value_add);
					fMode.setCategory_name(object.getJSONObject(i).getString("category_name"));
					fMode.setStandard_text(object.getJSONObject(i).getString("standard_text"));
					fMode.setO_remark(object.getJSONObject(i).getString("o_remark"));
					fMode.setArray_pic_all(object.getJSONObject(i).getString("array_pic_all"));
					// A record is added only after every one of its fields has been read, so the
					// list never holds a half-filled entry.
					Form_Modes.add(fMode);
				}
			}
		} catch (Exception e) {
			// Catches any Exception, including input that is not JSON. The list built so far is
			// returned, or null if the list was never created.
			System.out.println("dd  "+e.toString());
		}
		return Form_Modes;
	}
	/**获取展商信息
	 * @param json
	 * @return Form_Mode
	 */
	public static Form_Mode getForm(String json){
		// getForm has the same status and "null" checks as getForms, but reads "data" as a single
		// object.
		Form_Mode fMode=null;
		try {
			JSONObject jsonObject=new JSONObject(json);
			String status=jsonObject.getString("status");
			if (status.equals("1000")) {
				if (jsonObject.getString("data").equals("null")) {
					return fMode;
				}
				JSONObject object=new JSONObject(jsonObject.getString("data"));
				// The object is created before its fields are read, so an exception after this
				// point returns a partly filled Form_Mode instead of null.
				fMode=new Form_Mode();
				// The id is always "1", the same value getForms gives to its first element.
				fMode.setId("1");
				fMode.setPrice(object.getString("price"));
				fMode.setCon_coding(object.getString("con_coding"));
				fMode.setLad_status(object.getString("lad_status"));
				fMode.setO_name(object.getString("o_name"));
				fMode.setO_contacter(object.getString("o_contacter"));
				fMode.setO_mobile(object.getString("o_mobile"));
				fMode.setO_fax(object.getString("o_fax"));
				fMode.setO_address(object.getString("o_address"));
				fMode.setO_cooperation(object.getString("o_cooperation"));
				fMode.setTime_limit(object.getString("time_limit"));
				fMode.setStaff_name(object.getString("staff_name"));
				fMode.setLad_id(object.getString("lad_id"));
				fMode.setLad_email(object.getString("lad_email"));
				fMode.setC_name(object.getString("c_name"));
				fMode.setContract_img(object.getString("contract_img"));
				Offline offline=null;
				if (!object.getString("offline").equals("null")) {
					JSONObject object2=new JSONObject(object.getString("offline"));
					offline=new Offline();
					offline.setGoods_name(object2.getString("goods_name"));
					offline.setGoods_type(object2.getString("goods_type"));
					offline.setGoods_quantity(object2.getString("goods_quantity"));
					offline.setGoods_price(object2.getString("goods_price"));
				}
				// Unlike getForms, setOffline is called only with a non-null value, so Form_Mode
				// keeps its own default otherwise.
				if (offline!=null) {
					fMode.setOffline(offline);
				}
				Value_add value_add=null;
				if (!object.getString("value_add").equals("null")) {
					JSONObject value_group=new JSONObject(object.getString("value_add"));
					value_add=new Value_add();
					value_add.setCon_id(value_group.getString("con_id"));
					value_add.setGoods_name(value_group.getString("goods_name"));
					value_add.setPanorama_quantity(value_group.getString("panorama_quantity"));
					value_add.setContract_price(value_group.getString("contract_price"));
					value_add.setContract_imgs(value_group.getString("contract_imgs"));
				}
				// setValue_add follows the same rule: it is skipped when value_add reads "null".
				if (value_add!=null) {
					fMode.setValue_add(value_add);
				}
				fMode.setCategory_name(object.getString("category_name"));
				fMode.setStandard_text(object.getString("standard_text"));
				fMode.setO_remark(object.getString("o_remark"));
				fMode.setArray_pic_all(object.getString("array_pic_all"));
			}
		} catch (Exception e) {
		System.out.println("json err   "+e.toString());
		}
		return fMode;
	}

}
