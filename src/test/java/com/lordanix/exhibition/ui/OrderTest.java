/*
 * Tests the order screens reached from the management center tab: the list of two order types, the
 * detail screen with its sections and images, search by customer name, and who may open the list.
 * It also tests JSON parsing in JsonUtils and the rows DetailedAdapter builds. center() logs in,
 * takes the ranking screen off the start queue and builds NavigationActivityGroup to reach its
 * QueryTypeActivity. orders() then taps the list button, waits for the permission check to start
 * CdlbActivity and builds that screen from the captured intent. rec() writes one order record as
 * JSON, with the offline and value-add parts passed as raw JSON or null.
 */
package com.lordanix.exhibition.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.exhibition.AppConstant;
import com.lordanix.exhibition.NavigationActivityGroup;
import com.lordanix.exhibition.R;
import com.lordanix.exhibition.TestSupport;
import com.lordanix.exhibition.mode.Form_Mode;
import com.lordanix.exhibition.ui.adapter.DetailedAdapter;
import com.lordanix.exhibition.utils.JsonUtils;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends TestSupport {

	@Test
	public void managerOpensOrderListOfBothTypes() throws Exception {
		// names() also asserts that the names are distinct, so comparing sets checks the rows one
		// for one.
		CdlbActivity cdlb = orders();
		ListView lv = (ListView) cdlb.findViewById(R.id.listView);
		assertEquals(Set.of("星海电子有限公司", "东方机械股份公司", "华光照明科技公司", "海纳家居有限公司", "天成汽配有限公司"), names(lv.getAdapter()));
		View row1 = lv.getAdapter().getView(0, null, lv), row2 = lv.getAdapter().getView(1, null, lv);
		// Row numbers shown on screen start at 1.
		assertEquals("1", ((TextView) row1.findViewById(R.id.order_number)).getText().toString());
		// Backgrounds alternate: white for the first row, the list_item colour for the second.
		assertEquals(Color.WHITE, ((ColorDrawable) row1.findViewById(R.id.ConsumerName).getBackground()).getColor());
		assertEquals(cdlb.getResources().getColor(R.color.list_item), ((ColorDrawable) row2.findViewById(R.id.ConsumerName).getBackground()).getColor());
		// radio1 switches to the other order type and reloads behind the loading dialog.
		cdlb.findViewById(R.id.radio1).performClick();
		pumpUntil(() -> !cdlb.loadingDialog.isShowing(), 10000);
		assertEquals(Set.of("蓝天服饰有限公司", "绿源食品有限公司", "金桥建材有限公司", "远航物流有限公司"), names(lv.getAdapter()));
	}

	@Test
	public void rowOpensDetailWithSectionsAndImages() throws Exception {
		CdlbActivity cdlb = orders();
		ListAdapter rows = ((ListView) cdlb.findViewById(R.id.listView)).getAdapter();
		// Find the row by name, since the test does not depend on row order.
		int i = 0;
		while (!((Form_Mode) rows.getItem(i)).getO_name().equals("星海电子有限公司")) i++;
		// The iv image in a row opens the detail screen.
		rows.getView(i, null, null).findViewById(R.id.iv).performClick();
		Form_Detailed detail = next(cdlb, Form_Detailed.class);
		ListAdapter a = ((ListView) detail.findViewById(R.id.detailed_list)).getAdapter();
		// 18 base rows, 5 for the offline product section and 6 for the value-add section, the
		// same counts as in detailedAdapterSectionRows.
		assertEquals(18 + 5 + 6, a.getCount());
		assertEquals("王海", value(a, "联系人"));
		assertEquals("15000", value(a, "提单合同金额"));
		assertEquals("展会离线浏览", value(a, "产品名称"));
		assertEquals("VA-1001", value(a, "增值合同编号"));
		assertEquals("全景展示", value(a, "增值产品名称"));
		// The 合同扫描件 row loads its image from the server, waited for as a BitmapDrawable.
		View scan = row(a, "合同扫描件").findViewById(R.id.imageView1);
		pumpUntil(() -> scan.getBackground() instanceof BitmapDrawable, 10000);
	}

	@Test
	public void searchIconFindsOrdersByCustomerName() throws Exception {
		CdlbActivity cdlb = orders();
		// The search icon opens Form_Serch.
		cdlb.findViewById(R.id.search).performClick();
		Form_Serch s = next(cdlb, Form_Serch.class);
		ListView lv = (ListView) s.findViewById(R.id.listView);
		// An empty box is refused with a toast.
		s.findViewById(R.id.queryButton).performClick();
		assertEquals("请输入客户名称", ShadowToast.getTextOfLatestToast());
		((EditText) s.findViewById(R.id.edit_search)).setText("海");
		s.findViewById(R.id.queryButton).performClick();
		// The results arrive later, so wait for at least one row.
		pumpUntil(() -> lv.getAdapter().getCount() > 0, 10000);
		// "海" matches it anywhere in the name: in the middle of 星海电子 and at the start of 海纳家居.
		assertEquals(Set.of("星海电子有限公司", "海纳家居有限公司"), names(lv.getAdapter()));
	}

	@Test
	public void nonManagerIsRefusedAndOtherButtons() throws Exception {
		// This account fails the permission check for the order list.
		QueryTypeActivity center = center("lisi");
		center.findViewById(R.id.cdlb).performClick();
		// The refusal comes after the check, so wait for its toast.
		pumpUntil(() -> "您没有使用此功能的权限!".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertNull(started(center));
		// The permission dialog is closed after the refusal.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		center.findViewById(R.id.xxlr).performClick();
		// xxlr only shows a toast.
		assertEquals("开发中...", ShadowToast.getTextOfLatestToast());
		center.findViewById(R.id.zwcx).performClick();
		// zwcx opens the booth query screen.
		assertEquals(QueryExhibitionPlaceActivity.class.getName(), started(center).getComponent().getClassName());
	}

	@Test
	public void failedLoadClearsListAndToasts() throws Exception {
		CdlbActivity cdlb = orders();
		ListView lv = (ListView) cdlb.findViewById(R.id.listView);
		AppConstant.TOKEN = "expired"; // the server answers status 1001
		cdlb.findViewById(R.id.radio1).performClick();
		pumpUntil(() -> !cdlb.loadingDialog.isShowing(), 10000);
		assertEquals("网络不给力,请稍后再试...", ShadowToast.getTextOfLatestToast());
		// After the failure the list is emptied instead of keeping the earlier rows.
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void getFormsAndGetFormRules() {
		// A non-1000 status and null data both give null.
		assertNull(JsonUtils.getForms("{\"status\":\"1001\",\"info\":\"请重新登录\",\"data\":null}"));
		assertNull(JsonUtils.getForms("{\"status\":\"1000\",\"data\":null}"));
		String va = "{\"con_id\":\"VA-9\",\"goods_name\":\"全景\",\"panorama_quantity\":\"2\",\"contract_price\":\"900\",\"contract_imgs\":\"[]\"}";
		// a record without a key ends the list: the records before it are kept
		java.util.List<Form_Mode> l = JsonUtils.getForms("{\"status\":\"1000\",\"data\":[" + rec("甲", "null", va) + ","
				+ rec("乙", "null", "null").replace("\"price\":\"1\",", "") + "," + rec("丙", "null", "null") + "]}");
		// 甲 is kept. 乙 has no price, so parsing stops there and 丙 is never read.
		assertEquals(1, l.size());
		// getId is "1" while lad_id is 9, so the id follows the record's place in the list.
		assertEquals("1", l.get(0).getId());
		// JSON null for offline gives a null field, and value_add is parsed into an object.
		assertNull(l.get(0).getOffline());
		assertEquals("VA-9", l.get(0).getValue_add().getCon_id());
		// getForm follows the same status and null-data rules for a single record.
		assertNull(JsonUtils.getForm("{\"status\":\"1001\",\"data\":" + rec("甲", "null", "null") + "}"));
		assertNull(JsonUtils.getForm("{\"status\":\"1000\",\"data\":null}"));
		assertEquals("甲", JsonUtils.getForm("{\"status\":\"1000\",\"data\":" + rec("甲", "null", "null") + "}").getO_name());
	}

	@Test
	public void detailedAdapterSectionRows() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		String off = "{\"goods_name\":\"离线册\",\"goods_type\":\"离线版\",\"goods_quantity\":\"3\",\"goods_price\":\"300\"}";
		String va = "{\"con_id\":\"VA-9\",\"goods_name\":\"全景\",\"panorama_quantity\":\"2\",\"contract_price\":\"900\",\"contract_imgs\":\"[]\"}";
		// A record with neither optional part gives 18 rows, and each part adds its own rows
		// below.
		assertEquals(18, new DetailedAdapter(a, form(rec("甲", "null", "null"))).getCount());
		DetailedAdapter d = new DetailedAdapter(a, form(rec("甲", "null", va)));
		assertEquals(18 + 6, d.getCount());
		// Section headers are rows too, with their title in neirong.
		assertEquals("增值服务信息", ((TextView) row(d, "增值服务信息").findViewById(R.id.neirong)).getText().toString());
		assertEquals("VA-9", value(d, "增值合同编号"));
		assertEquals("全景", value(d, "增值产品名称"));
		assertEquals("2", value(d, "增加实景场景"));
		assertEquals("900", value(d, "增值合同金额"));
		d = new DetailedAdapter(a, form(rec("甲", off, "null")));
		assertEquals(18 + 5, d.getCount());
		assertEquals("离线册", value(d, "产品名称"));
		assertEquals("300", value(d, "合同金额"));
		// 提单人 shows staff_name from the base part.
		assertEquals("sn", value(d, "提单人"));
	}

	// ---- helpers ----

	/** Logs in, opens the main tabs (what the ranking's start button opens) and returns the first tab. */
	private static QueryTypeActivity center(String name) throws Exception {
		// the host keeps one queue of started activities: take the ranking intro the login opened
		assertEquals(Billboard_hmoeActivity.class.getName(), started(login(name, "123456")).getComponent().getClassName());
		NavigationActivityGroup g = Robolectric.buildActivity(NavigationActivityGroup.class).setup().get();
		// Idle so the group creates its tab activities before one is fetched by id.
		shadowOf(Looper.getMainLooper()).idle();
		return (QueryTypeActivity) g.getLocalActivityManager().getActivity("QueryTypeActivity");
	}

	/** zhangsan's order list as the management center opens it, type 1 loaded. */
	private static CdlbActivity orders() throws Exception {
		QueryTypeActivity center = center("zhangsan");
		center.findViewById(R.id.cdlb).performClick();
		// The permission check shows a progress dialog first.
		ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("校验权限请稍后...", shadowOf(d).getMessage().toString());
		// A one-element array holds the intent because the lambda can capture only effectively
		// final variables; each poll stores what it read.
		Intent[] i = new Intent[1];
		pumpUntil(() -> (i[0] = started(center)) != null, 10000);
		assertEquals(CdlbActivity.class.getName(), i[0].getComponent().getClassName());
		// Build CdlbActivity from that intent, so it gets the same extras.
		CdlbActivity cdlb = Robolectric.buildActivity(CdlbActivity.class, i[0]).setup().get();
		pumpUntil(() -> !cdlb.loadingDialog.isShowing(), 10000);
		return cdlb;
	}

	private static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static Set<String> names(ListAdapter a) {
		Set<String> s = new HashSet<String>();
		for (int i = 0; i < a.getCount(); i++) s.add(((Form_Mode) a.getItem(i)).getO_name());
		// A duplicate name would shrink the set, which this assertion rejects.
		assertEquals(a.getCount(), s.size());
		return s;
	}

	private static View row(ListAdapter a, String label) {
		// Detail items are their labels. A label not found fails the test with the label as the
		// message.
		for (int i = 0; i < a.getCount(); i++)
			if (label.equals(a.getItem(i))) return a.getView(i, null, null);
		throw new AssertionError(label);
	}

	private static String value(ListAdapter a, String label) {
		return ((TextView) row(a, label).findViewById(R.id.neirong)).getText().toString();
	}

	private static Form_Mode form(String rec) {
		// Wraps a record in a status 1000 response, as getForm expects.
		return JsonUtils.getForm("{\"status\":\"1000\",\"data\":" + rec + "}");
	}

	private static String rec(String name, String offline, String valueAdd) {
		// Base fields get short fixed values. offline and valueAdd are inserted raw, so they may
		// be null or an object.
		return "{\"price\":\"1\",\"con_coding\":\"HT\",\"lad_status\":\"s\",\"o_name\":\"" + name + "\",\"o_contacter\":\"c\",\"o_mobile\":\"m\","
				+ "\"o_fax\":\"f\",\"o_address\":\"a\",\"o_cooperation\":\"co\",\"time_limit\":\"t\",\"staff_name\":\"sn\",\"lad_id\":\"9\","
				+ "\"lad_email\":\"e\",\"c_name\":\"cn\",\"contract_img\":\"[]\",\"offline\":" + offline + ",\"value_add\":" + valueAdd
				+ ",\"category_name\":\"cat\",\"standard_text\":\"st\",\"o_remark\":\"r\",\"array_pic_all\":\"[]\"}";
	}
}
