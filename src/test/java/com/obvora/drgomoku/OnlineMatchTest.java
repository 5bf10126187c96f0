/*
 * Drives the app through online play against an in-memory Firebase: each test signs in, plants the
 * Waiting and Gaming entries another device would write, and a Peer writes that device's messages
 * into the room and reads back what the app sent. The helpers set up the situations: a room to
 * join, a room of the app's own for the peer to claim, or a cloud profile found on signing in. The
 * tests then check game mode, board, clocks, profile, cloud documents and database paths after
 * each exchange. Messages are short strings such as "U <position> <time left>" for a move, and the
 * handshake (S, R, P, B, I) comes before any move.
 */
package com.obvora.drgomoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import com.google.android.gms.games.PlayGames;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.obvora.drgomoku.tool.ScreenPad;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Online quick and channel matches, the online game, cancelling or ending a search. */
public class OnlineMatchTest extends GameHarness {
	/** The Play Games stand-in's local player. */
	static final String ME = "g10742398561204873915";

	/** The other player: writes what its GameActivity would write, reads what the app sent. */
	class Peer {
		/**
		 * The room's node under Gaming; each side writes into the other's inbox, ToCreator or
		 * ToJoiner, under keys 0, 1, 2 and so on.
		 */
		final DatabaseReference room;
		final String toApp, fromApp;
		/**
		 * Next key under toApp; it only grows, so each send lands after the earlier ones.
		 */
		int sent;

		/**
		 * appCreated is true when the app made the room, so the peer writes ToCreator and reads
		 * ToJoiner; openRoom passes false because there the peer made it.
		 */
		Peer(String roomKey, boolean appCreated) {
			room = db("Gaming/" + roomKey);
			toApp = appCreated ? "ToCreator" : "ToJoiner";
			fromApp = appCreated ? "ToJoiner" : "ToCreator";
		}

		/** Writes the messages under the next keys, lets the app take them, then draws a frame. */
		void send(String... messages) {
			for (String m : messages)
				room.child(toApp).child(Integer.toString(sent++)).setValue(m);
			// Idling the main looper delivers the database callbacks to the app before the frame
			// is drawn.
			shadowOf(Looper.getMainLooper()).idle();
			frame();
		}

		List<String> received() {
			List<String> out = new ArrayList<>();
			// Reads the whole fromApp inbox in key order on every call, so index 0 is always the
			// app's first message.
			for (DataSnapshot s : room.child(fromApp).get().getResult().getChildren())
				out.add(s.getValue(String.class));
			return out;
		}

		/**
		 * Throws if the app has sent nothing yet, since get(-1) is out of range.
		 */
		String last() {
			List<String> r = received();
			return r.get(r.size() - 1);
		}
	}

	static DocumentSnapshot doc(String collection) {
		return FirebaseFirestore.getInstance().collection(collection).document(ME).get().getResult();
	}

	static PlayerProfile profile() {
		return GameActivity.mSaveGame;
	}

	static String info(int rating) {
		return "I " + rating + " 0 0 0 0 0 0 0 0 0 0 0";
	}

	/**
	 * Maps a board point to its wire position, with the centre (7,7) as 0 and 15 per column:
	 * pos(8,8) = 15 + 1 = 16 and pos(7,3) = -4, matching the "U 16" and "U 0" checked below.
	 */
	static int pos(int x, int y) {
		return (x - 7) * 15 + y - 7;
	}

	/** The profile the app finds in the cloud on signing in. */
	static void cloudProfile(int rating, int games, String... records) {
		PlayerProfile p = new PlayerProfile("");
		// A fresh profile rates 8000, so adding the difference lands on the given rating; 13000
		// adds 5000.
		p.iRating += rating - 8000;
		// The games are split into wins as black and losses as white: 20 gives 10 and 10, 2 gives
		// one of each.
		p.iBWin = games / 2;
		p.iWLose = games - games / 2;
		for (String opp : records) {
			GameRecord r = new GameRecord();
			// Each record holds one move at the centre; pushNotation puts the newest first, so the
			// last name given ends up in notations[0].
			r.soo[0] = 0;
			r.oppName = opp;
			p.pushNotation(r);
		}
		// Stored as the profile's text under "game" in Users/ME, where the app reads it on signing
		// in.
		FirebaseFirestore.getInstance().collection("Users").document(ME).set(Map.of("game", p.toString()));
	}

	/** A room another player opened: its Gaming entry and its Waiting entry. */
	Peer openRoom(String key, int rating, int channel) {
		db("Gaming/r" + key).setValue(Map.of("Live", "20240101000000"));
		// Status 0 marks the entry unclaimed; channel 0 is a quick-match room, and the rating is
		// what a quick match compares with the app's own.
		db("Waiting/" + key).setValue(Map.of("channel", channel, "status", 0, "rating", rating, "room", "r" + key));
		return new Peer("r" + key, false);
	}

	/** Online with the peer's room open; the peer (creator) answers the handshake up to the game. */
	Peer joinGame(String key, int rating, boolean appBlack) {
		Peer p = openRoom(key, rating, 0);
		tap(game.g_spOnlineIdx);
		seconds(1);
		// The peer's half of the handshake: version, profile, colours, info; "B W" leaves the app
		// black and "B B" white, as the tests below show.
		p.send("R 71", "P 82 " + rating + " 0 0 Peer", appBlack ? "B W" : "B B", info(rating));
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
		return p;
	}

	/** Online with no room near: the peer claims the app's Waiting entry as FirebaseJoinRoom does. */
	Peer claimAppsRoom() {
		tap(game.g_spOnlineIdx);
		seconds(1);
		// Skips rooms whose key starts with "far"; tests plant those to show the app left them
		// alone.
		for (DataSnapshot w : db("Waiting").get().getResult().getChildren()) {
			if (w.getKey().startsWith("far"))
				continue;
			assertEquals(0L, (long) w.child("status").getValue(Long.class));
			// Removing the Waiting entry is how the peer claims the app's room.
			db("Waiting/" + w.getKey()).removeValue();
			Peer p = new Peer(w.child("room").getValue(String.class), true);
			assertNotNull(value("Gaming/" + w.child("room").getValue(String.class) + "/Live"));
			// The joiner's opening messages, start and version; the app answers with its own
			// version and profile.
			p.send("S", "R 71");
			return p;
		}
		throw new AssertionError("no Waiting entry of the app");
	}

	void put(int x, int y) {
		tapPoint(x, y);
		// Selects the intersection with a tap, then the Put pad places the stone there.
		tap(game.g_spPutIdx);
	}

	@SuppressWarnings("unchecked")
	Set<String> unlockedAchievements() throws Exception {
		// setAccessible lets the test call "of" and read the "unlocked" field whatever their
		// access, returning the set held by this activity's instance.
		Class<?> k = Class.forName("com.google.android.gms.games.PlayGamesStandIn");
		Method of = k.getDeclaredMethod("of", Context.class);
		of.setAccessible(true);
		Field unlocked = k.getDeclaredField("unlocked");
		unlocked.setAccessible(true);
		return (Set<String>) unlocked.get(of.invoke(null, activity));
	}

	// ---- quick match ----

	@Test
	public void quickMatchJoinsTheNearRoomPlaysToFiveAndBooksTheWin() throws Exception {
		signIn();
		// The far room's 15000 is out of reach of the app's 8000, so the search must pass it and
		// take the near room at 8400.
		openRoom("far", 15000, 0);
		Peer p = openRoom("near", 8400, 0);
		tap(game.g_spOnlineIdx);
		seconds(1);
		assertNull(value("Waiting/near"));
		assertEquals(0L, value("Waiting/far/status"));
		assertEquals(List.of("S", "R 71"), p.received());
		p.send("R 71", "P 82 8400 0 0 Peer Name", "B W", info(8400));
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
		assertTrue(p.received().get(2).startsWith("P "));
		PlayerInfo me = game.board.me, opp = game.board.opp;
		assertFalse(me.bIsWhite);
		seconds(1);
		// Only the side to move loses time: black's clock has run about a second while white's
		// stays at 25.
		assertTrue(me.fTimeLeft < 24.5f);
		assertEquals(25f, opp.fTimeLeft, 0);
		// Black fills column 7, rows 3 to 6, and white answers in column 8 beside each stone;
		// every move goes out as U with its position and clock.
		for (int i = 0; i < 4; i++) {
			put(7, 3 + i);
			assertEquals("U " + pos(7, 3 + i) + " " + me.fTimeLeft, p.last());
			p.send("U " + pos(8, 3 + i) + " 25.0");
			assertEquals(Stone.WHITE, game.board.tile[8][3 + i].stone);
		}
		float mine = me.fTimeLeft;
		seconds(1);
		assertTrue(me.fTimeLeft < mine - 0.5f);
		// (7,7) makes five in column 7, rows 3 to 7, which ends the game.
		put(7, 7);
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, game.g_iGameMode);
		seconds(0.5f);
		int rating = profile().iGetRating();
		assertTrue(rating > 8000);
		assertEquals(1, profile().iBWin);
		// Nine moves: five black, four white.
		assertEquals(9, profile().notations[0].getLength());
		assertEquals("Peer Name", profile().notations[0].oppName);
		PlayerProfile cloud = new PlayerProfile(doc("Users").getString("game"));
		assertEquals(rating, cloud.iGetRating());
		assertEquals(9, cloud.notations[0].getLength());
		// The new rating reaches the profile, the Users document, the Leaderboards document and
		// the Play Games leaderboard alike.
		assertEquals(rating, (long) doc("Leaderboards").getLong("score"));
		String board = activity.getString(R.string.leaderboard_global_leaderboard);
		assertEquals(rating, PlayGames.getLeaderboardsClient(activity)
				.loadCurrentPlayerLeaderboardScore(board, 1, 0).getResult().get().getRawScore());
		// The app joined this room, so it published no RoomList entry; the next test, where the
		// app creates the room, shows one.
		assertNull(value("RoomList"));
		assertTrue(unlockedAchievements().containsAll(List.of(activity.getString(R.string.achievement_first_game),
				activity.getString(R.string.achievement_first_win))));
	}

	@Test
	public void quickMatchCreatesItsOwnRoomWhenNoneIsNearAndPublishesAWatchableGame() {
		// At 18000 the app finds the 8000 room too far away and opens its own.
		cloudProfile(18000, 20);
		signIn();
		openRoom("far", 8000, 0);
		Peer p = claimAppsRoom();
		assertEquals("R 71", p.received().get(0));
		assertTrue(p.received().get(1).startsWith("P "));
		p.send("P 82 18000 -5 0 Peer", info(18000));
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
		assertTrue(game.board.me.bIsWhite);
		List<String> r = p.received();
		// The app's third message carries the room id after a two-character prefix: fourteen
		// digits followed by ME.
		String id = r.get(2).substring(2);
		assertTrue(id.matches("\\d{14}" + ME));
		// The app sends "B W", which makes the peer black and the app white.
		assertEquals("B W", r.get(3));
		// The creator publishes the game under RoomList for watchers; its Notation entries are
		// numbered from 1.
		assertEquals("LocalPlayer", value("RoomList/" + id + "/RoomInfo/WhiteName"));
		p.send("U 0 25.0");
		assertEquals(Stone.BLACK, game.board.tile[7][7].stone);
		put(8, 8);
		assertEquals("U 16 " + game.board.me.fTimeLeft, p.last());
		assertEquals("0", value("RoomList/" + id + "/Notation/1"));
		assertEquals("16", value("RoomList/" + id + "/Notation/2"));
	}

	@Test
	public void aWinOverAStrongerPlayerGainsMoreAndTheStakeIsTheLoss() {
		// 13000 lies between the two opponents, 14000 and 12000.
		cloudProfile(13000, 20);
		signIn();
		int before = profile().iGetRating();
		Peer p = joinGame("strong", 14000, true);
		put(7, 7);
		// The peer's "O 5" ends the game as the app's win after one move.
		p.send("O 5");
		int strongWin = profile().iGetRating() - before;
		// Time passes on the ending screen before Exit, as before every exit or rematch tap in
		// these tests.
		seconds(2.5f);
		tap(game.g_spExitIdx);
		seconds(0.5f);
		before = profile().iGetRating();
		p = joinGame("weak", 12000, true);
		put(7, 7);
		p.send("O 5");
		int weakWin = profile().iGetRating() - before;
		assertTrue(weakWin > 0);
		assertTrue(strongWin > weakWin);
		seconds(2.5f);
		// The peer asks for the rematch first, so the app's tap accepts it.
		p.send("A");
		tap(game.g_spRematchIdx);
		p.send("B B", info(12000));
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
		// The stake is set when the game starts; resigning from the menu costs exactly that much
		// and clears it.
		int stake = profile().iMinusRating;
		assertTrue(stake > 0);
		before = profile().iGetRating();
		p.send("U 0 25.0");
		tap(game.g_spToggleMenuIdx);
		tap(game.g_spButtonLeftIdx);
		assertEquals(stake, before - profile().iGetRating());
		assertEquals(0, profile().iMinusRating);
	}

	// ---- channel match ----

	/** Taps the community tab's Channel pad and answers the dialog with the entry. */
	void enterChannel(String entry) {
		tap(game.g_spCommunityTabIdx);
		tap(game.g_spChannelIdx);
		seconds(0.5f);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(entry);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		seconds(0.5f);
	}

	@Test
	public void channelDialogRefusesAnythingButThreeDigits() {
		signIn();
		// "12" is too short and "012" starts with 0; each gets the toast and starts no search.
		for (String entry : new String[] {"12", "012"}) {
			int toasts = ShadowToast.shownToastCount();
			enterChannel(entry);
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals(activity.getString(R.string.enter_3digit), ShadowToast.getTextOfLatestToast());
			assertFalse(game.g_bAutoMatching);
			assertNull(value("Waiting"));
		}
	}

	@Test
	public void channelMatchJoinsOnlyItsChannelAndChangesNoRating() {
		signIn();
		openRoom("quick", 8000, 0);
		// The quick room at 8000 would suit the app's rating, but the channel entry must take it
		// to the channel 123 room at 20000 instead.
		Peer p = openRoom("room123", 20000, 123);
		enterChannel("123");
		assertNull(value("Waiting/room123"));
		assertEquals(0L, value("Waiting/quick/status"));
		p.send("R 71", "P 82 20000 0 0 Friend", "B W", info(20000));
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
		// No stake in a channel game, so the win below leaves the rating at 8000.
		assertEquals(0, profile().iMinusRating);
		put(7, 7);
		p.send("O 5");
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, game.g_iGameMode);
		assertEquals(8000, profile().iGetRating());
		assertEquals("Friend", profile().notations[0].oppName);
	}

	// ---- in an online game ----

	@Test
	public void resigningFromTheMenuSendsO5AndLoses() {
		signIn();
		Peer p = joinGame("w", 8000, true);
		put(7, 7);
		tap(game.g_spToggleMenuIdx);
		// The menu's left button resigns.
		tap(game.g_spButtonLeftIdx);
		seconds(0.5f);
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, game.g_iGameMode);
		assertTrue(p.received().contains("O 5"));
		// The app was black, so the loss counts in iBLose.
		assertEquals(1, profile().iBLose);
		assertTrue(profile().iGetRating() < 8000);
	}

	/** Black's moves in columns 5 and 9, white's in 6 and 8: twenty moves without a five. */
	void playUntil(Peer p, int moves) {
		// Each pass adds one move per side, so moves should be even. At iCurSoo 0, n is 0: black
		// (5,1), white pos(6,2) = -15 - 5 = -20; from iCurSoo 12 black moves to column 9. Rows
		// step by two, so no five forms in 20 moves.
		while (game.board.iCurSoo < moves) {
			int n = game.board.iCurSoo / 2;
			put(n < 6 ? 5 : 9, 1 + 2 * (n % 6));
			p.send("U " + pos(n < 6 ? 6 : 8, 2 + 2 * (n % 6)) + " 25.0");
		}
	}

	/** Opens the menu and taps its right button, the draw offer. */
	void offerDraw() {
		tap(game.g_spToggleMenuIdx);
		tap(game.g_spButtonRightIdx);
		seconds(0.5f);
	}

	@Test
	public void drawOfferGoesOutAfterMoveNineAndThePeerAnswers() {
		signIn();
		Peer p = joinGame("w", 8000, true);
		// At 8 moves no offer goes out; at 10 it does.
		playUntil(p, 8);
		offerDraw();
		assertFalse(p.received().contains("D"));
		// Closes the menu that stayed open after the offer was refused.
		tap(game.g_spBackToMenuIdx);
		playUntil(p, 10);
		offerDraw();
		assertEquals("D", p.last());
		// "N" declines: a toast, and play goes on.
		p.send("N");
		assertEquals(activity.getString(R.string.d_draw_denied), ShadowToast.getTextOfLatestToast());
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
		playUntil(p, 20);
		offerDraw();
		assertEquals("D", p.last());
		// "Y" accepts; the draw is booked as iBDraw because the app is black.
		p.send("Y");
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, game.g_iGameMode);
		assertEquals(1, profile().iBDraw);
	}

	@Test
	public void thePeersDrawOfferIsAnsweredThroughThePanel() {
		signIn();
		Peer p = joinGame("w", 8000, true);
		put(7, 7);
		// The peer moves, then offers a draw; the second that follows lets the panel show.
		p.send("U 1 25.0", "D");
		seconds(1);
		tap(game.g_spDrawNoIdx);
		seconds(0.5f);
		assertEquals("N", p.last());
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
		p.send("D");
		seconds(1);
		tap(game.g_spDrawYesIdx);
		seconds(0.5f);
		assertTrue(p.received().contains("Y"));
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, game.g_iGameMode);
		assertEquals(1, profile().iBDraw);
	}

	@Test
	public void emoticonsGoBothWays() {
		signIn();
		Peer p = joinGame("w", 8000, true);
		tap(game.g_spToggleMenuIdx);
		tap(game.g_spEmoticon2Idx);
		tap(game.g_spEmoticon3Idx);
		seconds(0.5f);
		// The wire number is one above m_iValue both ways: "E 6" for 5 out, "E 5" for 4 in.
		assertEquals("E 6", p.last());
		assertTrue(game.emoticonMe.bVisible);
		assertEquals(5, game.emoticonMe.m_iValue);
		p.send("E 5");
		assertTrue(game.emoticonOpp.bVisible);
		assertEquals(4, game.emoticonOpp.m_iValue);
	}

	@Test
	public void rematchAskedByEitherSideStartsANewGameWithColoursSwapped() {
		signIn();
		Peer p = claimAppsRoom();
		p.send("P 82 8000 5 0 Peer", info(8000));
		assertFalse(game.board.me.bIsWhite);
		put(7, 7);
		p.send("O 5");
		seconds(2.5f);
		// The app asks first; "A" goes out, and the peer's "A" starts the new game.
		tap(game.g_spRematchIdx);
		seconds(0.5f);
		assertEquals("A", p.last());
		p.send("A");
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
		// The app's colour message is second to last: "B W" makes the peer black and the app
		// white.
		assertEquals("B W", p.received().get(p.received().size() - 2));
		assertTrue(game.board.me.bIsWhite);
		assertEquals(0, game.board.iCurSoo);
		// The peer, now black, opens at the centre and then resigns.
		p.send("U 0 25.0");
		p.send("O 5");
		seconds(2.5f);
		// This time the peer asks first and the app's tap accepts; colours swap back.
		p.send("A");
		tap(game.g_spRematchIdx);
		seconds(0.5f);
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
		assertFalse(game.board.me.bIsWhite);
	}

	@Test
	public void exitAfterTheGameGoesToTheMenuAndDeletesTheRoom() {
		signIn();
		Peer p = joinGame("w", 8000, true);
		put(7, 7);
		p.send("O 5");
		seconds(2.5f);
		assertNotNull(value("Gaming/rw"));
		tap(game.g_spExitIdx);
		seconds(0.5f);
		assertEquals(GameScreen.GAMEMODE_TAB_PROFILE, game.g_iGameMode);
		assertNull(value("Gaming/rw"));
	}

	@Test
	public void theOpponentLeavingLosesByForfeit() {
		signIn();
		joinGame("w", 8000, true);
		put(7, 7);
		// Deleting Live is how the peer leaving shows; the app books a win and deletes the room.
		db("Gaming/rw/Live").removeValue();
		seconds(0.5f);
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, game.g_iGameMode);
		assertEquals(1, profile().iBWin);
		assertFalse(game.g_bAutoMatching);
		assertNull(value("Gaming/rw"));
	}

	@Test
	public void twentySecondsOfSilenceCountAsTheOpponentLeaving() {
		signIn();
		Peer p = joinGame("w", 8000, true);
		put(7, 7);
		// After the app's move the peer stays silent: at 18.5 s the app has sent "T" and still
		// plays; by 20.5 s the game has ended in a win.
		seconds(18.5f);
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
		assertTrue(p.received().contains("T"));
		seconds(2);
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, game.g_iGameMode);
		assertEquals(1, profile().iBWin);
	}

	// ---- cancelling or ending a search ----

	@Test
	public void cancellingASearchWorksAfterFiveSecondsAndRemovesTheRoom() {
		signIn();
		tap(game.g_spOnlineIdx);
		seconds(1);
		assertNotNull(value("Waiting"));
		assertNotNull(value("Gaming"));
		// A tap one second into the search is ignored; after 5.5 s the same tap cancels and
		// removes both entries.
		tap(game.g_spCancelSearchIdx);
		assertTrue(game.g_bAutoMatching);
		seconds(4.5f);
		tap(game.g_spCancelSearchIdx);
		seconds(0.5f);
		assertFalse(game.g_bAutoMatching);
		assertEquals(GameScreen.kGameStateNone, game.gameState);
		assertNull(value("Waiting"));
		assertNull(value("Gaming"));
	}

	@Test
	public void aSearchEndsAfterFortySecondsWithNoOpponent() {
		signIn();
		tap(game.g_spOnlineIdx);
		// Still searching at 39 s; by 41 s the search has ended and its entries are gone.
		seconds(39);
		assertTrue(game.g_bAutoMatching);
		assertNotNull(value("Waiting"));
		seconds(2);
		assertFalse(game.g_bAutoMatching);
		assertNull(value("Waiting"));
		assertNull(value("Gaming"));
	}

	/** Online is tapped and the looper runs task by task until the search reaches the step, then the app pauses. */
	void pauseWhen(BooleanSupplier step) {
		// The Online pad is touched by hand and one frame is drawn directly, then the looper runs
		// one task at a time, at most 100, so the pause lands right after the first task at which
		// the step holds.
		ScreenPad pad = game.g_pad.m_ScreenPad[game.g_spOnlineIdx];
		touch(MotionEvent.ACTION_DOWN, pad.x, pad.y);
		frame();
		touch(MotionEvent.ACTION_UP, pad.x, pad.y);
		activity.onDrawFrame(gl);
		for (int i = 0; i < 100 && !step.getAsBoolean(); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		controller.pause();
		// Four idle seconds let any callbacks still in flight finish before the search is checked
		// as stopped.
		idle(4);
		assertFalse(game.g_bAutoMatching);
	}

	@Test
	public void aSearchPausedBeforeItsReadClaimOrRoomWriteIsDoneJoinsAndPublishesNothing() {
		signIn();
		// Paused as soon as the room is written: both Waiting and Gaming are gone afterwards.
		pauseWhen(() -> value("Gaming") != null);
		assertNull(value("Waiting"));
		assertNull(value("Gaming"));
		controller.resume();
		openRoom("w", 8000, 0);
		// Paused as soon as the search starts: room w is still unclaimed at status 0.
		pauseWhen(() -> game.g_bAutoMatching);
		assertEquals(0L, value("Waiting/w/status"));
		controller.resume();
		// Paused right after the claim sets status 1: no message reaches the creator's inbox.
		pauseWhen(() -> Long.valueOf(1).equals(value("Waiting/w/status")));
		assertNull(value("Gaming/rw/ToCreator"));
	}

	// ---- error paths of the message handler ----

	@Test
	public void aProfileWithTooFewFieldsLeavesTheRoom() {
		signIn();
		Peer p = openRoom("w", 8000, 0);
		tap(game.g_spOnlineIdx);
		seconds(1);
		// This profile lacks the name that "P 82 8000 0 0 Peer" carries; the app leaves the search
		// and deletes the room.
		p.send("R 71", "P 82 8000 0 0");
		assertFalse(game.g_bAutoMatching);
		assertEquals(GameScreen.kGameStateNone, game.gameState);
		assertNull(value("Gaming/rw"));
	}

	@Test
	public void aRoomIdThatIsNotFourteenDigitsAndAKeyIsIgnored() {
		signIn();
		Peer p = joinGame("w", 8000, true);
		// Ignored: no id, thirteen digits, a non-digit in the fourteenth place, and keys with '.',
		// '/' or '#', which Realtime Database keys cannot hold.
		p.send("M", "M 2024010112000", "M 20240101120000", "M 2024010112000xPeer", "M 20240101120000Pe.er",
				"M 20240101120000Pe/er", "M 20240101120000Pe#er");
		assertEquals("", profile().strLastPlayRoomID);
		p.send("M 20240101120000Peer");
		assertEquals("20240101120000Peer", profile().strLastPlayRoomID);
	}

	@Test
	public void aGameLeftBeforeTheFirstMoveKeepsTheSavedRecords() {
		cloudProfile(9000, 2, "Old", "Older");
		signIn();
		joinGame("w", 9000, true);
		// Joining a rated game sets the stake before any move.
		assertTrue(profile().iMinusRating != 0);
		db("Gaming/rw").removeValue();
		seconds(0.5f);
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, game.g_iGameMode);
		assertEquals(3, game.board.me.iResult);
		// Reloading from preferences shows nothing was booked: rating back at 9000, two games, the
		// records in order, no third record.
		activity.loadLocal();
		assertEquals(9000, profile().iGetRating());
		assertEquals(2, profile().getGameCount());
		assertEquals("Older", profile().notations[0].oppName);
		assertEquals("Old", profile().notations[1].oppName);
		assertNull(profile().notations[2]);
	}
}
