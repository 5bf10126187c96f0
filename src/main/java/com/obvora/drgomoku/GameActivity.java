/*
 * Hosts the Gomoku game screen and connects it to online services: Firebase Realtime Database
 * matchmaking and messaging, Firestore profile and leaderboard storage, Play Games sign-in,
 * achievements and ranks, and AdMob banner and interstitial ads. GameScreen asks for work by
 * setting g_ flags. CheckAd runs every 300 ms on the main-thread Handler, reads each flag, clears
 * it and calls the matching method here. Matchmaking runs startQuickOnlineGame, then searchRoom,
 * then either FirebaseJoinRoom or FirebaseCreateRoom. After that the two devices exchange short
 * letter-coded strings through each other's inbox under the shared Gaming room. The static profile
 * mSaveGame, the room references and bCreator are shared by the matchmaking, messaging and save
 * paths.
 */
package com.obvora.drgomoku;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.obvora.drgomoku.tool.LeaderboardScroll;
import com.obvora.drgomoku.tool.PlayerRecord;
import com.obvora.drgomoku.tool.RoomInfo;
import com.obvora.framework.Screen;
import com.obvora.framework.impl.GameImpl;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameActivity extends GameImpl {
	FirebaseDatabase database;
	DatabaseReference mMyGameDatabase;
	DatabaseReference mRoomListDatabase;
	DatabaseReference mRoomNotationDatabase;
	ChildEventListener mListenerMessage;
	ValueEventListener mListenerRoom;
	/**
	 * mListenerConnected and mListenerTimeOffset are kept so onDestroy can detach them from the
	 * two .info locations.
	 */
	ValueEventListener mListenerConnected, mListenerTimeOffset;
	ChildEventListener watchGameListener;
	private FirebaseFirestore db;
	FirebaseRemoteConfig mFirebaseRemoteConfig;

	/**
	 * Minimum app version read from Remote Config. When it is above verCode, startQuickOnlineGame
	 * sends the player to the store instead of matching.
	 */
	private int iFBAppVersion;
	/**
	 * sendMessage stamps lastPingSentTime and every incoming message stamps lastPingReceivedTime.
	 * CheckAd compares both with curTime to send a ping after 3 s of silence and to disconnect
	 * after 20 s without hearing from the opponent.
	 */
	private long lastPingSentTime;
	private long lastPingReceivedTime;
	/**
	 * Throttle stamp for updateRoomList, which reads the list at most once per 8 s.
	 */
	private long lastUpdateRoomList;
	int iLastReceivedIndex; // index of last received from viewing other games.
	public static String ROOM_LIST = "RoomList";
	public static boolean bDebug;
	static final String TAG = "GameActivity";
	/**
	 * Sent in the "R" handshake message. Both sides compare it so that players on different builds
	 * do not play each other.
	 */
	int verCode = 71;               // Current Version code.
	public static final Random rand = new Random();
	/**
	 * nextInt(9999) + 1 gives a value from 1 to 9999, fixed once per process.
	 */
	public static final int rs = rand.nextInt(9999) + 1;
	/**
	 * Replaced wholesale by loadLocal at creation and by processStateLoaded when the cloud copy
	 * wins, so callers must not cache the reference.
	 */
	public static PlayerProfile mSaveGame = new PlayerProfile();
	public static boolean mAlreadyLoadedState = false;	// 클라우드에서 데이터 불러왔는지의 여부를 나타낸다.
	public static  boolean bPauseOrStop = false;	// 일시정지 또는 정지 상태인지를 나타낸다.

	public static boolean bSignedIn = false;		// 로그인 되어 있는지 여부를 나타낸다.
	public static boolean bConnecting = false;	// 로그인 시도중인지를 나타낸다.

	public static String myName = "Player";
	public static String myID = "id";
	/**
	 * Largest rounded rating difference searchRoom accepts. Remote Config can raise it, and it
	 * never drops below 2000.
	 */
	private int iRatingMaxGap = 2000;
	/**
	 * Server clock minus local clock in milliseconds, from .info/serverTimeOffset. It is added to
	 * System.currentTimeMillis() wherever a timestamp or the matchmaking hour must agree across
	 * devices.
	 */
	public static int iBiasedTime = 0;
	/**
	 * Both players must reach this rating before the creator publishes the game for spectators.
	 * Remote Config can only raise it above 18000.
	 */
	public static int iWatchGameEnableRating = 18000;
	/**
	 * Top safe inset in pixels, filled in asynchronously by getCutoutHeight and used as the
	 * banner's top margin.
	 */
	public int iCutOut = 0;

	/**
	 * The last two Gaming room keys used here. leaveRoom and startQuickOnlineGame delete both, so
	 * a room whose removal was missed once is removed on a later pass.
	 */
	private String strLastGamingRoom = null;
	private String strLastLastRoom = null;
	boolean firstTimeCreate = true;
	GameScreen mygame = null;

	private AdView gadView = null;
	public static AdStatusListener adlistener;
	private InterstitialAd interstitial = null;
	LeaderboardLoader mLeaderboardLoader = null;
	boolean bAdmobAttached = false;
	public static FirebaseAnalytics mFirebaseAnalytics;		// obtain Firebase Analytics instance.

	boolean bEnableWatchMyGame = false;
	long lastCloudSaveTime = 0;
	/**
	 * Refreshed only at the start of each CheckAd pass, so every throttle and timeout in this
	 * class measures time in 300 ms steps.
	 */
	private long curTime = System.currentTimeMillis();
	private long lastInterRequestTime; // 광고 요청 무한반복을 방지하기 위한 마지막 요청 시각이다.
	/**
	 * initAds backdates this by 120 s. With the 150 s gap in showInterstitial, the first
	 * interstitial can then appear about 30 s after start.
	 */
	private long lastshowInterstitialTime;
	/**
	 * Allows one delayed retry of searchRoom after a failed room claim. It is reset to 0 when a
	 * game actually starts.
	 */
	private int iRetryCount = 0;
	/**
	 * Counts interstitial reload attempts during multiplayer, capped at 10. It is reset when an ad
	 * loads.
	 */
	private int iInterRetry = 0;
	boolean bCreator = false;	// Is this device own the room?
	/**
	 * True for channel games (channel 100 to 999). These skip the disconnect counter, and any
	 * version mismatch ends them.
	 */
	boolean bFriendlyMatch = false;

	/**
	 * Set whenever .info/connected reports false, and cleared only when a new online game starts.
	 * onDisconnected reads it to tell whether this device lost the connection.
	 */
	boolean bDisconnectedOnGame = false;
	boolean mMultiPlayer = false;
	/**
	 * A single map reused by sendMessage and pushMoveData. Each clears it before putting the one
	 * key to write.
	 */
	Map<String, Object> post = new HashMap<>();
	private long lastLoadMoreHighScoreTime;
	private long lastAutoMatchCreateTime;
	/**
	 * Per-instance guards so that each achievement unlock is requested at most once while this
	 * activity lives. A new activity instance starts them all false again.
	 */
	boolean bUnlock1 = false;
	boolean bUnlock2 = false;
	boolean bUnlock3 = false;
	boolean bUnlock4 = false;
	boolean bUnlock5 = false;
	boolean bUnlock6 = false;
	boolean bUnlock7 = false;
	boolean bUnlock8 = false;
	boolean bUnlock9 = false;
	boolean bUnlock10 = false;
	boolean bUnlock11 = false;
	boolean bUnlock12 = false;
	boolean bUnlock13 = false;
	boolean bUnlock14 = false;
	boolean bUnlock15 = false;
	boolean bUnlock16 = false;

	private AchievementsClient mAchievementsClient = null;			// Play 게임즈 엑티비티를 위한 변수
	private LeaderboardsClient mLeaderboardsClient = null;		// Play 게임즈 엑티비티를 위한 변수
	private long lastRefreshHighScoreTime;

	/**
	 * Key for the next outgoing message, reset to 0 when a room is created or joined. Messages
	 * land under "0", "1", "2" and so on in the opponent's inbox.
	 */
	private int iSendCount = 0;
	/**
	 * 0 for random matchmaking, or the three-digit channel from dialogChannel. searchRoom only
	 * joins waiting entries with the same value.
	 */
	private int iChannel = 0;
	private ActivityResultLauncher<Intent> achievementsLauncher;	// Play 게임즈 엑티비티를 위한 변수
	Runnable checkAdTask;
	Handler handle;
	private DatabaseReference room = null;		// DB 방에 대한 직접적 접근. Firebase 에서만 사용한다.
	private DatabaseReference roomWait = null;		// DB 방에 대한 직접적 접근. Firebase 에서만 사용한다.
	Runnable retryTask;
	Runnable senderTask;

	/**
	 * Sets up the Firebase clients and every database listener used later, and starts the Remote
	 * Config fetch. The message and room listeners are only created here and are attached when a
	 * room is created or joined. The two .info listeners are attached at once and stay for the
	 * activity's lifetime.
	 */
	@android.annotation.SuppressLint("SimpleDateFormat")
	private void createFireBase() {
		FirebaseApp.initializeApp(this);
		db = FirebaseFirestore.getInstance();
		database = FirebaseDatabase.getInstance();
		mRoomListDatabase = database.getReference(ROOM_LIST);		// 대기방 목록 데이터를 읽어들이는 용도로 사용한다.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);	// Obtain the FirebaseAnalytics instance.
		mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
				.build();
		mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

		// Inbox reader. Each child is one message from the opponent. It is handled first and then
		// deleted, so the inbox only ever holds unread messages.
		mListenerMessage = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot dataSnapshot, String prevChildKey) {
				// A message may still arrive after leaveRoom has cleared the room, and it is
				// ignored.
				if(room == null) return;

				try {
					String strMessage = dataSnapshot.getValue(String.class);
					onRealTimeMessageReceived(strMessage);
					String strKey = dataSnapshot.getKey();
					if(strKey == null || room == null)
						return;

					// The creator reads ToCreator and the joiner reads ToJoiner, so the delete
					// must target the same inbox the message came from.
					if(bCreator)
						room.child("ToCreator").child(strKey).removeValue();
					else
						room.child("ToJoiner").child(strKey).removeValue();
				}
				catch(Exception e) {
					if(bDebug) Log.e(TAG,"Exception onChildAdded.");
				}
			}
			@Override
			public void onChildChanged(DataSnapshot dataSnapshot, String prevChildKey) {}
			@Override
			public void onChildRemoved(DataSnapshot dataSnapshot) {}
			@Override
			public void onChildMoved(DataSnapshot dataSnapshot, String prevChildKey) {}
			@Override
			public void onCancelled(DatabaseError databaseError) {}
		};

		// Attached to the room's Live child. A null value means the room node was deleted by the
		// other side's leaveRoom, so it is treated as the opponent leaving.
		mListenerRoom = new ValueEventListener()	 {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {

				if(dataSnapshot.getValue() == null)
					onOpponentLeft();		// 상대방이 나갔다. 방이 없어졌다.
			}
			@Override
			public void onCancelled(DatabaseError databaseError) {}
		};

		// .info/connected is the database's local connection-state location. Any false report
		// marks this game as disconnected, and nothing in this listener sets the flag back.
		mListenerConnected = FirebaseDatabase.getInstance().getReference(".info/connected").addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				try {
					boolean connected = snapshot.getValue(Boolean.class);
					if (!connected) {
						bDisconnectedOnGame = true;
					}
				}
				catch(Exception e) {}
			}
			@Override
			public void onCancelled(DatabaseError error) {}
		});

		// The offset arrives as milliseconds in a Double and is truncated to int for iBiasedTime.
		mListenerTimeOffset = FirebaseDatabase.getInstance().getReference(".info/serverTimeOffset").addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				try {
					double offset = snapshot.getValue(Double.class);
					iBiasedTime = (int)offset;
					if(bDebug) Log.e(TAG,"iBiasedTime : " + iBiasedTime);
				}
				catch(Exception e) {}
			}
			@Override
			public void onCancelled(DatabaseError error) {}
		});

		// Spectator feed for another player's game. Moves are children keyed by move number, and
		// the slot used is parsed from the previous sibling's key, with null for the first child
		// treated as 0. Slots below nv.max are already on screen and only update
		// iLastReceivedIndex. A move at nv.max advances the replay, unless the app is paused. A
		// parse failure or a removed child marks the watched game as ended.
		watchGameListener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot dataSnapshot, String prevChildKey) {
				try {
					if (prevChildKey == null)
						prevChildKey = "0";
					int index = Integer.parseInt(prevChildKey);
					if (mygame.nv.max > index) {
						iLastReceivedIndex = index;
						return;
					}
					iLastReceivedIndex = index;
					if (bDebug) Log.e(TAG, "prevChildKey : " + prevChildKey);
					int listIndex = mygame.tabinfoRoom.index;
					int listCount = mygame.tabinfoRoom.roomList.size();

					// The selected list entry can go out of range if the list is refreshed while
					// watching. The move is then dropped instead of written.
					if (listIndex >= 0 && listIndex < listCount) {
						String strMove = dataSnapshot.getValue(String.class);
						byte move = Byte.parseByte(strMove);
						mygame.tabinfoRoom.roomList.get(listIndex).notation.soo[index] = move;
						if (index == mygame.nv.max)
							mygame.watchGameNext(!bPauseOrStop);    // 홈버튼을 눌러서 최소화하면 바로 보여주지 않도록 한다.
					}
				} catch (Exception e) {
					if (mygame != null)
						mygame.g_bWatchGameEnded = true;
				}
			}
			@Override
			public void onChildChanged(DataSnapshot dataSnapshot, String prevChildKey) {
				if(bDebug) Log.e(TAG,"Change!!!");
			}
			@Override
			public void onChildRemoved(DataSnapshot dataSnapshot) {
				if (mygame != null)
					mygame.g_bWatchGameEnded = true;
			}
			@Override
			public void onChildMoved(DataSnapshot dataSnapshot, String prevChildKey) {}
			@Override
			public void onCancelled(DatabaseError databaseError) {}
		};

		// Remote values below the floors are raised to them. For example, an iRatingGap of 1500
		// becomes 2000, so Remote Config can only loosen the rating gap and only raise the watch
		// threshold.
		mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this,
				new OnCompleteListener<Boolean>() {
					@Override
					public void onComplete(@NonNull Task<Boolean> task) {
						if (task.isSuccessful()) {
							iFBAppVersion = (int) mFirebaseRemoteConfig.getLong("iAppVersion");
							iRatingMaxGap = (int) mFirebaseRemoteConfig.getLong("iRatingGap");
							iWatchGameEnableRating = (int) mFirebaseRemoteConfig.getLong("iWatchGameEnableRating");
							if (iWatchGameEnableRating < 18000) iWatchGameEnableRating = 18000;
							if (iRatingMaxGap < 2000) iRatingMaxGap = 2000;
						}
					}
				});
	}

	/**
	 * Asks for a private channel and starts a friendly match on it. leaveRoom runs first, so any
	 * search or room already in progress is dropped before the dialog opens.
	 */
	private void dialogChannel(){
		leaveRoom();
		EditText textEdit = new EditText(this);
		AlertDialog.Builder alert = makeDialog();
		alert.setTitle(getString(R.string.enter_channel));
		alert.setMessage(getString(R.string.enter_3digit));
		textEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

		alert.setView(textEdit);

		alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int buttonId) {
				boolean bChannelOk = false;
				String str = textEdit.getText().toString();
				int channel = 0;

				// The input must be exactly three characters and parse to 100–999. "050" passes
				// the length check but parses to 50, so it is rejected with the same toast.
				if(str.length() == 3) {
					channel = Integer.parseInt(str);
					if(channel > 99 && channel < 1000)
						bChannelOk = true;
				}
				if(!bChannelOk)
					Toast.makeText(getApplicationContext(), getString(R.string.enter_3digit), Toast.LENGTH_LONG).show();
				else {
					mygame.g_fSandWatchTime = 0;
					mygame.convertFromSaveGameToMe();
					startQuickOnlineGame(channel);
				}
			}
		});
		alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {    // Canceled.
			}
		});
		AlertDialog dialog = alert.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) { //call inputMethodManager here to show keypad
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
					imm.showSoftInput(textEdit, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		dialog.show();
	}

	/**
	 * Confirms a profile reset and shows the resets left as 3 - iReset. The OK handler checks the
	 * same conditions as CheckAd again before resetting, and saves to the cloud at once.
	 */
	private void dialogReset(){
		AlertDialog.Builder dialog = makeDialog();
		dialog.setMessage(getString(R.string.msg_confirm_reset) + "\n" + (3 - mSaveGame.iReset) + getString(R.string.d_remains));
		dialog.setCancelable(true);
		dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				if (bSignedIn && mSaveGame.iGetRating() < 18000 && mSaveGame.iReset < 3 && mAlreadyLoadedState) {
					mSaveGame.reset();
					saveSetting(true);
					if (mygame != null)
						mygame.convertFromSaveGameToMe();
				}
			}
		});
		dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) { // User clicked Cancel button
				dialog.cancel();
			}
		});
		AlertDialog mUpdateDialog = dialog.create();
		mUpdateDialog.setTitle(getString(R.string.reset_anti_cheat));
		mUpdateDialog.show();
	}

	/**
	 * Ad widths are in dp while display metrics are in pixels. For example, 1080 px at density 3.0
	 * gives a 360 dp wide adaptive banner.
	 */
	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
		//기기의 너비 길이는 pixel로 얻어지나, 광고의 너비 길이는 dp를 필요로한다. 따라서 변환이 필요하다.
		int adWidth = (int) (widthPixels / density);
		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * MobileAds.initialize runs on a background thread. The banner and the first interstitial are
	 * requested right away in createAdmobView without waiting for initialization to finish.
	 */
	private void initAds() {
		iInterRetry = 0;
		bAdmobAttached = false;
		lastshowInterstitialTime = curTime - 120000;

		new Thread(() -> {
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {}
			});
		}).start();

		createAdmobView();
	}

	/**
	 * Decides whether the creator publishes this game for spectators. An opponent rating of 0 is
	 * replaced by the player's own rating. For example, with the default threshold of 18000,
	 * ratings of 18500 and 17900 give false. The debug room list always allows watching.
	 */
	private boolean isEnableWatchMygame() {
		Board board = mygame.board;
		int iOppRating = (board.opp.iRating == 0) ? board.me.iRating : board.opp.iRating;

		if (board.me.iRating >= iWatchGameEnableRating && iOppRating >= iWatchGameEnableRating)
			bEnableWatchMyGame = true;
		else bEnableWatchMyGame = false;

		if (ROOM_LIST.equals("Debug_RoomList"))    // 디버깅/테스트 벙에서는 개발자 자신의 대국이라도 항상 감상게 가능하다.
			bEnableWatchMyGame = true;

		return bEnableWatchMyGame;
	}

	private boolean isSignedIn() {
		return bSignedIn;
	}

	// Room IDs are a 14-digit timestamp followed by the creator's player ID, forming a single key.
	private static boolean isRoomId(String id) {
		// The length must exceed 14 so at least one ID character follows the timestamp. After the
		// digits, spaces, control characters and the characters "/.#$[]" are rejected, because
		// they are not allowed in Realtime Database keys and "/" would change the path built from
		// the ID.
		if (id == null || id.length() <= 14)
			return false;
		for (int i = 0; i < id.length(); i++) {
			char c = id.charAt(i);
			if (i < 14) {
				if (c < '0' || c > '9') return false;
			} else if (c <= ' ' || "/.#$[]".indexOf(c) >= 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Requests the next 25 leaderboard entries. It is throttled to one call per 3 s and needs a
	 * score buffer from an earlier load. bConnecting is set before the request so overlapping
	 * requests are refused until it is cleared.
	 */
	private void loadMoreLeaderboard(){
		if(curTime - lastLoadMoreHighScoreTime <= 3000)	// 3초에 한번 이상은 요청하지 않는다.
			return;
		if(mLeaderboardsClient == null || mLeaderboardLoader.scorebuffer == null || mLeaderboardLoader.bConnecting)
			return;
		lastLoadMoreHighScoreTime = curTime;
		mLeaderboardLoader.bConnecting = true;
		int ranksToLoad = 25;
		mLeaderboardsClient.loadMoreScores(mLeaderboardLoader.scorebuffer, ranksToLoad, 0).addOnSuccessListener(mLeaderboardLoader);
	}

	/**
	 * Runs after Play Games reports an authenticated player. It creates the achievements and
	 * leaderboard clients, then fetches the player, which sets bSignedIn, myName and myID and
	 * starts the cloud load. The player's own rank is loaded only if it is not known yet.
	 */
	private void onConnected() {
		mAchievementsClient = PlayGames.getAchievementsClient(this);
		mLeaderboardsClient = PlayGames.getLeaderboardsClient(this);
		PlayGames.getPlayersClient(this).getCurrentPlayer()
				.addOnCompleteListener(
						task -> {
							if (task.isSuccessful()) {
								Player player = task.getResult();
								if (player != null) {
									bSignedIn = true;
									myName = player.getDisplayName();
									myID = player.getPlayerId();
									loadFromCloud();
									if(mygame != null) {
										if(mygame.board!= null)
											mygame.board.me.cName = myName;
									}
									if (Assets.gpMyRank == null && mLeaderboardsClient != null) {
										mLeaderboardsClient.loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_global_leaderboard), 1, 0).addOnSuccessListener(mPlayerScoreResultCallback);
									}
								}
							}
						}
				);
	}

	/**
	 * Only the creator publishes, so a joiner leaves both references unchanged. The notation child
	 * is where pushMoveData writes moves and mMyGameDatabase is where pushMyRoomInfo writes the
	 * header.
	 */
	private void openMyRoomNotation(String message){
		if(!bCreator) return;
		if(mygame != null && mygame.board != null) {
			try {
				mMyGameDatabase = database.getReference(ROOM_LIST + "/" + message);
				mRoomNotationDatabase = mMyGameDatabase.child("/Notation");
			}
			catch (Exception e) {
			}
		}
	}

	/**
	 * Merges a profile read from Firestore into mSaveGame. Null or unparsable data keeps the local
	 * profile but still marks loading as done, so later cloud saves are allowed.
	 */
	private void processStateLoaded(String strGameState) {
		if(strGameState == null) {
			// No data is previously saved
			mAlreadyLoadedState = true;
			return;
		}
		if(bDebug) Log.e(TAG,"OnStateLoaded OK");

		PlayerProfile newPlayer;

		try {
			newPlayer = new PlayerProfile(strGameState);
		} catch (Exception e) {
			// Error parsing data.
			if(bDebug) Log.e(TAG,"OnStateLoaded Error");
			mAlreadyLoadedState = true;
			return;
		}

		int iNewCount = newPlayer.getGameCount();
		int iOldCount = mSaveGame.getGameCount();

		// Sound, music and full-screen choices are device settings, so the local values carry over
		// into whichever profile wins.
		newPlayer.musicDisabled = mSaveGame.musicDisabled;
		newPlayer.soundDisabled = mSaveGame.soundDisabled;
		newPlayer.bFullMode = mSaveGame.bFullMode;

		// 데이터를 새롭게 불러왔는데 만약 동일한 유저라면 초기화 회수가 더 크거나, 같은경우 대국수가 큰값을 채택
		// 그리고 만약 동일유저가 아니라면 초기화 회수 및 대국수를 무시하고 무조건 불러온 값을 채택
		boolean bAddMyGame = ((mSaveGame.myID != null) && mSaveGame.myID.equals(myID)) ? ((newPlayer.iReset > mSaveGame.iReset) || (newPlayer.iReset == mSaveGame.iReset && iNewCount > iOldCount)) : true;

		if (bDebug) Log.e(TAG, "Server win : " + bAddMyGame);

		if (bAddMyGame) {
			mSaveGame = newPlayer;
			mSaveGame.myID = myID;
			if (mygame != null)
				mygame.convertFromSaveGameToMe();
			saveLocal();
		}

		mAlreadyLoadedState = true;
	}

	/**
	 * Mirrors one move into the spectator notation as key soo and the move byte in text. Only the
	 * creator writes, and only when watching is enabled and openMyRoomNotation has set the
	 * reference.
	 */
	private void pushMoveData(String soo, byte bMove) {
		if (!bCreator) return;
		if (mygame != null && mygame.board != null) {
			if (bEnableWatchMyGame && mRoomNotationDatabase != null) {
				try {
					post.clear();
					String strValue = Byte.toString(bMove);
					post.put(soo, strValue);
					mRoomNotationDatabase.updateChildren(post);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Writes the spectator header (names, ratings, countries by colour and a start time) under
	 * RoomInfo of the published game. It uses mMyGameDatabase, so openMyRoomNotation must have run
	 * first, as tryStartGame arranges.
	 */
	private void pushMyRoomInfo(boolean bWhiteSideMe) {
		if(!bCreator) return;

		if(mygame != null && mygame.board != null) {
			Board board = mygame.board;
			PlayerInfo plWhite = bWhiteSideMe? board.me : board.opp;
			PlayerInfo plBlack = bWhiteSideMe? board.opp : board.me;

			Map<String, Object> roomInfo = new HashMap<>();
			roomInfo.put("WhiteName", plWhite.cName);
			roomInfo.put("BlackName", plBlack.cName);
			roomInfo.put("WhiteRating", plWhite.iRating);
			roomInfo.put("BlackRating", plBlack.iRating);
			roomInfo.put("WhiteCountry", plWhite.iCountry);
			roomInfo.put("BlackCountry", plBlack.iCountry);
			// The time is a 14-digit yyyyMMddHHmmss string in GMT+9 built from the
			// server-corrected clock. It falls back to fourteen zeros if formatting throws.
			String strTime = "00000000000000";
			try {
				SimpleDateFormat format1 = new SimpleDateFormat ( "yyyyMMddHHmmss", Locale.KOREA);
				Date time = new Date(System.currentTimeMillis() + iBiasedTime);
				format1.setTimeZone(TimeZone.getTimeZone("GMT+9"));
				strTime = format1.format ( time );
			}
			catch (Exception e) {
			}

			roomInfo.put("Time", strTime);
			mMyGameDatabase.child("/RoomInfo").updateChildren(roomInfo);
		}
	}

	private void saveLocal() {
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		mSaveGame.save(settings, "game");
	}

	/**
	 * With no ad loaded, it only requests one, at most once per 30 s. A loaded ad is shown only
	 * outside automatching and at least 150 s after the previous show. Dismissal or a failed show
	 * discards the ad and starts loading its replacement.
	 */
	private void showInterstitial() {
		if(interstitial == null) {
			if (curTime - lastInterRequestTime <= 30*1000) return;
			requestNewInterstitial();
		}
		else if((mygame == null || !mygame.g_bAutoMatching) && curTime - lastshowInterstitialTime >= 150*1000) {
			interstitial.setImmersiveMode(true);
			interstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
				public void onAdDismissedFullScreenContent() {
					super.onAdDismissedFullScreenContent();
					interstitial = null;
					requestNewInterstitial();
				}
				public void onAdFailedToShowFullScreenContent(AdError adError) {
					super.onAdFailedToShowFullScreenContent(adError);
					interstitial = null;
					requestNewInterstitial();
				}
				// Music is paused while the full-screen ad covers the game, and the show time
				// starts the next 150 s gap.
				public void onAdShowedFullScreenContent() {
					super.onAdShowedFullScreenContent();
					if(Assets.music != null)
						Assets.music.pause();
					lastshowInterstitialTime = curTime;
				}
			});
			interstitial.show(GameActivity.this);
		}
	}

	/**
	 * Unlocks achievements from the profile. count is total wins, so the "> 9" test fires at 10
	 * wins. The rating steps start at 10000 and go up by 2000 to 24000. Each flag is set before
	 * its unlock call so later passes skip it.
	 */
	private void unlockAchievements() {
		if (isSignedIn()) {
			int count = mSaveGame.iBWin + mSaveGame.iWWin;
			int iStreak = mSaveGame.iStreak;
			int iScore = mSaveGame.iGetRating();

			if(!bUnlock1 && mSaveGame.getGameCount() > 0) {
				bUnlock1 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_first_game));
			}

			if(!bUnlock2 && count > 0) {
				bUnlock2 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_first_win));
			}
			if(!bUnlock3 && count > 9) {
				bUnlock3 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_its_getting_real));
			}
			if(!bUnlock4 && count > 99) {
				bUnlock4 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_no_way_back));
			}
			if(!bUnlock5 && count > 999) {
				bUnlock5 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_already_defeat));
			}

			if(!bUnlock6 && iStreak > 2) {
				bUnlock6 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_you_doin_good));
			}
			if(!bUnlock7 && iStreak > 4) {
				bUnlock7 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_ridiculous_talent));
			}
			if(!bUnlock8 && iStreak > 9) {
				bUnlock8 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_god_of_gomoku));
			}

			if(!bUnlock9 && iScore > 9999) {
				bUnlock9 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_plastic_gomoku));
			}
			if(!bUnlock10 && iScore > 11999) {
				bUnlock10 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_so_so));
			}
			if(!bUnlock11 && iScore > 13999) {
				bUnlock11 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_intermediate));
			}
			if(!bUnlock12 && iScore > 15999) {
				bUnlock12 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_a_match_prey));
			}

			if(!bUnlock13 && iScore > 17999) {
				bUnlock13 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_too_readable));
			}
			if(!bUnlock14 && iScore > 19999) {
				bUnlock14 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_five_emperor));
			}
			if(!bUnlock15 && iScore > 21999) {
				bUnlock15 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_triple_coward));
			}

			if(!bUnlock16 && iScore > 23999) {
				bUnlock16 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_gomoku_creator));
			}
		}
	}

	/**
	 * The main-thread dispatch loop. Each g_ flag set by the game screen is cleared before its
	 * action runs, so one request triggers one action even if the action fails. The loop schedules
	 * itself again every 300 ms until the activity finishes.
	 */
	public void CheckAd() {
		curTime = System.currentTimeMillis();
		if (mygame != null) {
			if (mygame.g_bShowMoreApps) {
				mygame.g_bShowMoreApps = false;
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/dev?id=1234567890123456789")));
				} catch (Exception e) {
					if(bDebug) Log.e(TAG,"moreapps activity exception");
				}
			}
			if(mygame.g_bShowAchievements) {
				mygame.g_bShowAchievements = false;
				ShowAchievements();
			}
			if(mygame.g_bLoadMoreLeaderboard) {
				mygame.g_bLoadMoreLeaderboard = false;
				loadMoreLeaderboard();
			}
			if (mygame.g_bStartOnlineMatch) {
				mygame.g_bStartOnlineMatch = false;
				if (bSignedIn) {
					// A random match needs a loaded cloud profile, or a local profile with games
					// or resets, and a real display name in place of the default "Player".
					if ((mAlreadyLoadedState || mSaveGame.getGameCount() > 0 || mSaveGame.iReset > 0) && !myName.equalsIgnoreCase("Player")) { // 데이터가 초기화되면 옛날값이 잘못 복구되는걸 막기 위해서
						mygame.g_fSandWatchTime = 0;
						mygame.convertFromSaveGameToMe();
						startQuickOnlineGame(0);
					}
				} else
					startUserInitiatedSignIn();
			}
			if (mygame.g_bUpdateRoomList) {
				updateRoomList();
				mygame.g_bUpdateRoomList = false;
			}
			if (mygame.g_bSendGameOver) {
				// The reason is read before the flag is cleared, and then sent as one byte in the
				// "O" message.
				int newReason = mygame.g_iGameOverReason;
				mygame.g_iGameOverReason = 0;
				mygame.g_bSendGameOver = false;
				sendGameOver((byte) newReason);
			}
			if (mygame.g_bWantToOfferDraw) {
				mygame.g_bWantToOfferDraw = false;
				sendOfferDraw();
			}
			if (mygame.g_bSendOfferDrawYes) {
				mygame.g_bSendOfferDrawYes = false;
                sendMessage("Y");
			}
			if (mygame.g_bSendOfferDrawNo) {
				mygame.g_bSendOfferDrawNo = false;
				sendMessage("N");
			}
			if (mygame.g_bWantToRematch) {
				mygame.g_bWantToRematch = false;
				sendRequestRematch();
			}
			if (mygame.g_bClearFirebaseRoom) {
				mygame.g_bClearFirebaseRoom = false;
				clearFirebaseRoom();
			}
			if (mygame.g_bSendMyInfo) {
				mygame.g_bSendMyInfo = false;
				sendMyInfo();
			}
			if(mygame.g_lSubmitHighScore > 0) {
				long iRating = mygame.g_lSubmitHighScore;
				mygame.g_lSubmitHighScore = 0;
				SubmitHighScore(iRating);
			}
			// Deletes each listed room from the public list. The list itself is left for the game
			// screen to manage.
			if(mygame.g_bDeleteRoomList) {
				int listCount = mygame.tabinfoRoom.needDeleteRoomList.size();
				for(int i = 0; i<listCount; i++) {
					String str = mygame.tabinfoRoom.needDeleteRoomList.get(i);
					database.getReference(ROOM_LIST + "/" + str).removeValue();
					if(bDebug) Log.e("Error","Delete Room : " + str);
				}
				mygame.g_bDeleteRoomList = false;
			}
			// Starts watching the selected room by attaching the spectator listener to its
			// Notation child. If anything throws, the watch is cleared, the list is refreshed and
			// the game returns to mode 9.
			if (mygame.g_bWatchGame) {
				try {
					int size = mygame.tabinfoRoom.roomList.size();
					int index = mygame.tabinfoRoom.index;
					if (index >= 0 && index < size) {
						RoomInfo ri = mygame.tabinfoRoom.roomList.get(index);
						mRoomNotationDatabase = mRoomListDatabase.child(ri.cRoomName + "/Notation");
						mRoomNotationDatabase.addChildEventListener(watchGameListener);
					}
				} catch (Exception e) {
					clearWatchGame();
					updateRoomList();
					mygame.changeGameMode(9);
				}
				mygame.g_bWatchGame = false;
			}
			if (mygame.g_bCancelAutomatch) {
				mygame.g_bCancelAutomatch = false;
				leaveRoom();
			}
			if (mygame.g_bWantToSignOut) {
				mygame.g_bWantToSignOut = false;
				leaveRoom();
			}
			if (mygame.g_bWantToSignIn) {
				mygame.g_bWantToSignIn = false;
				startUserInitiatedSignIn();
			}
			if (mygame.g_iEmoticonToSend > 0) {
				byte iEmoticon = mygame.g_iEmoticonToSend;
				mygame.g_iEmoticonToSend = 0;
				sendEmoticon(iEmoticon);
			}
			if (mygame.g_bWantToExit) {
				mygame.g_bWantToExit = false;
				// Leaving from mode 4 also tears down the room before the interstitial and the
				// switch to mode 7.
				if (mygame.g_iGameMode == 4)
					leaveRoom();

				showInterstitial();
				mygame.changeGameMode(7);
			}
			if (mygame.g_bWantToExitWatch) {
				mygame.g_bWantToExitWatch = false;
				clearWatchGame();
				showInterstitial();
				mygame.changeGameMode(9);
			}
			if (mygame.g_bWantToExitNotation) {
				mygame.g_bWantToExitNotation = false;
				showInterstitial();
				mygame.changeGameMode(10);
			}
			// Runs once after startup, when the game has been in mode 7 for more than 0.3 s.
			// verifyPackageName returning true closes the activity. Otherwise sign-in is started
			// unless it is already in progress or done.
			if (mygame.g_bNeedToSignInAfterInitApp && mygame.g_iGameMode == 7 && mygame.g_fModeTime > 0.3f) {
				mygame.g_bNeedToSignInAfterInitApp = false;

				if (verifyPackageName())
					finish();
				else {
					if (!bConnecting && !bSignedIn)
						startUserInitiatedSignIn();
				}
				updateRoomList();
			}
			// This flag is only cleared here and triggers no refresh.
			if (mygame.g_bWantToRefreshHighScore) {
				mygame.g_bWantToRefreshHighScore = false;
			}
			if (mygame.g_bWantToRate) {
				mygame.g_bWantToRate = false;
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + getPackageName())));
				} catch (Exception e) {
					if(bDebug) Log.e(TAG,"rate activity exception");
				}
			}
			if(mygame.g_bWantToChannel) {
				mygame.g_bWantToChannel = false;
				if(bSignedIn)
					dialogChannel();
				else startUserInitiatedSignIn();
			}
			if(mygame.g_bNeedBackUpNow) {
				mygame.g_bNeedBackUpNow = false;
				saveSetting(true);
			}
			if(mygame.g_bNeedBackUp) {
				mygame.g_bNeedBackUp = false;
				saveSetting();
			}
			if(mygame.g_bUnlockAchievement) {
				mygame.g_bUnlockAchievement = false;
				unlockAchievements();
			}
			if(mygame.g_bWantToReset) {
				mygame.g_bWantToReset = false;
				if(bSignedIn && mSaveGame.iGetRating() < 18000 && mSaveGame.iReset < 3 && mAlreadyLoadedState)
					dialogReset();
			}
			if(mygame.g_bGoToRate) {
				mygame.g_bGoToRate = false;
				dialogRate();
			}

			// 일시정지 중에도 대국 시간은 흐른다.
			if (bPauseOrStop && mygame.g_iGameMode == 2 && mygame.board != null) {
				if (mygame.board.bTurnOnWhite == mygame.board.me.bIsWhite) {
					mygame.board.me.fTimeLeft -= 0.3f;
					if (mygame.board.me.fTimeLeft < 0) {
						sendGameOver((byte) 5);
						mygame.onMultiFinished(4);
					}
				} else {
					if (mygame.board.opp.fTimeLeft > 0)
						mygame.board.opp.fTimeLeft -= 0.3f;
				}
			}

			// Any outgoing message counts as a ping. For example, 3 s without sending triggers
			// "T", and 20 s without receiving anything calls onDisconnected.
			if (mMultiPlayer) {
				if (curTime - lastPingSentTime > 3000) sendPing();
				if (curTime - lastPingReceivedTime > 20000)
					onDisconnected();
				// While online, a missing interstitial is requested again at most once per 60 s,
				// up to 10 times.
				if (curTime - lastInterRequestTime > 60000 && iInterRetry < 10 && interstitial == null) {
					iInterRetry++;
					requestNewInterstitial();
				}
			}

			// Gives up automatching once the search timer passes 40.
			if (mygame.g_bAutoMatching && mygame.g_fSandWatchTime > 40)
				leaveRoom();

			// The banner is added to the layout once, after loading finishes and an ad is
			// available, and only outside modes 1–5. After that it is only hidden in modes 1–6 and
			// 13 and shown elsewhere.
			if (!bAdmobAttached && gadView != null && adlistener != null && mygame.g_iLoadingState >= GameScreen.LOADING_DONE) {
				if (adlistener.bHasAd) {
					if (mygame.g_iGameMode != 1 && mygame.g_iGameMode != 2 && mygame.g_iGameMode != 3 && mygame.g_iGameMode != 4 && mygame.g_iGameMode != 5) {
						bAdmobAttached = true;
						FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						lp.topMargin = iCutOut;
						frameLayout.addView(gadView, lp);
						gadView.setVisibility(View.VISIBLE);
					}
				}
			}
			else if(bAdmobAttached) {
				if(mygame.g_iGameMode == 1 || mygame.g_iGameMode == 2 || mygame.g_iGameMode == 3 || mygame.g_iGameMode == 4 || mygame.g_iGameMode == 5 || mygame.g_iGameMode == 6 || mygame.g_iGameMode == 13)
					HideAd();
				else
					ShowAd();
			}

			if (mygame.g_bWantToFinish) {
				mygame.g_bWantToFinish = false;
				finish();
			}

		}
		// Skipping the repost while finishing ends the loop, so no pass runs against a closing
		// activity.
		if (!isFinishing()) {
			handle.postDelayed(checkAdTask, 300);
		}
	}

	/**
	 * Creator path. It first writes Gaming/<key> with a Live timestamp. When the write completes
	 * and the search is still active, it becomes the creator, listens on Live and ToCreator, and
	 * then publishes a Waiting entry with channel, status 0, clamped rating and the Gaming key for
	 * a joiner to claim.
	 */
	void FirebaseCreateRoom() {// 방을 만들었고 상대편을 기다리는 상태가 되는 경우이다.
		if(bDebug) Log.e(TAG,"Create Room");
		final String tempGamingGameRoom;
		Map<String, Object> roomInfo = new HashMap<>();
		String strTime = "00000000000000";
		try {
			SimpleDateFormat format1 = new SimpleDateFormat ( "yyyyMMddHHmmss", Locale.KOREA);
			Date time = new Date(System.currentTimeMillis() + iBiasedTime);
			format1.setTimeZone(TimeZone.getTimeZone("GMT+9"));
			strTime = format1.format ( time );
		}
		catch (Exception e) {
		}

		roomInfo.put("Live", strTime);

		// push() builds the key on the device. A null key ends the search instead of writing to an
		// unnamed path.
		tempGamingGameRoom = database.getReference("Gaming").push().getKey();
		if (tempGamingGameRoom == null) {
			leaveRoom();
			return;
		}
		database.getReference("Gaming").child(tempGamingGameRoom).setValue(roomInfo).addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(@NonNull Task<Void> task) {
				// A search cancelled or paused while the room was written removes the room and
				// publishes nothing.
				if (!mygame.g_bAutoMatching) {
					database.getReference("Gaming").child(tempGamingGameRoom).removeValue();
					return;
				}
				if (task.isSuccessful()) {
					int myRating = mSaveGame.iGetRating();
					// The published rating is clamped to 7000–20000. For example, 23500 is
					// published as 20000, which keeps the top and bottom ranges matchable.
					if (myRating > 20000) myRating = 20000;
					if (myRating < 7000) myRating = 7000;

					Map<String, Object> waitingRoom = new HashMap<>();
					waitingRoom.put("channel", iChannel);
					waitingRoom.put("status", 0);
					waitingRoom.put("rating", myRating);
					waitingRoom.put("room", tempGamingGameRoom);

					bCreator = true;
					iSendCount = 0;
					// Shifts the room history before storing the new key, so leaveRoom and the
					// next search can delete both older rooms.
					strLastLastRoom = strLastGamingRoom;
					strLastGamingRoom = tempGamingGameRoom;
					room = database.getReference("Gaming").child(tempGamingGameRoom);
					room.child("Live").addValueEventListener(mListenerRoom);
					room.child("ToCreator").addChildEventListener(mListenerMessage);

					String tempWaitingRoom = database.getReference("Waiting").push().getKey();
					if(tempWaitingRoom == null) {
						leaveRoom();
						return;
					}
					// roomWait is set before the write completes, so a leaveRoom in the meantime
					// still removes the Waiting entry.
					roomWait = database.getReference("Waiting").child(tempWaitingRoom);
					database.getReference("Waiting").child(tempWaitingRoom).setValue(waitingRoom).addOnCompleteListener(new OnCompleteListener<Void>() { // 대기방 등록
						@Override
						public void onComplete(@NonNull Task<Void> task) {
							if (task.isSuccessful()) {
								if(bDebug) Log.e(TAG,"Room Created");
							} else {
								if(bDebug) Log.e(TAG,"Room Creation failed.");
								leaveRoom();
							}
						}
					});
				} else leaveRoom();
			}
		});
	}

	/**
	 * Joiner path. A transaction on the Waiting entry's status changes it from 0 to 1, so only one
	 * joiner can take a room. If the claim wins while the search is still active, it deletes the
	 * Waiting entry, listens on the room's Live and ToJoiner, and opens the handshake with "S" and
	 * "R".
	 */
	void FirebaseJoinRoom(String tempWaitingRoomName, String tempGamingRoomName) { // 2개 인자는 방을 만든 주체인 "상대에게 얻은 데이터"가 들어간다.
		database.getReference("Waiting").child(tempWaitingRoomName).child("status").runTransaction(new Transaction.Handler() {   // status 가 0 일 때만 1 로 바꾼다.
			@Override
			public Transaction.Result doTransaction(MutableData currentData) {
				// A missing status means the entry is gone. The transaction succeeds without a
				// change, so the completion handler sees null and leaves.
				if (currentData.getValue() == null)
					return Transaction.success(currentData);
				else {
					Long lvalue = (Long)currentData.getValue();
					if (lvalue == null)
						return Transaction.success(currentData);

					long status = lvalue;
					// A status of 1 (already taken) or any other value aborts without writing, and
					// the completion handler then retries or leaves.
					if (status == 1) {
						return Transaction.abort();
					} else if (status == 0) {
						currentData.setValue(1);
						return Transaction.success(currentData);
					} else {
						return Transaction.abort();
					}
				}
			}

			@Override
			public void onComplete(DatabaseError firebaseError, boolean committed, DataSnapshot dataSnapshot) {
				// committed is true only when the transaction went through. The snapshot then holds the
				// committed value, and 1 means this device took the room.
				if (committed && dataSnapshot != null) {  // true 는 값을 변경하는데 성공했다는 뜻이고
					if (dataSnapshot.getValue() == null) {
						if(bDebug) Log.e(TAG,"snapshot getValue null");
						leaveRoom();
						return;
					}
					Long lValue =(Long) dataSnapshot.getValue();
					// A search cancelled or paused while the claim was pending does not join.
					if (lValue == 1 && mygame.g_bAutoMatching) {
						database.getReference("Waiting").child(tempWaitingRoomName).removeValue();
						bCreator = false;
						iSendCount = 0;
						// Both ping stamps start at the join time, so the 20 s timeout counts from
						// here and not from an older game.
						lastPingReceivedTime = lastPingSentTime = curTime;
						mMultiPlayer = true;
						strLastLastRoom = strLastGamingRoom;
						strLastGamingRoom = tempGamingRoomName;
						room = database.getReference("Gaming").child(tempGamingRoomName);
						room.child("Live").addValueEventListener(mListenerRoom);
						room.child("ToJoiner").addChildEventListener(mListenerMessage);
						sendStart();		// 이제 이걸 조이너 쪽에서 보낸다.
						sendRandomNumber();

					} else leaveRoom();
				} else {
					if(bDebug) Log.e(TAG,"committed : " + committed + ", snapshot : " + dataSnapshot);
					// A lost claim or a failed transaction retries the whole search once after 3
					// s. A second failure ends the search.
					if (iRetryCount < 1) {
						iRetryCount++;
						handle.postDelayed(retryTask, 3000);
					} else  leaveRoom();
				}
			}
		});
	}

	/**
	 * HideAd and ShowAd check visibility first, so calling them on every pass does not pause or
	 * resume the banner repeatedly.
	 */
	public void HideAd() {
		if(gadView != null && gadView.getVisibility() != View.INVISIBLE) {
			gadView.pause();
			gadView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Opens the Play Games achievements screen through the activity-result launcher, or starts
	 * sign-in when the player is not signed in.
	 */
	public void ShowAchievements() {
		if (isSignedIn()) {
			mAchievementsClient.getAchievementsIntent().addOnSuccessListener(intent -> {
				try{
					achievementsLauncher.launch(intent);
				}
				catch(Exception e) {
					if(bDebug)	Log.e(TAG,"achievement activity exception");
				}
			});
		} else {
			startUserInitiatedSignIn();
		}
	}

	public void ShowAd() {
		if(gadView != null && gadView.getVisibility() != View.VISIBLE) {
			gadView.setVisibility(View.VISIBLE);
			gadView.resume();
		}
	}

	public void SubmitHighScore(final long iRating) {
		// Ratings of 28000 or more are not submitted.
		// Ratings over 24000 go to the leaderboard only after at least 20 games.
		if(iRating < 28000) {
			// The Firestore entry is keyed by the player ID and merged, so fields not written here
			// remain. count goes up by one on each submission.
			if (myID != null && db != null && mygame != null)  {
				if (myID.length() > 5 && mygame.board != null) {

					Map<String, Object> data = new HashMap<>();
					data.put("name", myName );

					data.put("win", mSaveGame.iBWin + mSaveGame.iWWin );
					data.put("lose", mSaveGame.iBLose + mSaveGame.iWLose );
					data.put("draw", mSaveGame.iBDraw + mSaveGame.iWDraw );
					data.put("country", mygame.board.me.iCountry );
					data.put("score", mSaveGame.iGetRating());
					data.put("timestamp", FieldValue.serverTimestamp());
					data.put("count", FieldValue.increment(1L));
					db.collection("Leaderboards").document(myID).set(data, SetOptions.merge());
				}
			}
			if (isSignedIn() && iRating < 28000 && (iRating <= 24000 || mSaveGame.getGameCount() >= 20)) {
				if (mygame != null) {

					// When the known rank already holds a higher score, the new one is submitted
					// without waiting. Otherwise it is submitted immediately and the player's rank
					// is reloaded so the rank display updates.
					if (Assets.gpMyRank != null && Assets.gpMyRank.score > iRating) {
						mLeaderboardsClient.submitScore(getString(R.string.leaderboard_global_leaderboard), iRating, mygame.g_strSubmitHighScore);
						mygame.g_strSubmitHighScore = "";
					} else {
						mLeaderboardsClient.submitScoreImmediate(getString(R.string.leaderboard_global_leaderboard), iRating, mygame.g_strSubmitHighScore)
								.addOnSuccessListener(new OnSuccessListener<ScoreSubmissionData>() {
									@Override
									public void onSuccess(ScoreSubmissionData scoreSubmissionData) {
										mLeaderboardsClient.loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_global_leaderboard), 1, 0)
												.addOnSuccessListener(mPlayerScoreResultCallback);
									}
								});
						mygame.g_strSubmitHighScore = "";
					}
				}
			}
		}
	}

	/**
	 * Stops spectating and deletes this device's published game. leaveRoom and onDestroy both call
	 * it.
	 */
	void clearFirebaseRoom() {
		clearWatchGame();
		clearPlayGame();
	}

	/**
	 * Deletes the whole published game node and drops the reference so a second call does nothing.
	 */
	void clearPlayGame() {
		if(mMyGameDatabase != null) {
			mMyGameDatabase.removeValue();
			mMyGameDatabase = null;
			if (bDebug)
				Log.e(TAG,"Clear PlayGame");
		}
	}

	/**
	 * Detaches the spectator listener before dropping the reference. Otherwise moves from the old
	 * game would keep arriving.
	 */
	void clearWatchGame() {
		if(mRoomNotationDatabase != null) {
			mRoomNotationDatabase.removeEventListener(watchGameListener);
			mRoomNotationDatabase = null;
			if(bDebug) Log.e(TAG, "Clear WatchGame");
		}
	}

	/**
	 * Builds the adaptive banner and starts loading it. The view is not added to the layout here;
	 * CheckAd attaches it once adlistener reports an ad. It also starts the first interstitial
	 * request.
	 */
	public void createAdmobView() {
		getCutoutHeight();

		gadView = new AdView(this);
		gadView.setAdUnitId(this.getResources().getString(R.string.admobAdUnitID));
		gadView.setAdSize(getAdSize());

		adlistener = new AdStatusListener();
		gadView.setAdListener(adlistener);
		gadView.setVisibility(View.VISIBLE);
		AdRequest request = new AdRequest.Builder().build();
		gadView.loadAd(request);
		requestNewInterstitial();
	}

	void dialogRate() {
		AlertDialog.Builder dialog = makeDialog();
		dialog.setTitle(getString(R.string.request_review));
		dialog.setMessage(getString(R.string.write_a_review));
		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + getPackageName())));
				} catch (Exception e) {
					if(bDebug) Log.e(TAG,"DialogRate activity exception");
				}
			}
		});
		dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.create().show();
	}

	/**
	 * The inset is only known when the window applies insets, so iCutOut is set later from the
	 * listener. Before API 28, or if reading the cutout throws, it stays 0.
	 */
	public void getCutoutHeight() {
		glView.setOnApplyWindowInsetsListener((v, insets) -> {
			if (Build.VERSION.SDK_INT >= 28) {
				try {
					DisplayCutout cutout = insets.getDisplayCutout();
					iCutOut = cutout.getSafeInsetTop();
				} catch (Exception e) {
				}
			}
			return insets;
		});
	}

	/**
	 * Creates the game screen once and returns the same instance afterwards. The country comes
	 * from telephony if available, otherwise from the locale. A locale of kr, jp, tw or hk always
	 * overrides it. A cn locale overrides it unless telephony reported "my": SIM "us" with locale
	 * cn gives "cn", while SIM "my" with locale cn stays "my".
	 */
	@Override
	public Screen getStartScreen() {
		if (mygame != null)
			return mygame;

		mygame = new GameScreen(this);

		mygame.g_strCountry = getUserCountry();
		String text = Locale.getDefault().getCountry();
		if (mygame.g_strCountry == null)
			mygame.g_strCountry = text;

		if (text != null) {
			if (text.equalsIgnoreCase("kr"))
				mygame.g_strCountry = "kr";
			if (text.equalsIgnoreCase("jp"))
				mygame.g_strCountry = "jp";
			if (text.equalsIgnoreCase("tw"))
				mygame.g_strCountry = "tw";
			if (text.equalsIgnoreCase("hk"))
				mygame.g_strCountry = "hk";
			if (text.equalsIgnoreCase("cn")) {
				if (mygame.g_strCountry == null)
					mygame.g_strCountry = "cn";
				else if (!mygame.g_strCountry.equalsIgnoreCase("my"))
					mygame.g_strCountry = "cn";
			}
		}
		mygame.SetTouchListener(glView);
		return mygame;
	}

	/**
	 * Prefers the SIM country and falls back to the network country. Each must be a two-letter
	 * code and is lowercased with Locale.US so the result does not depend on the device language.
	 * Returns null when neither is usable or the lookup throws.
	 */
	public String getUserCountry() {
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null)
				return null;

			String simCountry = tm.getSimCountryIso();

			if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
				return simCountry.toLowerCase(Locale.US);
			} else {
				String networkCountry = tm.getNetworkCountryIso();
				if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
					return networkCountry.toLowerCase(Locale.US);
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Central teardown, used for cancels, errors, pauses and game ends. During a live game it
	 * first forfeits, because sendMessage still needs room and mMultiPlayer, which are cleared
	 * further down. It then removes the Waiting entry, the spectator nodes, the last public room,
	 * this side's listeners and the Gaming room, plus both remembered older rooms.
	 */
	void leaveRoom() {
		if(bDebug) Log.e(TAG, "leaveRoom");

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (mygame != null) {
			if (mygame.g_iGameMode == 2) {
				sendGameOver((byte) 5);
				mygame.onMultiFinished(4);
			}
		}
		mMultiPlayer = false;
		if (roomWait != null) {
			roomWait.removeValue();
			roomWait = null;
		}

		clearFirebaseRoom();

		try {
			if (mSaveGame.strLastPlayRoomID  != null && mSaveGame.strLastPlayRoomID .length() > 10) {
				database.getReference(ROOM_LIST + "/" + mSaveGame.strLastPlayRoomID).removeValue();
			}
		} catch (Exception e) {
			if(bDebug) Log.e(TAG,"Exception on delete LastPlayRoom.");
		}

		// The listeners are detached before room.removeValue so that deleting the room does not
		// fire this device's own Live listener and call onOpponentLeft again. The opponent's Live
		// listener does see the deletion.
		if (room != null) {
			room.child("Live").removeEventListener(mListenerRoom);
			if (bCreator)
				room.child("ToCreator").removeEventListener(mListenerMessage);
			else
				room.child("ToJoiner").removeEventListener(mListenerMessage);
			if(bDebug) Log.e(TAG,"leavingRoom");
			room.removeValue();
			room = null;
		}
		try {
			if (strLastLastRoom != null)
				database.getReference("Gaming/" + strLastLastRoom).removeValue();
		} catch (Exception e) {
			if(bDebug) Log.e(TAG,"Exception on delete LastPlayRoom.");
		}
		try {
			if (strLastGamingRoom != null)
				database.getReference("Gaming/" + strLastGamingRoom).removeValue();
		} catch (Exception e) {
			if(bDebug) Log.e(TAG,"Exception on delete LastPlayRoom.");
		}
		if (mygame != null) {
			mygame.g_bAutoMatching = false;
			// Game state 9 is kept so that the state set by onDisconnected survives the teardown.
			if(mygame.gameState != 9) setGameState(0);
		}
	}

	/**
	 * Reads the Users document for this player ID and merges it through processStateLoaded. IDs
	 * shorter than 5 characters are not used as document keys.
	 */
	void loadFromCloud() {
		if (myID == null || myID.length() < 5) return;

		if (db != null) {
			db.collection("Users").document(myID).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
				@Override
				public void onComplete(@NonNull Task<DocumentSnapshot> task) {
					if (task.isSuccessful()) {
						DocumentSnapshot document = task.getResult();
						if (document != null) {
							if (document.exists()) {
								String strGameState = document.getString("game");
								processStateLoaded(strGameState);
							}
						} else  {
							if(bDebug) Log.e(TAG, "No such document");
						}
						// Also set when the document is missing, so a new player's cloud saving is
						// not blocked. A failed read leaves it unset until the next sign-in loads
						// again, so a blank local profile cannot overwrite the cloud copy.
						mAlreadyLoadedState = true;
					} else {
						if(bDebug) Log.e(TAG, "get failed with ", task.getException());
					}
				}
			});
		}
	}

	public void loadLocal() {
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		mSaveGame = new PlayerProfile(settings, "game");
	}

	public AlertDialog.Builder makeDialog() {
		return new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Dialog));
	}

	/**
	 * Back-key mapping by game mode: modes 7, 9, 10 and 11 go to 12, modes 1, 2 and 4 toggle the
	 * in-game menu, modes 0 and 12 close the activity, 5 goes to 10, 13 stops watching and returns
	 * to 9, and every other mode returns to 7.
	 */
	@Override
	public void onBack() {
		if(isFinishing()) return;
		if(mygame == null)	return;

		if(mygame.g_iGameMode == 7 || mygame.g_iGameMode == 10 || mygame.g_iGameMode == 9 || mygame.g_iGameMode == 11) {
			mygame.changeGameMode(12);
			return;
		}
		if(mygame.g_iGameMode == 2 || mygame.g_iGameMode == 1 || mygame.g_iGameMode == 4) {
			mygame.toggleMenu();
			return;
		}
		if(mygame.g_iGameMode == 0 || mygame.g_iGameMode == 12) {
			finish();
			return;
		}

		if(mygame.g_iGameMode == 5) {
			mygame.changeGameMode(10);
			return;
		}
		if(mygame.g_iGameMode == 13) {
			clearWatchGame();
			updateRoomList();
			mygame.changeGameMode(9);
			return;
		}
		if(mygame.g_iGameMode == 3) {
			mygame.changeGameMode(7);
			return;
		}
		mygame.changeGameMode(7);
	}

	@TargetApi(Build.VERSION_CODES.O)
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// mAlreadyLoadedState is static, so it is reset here. Otherwise a value from an earlier
		// activity instance would allow cloud saves before this sign-in has loaded the cloud
		// profile.
		mAlreadyLoadedState = false;
		createFireBase();
		initAds();
		Assets.init();
		// The local profile is loaded before any sign-in result can arrive, so processStateLoaded
		// always has a local copy to compare against.
		loadLocal();

		mLeaderboardLoader = new LeaderboardLoader(this);

		PlayGamesSdk.initialize(this);
		PlayGames.getGamesSignInClient(this)
				.isAuthenticated()
				.addOnCompleteListener(isAuthenticatedTask -> {
					boolean isAuthenticated =
							isAuthenticatedTask.isSuccessful()
									&& isAuthenticatedTask.getResult().isAuthenticated();

					if (isAuthenticated) {
						// Continue with Play Games Services
						onConnected();
					}
				});

		checkAdTask = new Runnable() {
			@Override
			public void run() {
				CheckAd();
			}
		};

		retryTask = new Runnable() {
			@Override
			public void run() {
				searchRoom();
			}
		};
		// senderTask reads the move to send from the game screen when it runs. onDrawFrame posts
		// it to the UI thread so that sending happens outside the GL thread.
		senderTask = new Runnable() {
			@Override
			public void run() {
				if(mygame != null) {
					byte bInfo = (byte) mygame.g_iMoveToSend;
					sendMove(bInfo);
				}
			}
		};

		handle = new Handler(Looper.myLooper());
		// The first dispatch pass runs after 1 s, and CheckAd reschedules itself after that.
		handle.postDelayed(checkAdTask, 1000);

		achievementsLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				result -> {});
	}

	@Override
	public void onDestroy() {
		if(bDebug) Log.e(TAG, "onDestroy");
		// leaveRoom also clears the Firebase room. Both calls run before the profile is saved and
		// before the .info listeners and banner are released.
		clearFirebaseRoom();
		leaveRoom();
		saveLocal();
		database.getReference(".info/connected").removeEventListener(mListenerConnected);
		database.getReference(".info/serverTimeOffset").removeEventListener(mListenerTimeOffset);

		if (Assets.music != null)
			Assets.music.dispose();

		if (gadView != null) {
			gadView.destroy();
			gadView = null;
		}

		super.onDestroy();
	}

	/**
	 * Called when the opponent has been silent for 20 s. In a live game, if this device was the
	 * one disconnected, iDissWin is at least 5 and iDissWin × 50 reaches the total wins, the room
	 * is left with state 9. For example, 5 and 200 wins gives 250 ≥ 200. Otherwise, outside
	 * friendly matches, a self-disconnect increments iDissWin before the game is ended as an
	 * opponent leave. When no game is live, it just leaves with state 0.
	 */
	void onDisconnected() {
		if (mygame != null && mygame.g_iGameMode == 2) {
			if (bDisconnectedOnGame && mSaveGame.iDissWin >= 5 && mSaveGame.iDissWin * 50 >= mSaveGame.iWWin + mSaveGame.iBWin) {
				leaveRoom();
				setGameState(9);
				return;
			}
			if(!bFriendlyMatch && bDisconnectedOnGame)
				mSaveGame.iDissWin++;
			onOpponentLeft();
		} else {
			leaveRoom();
			setGameState(0);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		super.onDrawFrame(gl);

		// Runs on the GL thread. The flag is cleared here and the actual send is posted to the UI
		// thread.
		if (mygame != null && mygame.g_iInfoToSend > 0) {
			mygame.g_iInfoToSend = 0;
			this.runOnUiThread(senderTask);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		super.onKeyUp(keyCode, event);
		if(mygame == null)
			return false;

		if (keyCode == KeyEvent.KEYCODE_MENU) {		// we do not need to check the result of onKeyDown or onKeyUp. just need to handle the event.
			if (mygame.g_iGameMode == 2 || mygame.g_iGameMode == 1 || mygame.g_iGameMode == 4) {
				mygame.toggleMenu();
			}
		}

		return false;
	}

	public void onLeaderboardLoaded(){
		if (mygame != null && mygame.tabinfoLeaderboard != null)
			mygame.tabinfoLeaderboard.refreshMaxIndex();
	}

	/**
	 * Ends a live game with result 5 and leaves the room. If a search was still running, which
	 * leaveRoom would clear, and the channel is a random one below 100, a new search starts at
	 * once.
	 */
	void onOpponentLeft() {
		int iMode = 0;

		if (mygame != null && mygame.g_iGameMode == 2)
			mygame.onMultiFinished(5);
		if (mygame != null && mygame.g_bAutoMatching)
			iMode = 1;

		leaveRoom();

		if (iMode > 0 && iChannel < 100)
			startQuickOnlineGame(0);
	}

	@Override
	public void onPause() {
		bPauseOrStop = true;
		if(Assets.music != null)
			Assets.music.pause();
		if(gadView != null)
			gadView.pause();
		if(bDebug) Log.e(TAG, "onPause");

		// A pending search is dropped when the app is paused. The in-game case is left to onStop.
		if(mygame != null && mygame.g_bAutoMatching) leaveRoom();
		super.onPause();
	}

	/**
	 * Parses one message. The first token is a letter code and the rest are space-separated
	 * arguments. Any message, including the "T" ping that matches no branch, refreshes the receive
	 * time. Handshake: the joiner sends "S" and "R"; the creator answers "S" with "R"; each side
	 * answers "R" with "P"; on "P", the creator sends "M", "B" and "I"; on "B", the joiner starts
	 * and answers with "I".
	 */
	void onRealTimeMessageReceived(String strMessage) {
		lastPingReceivedTime = curTime;
		if(strMessage == null || mygame == null) return;

		String tokens[] = strMessage.split(" ");

		if(tokens[0].equals("U")){
			byte move = Byte.parseByte(tokens[1]);
			float timeLeft = Float.parseFloat(tokens[2]);
			try {
				// The creator also mirrors the opponent's move into the spectator notation, under
				// the next move number, iCurSoo + 1.
				String strSoo = Integer.toString(mygame.board.iCurSoo + 1);
				pushMoveData(strSoo, move);	// Mirroring
			}
			catch(Exception e) {
			}
			// While paused, the game loop may not run, so the move is applied at once. Otherwise
			// it is handed to the loop through the isOppMove fields.
			if(bPauseOrStop)
				mygame.onOpponentPutStone(move, timeLeft);
			else {
				mygame.OppMoveInfo = move;
				mygame.oppMoveTime = timeLeft;
				mygame.isOppMove = true;
			}
		}
		else if(tokens[0].equals("E")){
			if(mygame.g_iGameMode == 2 || mygame.g_iGameMode == 4)  {
				if(mygame.emoticonOpp != null) {
					mygame.emoticonOpp.generate(Integer.parseInt(tokens[1]));
					// Sets the last-emoticon time 17 s back and resets the emoticon count at the
					// moment the opponent's emoticon is shown.
					mygame.g_fLastEmoticonTime = mygame.g_fAppTime - 17;
					mygame.g_iEmoticonCount = 0;
				}
			}
		}
		else if(tokens[0].equals("S")){
			if(bDebug) Log.e(TAG,"Received Start");
			mMultiPlayer = true;
			sendRandomNumber();
		}
		else if(tokens[0].equals("B")){
			setGameState(5);
			// "B B" means the sender took black, so this side is told the other side is black. "B
			// W" means the opposite.
			if(tokens[1].equals("B"))
				startOnlineGame(true);
			else
				startOnlineGame(false);
			sendMyInfo();
		}
		else if(tokens[0].equals("M")) { // Master Notation
			// The room ID comes from the other device and is used as a database path, so it must
			// pass isRoomId first. It is also stored so the room can be deleted later.
			if (tokens.length < 2 || !isRoomId(tokens[1]))
				return;
			String strRoomID = tokens[1];
			mMyGameDatabase = database.getReference(ROOM_LIST + "/" + strRoomID);
			mSaveGame.strLastPlayRoomID = strRoomID;
			if(bDebug) Log.e(TAG, "Receive : " + strRoomID);
		}
		else if(tokens[0].equals("O")){
			if(mygame.g_iGameMode == 2) {
				setGameState(6);
				mygame.onMultiFinished(Integer.parseInt(tokens[1]));
			}
		}
		else if(tokens[0].equals("D")){
			if(mygame.g_iGameMode == 2) {
				mygame.prepareOfferDraw();
			}
		}
		else if(tokens[0].equals("Y")){
			if(mygame.g_iGameMode == 2) {
				mygame.onMultiFinished(1);
			}
		}
		else if(tokens[0].equals("N")){
			try {
				Toast.makeText(getApplicationContext(), getString(R.string.d_draw_denied), Toast.LENGTH_LONG).show();
			}
			catch(Exception e){
			}
		}
		else if(tokens[0].equals("A")) {
			// The second rematch request starts the game. If this side already asked (state 7),
			// play starts; otherwise state 8 records that the opponent asked first.
			if (mygame.gameState == 7) {
				setGameState(4);
				tryStartGame();
			}
			else setGameState(8);
		}
		else if(tokens[0].equals("P")) {		// add name per Firebase
			// The layout is "P country rating blackMore longMode name…". The name may contain
			// spaces, so tokens from index 5 on are joined back together. Fewer than six tokens
			// aborts the match.
			final int offset = 6;
			int tokensLength = tokens.length;
			if (tokensLength < offset) {
				leaveRoom();
				return;
			}

			mygame.board.opp.iCountry = Integer.parseInt(tokens[1]);
			mygame.board.opp.iRating = Integer.parseInt(tokens[2]);
			mygame.board.opp.iBlackMore = Integer.parseInt(tokens[3]);
			mygame.board.opp.bPreferLongMode = (Byte.parseByte(tokens[4]) > 0);

			mygame.board.opp.cName = tokens[5];
			for (int i = offset; i < tokensLength; i++)
				mygame.board.opp.cName += " " + tokens[i];

			setGameState(4);

			if(mygame.board != null) {
				mygame.board.me.iResult = -1;
			}

			tryStartGame();
		}
		else if(tokens[0].equals("I")){
			// These twelve numbers follow the order sendMyInfo writes them, from rating to rank.
			mygame.board.opp.iRating = Integer.parseInt(tokens[1]);
			mygame.board.opp.iBWin = Integer.parseInt(tokens[2]);
			mygame.board.opp.iWWin = Integer.parseInt(tokens[3]);
			mygame.board.opp.iBLose = Integer.parseInt(tokens[4]);
			mygame.board.opp.iWLose = Integer.parseInt(tokens[5]);
			mygame.board.opp.iBDraw = Integer.parseInt(tokens[6]);
			mygame.board.opp.iWDraw = Integer.parseInt(tokens[7]);
			mygame.board.opp.iLastWin = Integer.parseInt(tokens[8]);
			mygame.board.opp.iLastLose = Integer.parseInt(tokens[9]);
			mygame.board.opp.iLastDraw = Integer.parseInt(tokens[10]);
			mygame.board.opp.iStreak = Integer.parseInt(tokens[11]);
			mygame.board.opp.iRank = Integer.parseInt(tokens[12]);
			mygame.board.opp.setDisplayString(getResources());
		}
		else if(tokens[0].equals("R")){
			int receivedVersion = Integer.parseInt(tokens[1]);
			bEnableWatchMyGame = false;
			// On a version mismatch, a newer local build only drops friendly matches. An older
			// local build always drops the match and opens the store page. No profile is sent in
			// either case.
			if (verCode != receivedVersion) {
				if (verCode > receivedVersion) {
					if (bFriendlyMatch) {
						leaveRoom();
						mygame.g_bAutoMatching = false;
						Toast.makeText(getApplicationContext(), R.string.d_ver_another_friend, Toast.LENGTH_SHORT).show();
					}
				} else {
					leaveRoom();
					mygame.g_bAutoMatching = false;
					Toast.makeText(getApplicationContext(), R.string.d_upgrade_new_ver, Toast.LENGTH_LONG).show();
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
						startActivity(intent);
					} catch (Exception e) {
						if(bDebug) Log.e(TAG,"Exception on startActivity.");
					}
				}
				return;
			}

			clearWatchGame();
			setGameState(3);
			sendMyProfile();
			if (mygame.board != null) {
				mygame.board.bFriendlyMatch = bFriendlyMatch;
				mygame.board.me.iResult = -1;	// 데이터를 새로 주고받으니까 초기화를 해주어야함.

			}

			// Analytics record how long the search took, clamped to 2–50 s, under a per-thousand
			// rating bucket. For example, a rating of 7300 gives "channel07" and 15400 gives
			// "channel15". Ratings of 40000 and above and debug builds are not logged.
			long lGap = ((curTime - lastAutoMatchCreateTime) / 1000);
			if (lGap < 2) lGap = 2;
			if (lGap > 50) lGap = 50;
			int iCh = mSaveGame.iGetRating() / 1000;
			if (bDebug) Log.e(TAG, "Elapsed Time : " + lGap);

			if(iCh < 40 && !bDebug) {
				String strChannel = "channel";
				if (iCh < 10)
					strChannel += "0" + iCh;
				else strChannel += iCh;
				Bundle bundle = new Bundle();
				bundle.putString("content_type", strChannel);
				bundle.putLong("value", lGap);
				mFirebaseAnalytics.logEvent("select_content", bundle);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		bPauseOrStop = false;
		if(bDebug) Log.e(TAG, "onResume");
		if(gadView != null)
			gadView.resume();
	}

	@Override
	public void onStart() {
		if(bDebug) Log.e(TAG, "onStart");
		super.onStart();
		bPauseOrStop = false;
	}

	@Override
	public void onStop() {
		bPauseOrStop = true;
		if(bDebug) Log.e(TAG, "onStop");
		if(Assets.music != null)
			Assets.music.pause();
		// A live online game keeps running while the app is stopped, so the room is left only when
		// no game is in progress.
		if(room == null || mygame == null || mygame.g_iGameMode != 2)		// This line is for unstoppable multiplayer
			leaveRoom();
		super.onStop();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		super.onSurfaceChanged(gl, width, height);
		if(mygame != null)
			mygame.onSurfaceChanged();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		// The first surface loads the assets. A later surface means the GL context was recreated,
		// so they are reloaded.
		if (firstTimeCreate) {
			Assets.preload(this);
			firstTimeCreate = false;
		}
		else {
			if(bDebug) Log.e(TAG, "Assets reload");
			Assets.reload();
		}
	}

	/**
	 * Loads the top 100 Firestore leaderboard entries under 28000 in descending order, at most
	 * once per 5 s. Entries with a count of 1,000,000 or more are skipped without advancing i, so
	 * the shown ranks stay contiguous.
	 */
	void refreshHighScore() {
		if(db != null && mygame != null && curTime - lastRefreshHighScoreTime >= 5000) {
			lastRefreshHighScoreTime = curTime;

			db.collection("Leaderboards")
					.whereLessThan("score", 28000)
					.orderBy("score", Query.Direction.DESCENDING)
					.limit(100)
					.get()
					.addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
						@Override
						public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
							int i = 0;
							for (QueryDocumentSnapshot document : queryDocumentSnapshots) {
								if (Assets.gpLeaderboards[i] == null)
									Assets.gpLeaderboards[i] = new PlayerRecord();
								try {
									if(document.getLong("count") >= 1000000)
										continue;

									Assets.gpLeaderboards[i].setData(
											document.getString("name"),
											document.getLong("win"),
											document.getLong("lose"),
											document.getLong("draw"),
											document.getLong("country"),
											document.getLong("score"),
											i + 1
									);
									i++;
								}
								catch(Exception e){
									if(bDebug) Log.e(TAG, "Error on parsing leaderboard data.");
								}
							}
						}
					});
		}
	}

	/**
	 * Loads the Play Games top scores, with a page size of the scroll's max index clamped to 10–25
	 * and at most once per 5 s. bConnecting blocks overlapping loads.
	 */
	void refreshHighScoreOld() {
		if (mygame == null) return;
		LeaderboardScroll leaderboardScroll = mygame.tabinfoLeaderboard;
		if (leaderboardScroll == null || mLeaderboardLoader.bConnecting)
			return;

		if (mLeaderboardsClient != null && (curTime - lastRefreshHighScoreTime >= 5000)) {
			int maxPage = leaderboardScroll.maxindex;
			if (maxPage > 25) maxPage = 25;
			if (maxPage < 10) maxPage = 10;

			lastRefreshHighScoreTime = curTime;
			mLeaderboardLoader.bConnecting = true;
			mLeaderboardsClient.loadTopScores(getString(R.string.leaderboard_global_leaderboard), 1, 0, maxPage, true).addOnSuccessListener(mLeaderboardLoader);
		}
	}

	/**
	 * Updates the player's own rank record. Rank 0 or 1 with a rating under 26000 is stored as 0.
	 * A real improvement, for example 40 to 25, shows the rank toast.
	 */
	private OnSuccessListener<AnnotatedData<LeaderboardScore>> mPlayerScoreResultCallback =
			new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
				@Override
				public void onSuccess(AnnotatedData<LeaderboardScore> scoreData) {
					LeaderboardScore score = scoreData.get();

					if (score != null) {
						if (score.getScoreHolder().getPlayerId().equalsIgnoreCase(myID)) {
							int newRank = (int) score.getRank();
							if (newRank < 2 && mSaveGame.iGetRating() < 26000) newRank = 0;
							if (Assets.gpMyRank == null) Assets.gpMyRank = new PlayerRecord();
							int oldRank = Assets.gpMyRank.rank;
							Assets.gpMyRank.setData(score.getScoreHolderDisplayName(), score.getScoreTag(), score.getRawScore(), newRank);

							if (mygame != null) {
								if (mygame.board != null)
									mygame.board.me.iRank = newRank;
								if (oldRank > newRank && newRank > 0) {
									if (mygame.toast != null)
										mygame.toast.generate(oldRank, newRank);
								}
							}
						}
					}
				}
			};

	/**
	 * Only one interstitial is held or requested at a time. The request time feeds the 30 s and 60
	 * s throttles, and a successful load resets the retry counter.
	 */
	public void requestNewInterstitial() {
		if(interstitial != null) return;
		lastInterRequestTime = curTime;

		InterstitialAd.load(this,getResources().getString(R.string.admobInterstitialID), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd AdInterstitial) {
				super.onAdLoaded(AdInterstitial);
				interstitial = AdInterstitial;
				iInterRetry = 0;
			}
		});
	}

	public void saveSetting() {
		saveSetting(false);
	}

	/**
	 * Writes the serialized profile to Users/<id>. It is refused until the cloud copy has been
	 * read, so a blank local profile cannot overwrite a saved one.
	 */
	void saveToCloud() {
		if (mSaveGame == null || mSaveGame.strToString == null || !mAlreadyLoadedState)
			return;
		if (myID == null || myID.length() < 5) return;
		if(bDebug) Log.e(TAG, "saveToCloud");
		try {
			Map<String, Object> data = new HashMap<>();
			data.put("game", mSaveGame.strToString);
			db.collection("Users").document(myID).set(data);
		}
		catch(Exception e) {
		}
	}

	/**
	 * Reads every Waiting entry and joins the first one with status 0 on the same channel whose
	 * rating is close enough; if none fits, it creates a room.
	 */
	void searchRoom() {
		if(database == null)
			return;
		database.getReference("Waiting").get().addOnCompleteListener(new OnCompleteListener<DataSnapshot>() {
			@Override
			public void onComplete(@NonNull Task<DataSnapshot> task) {
				// A search cancelled or paused meanwhile neither joins nor creates a room.
				if (!mygame.g_bAutoMatching) return;
				if (task.isSuccessful()) {
					DataSnapshot dataSnapshot = task.getResult();
					if(bDebug) Log.e(TAG, "data : " + dataSnapshot);

					// Ratings are rounded down to the thousand and clamped to 7000–20000. For
					// example, 15700 becomes 15000 and a room rated 17200 becomes 17000, a gap of
					// 2000, which is accepted at the default limit.
					int myRating = (mSaveGame.iGetRating() / 1000) * 1000;
					if (myRating > 20000) myRating = 20000;
					if (myRating < 7000) myRating = 7000;

					int iMaxGap = iRatingMaxGap;
					// The hour is the UTC hour of the server-corrected clock. From 03 to 14 the
					// accepted gap narrows to 1000.
					int iHour = (int)(((curTime + iBiasedTime) / (1000 * 60 * 60)) % 24);
					if (iHour > 2 && iHour < 15) iMaxGap = 1000;


					for (DataSnapshot document : dataSnapshot.getChildren()) {
						if (document == null) {
							continue;
						}

						try {
							long status = document.child("status").getValue(Long.class);
							long firebasechannel = document.child("channel").getValue(Long.class);
							if (status == 0 && firebasechannel == iChannel) {
								long firebaseRating = document.child("rating").getValue(Long.class);
								firebaseRating = (firebaseRating / 1000) * 1000;
								int iGap = (int) (firebaseRating - myRating);
								if (iGap < 0) iGap = -iGap;
								// On a private channel the rating gap is ignored, since both
								// players picked the same three digits.
								if (iGap <= iMaxGap || (iChannel > 99 && iChannel < 1000)) {
									FirebaseJoinRoom(document.getKey(), document.child("room").getValue(String.class));
									return;
								}
							}
						}
						catch(Exception e) {
						}
					}
					FirebaseCreateRoom();
				} else {
					leaveRoom();
					if(bDebug) Log.e(TAG, "Error getting documents.");
				}
			}
		});
	}

	void sendEmoticon(byte b) {
		// Only emoticon numbers 1–9 are sent.
		if(b < 1 || b > 9) return;
		sendMessage("E " + b);
	}

	void sendGameBegin(boolean bWhiteSideMe) {
		if(bWhiteSideMe)
			sendMessage("B W");
		else
			sendMessage("B B");
	}

	/**
	 * Sends the game-over reason and moves to state 6 in the same step.
	 */
	void sendGameOver(byte b) {
		sendMessage("O " + b);
		setGameState(6);
	}

	/**
	 * Writes one message into the opponent's inbox under the next sequence key. Nothing is sent
	 * without a room or before mMultiPlayer is set.
	 */
	void sendMessage(String str) {
		if(room == null || !mMultiPlayer) return;
		lastPingSentTime = curTime;	// This line needs to be wrote here. No other place.
		post.clear();
		String strInt = Integer.toString(iSendCount);
		post.put(strInt, str);

		if (bCreator) {
			room.child("ToJoiner").updateChildren(post);
		}
		else room.child("ToCreator").updateChildren(post);
		iSendCount++;
	}

	/**
	 * Sends the move with this player's remaining time. The creator also mirrors it to the
	 * notation under the current move number.
	 */
	void sendMove(byte pos) {
		if (mygame == null)
			return;
		String strMessage = "U " + pos + " " + mygame.board.me.fTimeLeft;
		sendMessage(strMessage);
		String strSoo = Integer.toString(mygame.board.iCurSoo);
		pushMoveData(strSoo, pos);
	}

	/**
	 * Sends twelve space-separated numbers in the order the "I" parser reads them. The rank is 0
	 * until it has been loaded.
	 */
	void sendMyInfo() {
		if (mygame == null) return;
		int iRank = 0;
		if (Assets.gpMyRank != null)
			iRank = Assets.gpMyRank.rank;

		sendMessage("I " + mSaveGame.iGetRating() + " " + mSaveGame.iBWin + " " + mSaveGame.iWWin + " "
				+ mSaveGame.iBLose + " " + mSaveGame.iWLose + " "
				+ mSaveGame.iBDraw + " " + mSaveGame.iWDraw + " "
				+ mygame.board.me.iLastWin + " "
				+ mygame.board.me.iLastLose + " " + mygame.board.me.iLastDraw + " "
				+ mSaveGame.iStreak + " "
				+ iRank);
	}

	/**
	 * The name goes last because it may contain spaces, and the receiver joins all remaining
	 * tokens into the name.
	 */
	void sendMyProfile() {
		if (mygame == null || mygame.board == null) return;

		byte bLongMode = (byte) (mSaveGame.bLongGame ? 1 : 0);

		int iBlackWhiteDiff = mSaveGame.getBlackWhiteDifference();

		sendMessage("P " + mygame.board.me.iCountry + " " + mSaveGame.iGetRating() + " " + iBlackWhiteDiff + " " + bLongMode + " " + myName);
	}

	void sendOfferDraw() {
		sendMessage("D");
	}

	void sendOfferDrawResult(byte b) {
		sendMessage("" + b);
	}

	void sendPing() {
		sendMessage("T");
	}

	void sendRandomNumber() {
		sendMessage("R " + verCode);
	}

	/**
	 * Sends "A". If the opponent already asked (state 8), play starts now; otherwise state 7 waits
	 * for their "A".
	 */
	void sendRequestRematch() {
		if (mygame == null) return;
		sendMessage("A");
		if (mygame.gameState == 8) {
			setGameState(4);
			tryStartGame();
		} else setGameState(7);
	}

	void sendRoomName(String message) {
		sendMessage("M " + message);
	}

	void sendStart() {
		sendMessage("S");
	}

	void setGameState(int state) {
		if(mygame != null)
			mygame.gameState = state;
	}

	/**
	 * Resets the join-retry and disconnect flags and any pending opponent move before the game
	 * screen starts.
	 */
	void startOnlineGame(boolean bOtherIsBlack) {
		iRetryCount = 0;
		bDisconnectedOnGame = false;
		if (mygame == null)
			return;
		mygame.isOppMove = false;
		mygame.startOnlineGame(bOtherIsBlack);
	}

	void startQuickOnlineGame(int iChannel){
		// Refuses to start without a database, a valid ID and a sign-in, or while a room or search
		// is already active, or at a rating of 28000 or more.
		if (database == null || myID == null || myID.length() < 5 || !isSignedIn() || mygame == null || room != null || mygame.g_bAutoMatching || mSaveGame.iGetRating() >= 28000) return;
		if (iFBAppVersion > verCode) {
			try {
				Toast.makeText(this, R.string.d_upgrade_new_ver, Toast.LENGTH_LONG).show();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
			}
			catch(Exception e){
				if(bDebug) Log.e(TAG,"Exception on startAcitivity.");
			}
			return;
		}

		// The rooms remembered from earlier games are deleted before a new search.
		try {
			if (strLastLastRoom != null)
				database.getReference("Gaming/" + strLastLastRoom).removeValue();
		} catch (Exception e) {
		}
		try {
			if (strLastGamingRoom != null)
				database.getReference("Gaming/" + strLastGamingRoom).removeValue();
		} catch (Exception e) {
		}
		try {
			if (mSaveGame.strLastPlayRoomID  != null && mSaveGame.strLastPlayRoomID .length() > 10) {
				database.getReference(ROOM_LIST + "/" + mSaveGame.strLastPlayRoomID).removeValue();
			}
		} catch (Exception e) {
		}
		mygame.g_bAutoMatching = true;
		bFriendlyMatch = false;
		this.iChannel = 0;
		setGameState(1);

		lastAutoMatchCreateTime = curTime;
		keepScreenOn();
		// Only 100–999 counts as a channel. Any other value, including 0, leaves a random, rated
		// search.
		if (iChannel > 99 && iChannel < 1000) {
			bFriendlyMatch = true;    // 채널 대국은 친선전이다.
			mygame.board.bFriendlyMatch = true;
			this.iChannel = iChannel;
		}
		searchRoom();
	}

	/**
	 * Starts the interactive Play Games sign-in. Only an authenticated result continues to
	 * onConnected.
	 */
	void startUserInitiatedSignIn() {
		// Start the sign in flow
		PlayGames.getGamesSignInClient(this).signIn()
				.addOnCompleteListener(
						task -> {
							if (task.isSuccessful() && task.getResult().isAuthenticated()) {
								onConnected();
							}
						});
	}

	/**
	 * Acts only on the creator in state 4, after both profiles are known. A fresh pairing (iResult
	 * -1) gives white to the creator when its black-white difference is larger than the
	 * opponent's. Result 3 keeps the creator's colour, and any other result swaps it.
	 */
	void tryStartGame() {
		if(mygame == null || mygame.board == null) return;
		if(bCreator && mygame.gameState == 4) {
			boolean bWhiteSideMe;
			if(mygame.board.me.iResult == -1)
				bWhiteSideMe = mSaveGame.getBlackWhiteDifference() > mygame.board.opp.iBlackMore;
			else if (mygame.board.me.iResult == 3)
				bWhiteSideMe = mygame.board.me.bIsWhite;
			else
				bWhiteSideMe = !mygame.board.me.bIsWhite;

			// The published room ID is the 14-digit GMT+9 timestamp followed by myID, the form
			// isRoomId checks on the other side. The notation reference must be opened before
			// pushMyRoomInfo writes under it.
			if(isEnableWatchMygame()) {
				clearFirebaseRoom();
				SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
				Date time = new Date(System.currentTimeMillis() + iBiasedTime);
				format1.setTimeZone(TimeZone.getTimeZone("GMT+9"));
				String strMessage = format1.format(time);
				strMessage += myID;
				sendRoomName(strMessage);
				openMyRoomNotation(strMessage);
				pushMyRoomInfo(bWhiteSideMe);
				mSaveGame.strLastPlayRoomID = strMessage;
			}
			sendGameBegin(bWhiteSideMe);

			setGameState(5);
			sendMyInfo();
			startOnlineGame(bWhiteSideMe);
		}
	}

	/**
	 * Reads the 20 highest-keyed public rooms at most once per 8 s. The keys start with
	 * timestamps, so these are the newest rooms. A result is handed to the game screen only after
	 * it has taken the previous one, since g_bDataChange is still set until then.
	 */
	public void updateRoomList() {
		if (mRoomListDatabase == null || curTime - lastUpdateRoomList < 8000) return;
		if(bDebug) Log.e(TAG, "Update Start");

		lastUpdateRoomList = curTime;
		try {

			mRoomListDatabase.orderByKey().limitToLast(20).get().addOnSuccessListener(new OnSuccessListener<DataSnapshot>() {
				@Override
				public void onSuccess(DataSnapshot dataSnapshot) {
					if(!mygame.g_bDataChange) {
						mygame.dataSnapshot = (Map<String, Object>) dataSnapshot.getValue();
						mygame.g_bDataChange = true;
					}
				}
			});
		}
		catch(Exception e) {
			if(bDebug) Log.e(TAG, "error while updating room list.");
		}
	}

	/**
	 * Returns false only when the package name is 21 characters long and has the expected letters
	 * at four fixed positions. Any other name, a null name or an exception returns true, and
	 * CheckAd then finishes the activity.
	 */
	boolean verifyPackageName() {
		try {
			String strPackage = getPackageName();
			if (strPackage == null) return true;
			if (strPackage.length() != 21) return true;
			if (strPackage.charAt(6) != 's') return true;
			if (strPackage.charAt(8) != 'n') return true;
			if (strPackage.charAt(10) != 'h') return true;
			if (strPackage.charAt(13) != 'd') return true;
			return false;
		}
		catch(Exception e) {
		}
		return true;
	}

	/**
	 * Always saves locally. The cloud copy is written only when signed in, and either when asked
	 * for a fast save or when more than 40 s have passed since the last cloud save.
	 */
	public void saveSetting(boolean bSaveFast){
		saveLocal();
		if(isSignedIn() && (bSaveFast || curTime - lastCloudSaveTime > 40000)) {
			lastCloudSaveTime = curTime;
			saveToCloud();
		}
	}

}
