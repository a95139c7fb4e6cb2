/*
 * Runs the whole game on one full-screen canvas. A background thread loops in run(): each frame it
 * reads input for the current top-level state, calls updateGame, repaints and sleeps to hold an 80
 * ms frame. keyPressed and keyReleased turn key codes into bit masks kept in static fields, and
 * wasKeyPressed consumes them. Entering play always goes through setState: a Cleanup thread
 * starts, the loading state 7 fills a progress bar, and enterState later runs startLevel. During
 * play, drawGame collects the player, enemies, effects and items into parallel arrays and sorts
 * them by y, so they are drawn back to front.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
	/**
	 * Top-level screen. 0 shows the logo, 1 a start prompt, 2 the title, 3 the main menu, 4 play,
	 * 6 the "press any key" screen after the canvas is hidden, and 7 loading. updateGame and paint
	 * do nothing in state 5.
	 */
	private static byte state;
	/**
	 * Main menu page: 0 is the entry list, 3 sound, 4 help text, 5 authors, 6 exit confirmation
	 * and 7 level select. setMenuState is the only method here that assigns it.
	 */
	private static int menuPage;
	private static Image[] menuImages;
	/**
	 * Sub-state while state is 4: 0 is active play, 2 the pause menu, 3 the won screen and 4 the
	 * lost screen. hideNotify sets 5 to freeze play, and resuming puts it back to 0.
	 */
	static int menuState;
	/**
	 * Page inside the pause menu: 0 is the list, 7 sound, 8 help and 9 exit confirmation.
	 */
	private static int submenuState;
	/**
	 * Loop flag for run(). Clearing it ends the loop and calls MidletHost.exit.
	 */
	private static boolean running;
	/**
	 * Loading bar position, clamped to 0..200 in updateGame. paint shows it as 100 * loadProgress
	 * / 200 percent.
	 */
	private static int loadProgress;
	/**
	 * Amount added to loadProgress each frame. It grows by 2 per frame once Cleanup has finished
	 * and is reset to 2 after loading.
	 */
	private static int loadStep;
	public static int level;
	private static int stage;
	public static int lives;
	private static Image logoImage;
	private static Font font;
	static Enemy[] enemies;
	static Bullet[] effects;
	static Player2 player;
	static GoodsSprite[] items;
	/**
	 * pressedKey holds only the most recent press and is cleared when wasKeyPressed matches it.
	 * heldKeys ORs together the masks of keys still down. newlyPressedKeys only accumulates and is
	 * cleared by resetInput.
	 */
	private static int pressedKey, heldKeys, newlyPressedKeys;
	static {
		// Java runs static initializers and field initializers in textual order. So these
		// assignments to fields declared further down stand unless a later declaration has its own
		// initializer, as fastMode does.
		menuImages = new Image[16];
		gameMenuImages = new Image[4];
		statebarImages = new Image[7];
		loadStep = 2;
		level = 0;
		stage = 0;
		lives = 3;
		logoImage = null;
		// Small proportional font. The help and authors text is wrapped with it to a width of 170
		// pixels.
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// Fixed pool sizes. The arrays hold nulls until startLevel fills every slot with a fresh
		// object.
		enemies = new Enemy[20];
		effects = new Bullet[50];
		player = new Player2();
		items = new GoodsSprite[29];
		helpText = null;
		scrollOffset = 0;
		authorsLines = null;
		aboutText = "Об игре:  это\n" +
				"казуальная игра. Индийские племена и смотритель сада, Анжела и ее дочь\n" +
				"приготовили большое\n" +
				"количество фруктов и плодов, но не\n" +
				"ожидали встретить больших, ужасных енотов, которые будут всячески мешать вам собирать провизию.\n" +
				"\nИнструкция:  нажмите\n" +
				"клавишу вниз для\n" +
				"выбора пункта меню,\n" +
				"нажмите центральную кнопку или\n" +
				"кн. 5 для подтверждения. Левый софт, для выхода в меню. Кн. 4/6 для перемещения, клавиши 2/8 или вверх\n" +
				"и вниз, для прыжка вверх и вниз. Не забывайте о ребёнке - кн.2 для спускания лозы.\n" +
				".Правый софт - клавиша возврата в игру.\n";
		authorsText = "Авторы:\nNorthwind Games\n\nBluebay Interactive Studio";
		muted = false;
	}
	private static int menuCursor;
	private static int levelCursor;
	private static int gameMenuCursor;
	private static String[] helpText;
	private static int scrollOffset;
	private static int visibleLines;
	private static String[] authorsLines;
	private static String aboutText;
	private static String authorsText;
	private static boolean muted;
	private static int frameCounter;
	public static boolean fastMode = false;
	private static int waitTimer;
	private static boolean tutorialActive;
	private static boolean finished;
	private static int tick;
	public static int scrollX;
	public static int scrollY;
	private static long lastPaintTime;
	private static Sound sound;
	private static byte previousState;
	private static int slideDirection;
	/**
	 * Start x of the three enemy lanes. 7 and 233 are exactly the player's horizontal limits in
	 * canMove, since playerWidth / 2 is 7.
	 */
	private static int[][] lanes;
	public static int enemyCount;
	private static int spawnInterval;
	/**
	 * Per-lane flag that spawnEnemies reads: 1 means blocked and 0 means free. Only this file
	 * allocates it.
	 */
	private static int[] laneBlocked;
	/**
	 * Number of enemies spawned so far for each wave record. startLevel sizes it to one counter
	 * per four ints of the stage table.
	 */
	private int[] spawnCounters;
	private int spawnTick;
	private boolean spawnAllowed;
	static int frameTimer;
	static int fruitsLeft;
	private static boolean defeated;
	private boolean inputReleased;
	private static int tipIndex;
	private static int currentTip;
	private static int tipTimer;
	private static String[] tips;
	private int laneIndex;
	/**
	 * Pairs of x, y for the six level markers on the level-select map, indexed by levelCursor * 2.
	 */
	private int[] laneXY;
	private int baseX;
	private int baseY;
	/**
	 * The column fields drive the level-select strip. col is the first column of the visible
	 * window (0..7), selectCol the highlighted tile inside it (0..2), and prevCol the window start
	 * used for drawing. prevCol becomes col only when a slide animation ends.
	 */
	private static int targetCol;
	private static int currentCol;
	private static int selectCol;
	private static int prevCol;
	private static int col;
	private int slideOffset;
	private static int[] menuEntries;
	/**
	 * Parallel draw-list arrays filled by drawGame: sprite id, kind (0 player, 1 enemy, 2 effect,
	 * 4 item) and y depth. 500 entries is more than the 1 + 20 + 50 + 29 the pools can add.
	 */
	private static int[] drawSprite;
	private static int[] drawType;
	private static int[] drawDepth;
	private static int drawCount;
	private static int drawTotal;
	private static Image[] gameMenuImages;
	private static Image[] statebarImages;
	private static Image failImage;
	private static Image winImage;
	private static Image[] loadingImages;
	/**
	 * Width used by canMove to keep the player's centre half a width inside the 240-pixel screen.
	 */
	private static int playerWidth;
	private static int minY;
	private static int itemIndex;

	/**
	 * Runs the startup sequence in order: load two music tracks and the effects, enter the logo
	 * state, then start the loop thread. Everything the thread reads must exist before start().
	 * sound is created in the second static block, so it exists here.
	 */
	public GameCanvas() {
		laneXY = new int[] { 15, 110, 42, 77, 73, 29, 142, 34, 100, 97, 166,
				109 };
		baseX = 48;
		baseY = 196;
		slideOffset = 0;
		setFullScreenMode(true);
		sound.loadMusic(0);
		sound.loadMusic(1);
		Sound.loadEffects();
		// enterState(0) loads the logo and stamps lastPaintTime. paint then counts 3 seconds from
		// that stamp before moving on to state 1.
		setState((byte) 0);
		System.out.println("<start thread>");
		running = true;
		new Thread(this).start();
	}

	/**
	 * Called when the canvas is hidden. It stops every loaded track, freezes active play, saves
	 * the current screen in previousState and switches to state 6. The guard keeps a second call
	 * from overwriting previousState with 6.
	 */
	protected final void hideNotify() {
		if (GameCanvas.state != 6) {
			for (int i = 0; i < GameCanvas.sound.musicloaded.length; ++i) {
				if (GameCanvas.sound.musicloaded[i]) {
					GameCanvas.sound.stopMusic(i, false);
				}
			}
			// Only active play (menuState 0) is moved to 5. updateGame advances the world only in
			// sub-state 0, so this freezes it until run() restores 0 on resume.
			if (GameCanvas.state == 4 && GameCanvas.menuState == 0) {
				setGameState(5);
			}
			GameCanvas.previousState = GameCanvas.state;
			setState((byte) 6);
		}
	}

	/**
	 * Left empty. Resuming waits for a key press in state 6, handled in run().
	 */
	protected final void showNotify() {
	}

	private static void resetInput() {
		pressedKey = 0;
		heldKeys = 0;
		newlyPressedKeys = 0;
	}

	/**
	 * Consumes a press only when the latest press equals key exactly. In a chain such as
	 * wasKeyPressed(4096) || wasKeyPressed(16), at most one test can succeed, because pressedKey
	 * holds a single mask.
	 */
	public static boolean wasKeyPressed(final int key) {
		if (pressedKey == key) {
			pressedKey = 0;
			return true;
		}
		return false;
	}

	public static boolean isHeld(final int key) {
		return (heldKeys & key) != 0x0;
	}

	private static boolean hasKeyPressed() {
		return pressedKey != 0;
	}

	/**
	 * Runs on the UI event thread. It writes the same unsynchronised static fields that the game
	 * thread reads.
	 */
	protected final void keyPressed(final int key) {
		try {
			final int action = mapKey(key);
			pressedKey = action;
			newlyPressedKeys |= action;
			heldKeys |= action;
			inputReleased = false;
		} catch (Exception e) {
			System.out.println("keypressed ex  = " + e);
		}
	}

	/**
	 * Also called by run() with code 0 at the end of each frame. If mapKey(0) returns, pressedKey
	 * is cleared, so an unconsumed press does not carry into the next frame. If getGameAction
	 * rejects code 0, the exception is swallowed and nothing changes.
	 */
	protected final void keyReleased(final int key) {
		try {
			final int action = mapKey(key);
			heldKeys &= ~action;
			pressedKey = 0;
		} catch (Exception ex) {
		}
	}

	// Maps a key code to the game's key bit mask.
	private int mapKey(final int key) {
		// Digit and symbol keys are matched by key code first. The directional game actions reuse
		// the bits of 2/8/4/6: up 1, down 2, left 4, right 8, fire 16. Unmapped keys give 0.
		if (key == KEY_NUM5) {
			return 16;
		}
		if (key == KEY_NUM0) {
			return 32;
		}
		// Key codes -6 and -7 are not MIDP constants. They map to 4096 and 8192, which the menus
		// treat as confirm and back.
		if (key == -6) {
			return 4096;
		}
		if (key == -7) {
			return 8192;
		}
		if (key == KEY_NUM2) {
			return 1;
		}
		if (key == KEY_NUM8) {
			return 2;
		}
		if (key == KEY_NUM4) {
			return 4;
		}
		if (key == KEY_NUM6) {
			return 8;
		}
		if (key == KEY_NUM1) {
			return 64;
		}
		if (key == KEY_NUM3) {
			return 128;
		}
		if (key == KEY_NUM7) {
			return 256;
		}
		if (key == KEY_NUM9) {
			return 512;
		}
		if (key == KEY_STAR) {
			return 1024;
		}
		if (key == KEY_POUND) {
			return 2048;
		}
		switch (getGameAction(key)) {
		case UP: {
			return 1;
		}
		case LEFT: {
			return 4;
		}
		case RIGHT: {
			return 8;
		}
		case DOWN: {
			return 2;
		}
		case FIRE: {
			return 16;
		}
		default: {
			return 0;
		}
		}
	}

	/**
	 * Shared by the main-menu sound page and the pause-menu sound page. Back resets submenuState
	 * and menuPage, so it returns correctly from either place.
	 */
	private static void handleSoundInput() {
		if (wasKeyPressed(8192)) {
			GameCanvas.submenuState = 0;
			setMenuState(0);
			return;
		}
		// Volume moves in steps of 20. Starting from 100, five left presses reach 0, and at 0
		// music track 0 is stopped; a press already at 0 stops it again.
		if (wasKeyPressed(4)) {
			int vol = Sound.getVolume();
			if (vol > 0) {
				vol -= 20;
				Sound.setVolume(vol);
			}
			if (vol == 0) {
				GameCanvas.sound.stopMusic(0, true);
			}
			return;
		}
		// Right raises the volume by 20 up to 100. Track 0 is restarted when Sound reports sound
		// on and musicloaded[0] is false.
		if (wasKeyPressed(8)) {
			final int vol = Sound.getVolume();
			if (vol < 100) {
				Sound.setVolume(vol + 20);
			}
			if (Sound.isSoundOn() && !GameCanvas.sound.musicloaded[0]) {
				GameCanvas.sound.playMusic(0);
			}
		}
	}

	/**
	 * Advances the world once per frame for the current state. Only active play and loading do
	 * real work.
	 */
	private void updateGame() {
		switch (GameCanvas.state) {
		case 0: {
			return;
		}
		case 1: {
			return;
		}
		case 2: {
			return;
		}
		case 3: {
			// Runs every frame on the main menu, so starting from the first entry always begins at
			// level 0 with score 0. Level select avoids this because setState(4) switches state to
			// 7 in the same frame, before this runs.
			GameCanvas.level = 0;
			GameCanvas.player.setScore(0);
			return;
		}
		case 4: {
			switch (GameCanvas.menuState) {
			case 0: {
				if (!GameCanvas.tutorialActive) {
					// Vertical scroll follows the player's vy only near the top edge of the view.
					// That is when the player's speed is 2 and it is within 60 px of scrollY, or
					// otherwise when enemies[0] is within 60 px of y 320. The result is clamped to
					// 0..298.
					int speed = GameCanvas.player.vy;
					int ny = GameCanvas.scrollY;
					if (speed != 0) {
						System.out.println("speedZ = " + speed);
					}
					if (speed != 0) {
						if (GameCanvas.player.speed == 2) {
							if (GameCanvas.player.y - GameCanvas.scrollY < 60) {
								ny += speed;
								GameCanvas.player.setAction(0);
							}
						} else if (320 - GameCanvas.enemies[0].y < 60) {
							ny += speed;
							GameCanvas.player.setAction(0);
						}
					}
					if (ny <= 0) {
						ny = 0;
					} else if (ny >= 298) {
						ny = 298;
					}
					GameCanvas.scrollY = ny;
					Renderer.render(this);
					final Player2 player = GameCanvas.player;
					// A set visible flag is treated here as a pending hit. It deals values[4]
					// damage once, switches to action 5 when energy reaches 0, and clears the flag
					// so the hit is not counted again.
					if (player.isVisible()) {
						player.damage(player.values[4]);
						if (player.energy <= 0) {
							player.setAction(5);
						}
						player.setVisible(false);
					}
					if (player.attackTimer > 0) {
						--player.attackTimer;
					}
					switch (GameCanvas.player.mode) {
					case 0: {
						if (GameCanvas.enemies[0].mode == 4) {
							player.setAction(2);
						}
						break;
					}
					case 1: {
						GameCanvas.player.update();
						break;
					}
					case 2: {
						if (GameCanvas.enemies[0].mode != 4) {
							player.setAction(0);
						}
						break;
					}
					case 3: {
						if (GameCanvas.enemies[0].mode == 4) {
							GameCanvas.player.setAction(2);
						}
						if (GameCanvas.enemies[0].savedY == GameCanvas.player.y) {
							GameCanvas.player.setAction(0);
						}
						break;
					}
					// Mode 4 plays its frame sequence once. It holds the last frame and then
					// returns to action 0.
					case 4: {
						++player.frame;
						if (player.frame >= player.sequence.length) {
							player.frame = player.sequence.length - 1;
							player.setAction(0);
						}
						break;
					}
					case 5: {
						Player2.reset();
						break;
					}
					}
					this.spawnEnemies();
					for (int k = 0; k < GameCanvas.enemies.length; ++k) {
						if (GameCanvas.enemies[k].isAlive()) {
							final Enemy enm = GameCanvas.enemies[k];
							// The enemy hit works the same way as the player's, and each hit also
							// adds 5 to the score.
							if (enm.isVisible()) {
								enm.damage(enm.values[4]);
								if (enm.energy <= 0) {
									enm.setAction(5);
								}
								GameCanvas.player.setScore(GameCanvas.player
										.getScore() + 5);
								enm.setVisible(false);
							}
							enm.updateAction();
						}
					}
					for (int k = 0; k < GameCanvas.effects.length; ++k) {
						final Bullet effect = GameCanvas.effects[k];
						if (effect.isActive()) {
							effect.update();
						}
					}
					// Both outcomes share frameTimer, giving a delay of about 20 frames (1.6 s at
					// 80 ms) before the win or lose screen. setGameState changes menuState, so
					// this branch stops running on the next frame.
					if (GameCanvas.fruitsLeft == 0) {
						GameCanvas.frameTimer++;
					}
					if (GameCanvas.frameTimer >= 20) {
						setGameState(3);
						GameCanvas.itemIndex = 0;
						GameCanvas.frameTimer = 0;
					}
					// defeated latches, so the countdown continues even if lives changes again
					// during the delay.
					if (GameCanvas.lives < 1 || GameCanvas.defeated) {
						GameCanvas.defeated = true;
						GameCanvas.frameTimer++;
					}
					if (GameCanvas.frameTimer >= 20) {
						setGameState(4);
						GameCanvas.frameTimer = 0;
					}
					for (int k = 0; k < GameCanvas.items.length; ++k) {
						final GoodsSprite item = GameCanvas.items[k];
						if (item.isActive()) {
							item.update();
						}
					}
					break;
				}
				break;
			}
			}
			return;
		}
		case 5: {
			return;
		}
		case 6: {
			return;
		}
		case 7: {
			try {
				System.gc();
				// Progress rises by loadStep each frame. While Cleanup runs the step stays 2, so
				// reaching 200 takes 100 frames. If Cleanup has already finished the step grows 2,
				// 4, 6…, so progress is 2, 6, 12, 20… (n(n+1) after n frames) and passes 200 on
				// frame 14.
				GameCanvas.loadProgress += GameCanvas.loadStep;
				if (!Cleanup.running) {
					GameCanvas.loadStep += 2;
				}
				if (GameCanvas.loadProgress >= 200) {
					GameCanvas.loadProgress = 200;
					// At 200 with Cleanup done, it repaints to show 100%, pauses 500 ms, then
					// enters the target state stored by setState. While Cleanup is still running,
					// it steps back so the bar hovers just under full.
					if (!Cleanup.running) {
						this.repaint();
						this.serviceRepaints();
						try {
							Thread.sleep(500L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						try {
							this.enterState(Cleanup.state);
						} catch (Exception e2) {
							e2.printStackTrace();
						}
						GameCanvas.loadProgress = 0;
						GameCanvas.loadStep = 2;
					} else {
						GameCanvas.loadProgress -= GameCanvas.loadStep;
					}
				}
				System.gc();
				return;
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
		}
		default: {}
		}
	}

	/**
	 * Each wave is four ints in Actor.stageData[0]: enemy type, maximum count, period and start
	 * delay. Period and delay are multiplied by 50 - level. At level 0, delay 1 and period 2, a
	 * wave starts at tick 50 and fires when spawnTick % 100 == 0. Period entries must be nonzero,
	 * because the modulo divides by period * scale.
	 */
	private void spawnEnemies() {
		final int[] waveData = Actor.stageData[0];
		final int scale = 50 - GameCanvas.level;
		for (int i = 0; i < waveData.length / 4; ++i) {
			if (this.spawnTick >= waveData[(i << 2) + 3] * scale
					&& this.spawnTick % (waveData[(i << 2) + 2] * scale) == 0) {
				final int lane = this.spawnCounters[i];
				this.spawnAllowed = true;
				int freeLane = -1;
				// lane%3 picks the preferred lane. If that lane is blocked, the next free lane in
				// rotation is used instead, and freeLane stays -1 when the preferred lane itself
				// is free.
				final int laneMode = lane % 3;
				int startX;
				if (GameCanvas.laneBlocked[0] == 1
						&& GameCanvas.laneBlocked[1] == 1
						&& GameCanvas.laneBlocked[2] == 1) {
					// With all three lanes blocked, nothing is spawned this tick. The 75 only
					// keeps startX assigned.
					this.spawnAllowed = false;
					startX = 75;
				} else {
					if (laneMode == 0) {
						if (GameCanvas.laneBlocked[0] == 0) {
							freeLane = -1;
						} else if (GameCanvas.laneBlocked[1] == 0) {
							freeLane = 1;
						} else if (GameCanvas.laneBlocked[2] == 0) {
							freeLane = 2;
						}
					} else if (laneMode == 1) {
						if (GameCanvas.laneBlocked[1] == 0) {
							freeLane = -1;
						} else if (GameCanvas.laneBlocked[2] == 0) {
							freeLane = 2;
						} else if (GameCanvas.laneBlocked[0] == 0) {
							freeLane = 0;
						}
					} else if (laneMode == 2) {
						if (GameCanvas.laneBlocked[2] == 0) {
							freeLane = -1;
						} else if (GameCanvas.laneBlocked[0] == 0) {
							freeLane = 0;
						} else if (GameCanvas.laneBlocked[1] == 0) {
							freeLane = 1;
						}
					}
					if (freeLane != -1) {
						// lanes[n][0] is 7, 120 or 233 for lanes 0, 1 and 2.
						startX = GameCanvas.lanes[freeLane][0];
					} else {
						startX = GameCanvas.lanes[lane % 3][0];
					}
				}
				// spawnInterval / 3 is 6 with the value 20 set in startLevel. Both counters go up
				// even when no pool slot is free, so a failed attempt still uses up spawn
				// capacity.
				if (this.spawnCounters[i] < waveData[(i << 2) + 1]
						&& this.spawnAllowed && GameCanvas.enemyCount < GameCanvas.spawnInterval / 3) {
					final int idx = findFreeSlot(GameCanvas.enemies);
					if (idx >= 0) {
						// The new enemy aims either at enemies[0].savedY or at the player's
						// current y, chosen at random.
						final int side = ImageUtil.randomInt(2);
						int targetY;
						if (side == 0) {
							targetY = GameCanvas.enemies[0].savedY;
						} else {
							targetY = GameCanvas.player.y;
						}
						GameCanvas.enemies[idx].spawnAt(idx, waveData[i << 2],
								0, startX, 0, targetY, 1000, 3);
					}
					++this.spawnCounters[i];
					++GameCanvas.enemyCount;
				}
			}
		}
		++this.spawnTick;
	}

	/**
	 * Returns the first slot whose state is -1, or -1 when all slots are in use. Every element
	 * must be non-null, which startLevel ensures for the pools.
	 */
	static int findFreeSlot(final Sprite[] pool) {
		for (int i = 0; i < pool.length; ++i) {
			if (pool[i].state == -1) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Each iteration handles input for the current screen, then the shared tail releases keys,
	 * updates, repaints and paces the frame. Any exception is printed and the loop goes on with
	 * the next frame.
	 */
	@Override
	public final void run() {
		while (running) {
			try {
				final long frameStart = System.currentTimeMillis();
				switch (GameCanvas.state) {
				case 1: {
					// Confirm starts track 0 at full volume. Back (8192) moves on to the title
					// without starting music.
					if (wasKeyPressed(4096) || wasKeyPressed(16)) {
						GameCanvas.sound.playMusic(0);
						Sound.setVolume(100);
						this.setState((byte) 2);
						break;
					}
					if (wasKeyPressed(8192)) {
						this.setState((byte) 2);
						break;
					}
					break;
				}
				case 2: {
					if (hasKeyPressed()) {
						resetInput();
						setMenuState(0);
						this.setState((byte) 3);
						break;
					}
					break;
				}
				case 3: {
					switch (GameCanvas.menuPage) {
					case 0: {
						if (wasKeyPressed(1)) {
							// Five entries wrap around: up from 0 goes to 4 and down from 4 goes
							// to 0. Entry 0 starts play through setState(4), and the others open
							// pages 3 to 6.
							GameCanvas.menuCursor = ((GameCanvas.menuCursor != 0) ? (GameCanvas.menuCursor - 1) : 4);
						} else if (wasKeyPressed(2)) {
							GameCanvas.menuCursor = ((GameCanvas.menuCursor != 4) ? (GameCanvas.menuCursor + 1) : 0);
						} else if (wasKeyPressed(4096) || wasKeyPressed(16)) {
							switch (GameCanvas.menuCursor) {
							case 0: {
								setGameState(0);
								this.setState((byte) 4);
								break;
							}
							case 1: {
								setMenuState(3);
								break;
							}
							case 2: {
								setMenuState(4);
								break;
							}
							case 3: {
								setMenuState(5);
								break;
							}
							case 4: {
								setMenuState(6);
								break;
							}
							}
						}
						break;
					}
					case 3: {
						handleSoundInput();
						break;
					}
					case 4: {
						if (wasKeyPressed(1)) {
							// The scroll offset is kept between 0 and helpText.length -
							// visibleLines, which paint needs to index nine lines safely.
							GameCanvas.scrollOffset = scrollCursor(
									GameCanvas.scrollOffset, 0,
									GameCanvas.helpText.length
											- GameCanvas.visibleLines, 1);
						} else if (wasKeyPressed(2)) {
							GameCanvas.scrollOffset = scrollCursor(
									GameCanvas.scrollOffset, 0,
									GameCanvas.helpText.length
											- GameCanvas.visibleLines, 2);
						} else if (wasKeyPressed(8192)) {
							setMenuState(0);
						}
						break;
					}
					case 5: {
						if (wasKeyPressed(8192)) {
							setMenuState(0);
							break;
						}
						break;
					}
					case 6: {
						if (wasKeyPressed(8192)) {
							setMenuState(0);
						} else if (wasKeyPressed(4096)) {
							// Clearing running ends the loop after this frame, and run() then
							// calls MidletHost.exit.
							GameCanvas.running = false;
						}
						break;
					}
					case 7: {
						if (GameCanvas.slideDirection != 0) {
							break;
						}
						// Moving past the left or right highlighted tile scrolls the column window
						// instead. slideDirection 1 or 2 starts the slide animation, and input is
						// ignored until it finishes.
						if (wasKeyPressed(4)) {
							if (GameCanvas.selectCol == 0) {
								if (GameCanvas.col != 0) {
									--GameCanvas.col;
									GameCanvas.slideDirection = 1;
								}
							} else {
								GameCanvas.selectCol = ((GameCanvas.selectCol != 0) ? (GameCanvas.selectCol - 1) : 0);
							}
							break;
						}
						if (wasKeyPressed(8)) {
							if (GameCanvas.selectCol == 2) {
								if (GameCanvas.col != 7) {
									++GameCanvas.col;
									GameCanvas.slideDirection = 2;
								}
							} else {
								GameCanvas.selectCol = ((GameCanvas.selectCol != 2) ? (GameCanvas.selectCol + 1) : 2);
							}
							break;
						}
						// Up and down wrap levelCursor over 0..5 and move targetCol the other way,
						// clamped to 0..5. targetCol becomes currentCol only when a slide
						// animation finishes.
						if (wasKeyPressed(1)) {
							GameCanvas.levelCursor = ((GameCanvas.levelCursor != 0) ? (GameCanvas.levelCursor - 1)
									: 5);
							if (GameCanvas.targetCol < 5) {
								++GameCanvas.targetCol;
							}
							break;
						}
						if (wasKeyPressed(2)) {
							GameCanvas.levelCursor = ((GameCanvas.levelCursor != 5) ? (GameCanvas.levelCursor + 1)
									: 0);
							if (GameCanvas.targetCol > 0) {
								--GameCanvas.targetCol;
							}
							break;
						}
						if (wasKeyPressed(4096) || wasKeyPressed(16)) {
							// The chosen stage is the window start plus the highlighted tile. For
							// example, prevCol 3 with selectCol 2 gives stage 5.
							GameCanvas.level = GameCanvas.levelCursor;
							GameCanvas.stage = GameCanvas.prevCol
									+ GameCanvas.selectCol;
							setGameState(0);
							this.setState((byte) 4);
							break;
						}
						if (wasKeyPressed(8192)) {
							setMenuState(0);
							this.setState((byte) 3);
							break;
						}
						break;
					}
					}
					break;
				}
				case 4: {
					switch (GameCanvas.menuState) {
					case 0: {
						// While the tutorial panel is shown, input only dismisses it. resetInput
						// keeps that key press from also acting in the game.
						if (GameCanvas.tutorialActive) {
							if (hasKeyPressed()) {
								GameCanvas.tutorialActive = false;
								resetInput();
							}
							break;
						}
						switch (GameCanvas.player.mode) {
						case 0: {
							GameCanvas.player.handleInput();
							break;
						}
						case 1: {
							// In mode 1, holding left or right moves the player 6 px per frame.
							// Letting go returns to action 0, and fire switches to action 2.
							if (isHeld(4)) {
								GameCanvas.player.setMotion(-6, 0, 0);
								GameCanvas.player.setDirection(0, true);
							} else if (isHeld(8)) {
								GameCanvas.player.setMotion(6, 0, 0);
								GameCanvas.player.setDirection(1, true);
							} else {
								GameCanvas.player.setAction(0);
							}
							if (wasKeyPressed(16)) {
								GameCanvas.player.setAction(2);
							}
							break;
						}
						}
						if (wasKeyPressed(4096)) {
							GameCanvas.submenuState = 0;
							setGameState(2);
						}
						// Star and pound cycle stage (0..9) and level (0..2) and reload the level
						// through the loading screen.
						if (wasKeyPressed(1024)) {
							++GameCanvas.stage;
							if (GameCanvas.stage > 9) {
								GameCanvas.stage = 0;
							}
							setGameState(0);
							this.setState((byte) 4);
						}
						if (wasKeyPressed(2048)) {
							++GameCanvas.level;
							if (GameCanvas.level > 2) {
								GameCanvas.level = 0;
							}
							setGameState(0);
							this.setState((byte) 4);
							break;
						}
						break;
					}
					case 2: {
						switch (GameCanvas.submenuState) {
						case 0: {
							if (wasKeyPressed(1)) {
								GameCanvas.gameMenuCursor = ((GameCanvas.gameMenuCursor > 0) ? (GameCanvas.gameMenuCursor - 1)
										: 3);
								break;
							}
							if (wasKeyPressed(2)) {
								GameCanvas.gameMenuCursor = ((GameCanvas.gameMenuCursor < 3) ? (GameCanvas.gameMenuCursor + 1)
										: 0);
								break;
							}
							// Pause entries are resume, sound, help and exit to menu. Help rewraps
							// aboutText and resets the scroll before its page opens.
							if (wasKeyPressed(16) || wasKeyPressed(4096)) {
								switch (GameCanvas.gameMenuCursor) {
								case 0: {
									setGameState(0);
									break;
								}
								case 1: {
									GameCanvas.submenuState = 7;
									break;
								}
								case 2: {
									GameCanvas.visibleLines = 9;
									GameCanvas.scrollOffset = 0;
									GameCanvas.helpText = ImageUtil.wrapText(
											GameCanvas.aboutText, GameCanvas.font,
											170);
									GameCanvas.submenuState = 8;
									break;
								}
								case 3: {
									GameCanvas.submenuState = 9;
									break;
								}
								}
								break;
							}
							if (wasKeyPressed(8192)) {
								setGameState(0);
								break;
							}
							break;
						}
						case 7: {
							handleSoundInput();
							break;
						}
						case 8: {
							if (wasKeyPressed(1)) {
								GameCanvas.scrollOffset = scrollCursor(
										GameCanvas.scrollOffset, 0,
										GameCanvas.helpText.length
												- GameCanvas.visibleLines, 1);
							} else if (wasKeyPressed(2)) {
								GameCanvas.scrollOffset = scrollCursor(
										GameCanvas.scrollOffset, 0,
										GameCanvas.helpText.length
												- GameCanvas.visibleLines, 2);
							} else if (wasKeyPressed(8192)) {
								GameCanvas.submenuState = 0;
							} else if (wasKeyPressed(4096)) {
								GameCanvas.submenuState = 0;
							}
							break;
						}
						case 9: {
							// Confirming leaves play. setState(3) reloads the main-menu images,
							// and setMenuState(0) shows the entry list.
							if (wasKeyPressed(16) || wasKeyPressed(4096)) {
								setMenuState(0);
								this.setState((byte) 3);
							} else if (wasKeyPressed(8192)) {
								GameCanvas.submenuState = 0;
							}
							break;
						}
						}
						break;
					}
					case 3: {
						if (hasKeyPressed()) {
							// Any key on the won screen starts the next level. level is not capped
							// here.
							++GameCanvas.level;
							setGameState(0);
							this.setState((byte) 4);
							resetInput();
							break;
						}
						break;
					}
					case 4: {
						if (hasKeyPressed()) {
							this.setState((byte) 3);
							setMenuState(0);
							GameCanvas.defeated = false;
							resetInput();
							break;
						}
						break;
					}
					}
					break;
				}
				case 6: {
					if (hasKeyPressed()) {
						// previousState is restored directly, without setState, so no images are
						// reloaded and play resumes where it was. The menuState 5 set by
						// hideNotify returns to 0.
						GameCanvas.state = GameCanvas.previousState;
						if (GameCanvas.sound.musicloaded[0]) {
							GameCanvas.sound.playMusic(0);
						}
						if (GameCanvas.state == 4
								&& GameCanvas.menuState == 5) {
							setGameState(0);
						}
						resetInput();
						break;
					}
					break;
				}
				}
				// Runs whether or not a key was handled. See keyReleased for how this clears a
				// leftover press.
				keyReleased(0);
				this.updateGame();
				this.repaint();
				this.serviceRepaints();
				final long elapsed = System.currentTimeMillis() - frameStart;
				Thread.yield();
				// Holds about 80 ms per frame (12.5 frames per second). A frame that overran still
				// sleeps 1 ms so other threads can run.
				if (elapsed < 80L) {
					Thread.sleep(80L - elapsed);
				} else {
					Thread.sleep(1L);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			this.inputReleased = true;
		}
		MidletHost.exit();
	}

	/**
	 * Draws the current screen. Anchor 17 is TOP|HCENTER, 20 is TOP|LEFT, 3 is HCENTER|VCENTER,
	 * and MIDP treats 0 as TOP|LEFT.
	 */
	@Override
	protected final void paint(final Graphics g) {
		switch (GameCanvas.state) {
		case 0: {
			// Shows the logo for 3 seconds from the lastPaintTime stamp, then changes state from
			// inside paint.
			if (System.currentTimeMillis() - GameCanvas.lastPaintTime < 3000L) {
				g.setColor(16748544);
				g.fillRect(0, 0, 240, 320);
				g.drawImage(GameCanvas.logoImage, 120, 160, 3);
				break;
			}
			this.setState((byte) 1);
			break;
		}
		case 1: {
			g.setClip(0, 0, 240, 320);
			g.drawImage(GameCanvas.menuImages[11], 0, 0, 20);
			g.drawImage(GameCanvas.menuImages[12], 120, 50, 17);
			// Splits menuImages[13] into halves. For i = 0 the left half goes to x 0; for i = 1
			// the right half goes to 240 - width/2, so each half sits in a bottom corner.
			for (int i = 0; i < 2; ++i) {
				ImageUtil.drawRegion(g,
						i * GameCanvas.menuImages[13].getWidth() / 2, 0,
						GameCanvas.menuImages[13].getWidth() / 2,
						GameCanvas.menuImages[13].getHeight(),
						i
								* (240 - GameCanvas.menuImages[13]
										.getWidth() / 2), 320 - GameCanvas.menuImages[13].getHeight(),
						0, GameCanvas.menuImages[13]
				);
			}
			break;
		}
		case 2: {
			g.setClip(0, 0, 240, 320);
			g.drawImage(GameCanvas.menuImages[0], 120, 0, 17);
			g.drawImage(GameCanvas.menuImages[15], 120, 35, 17);
			g.setClip(0, 0, 240, 320);
			if (ImageUtil.blink(3)) {
				g.drawImage(GameCanvas.menuImages[14], 165, 290, 20);
			}
			++ImageUtil.blinkTimer;
			break;
		}
		case 3: {
			switch (GameCanvas.menuPage) {
			case 0: {
				g.setClip(0, 0, 240, 320);
				g.drawImage(GameCanvas.menuImages[0], 120, 0, 17);
				g.drawImage(GameCanvas.menuImages[9], 0, 0, 20);
				for (int i = 0; i < 5; ++i) {
					// Labels are cut from the strip menuImages[10] at source rows i * 22 with
					// height height / 5. The two only agree when the strip is 110 px tall. Entries
					// are 53 px apart, and the two cursor images line up with the entry at
					// menuCursor.
					ImageUtil.drawRegion(g, 0, i * 22,
							GameCanvas.menuImages[10].getWidth(),
							GameCanvas.menuImages[10].getHeight() / 5,
							70, 40 + i * 53, 0,GameCanvas.menuImages[10] );
				}
				g.drawImage(GameCanvas.menuImages[4], 55, 43 + GameCanvas.menuCursor * 53,
						0);
				g.drawImage(GameCanvas.menuImages[4], 170, 43 + GameCanvas.menuCursor * 53,
						0);
				break;
			}
			case 7: {
				drawLevelSelect(g);
				break;
			}
			case 6: {
				g.setClip(0, 0, 240, 320);
				g.drawImage(GameCanvas.menuImages[11], 120, 0, 17);
				g.setColor(16777215);
				g.setFont(GameCanvas.font);
				g.drawString("Выйти из игры?", 120, 30, 17);
				g.drawString("Да", 0, 300, 20);
				g.drawString("Нет", 240 - GameCanvas.font.stringWidth("Нет"),
						300, 20);
				break;
			}
			case 3: {
				this.drawSoundPage(g);
				break;
			}
			case 4: {
				drawMenuFrame(g, 2);
				g.setClip(0, 0, 240, 320);
				g.setFont(GameCanvas.font);
				g.setColor(16777215);
				for (int i = 0; i < GameCanvas.visibleLines; ++i) {
					g.drawString(GameCanvas.helpText[i + GameCanvas.scrollOffset],
							34, 70 + i * 20, 20);
				}
				if (ImageUtil.blink(3)) {
					if (GameCanvas.scrollOffset > 0) {
						ImageUtil.drawMarker(g, 120, 67, 0, 16777215);
					}
					if (GameCanvas.scrollOffset != GameCanvas.helpText.length
							- GameCanvas.visibleLines) {
						ImageUtil.drawMarker(g, 120, 265, 1, 16777215);
					}
				}
				++ImageUtil.blinkTimer;
				ImageUtil.drawRegion(g,
						GameCanvas.menuImages[8].getWidth() / 2, 0,
						GameCanvas.menuImages[8].getWidth() / 2,
						GameCanvas.menuImages[8].getHeight(), 214, 297, 0, 
								GameCanvas.menuImages[8]);
				ImageUtil.drawRegion(g, 0, 0,
						GameCanvas.menuImages[8].getWidth() / 2,
						GameCanvas.menuImages[8].getHeight(), 0, 297, 0, 
								GameCanvas.menuImages[8]);
				break;
			}
			case 5: {
				drawMenuFrame(g, 3);
				g.setClip(0, 0, 240, 320);
				g.setFont(GameCanvas.font);
				g.setColor(16777215);
				for (int i = 0; i < GameCanvas.authorsLines.length; ++i) {
					g.drawString(GameCanvas.authorsLines[i], 34, 70 + i * 20, 20);
				}
				ImageUtil.drawRegion(g,
						GameCanvas.menuImages[8].getWidth() / 2, 0,
						GameCanvas.menuImages[8].getWidth() / 2,
						GameCanvas.menuImages[8].getHeight(), 214, 297, 0, 
								GameCanvas.menuImages[8]);
				ImageUtil.drawRegion(g, 0, 0,
						GameCanvas.menuImages[8].getWidth() / 2,
						GameCanvas.menuImages[8].getHeight(), 0, 297, 0, 
								GameCanvas.menuImages[8]);
				break;
			}
			}
			break;
		}
		case 4: {
			// Loads any missing menu image on each game paint, because entering play through
			// loadImages cleared them.
			for (int i = 0; i < GameCanvas.menuImages.length; ++i) {
				if (GameCanvas.menuImages[i] == null) {
					GameCanvas.menuImages[i] = ImageUtil
							.loadImage("/mainmenu/" + i + ".png");
				}
			}
			switch (GameCanvas.menuState) {
			case 0: {
				this.drawGame(g);
				break;
			}
			case 2: {
				this.drawGame(g);
				switch (GameCanvas.submenuState) {
				case 0: {
					drawGameMenu(g);
					break;
				}
				case 7: {
					this.drawSoundPage(g);
					break;
				}
				case 8: {
					this.drawHelp(g);
					break;
				}
				case 9: {
					drawExitConfirm(g);
					break;
				}
				case 1:
				case 4:
				case 5:
				case 6: {
					break;
				}
				}
				break;
			}
			case 3: {
				this.drawGame(g);
				g.setClip(0, 0, 240, 320);
				// Win and fail overlays both centre menuImages[5] with a 5 px shift and put the
				// result image 15 px below it.
				g.drawImage(GameCanvas.menuImages[5],
						(240 - GameCanvas.menuImages[5].getWidth()) / 2 + 5,
						140, 20
						);
				g.drawImage(GameCanvas.winImage,
						(240 - GameCanvas.winImage.getWidth()) / 2, 155, 20);
				break;
			}
			case 4: {
				this.drawGame(g);
				g.setClip(0, 0, 240, 320);
				g.drawImage(GameCanvas.menuImages[5],
						(240 - GameCanvas.menuImages[5].getWidth()) / 2 + 5,
						140, 20
						);
				g.drawImage(GameCanvas.failImage,
						(240 - GameCanvas.failImage.getWidth()) / 2, 155, 20);
				break;
			}
			case 1: {
				break;
			}
			}
			break;
		}
		case 5: {
			break;
		}
		case 6: {
			g.setClip(0, 0, 240, 320);
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			g.setColor(16776192);
			g.drawString("Нажмите любую клавишу", 120, 160, 17);
			break;
		}
		case 7: {
			if (Cleanup.state == 2) {
				g.setClip(0, 0, 240, 320);
				g.setColor(0);
				g.fillRect(0, 0, 240, 320);
				g.setFont(GameCanvas.font);
				g.setColor(16777215);
				// Bar width is 1.2 * loadProgress, so 200 fills the full 240 px screen.
				g.fillRect(0, 200, 1200 * GameCanvas.loadProgress / 1000, 5);
				g.setClip(0, 0, 240, 320);
				g.drawString(100 * GameCanvas.loadProgress / 200 + "%", 120,
						175, 17);
				break;
			}
			g.setFont(GameCanvas.font);
			g.setClip(0, 0, 240, 320);
			g.drawImage(GameCanvas.menuImages[11], 120, 0, 17);
			g.setClip(0, 0, 240, 320);
			if (GameCanvas.loadProgress >= 280) {
				// loadingImages[0] holds two frames side by side. Every 2 units of progress it
				// alternates between the left and right half, and the x position follows the
				// progress.
				if (GameCanvas.loadProgress / 2 % 2 == 0) {
					ImageUtil.drawRegion(g,
							0,
							0,
							GameCanvas.loadingImages[0].getWidth() / 2,
							GameCanvas.loadingImages[0].getHeight(), 218,
							280, 0, GameCanvas.loadingImages[0]);
				} else {
					ImageUtil.drawRegion(g,
							GameCanvas.loadingImages[0].getWidth() / 2,
							0,
							GameCanvas.loadingImages[0].getWidth() / 2,
							GameCanvas.loadingImages[0].getHeight(), 218,
							280, 0, GameCanvas.loadingImages[0]);
				}
			} else if (GameCanvas.loadProgress / 2 % 2 == 0) {
				ImageUtil.drawRegion(g, 0, 0,
						GameCanvas.loadingImages[0].getWidth() / 2,
						GameCanvas.loadingImages[0].getHeight(),
						GameCanvas.loadProgress - 1, 280, 0, 
								GameCanvas.loadingImages[0]);
			} else {
				ImageUtil.drawRegion(g,
						GameCanvas.loadingImages[0].getWidth() / 2,
						0,
						GameCanvas.loadingImages[0].getWidth() / 2,
						GameCanvas.loadingImages[0].getHeight(),
						GameCanvas.loadProgress - 1, 280, 0, 
								GameCanvas.loadingImages[0]);
			}
			// A random tip replaces the current one after every 21 paints of the loading screen.
			if (++GameCanvas.tipTimer > 20) {
				GameCanvas.tipTimer = 0;
				GameCanvas.currentTip = ImageUtil
						.randomInt(GameCanvas.tips.length);
			}
			g.setColor(16777215);
			g.drawString(GameCanvas.tips[GameCanvas.currentTip], 120, 100, 17);
			break;
		}
		}
	}

	/**
	 * Draws the shared page frame: background, an optional panel when headerIndex is not 0, then
	 * row headerIndex of the five-label strip. The strip is centred at (240 - width) >> 1, since
	 * >> binds more loosely than the subtraction.
	 */
	private static void drawMenuFrame(final Graphics g, final int headerIndex) {
		g.setClip(0, 0, 240, 320);
		g.drawImage(GameCanvas.menuImages[11], 120, 0, 17);
		if (headerIndex != 0) {
			g.drawImage(GameCanvas.menuImages[5], 126, 0, 17);
		}
		ImageUtil.drawRegion(g, 0,
				GameCanvas.menuImages[10].getHeight() / 5 * headerIndex,
				GameCanvas.menuImages[10].getWidth(),
				GameCanvas.menuImages[10].getHeight() / 5,
				240 - GameCanvas.menuImages[10].getWidth() >> 1, 17, 0, 
						GameCanvas.menuImages[10]);
	}

	private void drawSoundPage(final Graphics g) {
		drawMenuFrame(g, 1);
		g.drawImage(GameCanvas.menuImages[7], 120, 155, 17);
		// Volume is shown in steps of 20: stars is 0..5. The clip starting at x 70 and 9 + 25 *
		// stars wide reveals that much of the filled bar over the empty one. For example, volume
		// 60 gives 3 stars and clips x 70..154.
		final int stars = Sound.getVolume() / 20;
		if (stars != 0) {
			g.setClip(70, 0, 9 + stars * 25, 320);
			g.drawImage(GameCanvas.menuImages[3], 120, 155, 17);
		}
		ImageUtil.drawRegion(g, GameCanvas.menuImages[8].getWidth() / 2, 0,
				GameCanvas.menuImages[8].getWidth() / 2,
				GameCanvas.menuImages[8].getHeight(), 214, 297, 0, 
						GameCanvas.menuImages[8]);
		ImageUtil.drawRegion(g, 0, 0,
				GameCanvas.menuImages[8].getWidth() / 2,
				GameCanvas.menuImages[8].getHeight(), 0, 297, 0,
				 GameCanvas.menuImages[8]);
	}

	/**
	 * The slide moves 9 px per paint in the direction set by run() and finishes after 6 paints (54
	 * px, one tile). Then the offset resets and currentCol and prevCol take their new values.
	 * Tiles are clipped to the window x 48..204.
	 */
	private void drawLevelSelect(final Graphics g) {
		g.setClip(0, 0, 240, 320);
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		if (GameCanvas.slideDirection == 2) {
			this.slideOffset -= 9;
			if (this.slideOffset == -54) {
				GameCanvas.slideDirection = 0;
				this.slideOffset = 0;
				GameCanvas.currentCol = GameCanvas.targetCol;
				GameCanvas.prevCol = GameCanvas.col;
			}
			g.setClip(48, 196, 156, 54);
			for (int i = 0; i < 4; ++i) {
				g.drawImage(GameCanvas.menuImages[29], this.slideOffset + 48
						+ i * 54, 196, 20);
			}
			for (int i = 0; i < 4; ++i) {
				g.setClip(48, 196, 156, 54);
				g.drawImage(GameCanvas.menuImages[28], this.slideOffset + 57 + 8
						+ i * 53, 213, 20);
				if (this.slideOffset + 57 + i * 53 - GameCanvas.menuImages[11].getWidth() / 10 > 48
						&& this.slideOffset + 57 + i * 53 + GameCanvas.menuImages[11].getWidth() / 10 < 204) {
					ImageUtil.drawTile(g, GameCanvas.menuImages[11],
							this.slideOffset + 57 + i * 53, 209,
							GameCanvas.menuImages[11].getWidth() / 10, GameCanvas.menuImages[11].getHeight(),
							GameCanvas.currentCol + 1, 3);
				}
				if (this.slideOffset + 57 + i * 53 - GameCanvas.menuImages[11].getWidth() / 10 + 13 > 48
						&& this.slideOffset + 57 + i * 53 + GameCanvas.menuImages[11].getWidth() / 10 + 13 < 204) {
					ImageUtil.drawTile(g, GameCanvas.menuImages[11],
							this.slideOffset + 57 + 26 + i * 53, 209,
							GameCanvas.menuImages[11].getWidth() / 10, GameCanvas.menuImages[11].getHeight(),
							GameCanvas.prevCol + i + 1, 1);
				}
			}
		} else if (GameCanvas.slideDirection == 1) {
			this.slideOffset += 9;
			if (this.slideOffset == 54) {
				GameCanvas.slideDirection = 0;
				this.slideOffset = 0;
				GameCanvas.currentCol = GameCanvas.targetCol;
				GameCanvas.prevCol = GameCanvas.col;
			}
			g.setClip(48, 196, 156, 54);
			for (int i = -1; i < 3; ++i) {
				g.drawImage(GameCanvas.menuImages[29], this.slideOffset + 48
						+ i * 54, 196, 20);
			}
			for (int i = -1; i < 3; ++i) {
				g.setClip(48, 196, 156, 54);
				g.drawImage(GameCanvas.menuImages[28], this.slideOffset + 57 + 8
						+ i * 53, 213, 20);
				if (this.slideOffset + 57 + i * 53 > 48
						&& this.slideOffset + 57 + i * 53 < 204) {
					ImageUtil.drawTile(g, GameCanvas.menuImages[11],
							this.slideOffset + 57 + i * 53, 209,
							GameCanvas.menuImages[11].getWidth() / 10, GameCanvas.menuImages[11].getHeight(),
							GameCanvas.currentCol + 1, 3);
				}
				if (this.slideOffset + 57 + i * 53 - GameCanvas.menuImages[11].getWidth() / 10 + 13 > 48
						&& this.slideOffset + 57 + i * 53 + GameCanvas.menuImages[11].getWidth() / 10 + 13 < 204) {
					ImageUtil.drawTile(g, GameCanvas.menuImages[11],
							this.slideOffset + 57 + 26 + i * 53, 209,
							GameCanvas.menuImages[11].getWidth() / 10, GameCanvas.menuImages[11].getHeight(),
							GameCanvas.prevCol + i + 1, 1);
				}
			}
		} else {
			for (int i = 0; i < 3; ++i) {
				g.drawImage(GameCanvas.menuImages[29], 48 + i * 54, 196, 20);
			}
			g.drawImage(GameCanvas.menuImages[5], selectCol * 54 + baseX, baseY, 20);
			for (int i = 0; i < 3; ++i) {
				ImageUtil.drawTile(g, GameCanvas.menuImages[11], 57 + i * 53, 209,
						GameCanvas.menuImages[11].getWidth() / 10, GameCanvas.menuImages[11].getHeight(),
						GameCanvas.currentCol + 1, 3);
				g.drawImage(GameCanvas.menuImages[28], 65 + i * 53, 213, 20);
				ImageUtil.drawTile(g, GameCanvas.menuImages[11], 83 + i * 53, 209,
						GameCanvas.menuImages[11].getWidth() / 10, GameCanvas.menuImages[11].getHeight(),
						GameCanvas.prevCol + i + 1, 1);
			}
		}
		g.setClip(0, 0, 240, 320);
		g.setColor(16777215);
		// Draws the selected level marker as a 20 by 20 box 20 px below its laneXY point.
		// Crosshair lines run from the box to the left and right screen edges, up to y 25 and down
		// to y 171.
		this.laneIndex = GameCanvas.levelCursor << 1;
		g.drawRect(this.laneXY[this.laneIndex], this.laneXY[this.laneIndex + 1] + 20, 20, 20);
		g.drawLine(this.laneXY[this.laneIndex], this.laneXY[this.laneIndex + 1] + 10
				+ 20, 0, this.laneXY[this.laneIndex + 1] + 10 + 20);
		g.drawLine(this.laneXY[this.laneIndex] + 10, this.laneXY[this.laneIndex + 1] + 20,
				this.laneXY[this.laneIndex] + 10, 25);
		g.drawLine(this.laneXY[this.laneIndex] + 20, this.laneXY[this.laneIndex + 1] + 10
				+ 20, 240, this.laneXY[this.laneIndex + 1] + 10 + 20);
		g.drawLine(this.laneXY[this.laneIndex] + 10, this.laneXY[this.laneIndex + 1] + 20
				+ 20, this.laneXY[this.laneIndex] + 10, 171);
		g.setColor(16777215);
		if (ImageUtil.blink(3)) {
			g.drawString("<<", 20, 203, 20);
			g.drawString(">>", 205, 203, 20);
		}
		++ImageUtil.blinkTimer;
		g.drawImage(GameCanvas.menuImages[9], 120, 292, 17);
	}

	private static void drawGameMenu(final Graphics g) {
		g.setClip(0, 0, 240, 320);
		g.drawImage(GameCanvas.gameMenuImages[1], 120, 76, 17);
		// One row per menu entry, cut from gameMenuImages[0] in 21 px steps and placed 30 px
		// apart. The two cursor images mark the row at gameMenuCursor.
		for (int i = 0; i < GameCanvas.menuEntries.length; ++i) {
			ImageUtil.drawRegion(
					g,
					0,
					i * 21,
					GameCanvas.gameMenuImages[0].getWidth(),
					GameCanvas.gameMenuImages[0].getHeight() / 4,
					68, 102 + i * 30, 0,
					GameCanvas.gameMenuImages[0]);
		}
		g.drawImage(GameCanvas.gameMenuImages[2], 58, 105 + GameCanvas.gameMenuCursor * 30, 0);
		g.drawImage(GameCanvas.gameMenuImages[2], 157, 105 + GameCanvas.gameMenuCursor * 30, 0);
	}

	private static void drawExitConfirm(final Graphics g) {
		g.setClip(0, 0, 240, 320);
		g.drawImage(GameCanvas.menuImages[11], 120, 0, 17);
		g.setColor(16777215);
		g.setFont(GameCanvas.font);
		g.drawString("Выйти в меню?", 120, 30, 17);
		for (int i = 0; i < 2; ++i) {
			ImageUtil.drawRegion(g, i * GameCanvas.menuImages[13].getWidth() / 2, 0,
					GameCanvas.menuImages[13].getWidth() / 2,
					GameCanvas.menuImages[13].getHeight(),
					i * (240 - GameCanvas.menuImages[13].getWidth() / 2),
					320 - GameCanvas.menuImages[13].getHeight(), 0, 
					GameCanvas.menuImages[13]);
			g.drawString("Да", 0, 300, 20);
			g.drawString("Нет", 240 - GameCanvas.font.stringWidth("Нет"),
					300, 20);
		}
	}

	private void drawHelp(final Graphics g) {
		g.setClip(0, 0, 240, 320);
		drawMenuFrame(g, 2);
		g.setClip(0, 0, 240, 320);
		g.setFont(GameCanvas.font);
		g.setColor(16777215);
		for (int i = 0; i < GameCanvas.visibleLines; ++i) {
			g.drawString(GameCanvas.helpText[i + GameCanvas.scrollOffset], 34,
					70 + i * 20, 20);
		}
		if (ImageUtil.blink(3)) {
			if (GameCanvas.scrollOffset > 0) {
				ImageUtil.drawMarker(g, 120, 67, 0, 16777215);
			}
			if (GameCanvas.scrollOffset != GameCanvas.helpText.length
					- GameCanvas.visibleLines) {
				ImageUtil.drawMarker(g, 120, 265, 1, 16777215);
			}
		}
		++ImageUtil.blinkTimer;
		ImageUtil.drawRegion(g, GameCanvas.menuImages[8].getWidth() / 2, 0,
				GameCanvas.menuImages[8].getWidth() / 2,
				GameCanvas.menuImages[8].getHeight(), 214, 297, 0,
				GameCanvas.menuImages[8]);
		ImageUtil.drawRegion(g, 0, 0, GameCanvas.menuImages[8].getWidth() / 2,
				GameCanvas.menuImages[8].getHeight(), 0, 297, 0,
				GameCanvas.menuImages[8]);
	}

	/**
	 * Rebuilds and sorts the draw list on every paint. Entries with smaller y are drawn first, so
	 * they appear behind. The player's depth is y - 1, so it is drawn behind any sprite on the
	 * same row.
	 */
	private void drawGame(final Graphics g) {
		g.setClip(0, 0, 240, 320);
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		Backdrop.drawBackdrop(g);
		drawCount = 0;
		setDrawEntry(0, 0, 0, GameCanvas.player.y - 1);
		++drawCount;
		for (int i = 0; i < GameCanvas.enemies.length; ++i) {
			if (GameCanvas.enemies[i].isAlive()) {
				// The sprite id is stored and later used as the pool index. This only works
				// because spawnAt and init are given the slot index as the id.
				setDrawEntry(drawCount, GameCanvas.enemies[i].id, 1,
						GameCanvas.enemies[i].y);
				++drawCount;
			}
		}
		for (int i = 0; i < GameCanvas.effects.length; ++i) {
			if (GameCanvas.effects[i].isActive()) {
				setDrawEntry(drawCount, GameCanvas.effects[i].id, 2,
						GameCanvas.effects[i].y);
				++drawCount;
			}
		}
		for (int i = 0; i < GameCanvas.items.length; ++i) {
			if (GameCanvas.items[i].isActive()) {
				setDrawEntry(drawCount, GameCanvas.items[i].id, 4,
						GameCanvas.items[i].y);
				++drawCount;
			}
		}
		drawTotal = drawCount;
		// Bubble sort of the draw list by depth
		--drawCount;
		while (drawCount != 0) {
			for (int i = 0; i < drawCount; ++i) {
				if (GameCanvas.drawDepth[i] >= GameCanvas.drawDepth[i + 1]) {
					final int temp = GameCanvas.drawType[i];
					GameCanvas.drawType[i] = GameCanvas.drawType[i + 1];
					GameCanvas.drawType[i + 1] = temp;
					final int temp2 = GameCanvas.drawSprite[i];
					GameCanvas.drawSprite[i] = GameCanvas.drawSprite[i + 1];
					GameCanvas.drawSprite[i + 1] = temp2;
					final int temp3 = GameCanvas.drawDepth[i];
					GameCanvas.drawDepth[i] = GameCanvas.drawDepth[i + 1];
					GameCanvas.drawDepth[i + 1] = temp3;
				}
			}
			--drawCount;
		}
		try {
			for (int i = 0; i < drawTotal; ++i) {
				switch (GameCanvas.drawType[i]) {
				case 0: {
					GameCanvas.player.render(g);
					break;
				}
				case 1: {
					GameCanvas.enemies[GameCanvas.drawSprite[i]].paint(g);
					break;
				}
				case 2: {
					GameCanvas.effects[GameCanvas.drawSprite[i]].paint(g);
					break;
				}
				case 4: {
					GameCanvas.items[GameCanvas.drawSprite[i]].paint(g);
					break;
				}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (GameCanvas.tutorialActive) {
			g.drawImage(GameCanvas.statebarImages[5], 38, 180, 20);
			ImageUtil.drawTile(g, GameCanvas.statebarImages[6], 112, 216,
					GameCanvas.statebarImages[6].getWidth() / 10, GameCanvas.statebarImages[6].getHeight(),
					GameCanvas.level + 1, 0, -1);
		}
		// Status bar: level number at x 120, score at x 40, the two halves of statebarImages[3] at
		// x 150 and x 78, and one life icon every 14 px from x 187.
		g.drawImage(GameCanvas.statebarImages[0], 0, 300, 20);
		g.drawImage(GameCanvas.statebarImages[2], 5, 304, 20);
		ImageUtil.drawTile(g, GameCanvas.statebarImages[4], 120, 305,
				GameCanvas.statebarImages[4].getWidth() / 10, GameCanvas.statebarImages[4].getHeight(),
				GameCanvas.level + 1, 3, -1);
		ImageUtil.drawTile(g, GameCanvas.statebarImages[4], 40, 305,
				GameCanvas.statebarImages[4].getWidth() / 10, GameCanvas.statebarImages[4].getHeight(),
				GameCanvas.player.getScore(), 0, -1);
		ImageUtil.drawRegion(g, 0, GameCanvas.statebarImages[3].getHeight() / 2,
				GameCanvas.statebarImages[3].getWidth(),
				GameCanvas.statebarImages[3].getHeight() / 2, 150, 302, 0,
				GameCanvas.statebarImages[3]);
		ImageUtil.drawRegion(g, 0, 0, GameCanvas.statebarImages[3].getWidth(),
				GameCanvas.statebarImages[3].getHeight() / 2, 78, 302, 0,
				GameCanvas.statebarImages[3]);
		for (int i = 0; i < GameCanvas.lives; ++i) {
			g.drawImage(GameCanvas.statebarImages[1], 187 + i * 14, 305, 20);
		}
	}

	private static void setDrawEntry(final int idx, final int id,
			final int priority, final int y) {
		GameCanvas.drawSprite[idx] = id;
		GameCanvas.drawType[idx] = priority;
		GameCanvas.drawDepth[idx] = y;
	}

	/**
	 * Frees the menu images before a level loads and keeps only the background needed by the
	 * loading screen.
	 */
	private static void loadImages() {
		for (int i = 0; i < GameCanvas.loadingImages.length; ++i) {
			if (GameCanvas.loadingImages[i] == null) {
				GameCanvas.loadingImages[i] = ImageUtil
						.loadImage("/load/" + i + ".png");
			}
		}
		clearImages();
		GameCanvas.menuImages[11] = ImageUtil.loadImage("/mainmenu/11.png");
	}

	/**
	 * Requests a screen change. For play (4), the request is ignored while a Cleanup run is in
	 * progress. Otherwise it stores 4 as Cleanup's target, starts the thread and shows loading.
	 * updateGame calls enterState(4) once progress reaches 200. Any other state is entered at
	 * once.
	 */
	private void setState(final byte s) {
		try {
			switch (s) {
			case 4: {
				// Entering the game goes through the loading screen
				if (!Cleanup.running) {
					final Cleanup cleanup = new Cleanup();
					Cleanup.state = s;
					Cleanup.running = true;
					(new Thread(cleanup)).start();
					GameCanvas.state = 7;
					loadImages();
					break;
				}
				break;
			}
			default: {
				this.enterState(s);
				break;
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stamps lastPaintTime and loads the images the new state draws. State 3 clears every menu
	 * image and reloads only 0 to 10; the others are loaded later when a page or the game paint
	 * needs them.
	 */
	private void enterState(final byte s) {
		GameCanvas.lastPaintTime = System.currentTimeMillis();
		GameCanvas.state = s;
		switch (GameCanvas.state) {
		case 0: {
			try {
				GameCanvas.logoImage = ImageUtil.loadImage("/logo.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 1: {
			GameCanvas.logoImage = null;
			for (int i = 11; i < 14; ++i) {
				GameCanvas.menuImages[i] = ImageUtil.loadImage("/mainmenu/"
						+ i + ".png");
			}
			break;
		}
		case 2: {
			GameCanvas.menuImages[0] = ImageUtil.loadImage("/mainmenu/0.png");
			GameCanvas.menuImages[14] = ImageUtil.loadImage("/mainmenu/14.png");
			GameCanvas.menuImages[15] = ImageUtil.loadImage("/mainmenu/15.png");
			break;
		}
		case 3: {
			clearImages();
			for (int i = 0; i < 11; ++i) {
				if (GameCanvas.menuImages[i] == null) {
					GameCanvas.menuImages[i] = ImageUtil
							.loadImage("/mainmenu/" + i + ".png");
				}
			}
			break;
		}
		case 4: {
			this.startLevel();
			break;
		}
		}
	}

	private static void clearImages() {
		for (int i = 0; i < GameCanvas.menuImages.length; ++i) {
			if (GameCanvas.menuImages[i] != null) {
				GameCanvas.menuImages[i] = null;
			}
		}
	}

	/**
	 * Loads the background and wraps any text a page needs, and only then sets menuPage. Because
	 * paint runs on another thread, it never sees the new page before its data exists. Page 7
	 * starts its cursor at the current level.
	 */
	private static void setMenuState(final int s) {
		switch (s) {
		case 7: {
			GameCanvas.levelCursor = GameCanvas.level;
			break;
		}
		case 3: {
			if (GameCanvas.menuImages[11] == null) {
				GameCanvas.menuImages[11] = ImageUtil.loadImage("/mainmenu/11.png");
			}
			break;
		}
		case 5: {
			if (GameCanvas.menuImages[11] == null) {
				GameCanvas.menuImages[11] = ImageUtil.loadImage("/mainmenu/11.png");
			}
			GameCanvas.authorsLines = ImageUtil.wrapText(GameCanvas.authorsText,
					GameCanvas.font, 170);
			break;
		}
		case 6: {
			if (GameCanvas.menuImages[11] == null) {
				GameCanvas.menuImages[11] = ImageUtil.loadImage("/mainmenu/11.png");
			}
			break;
		}
		case 4: {
			if (GameCanvas.menuImages[11] == null) {
				GameCanvas.menuImages[11] = ImageUtil.loadImage("/mainmenu/11.png");
			}
			GameCanvas.visibleLines = 9;
			GameCanvas.scrollOffset = 0;
			GameCanvas.helpText = ImageUtil.wrapText(GameCanvas.aboutText,
					GameCanvas.font, 170);
			break;
		}
		}
		GameCanvas.menuPage = s;
	}

	/**
	 * Loads the images for the pause, win or fail overlay before assigning menuState, for the same
	 * reason as setMenuState.
	 */
	private static void setGameState(final int s) {
		switch (s) {
		case 2: {
			for (int i = 0; i < GameCanvas.gameMenuImages.length; ++i) {
				if (GameCanvas.gameMenuImages[i] == null) {
					GameCanvas.gameMenuImages[i] = ImageUtil
							.loadImage("/gamemenu/" + i + ".png");
				}
			}
			break;
		}
		case 3: {
			if (GameCanvas.menuImages[5] == null) {
				GameCanvas.menuImages[5] = ImageUtil.loadImage("/mainmenu/5.png");
			}
			if (GameCanvas.winImage == null) {
				GameCanvas.winImage = ImageUtil.loadImage("/win.png");
			}
			break;
		}
		case 4: {
			if (GameCanvas.menuImages[5] == null) {
				GameCanvas.menuImages[5] = ImageUtil.loadImage("/mainmenu/5.png");
			}
			if (GameCanvas.failImage == null) {
				GameCanvas.failImage = ImageUtil.loadImage("/fail.png");
			}
			break;
		}
		}
		GameCanvas.menuState = s;
	}

	/**
	 * drawGame draws from these seven status bar images. Only missing ones are loaded, so calling
	 * it again costs nothing.
	 */
	public static void loadStatebar() {
		for (int i = 0; i < GameCanvas.statebarImages.length; ++i) {
			if (GameCanvas.statebarImages[i] == null) {
				GameCanvas.statebarImages[i] = ImageUtil
						.loadImage("/statebar/state" + i + ".png");
			}
		}
	}

	/**
	 * Resets the level: the tutorial panel is shown again, lives go to 3, the view starts at the
	 * bottom (298), and all three pools get new objects. Then it places the player, spawns the
	 * first enemy and lays out 24 fruits.
	 */
	private void startLevel() {
		GameCanvas.tutorialActive = true;
		this.spawnTick = 0;
		GameCanvas.itemIndex = 0;
		GameCanvas.lives = 3;
		GameCanvas.scrollY = 298;
		this.spawnCounters = new int[Actor.stageData[GameCanvas.level].length / 4];
		for (int i = 0; i < GameCanvas.enemies.length; ++i) {
			GameCanvas.enemies[i] = new Enemy();
		}
		for (int i = 0; i < GameCanvas.effects.length; ++i) {
			GameCanvas.effects[i] = new Bullet();
		}
		for (int i = 0; i < GameCanvas.items.length; ++i) {
			GameCanvas.items[i] = new GoodsSprite();
		}
		if (GameCanvas.level == 0) {
			Particles.initParticles(60);
		}
		GameCanvas.spawnInterval = 20;
		GameCanvas.enemyCount = 0;
		GameCanvas.player.init(0, 88, 0, 564, 500);
		// The first free slot of a fresh pool is 0, so this enemy is always enemies[0]. Other
		// methods here read enemies[0] for scrolling and player modes.
		final int idx = findFreeSlot(GameCanvas.enemies);
		if (idx >= 0) {
			GameCanvas.enemies[idx].spawnAt(idx, 1, 0, 78, 0, GameCanvas.player.y, 1000,
					1);
		}
		if (GameCanvas.level == -1) {
			return;
		}
		GameCanvas.fruitsLeft = 24;
		if (GameCanvas.itemIndex >= 24) {
			return;
		}
		// Items are laid out on a 4-column grid
		do {
			if (GameCanvas.itemIndex < 0) {
				GameCanvas.itemIndex = -GameCanvas.itemIndex;
			}
			final int type = ImageUtil.randomInt(8);
			final int slot = findFreeSlot(GameCanvas.items);
			if (slot == -1) {
				return;
			}
			// Fruits fill a 4-column by 6-row grid. x is 45, 90, 135 or 180, and y runs from 86 to
			// 486 in steps of 80. For example, itemIndex 5 gives x 90 and y 166. Layout stops
			// early if no item slot is free.
			final int x = 45 + 45 * (GameCanvas.itemIndex % 4);
			final int y = 86 + 80 * (GameCanvas.itemIndex / 4);
			GameCanvas.items[slot].init(slot, type, x, 0, y);
		} while (++GameCanvas.itemIndex < 24);
	}

	/**
	 * The z argument is not used. The player is re-initialised at x, y with the same 500 used by
	 * startLevel.
	 */
	public static void placePlayer(final int x, final int z, final int y) {
		GameCanvas.player.init(0, x, 0, y, 500);
	}

	/**
	 * Keeps the player's centre within 7..233 (half of playerWidth from each edge). For example,
	 * fromX 230 with deltaX 6 gives 236 and returns false. A zero delta always returns true.
	 */
	public static boolean canMove(final int fromX, final int deltaX) {
		if (deltaX > 0) {
			return fromX + deltaX <= 240 - GameCanvas.playerWidth / 2;
		}
		return deltaX >= 0 || fromX + deltaX >= GameCanvas.playerWidth / 2;
	}

	/**
	 * Valid vertical positions are minY (14) to 564; 564 is also the player's starting y in
	 * startLevel.
	 */
	public static boolean inBounds(final int y) {
		return y >= GameCanvas.minY && y <= 564;
	}

	/**
	 * Key masks 1 and 4 step the value down with a floor of 0. Masks 2 and 8 step it up, capped at
	 * max. Any other direction leaves it unchanged.
	 */
	private static int scrollCursor(final int current, final int min,
			final int max, final int direction) {
		switch (direction) {
		case 1:
		case 4: {
			return (current > 0) ? (current - 1) : 0;
		}
		case 2:
		case 8: {
			return (current < max) ? (current + 1) : max;
		}
		default: {
			return current;
		}
		}
	}

	static {
		// Runs after every field initializer above. It creates sound before any constructor can
		// call loadMusic, and it sets fastMode again after its own initializer.
		final int[] frameSequence = { 0, 1, 2, 0, 1, 2 };
		muted = false;
		GameCanvas.frameCounter = 0;
		fastMode = false;
		GameCanvas.waitTimer = 0;
		GameCanvas.tutorialActive = true;
		finished = false;
		tick = 0;
		sound = new Sound();
		GameCanvas.slideDirection = 0;
		GameCanvas.lanes = new int[][] { { 7, 0, 16 }, { 120, 0, 16 },
				{ 233, 0, 16 } };
		final int[] bounds = { -10, -16, 20, 20 };
		GameCanvas.enemyCount = 0;
		GameCanvas.spawnInterval = 20;
		GameCanvas.laneBlocked = new int[3];
		GameCanvas.frameTimer = 0;
		GameCanvas.fruitsLeft = 24;
		GameCanvas.tipIndex = 0;
		GameCanvas.tips = new String[] { "Избегайте енотов.",
				"Выкл. звук, если игра тормозит.", "Ребёнок двигается медленнее матери.",
				"Ребёнок может съесть фрукт.", "С каждым уровнем повышается сложность игры." };
		final int[][] entryOrders = { { 0, 1, 2, 3 }, { 2, 1, 0, 3 } };
		final int[] entrySequence = { 0, 1, 2, 3, 4 };
		GameCanvas.selectCol = 0;
		GameCanvas.prevCol = 0;
		GameCanvas.col = 0;
		GameCanvas.menuEntries = new int[] { 0, 1, 2, 3 };
		final int[] columnWidths = { 95, 95, 95, 95, 95 };
		// Draw-list capacity, far above the 100 entries the pools can produce.
		GameCanvas.drawSprite = new int[500];
		GameCanvas.drawType = new int[500];
		GameCanvas.drawDepth = new int[500];
		GameCanvas.loadingImages = new Image[1];
		GameCanvas.playerWidth = 14;
		GameCanvas.minY = 14;
	}
}
