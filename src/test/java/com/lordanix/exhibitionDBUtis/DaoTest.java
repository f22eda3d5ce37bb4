/*
 * Tests Dao.getInstance against the app's SQLite database: tokens, lad_id, call logs, memos and
 * adding users. The row helper opens the database through a new DBHelper and reads at most one row
 * with a raw query, so a test can check stored columns that Dao returns no getter for.
 */
package com.lordanix.exhibitionDBUtis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordanix.exhibition.AppConstant;
import com.lordanix.exhibition.TestSupport;
import com.lordanix.exhibition.mode.Call_Log;
import com.lordanix.exhibition.mode.Memorandum;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DaoTest extends TestSupport {

	private final Application app = RuntimeEnvironment.getApplication();

	private String[] row(String sql, String arg) {
		SQLiteDatabase db = new DBHelper(app).getReadableDatabase();
		Cursor c = db.rawQuery(sql, new String[] { arg });
		// The array has zero length when nothing matches, so String.join over it gives an empty
		// string.
		String[] r = new String[c.getCount() == 0 ? 0 : c.getColumnCount()];
		assertTrue(c.getCount() <= 1);
		if (c.moveToFirst())
			for (int i = 0; i < r.length; i++)
				r[i] = c.getString(i);
		c.close();
		return r;
	}

	@Test
	public void storeKeepsLoggedInUserCallLogsAndMemos() throws Exception {
		// loginOk must have saved zhangsan with AppConstant.TOKEN for the lookups that follow.
		loginOk();
		Dao dao = Dao.getInstance(app);
		String token = dao.selectToken("zhangsan");
		assertEquals(AppConstant.TOKEN, token);
		assertEquals("zhangsan", dao.selectusername());
		// isLadIdMissing flips from true to false only once updatalad_id has stored 1001 for this
		// token.
		assertTrue(dao.isLadIdMissing(token));
		dao.updatalad_id("1001", token);
		assertEquals("1001", dao.selectlad_id(token));
		assertFalse(dao.isLadIdMissing(token));

		Call_Log log = new Call_Log();
		log.setUser_id("1");
		log.setUser_name("zhangsan");
		log.setPhone_number(13800001);
		log.setTime(1700);
		log.setDuration(65);
		dao.insertCallLog(log);
		List<Call_Log> logs = dao.selectCallLogs("1");
		assertEquals(1, logs.size());
		assertEquals("zhangsan", logs.get(0).getUser_name());
		assertEquals(13800001, logs.get(0).getPhone_number());
		assertEquals(1700, logs.get(0).getTime());
		assertEquals(65, logs.get(0).getDuration());
		// The one log inserted has id 1, and the empty list after the delete proves the row
		// matched.
		dao.deleteCallLog(1);
		assertEquals(0, dao.selectCallLogs("1").size());

		Memorandum memo = new Memorandum();
		memo.setUser_id("1");
		memo.setName("客户");
		memo.setContent("回电");
		dao.insertMemorandum(memo);
		// The same object is inserted again under user 2; selecting user 1 must still return one
		// memo, so selection filters by user_id.
		memo.setUser_id("2");
		dao.insertMemorandum(memo);
		List<Memorandum> memos = dao.selectMemorandums("1");
		assertEquals(1, memos.size());
		assertEquals("1 1 客户 回电", memos.get(0).getId() + " " + memos.get(0).getUser_id() + " " + memos.get(0).getName() + " " + memos.get(0).getContent());
		// Id 1 is the first memo, the user 1 row that the assertion above showed.
		memo.setId(1);
		memo.setContent("已回电");
		dao.updateMemorandum(memo);
		assertEquals("已回电", dao.selectMemorandums("1").get(0).getContent());
		dao.deleteMemorandum(1);
		assertEquals(0, dao.selectMemorandums("1").size());
	}

	@Test
	public void addUserInsertsNewNameAndOnlyRetokensKnownName() {
		Dao dao = Dao.getInstance(app);
		assertTrue(dao.isNewUser("wang"));
		// A second addUser for a known name must keep user_id 5 and replace only the token, t1
		// becoming t2.
		dao.addUser("5", "wang", "t1");
		assertFalse(dao.isNewUser("wang"));
		dao.addUser("6", "wang", "t2");
		assertEquals("t2", dao.selectToken("wang"));
		assertEquals("5 t2", String.join(" ", row("select user_id, token from user where user_name=?", "wang")));
	}
}
