/*
 * Steps the activity through pause, stop, resume and destroy while it searches, plays or sits on
 * the ending screen. search() makes the app create a room, fromJoiner() plays the joining device
 * by writing into the creator's inbox, and onlineGame() chains both into a running game. Each test
 * then checks what the lifecycle step left in the database, the music, the clocks and the saved
 * profile.
 */
package com.obvora.drgomoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;

import java.util.Map;

/** Pause, stop, resume and destroy. */
public class PauseResumeTest extends GameHarness {
	/** Signs in and searches; with no one waiting, this device opens a room and waits. */
	String search() {
		signIn();
		tap(game.g_spOnlineIdx);
		seconds(0.5f);
		assertTrue(game.g_bAutoMatching);
		// The app's own room is the only key under Gaming.
		return ((Map<?, ?>) value("Gaming")).keySet().iterator().next().toString();
	}

	/** A joiner's messages, as its device writes them into the creator's inbox. */
	void fromJoiner(String room, String... messages) {
		// Each call writes from key 0, waiting 0.2 s after each message so the app takes them in
		// order.
		for (int i = 0; i < messages.length; i++) {
			db("Gaming/" + room + "/ToCreator/" + i).setValue(messages[i]);
			seconds(0.2f);
		}
	}

	/** A joiner takes the room: start, version, profile; the creator then begins as black. */
	String onlineGame() {
		String room = search();
		fromJoiner(room, "S", "R 71", "P 1 8000 0 0 Rival");
		seconds(0.5f);
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
		return room;
	}

	@Test
	public void pausingLeavesTheSearchAndPausesTheMusicAndResumeClearsThePause() throws Exception {
		search();
		assertNotNull(value("Waiting"));
		assertTrue(musicPlaying());
		controller.pause();
		assertTrue(GameActivity.bPauseOrStop);
		assertFalse(musicPlaying());
		// Pausing ends the search and deletes both Waiting and Gaming entries.
		assertFalse(game.g_bAutoMatching);
		assertNull(value("Waiting"));
		assertNull(value("Gaming"));
		controller.resume();
		assertFalse(GameActivity.bPauseOrStop);
		// The GL thread makes a new surface after the context was lost in the pause.
		activity.onSurfaceCreated(gl, null);
		assertTrue(musicPlaying());
	}

	@Test
	public void anOnlineGameKeepsItsRoomWhenStoppedAndItsClockRunsOut() {
		String room = onlineGame();
		// Two seconds left on the app's clock, with the app to move as black.
		game.board.me.fTimeLeft = 2;
		controller.pause().stop();
		assertNotNull(value("Gaming/" + room));
		// The clock keeps running while stopped: after 1 s it is under 1.5; by 2.5 s time is out,
		// the game ends and "O 5" goes to the joiner.
		idle(1);
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
		assertTrue(game.board.me.fTimeLeft < 1.5f);
		idle(1.5f);
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, game.g_iGameMode);
		assertTrue(String.valueOf(value("Gaming/" + room + "/ToJoiner")).contains("O 5"));
	}

	@Test
	public void stoppingOnTheEndingScreenLeavesTheRoom() {
		String room = onlineGame();
		fromJoiner(room, "O 4");
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, game.g_iGameMode);
		controller.pause();
		// Pause alone keeps the room; stop on the ending screen deletes it.
		assertNotNull(value("Gaming/" + room));
		controller.stop();
		assertNull(value("Gaming/" + room));
	}

	@Test
	public void theProfileIsSavedOnDestroy() {
		GameActivity.mSaveGame.iWWin = 4;
		controller.pause().stop().destroy();
		assertEquals(4, new PlayerProfile(activity.getPreferences(Context.MODE_PRIVATE), "game").iWWin);
	}
}
