/*
 * Exercises the app's SQLite-backed stores against the database that SmsSQLiteOpenHelper opens:
 * favourite messages, timed messages, conversation backgrounds, background images, emoji and quick
 * dial. Each test starts from a fresh Robolectric application. Most reads go through the stores'
 * own queries, and column() runs raw SQL when the stored rows must be seen directly. The last test
 * builds the schemas of versions 1 to 3 by hand and checks that opening the stores brings them to
 * version 4.
 */
package com.nd.old.mms.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.old.mms.model.BackImage;
import com.nd.old.mms.model.ConversationBackground;
import com.nd.old.mms.model.SmsFavoriteEntity;
import com.nd.old.mms.timesms.TimeSmsEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageStoresTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** Reads one column of every row of a table in the app's database (ordered by _id). */
	private List<String> column(String sql) {
		// Each call opens its own helper and closes both the cursor and the database before
		// returning, so no connection stays open between assertions.
		SQLiteDatabase db = new SmsSQLiteOpenHelper(ctx).getReadableDatabase();
		List<String> out = new ArrayList<String>();
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			out.add(c.getString(0));
		}
		c.close();
		db.close();
		return out;
	}

	@Test
	public void favourites() {
		SmsFavoritesBoxDb fav = new SmsFavoritesBoxDb(ctx);
		assertTrue(fav.save("42", "10086", "hello", "1", "1000"));
		SmsFavoriteEntity e = new SmsFavoriteEntity();
		e.setMsgid(43);
		e.setAddress("10010");
		e.setSmsContent("hi");
		e.setType(2);
		e.setSendtime("2000");
		assertTrue(fav.saveByModel(e));
		// Saving msgid 42 a second time still returns true but leaves the count at two, so a
		// repeated message id adds no row.
		assertTrue(fav.save("42", "10086", "hello", "1", "1000"));
		assertEquals(2, fav.getCount());
		assertTrue(fav.isExsistsByMsgId("43"));

		Cursor all = fav.loadAll();
		assertEquals(2, all.getCount());
		// The last row of loadAll is the one for msgid 43, and its first column is the row id that
		// queryById and delById take.
		all.moveToLast();
		long id43 = all.getLong(0);
		all.close();
		// queryById takes the row id as a string.
		SmsFavoriteEntity got = fav.queryById(id43 + "");
		assertEquals(43, got.getMsgid());
		assertEquals("hi", got.getSmsContent());
		assertEquals(2, got.getType());
		assertEquals("2000", got.getSendtime());

		assertTrue(fav.delById(id43));
		assertEquals(1, fav.getCount());
		// Saves msgid 43 again after its deletion so that deleteBatch has two rows to remove. The
		// batch entities carry only their row ids, and that is enough for the delete to empty the
		// table.
		assertTrue(fav.saveByModel(e));
		List<SmsFavoriteEntity> batch = new ArrayList<SmsFavoriteEntity>();
		for (String id : column("select _id from sms_favorites_box")) {
			SmsFavoriteEntity b = new SmsFavoriteEntity();
			b.setId(Long.parseLong(id));
			batch.add(b);
		}
		assertTrue(fav.deleteBatch(batch));
		assertEquals(0, fav.getCount());
	}

	@Test
	public void timedMessages() {
		TimeSendSmsDb db = new TimeSendSmsDb(ctx);
		TimeSmsEntity t = new TimeSmsEntity();
		t.setActionTime(5000);
		t.setThreadId(3);
		t.setAddress("10086");
		t.setBody("wake up");
		t.setCircle(1);
		// The same entity is added twice, which gives two rows that differ only in _id.
		db.addTimeSms(t);
		db.addTimeSms(t);
		List<String> ids = column("select _id from timesmstable");
		// Only the first row's action time changes, to 9000. The state 0 and time_resend 1 in both
		// rows are written although the test never sets them.
		db.updateTimeSms(9000, ids.get(0));
		assertEquals(Arrays.asList("9000|3|10086|wake up|0|1|1", "5000|3|10086|wake up|0|1|1"),
				column("select action_time||'|'||thread_id||'|'||address||'|'||body||'|'||state||'|'||time_resend||'|'||circle from timesmstable"));
		// Deleting the second id leaves only the first.
		db.deleteTimeSms(ids.get(1));
		assertEquals(ids.subList(0, 1), column("select _id from timesmstable"));
	}

	@Test
	public void conversationBackgrounds() {
		ConvBgDb db = new ConvBgDb(ctx);
		ConversationBackground bg = new ConversationBackground();
		bg.setPhoneNumber("13800138000");
		bg.setBgImageId("7");
		bg.setPath("/sdcard/bg7.jpg");
		// add() stores the entity's current fields, so changing the number and adding the same
		// object again gives a second row.
		db.add(bg);
		bg.setPhoneNumber("10086");
		db.add(bg);
		assertEquals(2, db.getCount());
		// The hyphenated form still finds the row stored as 13800138000, so separators in the
		// number don't stop a match.
		assertTrue(db.isExsistsByPhoneNumber("138-0013-8000"));

		bg.setPhoneNumber("138 0013 8000");
		bg.setBgImageId("8");
		bg.setPath("/sdcard/bg8.jpg");
		// update() is given the number with spaces, yet it rewrites the 13800138000 row to image 8
		// and leaves the 10086 row at image 7.
		db.update(bg);
		ConversationBackground got = db.queryBgImagePathByNumber("13800138000");
		assertEquals("8", got.getBgImageId());
		assertEquals("/sdcard/bg8.jpg", got.getPath());
		assertEquals("7", db.queryBgImagePathByNumber("10086").getBgImageId());

		// Removes one of the two rows; deleteAll then clears the rest.
		db.deleteByPhoneNumber("13800138000");
		assertEquals(1, db.getCount());
		db.deleteAll();
		assertEquals(0, db.getCount());
	}

	@Test
	public void backgroundImages() {
		BackgroundImageDb db = new BackgroundImageDb(ctx);
		BackImage common = new BackImage();
		common.setNetBgId("n1");
		common.setName("Sea");
		common.setIconUrl("http://x/1.png");
		// common has no local number, while own is tied to 13800138000.
		db.add(common);
		BackImage own = new BackImage();
		own.setNetBgId("n2");
		own.setName("Mum's");
		own.setLocalNumber("13800138000");
		db.add(own);
		assertEquals(2, db.getCount());
		// queryAll returns the images with no local number plus those for the given number: two
		// for 13800138000 (hyphens allowed), and only "Sea" for 10086.
		assertEquals(2, db.queryAll("138-0013-8000").size());
		List<BackImage> forOther = db.queryAll("10086");
		assertEquals(1, forOther.size());
		assertEquals("Sea", forOther.get(0).getName());

		// Looks up by network id, writes a thumbnail and a background path, then reads the row
		// back by its row id as a string; the network id stays unchanged.
		BackImage sea = db.queryByBgNetId("n1");
		assertEquals("http://x/1.png", sea.getIconUrl());
		sea.setThumbnail("/sdcard/t1.png");
		sea.setBackgroundPath("/sdcard/b1.jpg");
		db.update(sea);
		BackImage again = db.queryByBgId(sea.getId() + "");
		assertEquals("/sdcard/t1.png", again.getThumbnail());
		assertEquals("/sdcard/b1.jpg", again.getBackgroundPath());
		assertEquals("n1", again.getNetBgId());

		// Found by the number add() wrote to locale_number (the name is no number).
		assertEquals("n2", db.queryLocaleByNumber("138 0013 8000").getNetBgId());
	}

	@Test
	public void emoji() {
		EmojiDb db = new EmojiDb(ctx);
		// The emoji table starts empty, and initEmojiData fills it.
		assertFalse(db.isHasEmojiData());
		db.initEmojiData();
		assertTrue(db.isHasEmojiData());
		// Each column maps an emoji code to a drawable resource name. A key may be a single char
		// or a surrogate pair, and two different codes in two columns can lead to the same
		// resource.
		TreeMap<String, String> standard = db.getSingleCodeEmojiToResFromDb(EmojiDb.COL_STANDARD_INDEX);
		assertEquals("ndemoji_e415", standard.get("\uE415"));
		assertEquals("ndemoji_1f539", standard.get("\uD83D\uDD39"));
		assertEquals("ndemoji_e415", db.getSingleCodeEmojiToResFromDb(EmojiDb.COL_IOS5_INDEX).get("\uD83D\uDE04"));
	}

	@Test
	public void quickDial() {
		QuickDialDb db = new QuickDialDb(ctx);
		db.addContact("5", "7", "Ann", "10086", 1);
		db.addSimContact("Bob", "10010", 2);
		// A filled slot list always ends with one empty slot (phone_id -1, empty name), and a SIM
		// contact is stored with phone_id 0.
		assertEquals(Arrays.asList("1 5 Ann", "2 0 Bob", "3 -1 "), slots(db));
		db.addContact("6", "8", "Cat", "10000", 3);
		assertTrue(db.existInQuickContact(5));
		// Rewrites Ann's slot in place, keeping its index 1 and phone id 5.
		db.updateQuickContact(7, 5, "Anna", "10087");
		assertEquals(Arrays.asList("1 5 Anna", "2 0 Bob", "3 6 Cat", "4 -1 "), slots(db));

		// More than two contacts: the slot goes and later slots move up.
		db.deleteContact(5L);
		assertEquals(Arrays.asList("1 0 Bob", "2 6 Cat", "3 -1 "), slots(db));
		// Two contacts: slot 3 goes and the row turns back into a default slot.
		db.deleteContact("Bob", "10010");
		assertEquals(Arrays.asList("1 -1 ", "2 6 Cat"), slots(db));
		// Once Ann's slot is gone, phone id 5 is no longer reported.
		assertFalse(db.existInQuickContact(5));
	}

	/** The quick-dial rows as the emergency screen reads them: "row_index phone_id name". */
	private static List<String> slots(QuickDialDb db) {
		List<String> out = new ArrayList<String>();
		// The rows come in row_index order. Columns are looked up by name, so slots() does not
		// depend on the cursor's column order.
		Cursor cs = db.getallQuickCotactCursor();
		while (cs.moveToNext()) {
			out.add(cs.getInt(cs.getColumnIndex(QuickDialDb.CL_INDEX)) + " "
					+ cs.getLong(cs.getColumnIndex(QuickDialDb.CL_PHONE_ID)) + " "
					+ cs.getString(cs.getColumnIndex(QuickDialDb.CL_NAME)));
		}
		cs.close();
		return out;
	}

	@Test
	public void lookupsThatFindNothing() {
		SmsFavoritesBoxDb fav = new SmsFavoritesBoxDb(ctx);
		// On empty stores the lookups return null, false, an empty list, or -1 from getMaxIndex.
		// An empty batch delete reports false.
		assertNull(fav.queryById("99"));
		assertFalse(fav.isExsistsByMsgId("99"));
		assertFalse(fav.deleteBatch(Collections.<SmsFavoriteEntity>emptyList()));
		ConvBgDb conv = new ConvBgDb(ctx);
		assertNull(conv.queryBgImagePathByNumber("10086"));
		assertFalse(conv.isExsistsByPhoneNumber("10086"));
		BackgroundImageDb images = new BackgroundImageDb(ctx);
		assertNull(images.queryByBgId("1"));
		assertNull(images.queryByBgNetId("n1"));
		assertNull(images.queryLocaleByNumber("10086"));
		assertTrue(images.queryAll("10086").isEmpty());
		QuickDialDb quick = new QuickDialDb(ctx);
		assertEquals(-1, quick.getMaxIndex());
	}

	/**
	 * Databases left by versions 1 to 3 (each with the tables of its time) reach version 4 through
	 * the stores' onUpgrade hooks, keep their rows and gain the later tables.
	 */
	@Test
	public void upgradeToVersion4() {
		for (int version = 1; version <= 3; version++) {
			// Each round deletes the database file so the hand-built schema starts from nothing.
			// Version 1 has favourites and timed messages, version 2 adds conv_bg and
			// background_image, and version 3 adds quick_contact_table.
			ctx.deleteDatabase("ndcontacts.db");
			SQLiteDatabase old = ctx.openOrCreateDatabase("ndcontacts.db", 0, null);
			SmsFavoritesBoxDb.onCreateTable(old);
			TimeSendSmsDb.onCreateTable(old);
			old.execSQL("insert into sms_favorites_box(msgid,address,smscontent) values(42,'10086','old')");
			old.execSQL("insert into timesmstable(action_time,body) values(5000,'old')");
			if (version >= 2) {
				ConvBgDb.onCreateTable(old);
				BackgroundImageDb.onCreateTable(old);
				old.execSQL("insert into conv_bg(phone_number,bg_image_id) values('10086','7')");
				old.execSQL("insert into background_image(net_bg_id) values('n1')");
			}
			if (version >= 3) {
				QuickDialDb.onCreateTable(old);
				old.execSQL("insert into quick_contact_table(phone_id,name,row_index) values(5,'Ann',1)");
			}
			// Records the old version, so the next open through the stores' helper upgrades from
			// that version rather than creating the tables.
			old.setVersion(version);
			old.close();

			SmsFavoritesBoxDb fav = new SmsFavoritesBoxDb(ctx);
			// The first store opened performs the upgrade: the favourite inserted with row id 1
			// survives, and the helper then reports version 4.
			assertEquals("old", fav.queryById("1").getSmsContent());
			SQLiteDatabase db = fav.getDBOpenHelper().getReadableDatabase();
			assertEquals(4, db.getVersion());
			db.close();
			assertEquals(Arrays.asList("old"), column("select body from timesmstable"));

			ConvBgDb conv = new ConvBgDb(ctx);
			BackgroundImageDb images = new BackgroundImageDb(ctx);
			QuickDialDb quick = new QuickDialDb(ctx);
			// Old rows show up only where that version had the table; for quick dial, -1 means no
			// rows and 1 is the inserted row_index. Writing to conv_bg and quick dial and filling
			// emoji then shows that each table exists after an upgrade from any of the three
			// versions.
			assertEquals(version >= 2, conv.isExsistsByPhoneNumber("10086"));
			assertEquals(version >= 2 ? 1 : 0, images.getCount());
			assertEquals(version >= 3 ? 1 : -1, quick.getMaxIndex());
			ConversationBackground bg = new ConversationBackground();
			bg.setPhoneNumber("10010");
			conv.add(bg);
			assertEquals(version >= 2 ? 2 : 1, conv.getCount());
			quick.addSimContact("Bob", "10010");
			assertTrue(quick.getMaxIndex() >= 0);
			EmojiDb emoji = new EmojiDb(ctx);
			emoji.initEmojiData();
			assertTrue(emoji.isHasEmojiData());
		}
	}
}
