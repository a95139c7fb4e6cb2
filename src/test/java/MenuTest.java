/*
 * Walks the start-up screens and the main menu by key presses, each test in a newly started
 * emulator through Game. State 0 is the logo, 1 the sound question and 3 the main menu, where
 * menuCursor runs over entries 0 to 4 and menuPage 0 is the list while 3 to 6 are the pages of
 * entries 1 to 4, each closed by the right soft key.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The start, the sound question and the main menu's pages. */
public class MenuTest {
    Game game;

    @Before
    public void start() throws Exception {
        game = new Game();
    }

    @After
    public void stop() throws Exception {
        // Skipped when the test has already ended the MIDlet and cleared game.
        if (game != null) {
            game.quit();
        }
    }

    int page() throws Exception {
        return game.num("GameCanvas", "menuPage");
    }

    @Test
    public void startShowsTheLogoThenTheSoundQuestion() throws Exception {
        assertEquals(0, game.state());
        long shown = System.currentTimeMillis();
        Game.await("the sound question", () -> game.state() == 1);
        // The clock starts only after the canvas is up, so the logo stayed at least these two
        // seconds.
        assertTrue(System.currentTimeMillis() - shown > 2000);
    }

    @Test
    public void leftSoftKeyTurnsTheMusicOn() throws Exception {
        // The left soft key sets volume 100 and starts the music; the right leaves 0 and no music.
        game.toMenu(true);
        assertEquals(100, game.call("Sound", "getVolume"));
        assertTrue(game.musicPlaying());
    }

    @Test
    public void rightSoftKeyLeavesTheMusicOff() throws Exception {
        game.toMenu(false);
        assertEquals(0, game.call("Sound", "getVolume"));
        assertTrue(!game.musicPlaying());
    }

    @Test
    public void cursorWrapsAndFiveOpensEachEntry() throws Exception {
        game.toMenu(false);
        // Up from entry 0 wraps to 4 and down wraps back; after the loop the cursor is on 4, so
        // one more down reaches entry 0, which starts loading, state 7.
        game.press(Game.UP);
        assertEquals(4, game.num("GameCanvas", "menuCursor"));
        game.press(Game.DOWN);
        assertEquals(0, game.num("GameCanvas", "menuCursor"));
        for (int entry = 1; entry <= 4; entry++) {
            game.press(Game.DOWN);
            game.press(Game.FIVE);
            assertEquals(entry + 2, page());
            game.press(Game.SOFT_RIGHT);
            assertEquals(0, page());
        }
        game.press(Game.DOWN);
        game.press(Game.FIVE);
        Game.await("the loading screen", () -> game.state() == 7);
    }

    @Test
    public void soundPageStepsTheVolumeWithinBounds() throws Exception {
        game.toMenu(false);
        game.press(Game.DOWN);
        game.press(Game.FIVE);
        assertEquals(3, page());
        // Left at 0 stays 0; each right adds 20, so five more from 20 stop at 100 with one press
        // to spare, and five lefts come back to 0.
        game.press(Game.LEFT);
        assertEquals(0, game.call("Sound", "getVolume"));
        game.press(Game.RIGHT);
        assertEquals(20, game.call("Sound", "getVolume"));
        assertTrue("raising the volume starts the music", game.musicPlaying());
        for (int i = 0; i < 5; i++) {
            game.press(Game.RIGHT);
        }
        assertEquals(100, game.call("Sound", "getVolume"));
        for (int i = 0; i < 5; i++) {
            game.press(Game.LEFT);
        }
        assertEquals(0, game.call("Sound", "getVolume"));
        assertTrue("volume 0 stops the music", !game.musicPlaying());
        game.press(Game.SOFT_RIGHT);
        assertEquals(0, page());
    }

    @Test
    public void helpTextIsWrappedAndScrolledWithinThePage() throws Exception {
        game.toMenu(false);
        game.press(Game.DOWN);
        game.press(Game.DOWN);
        game.press(Game.FIVE);
        assertEquals(4, page());
        String[] lines = (String[]) game.get("GameCanvas", "helpText");
        Font font = (Font) game.get("GameCanvas", "font");
        // Every wrapped line fits within 170 pixels of the game's font.
        for (String line : lines) {
            assertTrue(line, font.stringWidth(line) <= 170);
        }
        game.press(Game.UP);
        assertEquals(0, game.num("GameCanvas", "scrollOffset"));
        game.press(Game.DOWN);
        assertEquals(1, game.num("GameCanvas", "scrollOffset"));
        // The offset stops at lines.length - 9; from 1, pressing down last times would pass it by
        // one without the stop.
        int last = lines.length - 9;
        for (int i = 0; i < last; i++) {
            game.press(Game.DOWN);
        }
        assertEquals(last, game.num("GameCanvas", "scrollOffset"));
        game.press(Game.SOFT_RIGHT);
        assertEquals(0, page());
    }

    @Test
    public void authorsPageListsTheAuthors() throws Exception {
        game.toMenu(false);
        // Two up presses wrap past entry 4 to entry 3, whose page lists two names with an empty
        // line between.
        game.press(Game.UP);
        game.press(Game.UP);
        game.press(Game.FIVE);
        assertEquals(5, page());
        assertArrayEquals(new String[] {"Авторы:", "Northwind Games", "", "Bluebay Interactive Studio"},
                (String[]) game.get("GameCanvas", "authorsLines"));
        game.press(Game.SOFT_RIGHT);
        assertEquals(0, page());
    }

    @Test
    public void exitEndsTheMidletOnYes() throws Exception {
        game.toMenu(false);
        game.press(Game.UP);
        game.press(Game.FIVE);
        assertEquals(6, page());
        // The right soft key backs out of the question; 5 opens it again on the same entry and the
        // left soft key answers yes, so the emulator's current MIDlet is no longer this one.
        game.press(Game.SOFT_RIGHT);
        assertEquals(0, page());
        game.press(Game.FIVE);
        game.press(Game.SOFT_LEFT);
        game.awaitEnd();
        assertNotSame(game.midlet, MIDletBridge.getCurrentMIDlet());
        game = null;
    }
}
