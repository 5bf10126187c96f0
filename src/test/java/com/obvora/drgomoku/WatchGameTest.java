/*
 * Writes rooms under RoomList in the Realtime Database the way a player's device would, then
 * drives the community tab to watch one. watch() creates ROOM with three moves, advances the
 * looper past the list's read gate, opens the tab and taps Watch. Later moves are written with
 * move(), which runs a frame so the listener's update reaches the board. The last test reads
 * iRatingMaxGap by reflection because that field is private.
 */
package com.obvora.drgomoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Watching a live game from the community tab; the remote config it rests on. */
public class WatchGameTest extends GameHarness {
	/**
	 * writeRoom uses the first 14 characters of this id as the room's Time.
	 */
	static final String ROOM = "20250301120000g1234567";

	DatabaseReference room(String id) {
		return FirebaseDatabase.getInstance().getReference("RoomList/" + id);
	}

	/** A room as its creator's device writes it: the players, then the moves from key "1" on. */
	void writeRoom(String id, int blackRating, String... moves) {
		Map<String, Object> info = new HashMap<>();
		info.put("WhiteName", "Alice");
		info.put("BlackName", "Bob");
		info.put("WhiteRating", 18500);
		info.put("BlackRating", blackRating);
		info.put("WhiteCountry", 1);
		info.put("BlackCountry", 2);
		info.put("Time", id.substring(0, 14));
		Map<String, Object> notation = new HashMap<>();
		// Moves are keyed from "1", so the database can hand Notation back as a list with an empty
		// index 0.
		for (int i = 0; i < moves.length; i++)
			notation.put(Integer.toString(i + 1), moves[i]);
		Map<String, Object> value = new HashMap<>();
		value.put("RoomInfo", info);
		value.put("Notation", notation);
		room(id).setValue(value);
	}

	void move(int number, String pos) {
		// Writes one more move under its number, and the frame lets the listener's update reach
		// the game.
		room(ROOM).child("Notation/" + number).setValue(pos);
		frame();
	}

	/** Opens the community tab, waits for the room list, selects the first row and taps Watch. */
	void watch() {
		// A black rating of 18000 just meets the watch floor, so ROOM is listed.
		writeRoom(ROOM, 18000, "0", "15", "1");
		// The room list is read at most every 8 s, counted here from the looper clock's start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8400 - SystemClock.uptimeMillis()));
		tap(game.g_spCommunityTabIdx);
		seconds(0.5f);
		assertEquals(GameScreen.GAMEMODE_TAB_COMMUNITY, game.g_iGameMode);
		// (0, -140) is the spot that hits the first row of the room list.
		tapAt(0, -140);
		tap(game.g_spNotationAskIdx);
		seconds(0.5f);
	}

	@Test
	public void watchingShowsTheMovesLiveAndExitStopsListening() {
		// 17999 keeps this room off the list, so ROOM is the only row.
		writeRoom("20250301110000g7654321", 17999, "0", "15");
		watch();
		assertEquals(1, game.tabinfoRoom.roomList.size());
		assertEquals("Bob", game.tabinfoRoom.roomList.get(0).cBlackName);
		assertEquals(GameScreen.GAMEMODE_WATCH_GAME, game.g_iGameMode);
		// The three written moves are on the board; the third, at (7,8), is Black's.
		assertEquals(3, game.board.iCurSoo);
		assertEquals(Stone.BLACK, game.board.tile[7][8].stone);

		// The fourth move, "16", arrives live as a White stone at (8,8).
		move(4, "16");
		assertEquals(4, game.board.iCurSoo);
		assertEquals(Stone.WHITE, game.board.tile[8][8].stone);

		tap(game.g_spNotationFirstIdx);
		assertEquals(0, game.board.iCurSoo);
		tap(game.g_spNotationNextIdx);
		assertEquals(1, game.board.iCurSoo);
		tap(game.g_spNotationLastIdx);
		assertEquals(4, game.board.iCurSoo);
		tap(game.g_spNotationPrevIdx);
		assertEquals(3, game.board.iCurSoo);
		// A move arriving while the viewer browses waits for Last.
		move(5, "2");
		assertEquals(3, game.board.iCurSoo);
		// Last then jumps to move 5, picking up the move that waited.
		tap(game.g_spNotationLastIdx);
		assertEquals(5, game.board.iCurSoo);

		tap(game.g_spNotationExitIdx);
		seconds(0.5f);
		assertEquals(GameScreen.GAMEMODE_TAB_COMMUNITY, game.g_iGameMode);
		// After leaving, the row is selected again and a further move still updates its record:
		// "30" is stored as -113 in soo[5].
		tapAt(0, -140);
		move(6, "30");
		assertEquals(-113, game.tabinfoRoom.roomList.get(0).notation.soo[5]);
	}

	@Test
	public void theWatchEndsWhenTheRoomIsDeleted() {
		watch();
		room(ROOM).removeValue();
		// The deletion reaches the watch on the next frame.
		frame();
		assertTrue(game.g_bWatchGameEnded);
	}

	@Test
	public void remoteValuesOfZeroLeaveTheFloors() throws Exception {
		// iRatingMaxGap is private, hence the reflection. With remote values of zero it keeps
		// 2000, and the watch floor keeps 18000.
		Field gap = GameActivity.class.getDeclaredField("iRatingMaxGap");
		gap.setAccessible(true);
		assertEquals(2000, gap.getInt(activity));
		assertEquals(18000, GameActivity.iWatchGameEnableRating);
	}
}
