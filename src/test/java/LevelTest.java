/*
 * Plays levels through the keys, each test in a newly started emulator driven by Game, and reads
 * GameCanvas's statics by reflection to check what the keys did. Most tests reach a level with
 * toMenu, newGame and play, calling noRaccoons first where a wave would spoil the check. The
 * @After quit ends the game's loop and so the MIDlet, leaving the emulator free for the next
 * test's Game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A level, played through the keys. */
public class LevelTest {
    Game game;

    @Before
    public void start() throws Exception {
        game = new Game();
    }

    @After
    public void stop() throws Exception {
        game.quit();
    }

    int gameNum(String name) throws Exception {
        return game.num("GameCanvas", name);
    }

    Object[] items() throws Exception {
        return (Object[]) game.get("GameCanvas", "items");
    }

    /**
     * Counts fruits in state 0, the only state Renderer lets be picked; a picked fruit leaves it
     * at once.
     */
    int fruitShown() throws Exception {
        int shown = 0;
        for (Object item : items()) {
            shown += Game.num(item, "state") == 0 ? 1 : 0;
        }
        return shown;
    }

    /**
     * A new game shows the loading screen, state 7, with a tip index inside tips, then lays out 24
     * fruits on a grid, the child beside the mother, three lives on the status bar and the
     * tutorial panel.
     */
    @Test
    public void newGameLoadsThenLaysOutTheLevel() throws Exception {
        game.toMenu(false);
        game.press(Game.FIVE);
        // State 7 alone could be seen before any loading work; loadProgress above 0 shows the bar
        // has begun to fill.
        Game.await("the loading bar fills", () -> game.state() == 7 && gameNum("loadProgress") > 0);
        String[] tips = (String[]) game.get("GameCanvas", "tips");
        assertTrue(gameNum("currentTip") < tips.length);
        game.awaitLevel();
        assertEquals(24, fruitShown());
        // Shown fruits sit in columns 45 apart from x 45 and rows 80 apart from y 86: the fruit at
        // (90, 486) gives (90 - 45) % 45 = 0 and (486 - 86) % 80 = 0.
        for (Object item : items()) {
            if (Game.num(item, "state") == 0) {
                assertEquals(0, (Game.num(item, "x") - 45) % 45);
                assertEquals(0, (Game.num(item, "y") - 86) % 80);
            }
        }
        Object child = game.enemy(0);
        assertEquals(1, Game.num(child, "kind"));
        assertEquals(Game.num(game.player(), "y"), Game.num(child, "y"));
        assertEquals(3, gameNum("lives"));
        // Pixel (0, 0) of status-bar image 1 is the colour each life icon should show, at y 307
        // and every 14 pixels from x 189.
        int[] icon = new int[1];
        ((Image[]) game.get("GameCanvas", "statebarImages"))[1].getRGB(icon, 0, 1, 0, 0, 1, 1);
        for (int life = 0; life < 3; life++) {
            assertEquals("the status bar shows each life", icon[0] & 0xFFFFFF, Game.pixel(189 + 14 * life, 307));
        }
        assertEquals(1, gameNum("tutorialActive"));
        game.play();
    }

    /**
     * Held right walks the mother to x 232 and no further, three climbs take her and the child up
     * three rows, and two down presses bring them down one, the child first.
     */
    @Test
    public void keysWalkClimbAndDescend() throws Exception {
        game.toMenu(false);
        game.newGame();
        game.noRaccoons();
        game.play();
        Object mother = game.player();
        Object child = game.enemy(0);
        game.key("keyPressed", Game.RIGHT);
        Game.await("the mother walks right to the screen's edge", () -> Game.num(mother, "x") == 232);
        Thread.sleep(300);
        game.key("keyReleased", Game.RIGHT);
        assertEquals("and no further", 232, Game.num(mother, "x"));
        game.hold(Game.LEFT, 400);
        assertTrue(Game.num(mother, "x") < 232);
        for (int row = 1; row <= 3; row++) {
            // Rows lie 80 apart up from the ground at 564: 484, 404 and 324.
            int y = 564 - 80 * row;
            game.climb();
            Game.await("the mother climbs", () -> Game.num(mother, "y") == y);
            // Up again at the top of her climb puts the mother on the vine, mode 3; she is idle
            // again once the child has reached her row.
            game.press(Game.UP);
            assertEquals("the vine", 3, Game.num(mother, "mode"));
            Game.await("the child climbs the vine", () -> Game.num(child, "y") == y && Game.num(mother, "mode") == 0);
        }
        // Three rows up give scrollY 218; one row down gives 298, one row's 80 more.
        assertEquals("the view follows the mother up", 218, gameNum("scrollY"));
        Game.await("the child stands on the mother's row", () -> Game.num(child, "savedY") == 324);
        // The first down press sends only the child, from 324 to 404; the second brings the mother
        // after it.
        game.press(Game.DOWN);
        Game.await("the child goes down first", () -> Game.num(child, "y") == 404);
        assertEquals(324, Game.num(mother, "y"));
        game.press(Game.DOWN);
        Game.await("the mother follows", () -> Game.num(mother, "y") == 404);
        assertEquals("the view follows her down", 298, gameNum("scrollY"));
    }

    /**
     * From fruitsLeft 1 the first fruit picked, at (90, 486) on the first climb, wins; 5 on the
     * win panel, menuState 3, loads level 1 with all 24 fruits back and the mother on the ground.
     */
    @Test
    public void pickingTheLastFruitWinsTheLevel() throws Exception {
        game.toMenu(false);
        game.newGame();
        game.noRaccoons();
        game.play();
        Object mother = game.player();
        game.set("GameCanvas", "fruitsLeft", 1);
        game.climb();
        Game.await("the fruit at (90, 486) is picked", () -> gameNum("fruitsLeft") == 0);
        assertEquals(23, fruitShown());
        Game.await("the win panel", () -> gameNum("menuState") == 3);
        game.press(Game.FIVE);
        game.awaitLevel();
        assertEquals(1, gameNum("level"));
        assertEquals(24, fruitShown());
        assertEquals(564, Game.num(mother, "y"));
    }

    /**
     * The places are set while the loop is frozen; the 5 press wakes it, the raccoon at x 100
     * catches the child at 110, and the mother at 150, turned toward negative x, throws a fruit
     * whose hit scores 5 and leaves 901 energy.
     */
    @Test
    public void raccoonsTakeLivesAndThrownFruitHitsThem() throws Exception {
        game.toMenu(false);
        game.newGame();
        game.play();
        Object raccoon = game.enemy(1);
        Game.await("a wave comes", () -> Game.num(raccoon, "kind") == 2 && Game.num(raccoon, "active") == 1);
        game.freeze();
        Object mother = game.player();
        Object child = game.enemy(0);
        Game.invoke(mother, "setDirection", 0, true);
        Game.setField(mother, "x", 150);
        Game.setField(mother, "y", 564);
        Game.setField(child, "x", 110);
        Game.setField(child, "y", 564);
        Game.setField(raccoon, "x", 100);
        Game.setField(raccoon, "y", 564);
        game.press(Game.FIVE);
        Game.await("the child is caught", () -> gameNum("lives") == 2);
        Game.await("the mother throws", () -> Game.num(mother, "mode") == 2);
        Game.await("the fruit hits", () -> Game.num(mother, "score") == 5);
        assertEquals(901, Game.num(raccoon, "energy"));
        Game.await("the fail panel", () -> gameNum("menuState") == 4);
        game.press(Game.FIVE);
        assertEquals(3, game.state());
    }

    /**
     * The in-game menu is menuState 2; its cursor wraps from entry 0 up to 3, entry 0 resumes,
     * entries 1 to 3 open submenu pages 7, 8 and 9, and entry 3 with a yes leaves for the main
     * menu.
     */
    @Test
    public void inGameMenuResumesSetsSoundHelpsAndLeaves() throws Exception {
        game.toMenu(false);
        game.newGame();
        game.noRaccoons();
        game.play();
        game.press(Game.SOFT_LEFT);
        assertEquals(2, gameNum("menuState"));
        game.press(Game.UP);
        assertEquals(3, gameNum("gameMenuCursor"));
        game.press(Game.DOWN);
        game.press(Game.FIVE);
        assertEquals("resume", 0, gameNum("menuState"));
        game.press(Game.SOFT_LEFT);
        int[] pages = {7, 8, 9};
        for (int entry = 1; entry <= 3; entry++) {
            game.press(Game.DOWN);
            game.press(Game.FIVE);
            assertEquals(pages[entry - 1], gameNum("submenuState"));
            if (entry == 1) {
                // Right raises the volume from the 0 chosen at the question to 20.
                game.press(Game.RIGHT);
                assertEquals(20, game.call("Sound", "getVolume"));
            }
            game.press(Game.SOFT_RIGHT);
            assertEquals("back to the in-game menu", 0, gameNum("submenuState"));
            assertEquals(2, gameNum("menuState"));
        }
        // The cursor is still on entry 3 after the loop; 5 asks and the left soft key answers yes.
        game.press(Game.FIVE);
        game.press(Game.SOFT_LEFT);
        assertEquals("Выйти в меню? Да", 3, game.state());
    }

    /**
     * Pound loads the next level through the loading screen with lives back to 3, wrapping from
     * level 2 to 0; star loads stage 1 at level 0.
     */
    @Test
    public void starAndPoundRestartTheLevel() throws Exception {
        game.toMenu(false);
        game.newGame();
        game.play();
        game.set("GameCanvas", "lives", 1);
        game.press(Game.POUND);
        assertEquals(7, game.state());
        game.awaitLevel();
        assertEquals(1, gameNum("level"));
        assertEquals(3, gameNum("lives"));
        game.play();
        game.set("GameCanvas", "level", 2);
        game.press(Game.POUND);
        game.awaitLevel();
        assertEquals(0, gameNum("level"));
        game.play();
        game.press(Game.STAR);
        assertEquals(7, game.state());
        game.awaitLevel();
        assertEquals(1, gameNum("stage"));
        assertEquals(0, gameNum("level"));
    }

    /**
     * Showing another screen, as a call would, pauses the game, state 6, and stops the music; with
     * the canvas back, 5 resumes the level with no panel open and the music playing.
     */
    @Test
    public void hidingTheCanvasPausesUntilAKey() throws Exception {
        game.toMenu(true);
        game.newGame();
        game.noRaccoons();
        game.play();
        assertTrue(game.musicPlaying());
        Display.getDisplay(game.midlet).setCurrent(new Form("call"));
        Game.await("the pause", () -> game.state() == 6);
        assertTrue(!game.musicPlaying());
        Display.getDisplay(game.midlet).setCurrent(game.canvas);
        game.press(Game.FIVE);
        assertEquals(4, game.state());
        assertEquals(0, gameNum("menuState"));
        assertTrue(game.musicPlaying());
    }

    /** Records each effect that plays to its end. */
    Vector<Integer> listen() throws Exception {
        // A Vector, since the players' callbacks and the test's reads may run on different
        // threads; effect holds a copy of i for the lambda, and each event a player reports adds
        // its index.
        Vector<Integer> played = new Vector<>();
        Player[] effects = (Player[]) game.get("Sound", "audios");
        for (int i = 0; i < effects.length; i++) {
            int effect = i;
            effects[i].addPlayerListener((player, event, data) -> played.add(effect));
        }
        return played;
    }

    /**
     * With music on and raccoons left to come, the climb plays effect 1 and the first lost life
     * effect 2.
     */
    @Test
    public void climbAndLostLifePlayTheirEffects() throws Exception {
        game.toMenu(true);
        game.newGame();
        Vector<Integer> played = listen();
        game.play();
        game.climb();
        Game.await("the climb's effect", () -> played.contains(1));
        Game.await("a raccoon takes a life", () -> gameNum("lives") < 3);
        Game.await("the lost life's effect", () -> played.contains(2));
    }

    /**
     * With the sound declined, no effect player reports any event even a second after the first
     * lost life.
     */
    @Test
    public void noEffectPlaysAtVolumeZero() throws Exception {
        game.toMenu(false);
        game.newGame();
        Vector<Integer> played = listen();
        game.play();
        game.climb();
        Game.await("a raccoon takes a life", () -> gameNum("lives") < 3);
        Thread.sleep(1000);
        assertTrue(played.toString(), played.isEmpty());
    }
}
