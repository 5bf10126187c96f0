/*
 * Feeds RoomListManager.setRoomsData maps shaped like a Realtime Database snapshot of RoomList. It
 * checks which rooms become RoomInfo rows, how their fields are parsed and formatted, and which
 * keys are queued in needDeleteRoomList. setUp fixes the debug flag and the rating floor before
 * each test. room() and moves() build the entries into rooms, whose LinkedHashMap keeps them in
 * the order they were written.
 */
package com.obvora.drgomoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obvora.drgomoku.tool.RoomInfo;
import com.obvora.drgomoku.tool.RoomListManager;
import com.obvora.framework.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The list of games to watch, built from the RoomList the Realtime Database returns (release build). */
@RunWith(RobolectricTestRunner.class)
public class RoomListManagerTest {
	private final RoomListManager m = new RoomListManager();
	private final Map<String, Object> rooms = new LinkedHashMap<>();

	@Before
	public void setUp() {
		// bDebug false gives the release behaviour, which decides what is queued for deletion in
		// the second test.
		GameActivity.bDebug = false;
		// A room is listed only when both ratings reach 18000; 17999 on either side drops it.
		GameActivity.iWatchGameEnableRating = 18000;
		ResourceUtil.prepare(RuntimeEnvironment.getApplication().getResources());
	}

	/** A room entry as the database returns it; notation is the Notation value itself. */
	private void room(String key, long white, long black, Object notation) {
		// Ratings and countries are Longs, because the database delivers whole numbers that way.
		Map<String, Object> info = new HashMap<>();
		info.put("WhiteName", "W" + key);
		info.put("BlackName", "B" + key);
		info.put("WhiteRating", white);
		info.put("BlackRating", black);
		info.put("WhiteCountry", 12L);
		info.put("BlackCountry", 34L);
		info.put("Time", "20240512103000");
		Map<String, Object> r = new HashMap<>();
		r.put("RoomInfo", info);
		r.put("Notation", notation);
		rooms.put(key, r);
	}

	private static ArrayList<String> moves(String... m) {
		ArrayList<String> l = new ArrayList<>();
		// The leading null matches a list-shaped Notation from the database. Moves are keyed from
		// "1", so index 0 is empty and the first real move lands in soo[0].
		l.add(null);
		l.addAll(Arrays.asList(m));
		return l;
	}

	@Test
	public void keepsRoomsAtTheRatingWithMovesAndDisplayStrings() {
		// Worked example: ratings 18000 and 20123 show as "1800" and "2012", a tenth with the
		// remainder dropped, and are labelled 4 Dan and 5 Dan.
		room("a", 18000, 20123, moves("0", "-112", "112"));
		m.setRoomsData(rooms);
		assertEquals(1, m.maxindex);
		RoomInfo r = m.roomList.get(0);
		assertEquals("a", r.cRoomName);
		assertEquals("Wa", r.cWhiteName);
		assertEquals("Ba", r.cBlackName);
		assertEquals(12, r.iWhiteCountry);
		assertEquals(34, r.iBlackCountry);
		// The three moves are kept as given, negative values included, and strNotationCount is
		// their count as text.
		assertEquals(3, r.notation.getLength());
		assertEquals(0, r.notation.soo[0]);
		assertEquals(-112, r.notation.soo[1]);
		assertEquals(112, r.notation.soo[2]);
		assertTrue(r.notation.bIamWhite);
		assertEquals("3", r.strNotationCount);
		assertEquals("1800", r.cWhiteRating);
		assertEquals("2012", r.cBlackRating);
		assertEquals("4 Dan", r.cWhiteLabel);
		assertEquals("5 Dan", r.cBlackLabel);

		// a null update keeps the list
		m.setRoomsData(null);
		assertEquals(1, m.maxindex);
		assertSame(r, m.roomList.get(0));
	}

	@Test
	public void skipsRoomsWithoutInfoWithBadNotationOrUnderTheRating() {
		rooms.put("noInfo", new HashMap<String, Object>(Collections.singletonMap("Notation", moves("0"))));
		// A Notation that arrives as a map rather than a list drops the room.
		Map<String, Object> asMap = new HashMap<>();
		asMap.put("1", "0");
		room("mapNotation", 19000, 19000, asMap);
		// An empty move inside the checked span drops the whole room, unlike the late empty move
		// in the third test.
		room("emptyMove", 19000, 19000, moves("0", "", "2"));
		room("lowWhite", 17999, 19000, moves("0"));
		room("lowBlack", 19000, 17999, moves("0"));
		room("good", 19000, 19000, moves("5"));
		m.setRoomsData(rooms);
		// Only "good" survives, and maxindex and roomList.size() agree at 1.
		assertEquals(1, m.maxindex);
		assertEquals(1, m.roomList.size());
		assertEquals("good", m.roomList.get(0).cRoomName);
		assertEquals(5, m.roomList.get(0).notation.soo[0]);
		// only the room without RoomInfo is queued for deletion in a release build
		assertEquals(Arrays.asList("noInfo"), m.needDeleteRoomList);
	}

	@Test
	public void anEmptyMovePastTheTwentyCheckedEndsTheRecordThere() {
		// moves(late) gives null and then 25 moves, with late[21] empty. The 21 moves late[0..20]
		// are kept, the record stops at the empty one, and the room stays listed.
		String[] late = new String[25];
		Arrays.fill(late, "1");
		late[21] = "";
		room("late", 19000, 19000, moves(late));
		m.setRoomsData(rooms);
		assertEquals(1, m.maxindex);
		assertEquals(21, m.roomList.get(0).notation.getLength());
	}
}
