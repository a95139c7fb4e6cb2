/*
 * Checks the game's rules one call at a time on a single level, loaded once for the class and then
 * frozen so the loop moves nothing between calls. Before each test the mother, the child and the
 * raccoon in enemies[1] go back to the ground line at 564, the raccoon live but inactive, and
 * lives back to 3, so no test sees another's leftovers. Renderer.render is called by hand to check
 * catching, hitting and picking one frame at a time.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, checked on a level that is loaded and then held still. */
public class RulesTest {
    static Game game;
    Object mother;
    Object child;
    Object raccoon;

    @BeforeClass
    public static void load() throws Exception {
        game = new Game();
        game.toMenu(false);
        game.newGame();
        // freeze leaves the loop waiting for a key; menuState 0, the value after resume, leaves no
        // panel open.
        game.freeze();
        game.set("GameCanvas", "menuState", 0);
    }

    @AfterClass
    public static void unload() throws Exception {
        game.quit();
    }

    @Before
    public void placeEveryone() throws Exception {
        mother = game.player();
        child = game.enemy(0);
        raccoon = game.enemy(1);
        place(mother, 20, 564);
        Game.invoke(mother, "setAction", 0);
        place(child, 60, 564);
        Game.invoke(child, "setAction", 0);
        // Respawned each time because raccoonsLeaveAtTheScreensEdges frees it; inactive, render
        // skips it until a test turns it on.
        Game.invoke(raccoon, "spawnAt", 1, 2, 0, 0, 0, 564, 1000, 3);
        Game.invoke(raccoon, "setActive", false);
        game.set("GameCanvas", "lives", 3);
    }

    static void place(Object sprite, int x, int y) throws Exception {
        Game.setField(sprite, "x", x);
        Game.setField(sprite, "y", y);
    }

    /**
     * Only contact, with no movement or drawing, so each call is one round of catches, hits and
     * picks.
     */
    void render() throws Exception {
        game.call("Renderer", "render", game.canvas);
    }

    @Test
    public void canMoveAndInBoundsHoldTheirEdges() throws Exception {
        // A step may end no nearer than 7 pixels to either edge of the 240-wide screen: 227 + 6 =
        // 233 passes, 228 + 6 = 234 fails, 13 - 6 = 7 passes, 12 - 6 = 6 fails; a zero step passes
        // even at 500.
        assertEquals(true, game.call("GameCanvas", "canMove", 227, 6));
        assertEquals(false, game.call("GameCanvas", "canMove", 228, 6));
        assertEquals(true, game.call("GameCanvas", "canMove", 13, -6));
        assertEquals(false, game.call("GameCanvas", "canMove", 12, -6));
        assertEquals(true, game.call("GameCanvas", "canMove", 500, 0));
        // inBounds accepts rows from 14 to 564, the ground line.
        assertEquals(true, game.call("GameCanvas", "inBounds", 14));
        assertEquals(false, game.call("GameCanvas", "inBounds", 13));
        assertEquals(true, game.call("GameCanvas", "inBounds", 564));
        assertEquals(false, game.call("GameCanvas", "inBounds", 565));
    }

    @Test
    public void wrapTextBreaksAtNewlinesAndBetweenWords() throws Exception {
        Font font = (Font) game.get("GameCanvas", "font");
        // width fits "one two" exactly and wrapText breaks only when a line grows wider, so
        // "three" opens the next line and the empty line between the two newlines is kept.
        int width = font.stringWidth("one two");
        String[] lines = (String[]) game.call("ImageUtil", "wrapText", "one two three\n\nfour", font, width);
        assertArrayEquals(new String[] {"one two", "three", "", "four"}, lines);
    }

    @Test
    public void drawTileWritesEachDigitFromTheStrip() throws Exception {
        // Digit d gets colour d * 0x100000 in a 3 by 2 cell at x 3d, so digitAt reads back which
        // digit a pixel came from.
        Image strip = Image.createImage(30, 2);
        Graphics s = strip.getGraphics();
        for (int d = 0; d < 10; d++) {
            s.setColor(0x100000 * d);
            s.fillRect(3 * d, 0, 3, 2);
        }
        Image screen = Image.createImage(60, 10);
        Graphics g = screen.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 60, 10);
        // 307 with anchor 0 starts at x 10: 3, 0 and 7 at x 10, 13 and 16, and x 19 stays white.
        game.call("ImageUtil", "drawTile", g, strip, 10, 0, 3, 2, 307, 0);
        assertEquals(3, digitAt(screen, 10, 0));
        assertEquals(0, digitAt(screen, 13, 0));
        assertEquals(7, digitAt(screen, 16, 0));
        assertEquals(-1, digitAt(screen, 19, 0));
        // Centred on (30, 6), with digits that overlap by a pixel: 5 wide from x 28, 2 high from y 5.
        game.call("ImageUtil", "drawTile", g, strip, 30, 6, 3, 2, 42, 3, -1);
        assertEquals(-1, digitAt(screen, 27, 5));
        assertEquals(4, digitAt(screen, 28, 5));
        // Column 30 shows 2, not 4, since each digit is drawn after the one before it.
        assertEquals(2, digitAt(screen, 30, 6));
        assertEquals(2, digitAt(screen, 32, 6));
        assertEquals(-1, digitAt(screen, 33, 5));
        assertEquals(-1, digitAt(screen, 30, 4));
    }

    /**
     * White, the cleared background, means no digit; any other colour divides back to its digit,
     * black giving 0.
     */
    static int digitAt(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        int color = rgb[0] & 0xFFFFFF;
        return color == 0xFFFFFF ? -1 : color / 0x100000;
    }

    @Test
    public void raccoonCatchesWhomItTouchesOutsideAction4() throws Exception {
        Game.invoke(raccoon, "setActive", true);
        // On the mother's spot the boxes touch, so render sets her action 4, which costs a life.
        place(raccoon, 20, 564);
        render();
        assertEquals(4, Game.num(mother, "mode"));
        assertEquals(2, game.num("GameCanvas", "lives"));
        // A second pass finds her already in mode 4 and skips her, so one touch costs one life.
        render();
        assertEquals("no life while already caught", 2, game.num("GameCanvas", "lives"));
        place(raccoon, 60, 564);
        render();
        assertEquals(4, Game.num(child, "mode"));
        assertEquals(1, game.num("GameCanvas", "lives"));
        render();
        assertEquals(1, game.num("GameCanvas", "lives"));
        Game.invoke(child, "setAction", 0);
        // Inactive, the raccoon is skipped before any box test although it still stands on the
        // child.
        Game.invoke(raccoon, "setActive", false);
        render();
        assertEquals("a raccoon that is gone touches no one", 0, Game.num(child, "mode"));
    }

    @Test
    public void thrownFruitMarksTheRaccoonItMeets() throws Exception {
        Game.invoke(raccoon, "setActive", true);
        place(raccoon, 200, 564);
        Object[] effects = (Object[]) game.get("GameCanvas", "effects");
        Game.invoke(effects[0], "spawn", 0, 1, 0, 196, 0, 571, 1, 0, 8);
        Game.invoke(effects[1], "spawn", 1, 1, 0, 96, 0, 571, 1, 0, 8);
        render();
        // The hit copies the bullet's data into the raccoon's values, slot 4 here 99, for
        // updateGame to apply, and frees the bullet to state -1.
        assertEquals(1, Game.num(raccoon, "visible"));
        assertEquals(99, ((int[]) Game.fieldOf(raccoon, "values").get(raccoon))[4]);
        assertEquals(-1, Game.num(effects[0], "state"));
        assertEquals("a fruit that meets no one flies on", 0, Game.num(effects[1], "state"));
        Image screen = Image.createImage(240, 320);
        Game.invoke(game.canvas, "drawGame", screen.getGraphics());
        int[] fruit = new int[1];
        int[] shown = new int[1];
        ((Image[]) game.get("Bullet", "bulletImages"))[1].getRGB(fruit, 0, 1, 84, 12, 1, 1);
        // The fruit still flying is drawn: a screen pixel at x 100 on the ground line, less
        // scrollY, matches a pixel of Bullet's second image.
        screen.getRGB(shown, 0, 1, 100, 564 - game.num("GameCanvas", "scrollY"), 1, 1);
        assertEquals("and is drawn where it flies", fruit[0] & 0xFFFFFF, shown[0] & 0xFFFFFF);
        // Cleared by hand because the next test shares this level and would meet the flying fruit
        // and the hit mark.
        Game.invoke(effects[1], "deactivate");
        Game.invoke(raccoon, "setVisible", false);
    }

    @Test
    public void motherAndChildPickEachFruitOnce() throws Exception {
        Object[] items = (Object[]) game.get("GameCanvas", "items");
        Object[] picker = {mother, child};
        int fruitsLeft = game.num("GameCanvas", "fruitsLeft");
        int k = 0;
        for (int i = 0; i < items.length && k < picker.length; i++) {
            if (Game.num(items[i], "state") == 0) {
                // Just above the fruit's own y the picker's box reaches the fruit's, so render
                // picks it into state -2.
                place(picker[k], Game.num(items[i], "x"), Game.num(items[i], "y") - 2);
                render();
                assertEquals(-2, Game.num(items[i], "state"));
                assertEquals(false, Game.invoke(items[i], "isActive"));
                assertEquals(--fruitsLeft, game.num("GameCanvas", "fruitsLeft"));
                // A picked fruit is no longer in state 0, so a second pass with the picker still
                // on it takes nothing.
                render();
                assertEquals(fruitsLeft, game.num("GameCanvas", "fruitsLeft"));
                // Back at the start, so the next render counts only the other picker's fruit.
                place(picker[k++], 20, 564);
            }
        }
    }

    @Test
    public void childFollowsWaitsAndClimbsTheVine() throws Exception {
        Graphics g = Image.createImage(240, 320).getGraphics();
        place(mother, 100, 564);
        place(child, 60, 564);
        // 40 pixels behind the mother one paint sets the child walking, mode 1, at 4 per frame; 10
        // pixels behind it moves at 2.
        Game.invoke(child, "paint", g);
        assertEquals(1, Game.num(child, "mode"));
        assertEquals("far behind, the child runs", 4, Game.num(child, "vx"));
        place(child, 90, 564);
        Game.invoke(child, "setAction", 0);
        Game.invoke(child, "paint", g);
        assertEquals("close, it walks", 2, Game.num(child, "vx"));

        place(mother, 100, 404);
        place(child, 100, 404);
        Game.invoke(child, "setAction", 0);
        // With the mother waiting and both on row 404, the child's paint sends it one row down to
        // 484, records that row in savedY and clears her flag.
        Game.setField(mother, "waiting", true);
        Game.invoke(child, "paint", g);
        assertEquals("sent down a row", 484, Game.num(child, "y"));
        assertEquals(484, Game.num(child, "savedY"));
        assertEquals(0, Game.num(mother, "waiting"));

        Game.invoke(mother, "setAction", 3);
        place(child, 103, 484);
        Game.invoke(child, "setAction", 0);
        Game.invoke(child, "paint", g);
        assertEquals("takes the vine", 3, Game.num(child, "mode"));
        // Twenty updates climb the 80 pixels from 484 to 404, 4 each; the next one ends the climb
        // on her row.
        for (int step = 0; step < 20; step++) {
            Game.invoke(child, "updateAction");
        }
        assertEquals(404, Game.num(child, "y"));
        Game.invoke(child, "updateAction");
        assertEquals("up on the mother's row", 0, Game.num(child, "mode"));

        place(child, 100, 324);
        Game.invoke(child, "setAction", 3);
        // At 324 the child is already above the mother's row at 404, so the climb ends where it
        // is.
        Game.invoke(child, "setMotion", 0, 0, -4);
        Game.invoke(child, "updateAction");
        assertEquals("a child above her row climbs no further", 0, Game.num(child, "mode"));
        assertEquals(324, Game.num(child, "y"));
    }

    @Test
    public void childCaughtOnTheVineDropsBackAndGetsUp() throws Exception {
        Graphics g = Image.createImage(240, 320).getGraphics();
        place(mother, 160, 404);
        Game.invoke(mother, "setAction", 3);
        place(child, 163, 484);
        Game.invoke(child, "paint", g);
        Game.invoke(child, "paint", g);
        assertEquals("takes the vine", 3, Game.num(child, "mode"));
        Game.invoke(child, "updateAction");
        Game.invoke(raccoon, "setActive", true);
        // One climb step has lifted the child off 484 and the raccoon stands on its path; the
        // catch drops it back to its row.
        place(raccoon, 163, 480);
        render();
        assertEquals(4, Game.num(child, "mode"));
        assertEquals("drops back to its row", 484, Game.num(child, "y"));
        Game.invoke(raccoon, "setActive", false);
        // Twelve paints with the raccoon gone let the caught action end.
        for (int frame = 0; frame < 12; frame++) {
            Game.invoke(child, "paint", g);
        }
        assertTrue("and gets up again", Game.num(child, "mode") != 4);
    }

    @Test
    public void walkingStartsOnTheFirstFrame() throws Exception {
        Game.invoke(mother, "setDirection", 0, true);
        game.set("GameCanvas", "heldKeys", 8);
        // With heldKeys 8 and the mother facing negative x, one handleInput call already gives
        // mode 1 and vx 6, toward positive x.
        Game.invoke(mother, "handleInput");
        // Cleared at once, since heldKeys is a static the frozen loop and the other tests share.
        game.set("GameCanvas", "heldKeys", 0);
        assertEquals(1, Game.num(mother, "mode"));
        assertEquals("a step to the right", 6, Game.num(mother, "vx"));
    }

    @Test
    public void raccoonsLeaveAtTheScreensEdges() throws Exception {
        int count = game.num("GameCanvas", "enemyCount");
        Game.invoke(raccoon, "setDirection", 0, true);
        Game.invoke(raccoon, "setAction", 1);
        Game.invoke(raccoon, "setMotion", 4, 0, 0);
        place(raccoon, -26, 564);
        Game.invoke(raccoon, "setActive", true);
        // With direction 0 and speed 4 one update takes it from -26 to -30, still active; the next
        // frees it.
        Game.invoke(raccoon, "updateAction");
        assertEquals(-30, Game.num(raccoon, "x"));
        assertEquals(1, Game.num(raccoon, "active"));
        Game.invoke(raccoon, "updateAction");
        assertEquals(0, Game.num(raccoon, "active"));
        assertEquals(-1, Game.num(raccoon, "state"));
        // Freeing it lowers enemyCount by one, and isAlive false makes render skip it, so it is
        // counted out only once.
        assertEquals(count - 1, game.num("GameCanvas", "enemyCount"));
        assertEquals("no longer updated, so counted out once", false, Game.invoke(raccoon, "isAlive"));

        Game.invoke(raccoon, "setDirection", 1, true);
        Game.invoke(raccoon, "setAction", 1);
        Game.invoke(raccoon, "setMotion", 4, 0, 0);
        place(raccoon, 347, 564);
        Game.invoke(raccoon, "setActive", true);
        // Toward positive x one update from 347 frees it, and enemyCount falls by one more.
        Game.invoke(raccoon, "updateAction");
        assertEquals(0, Game.num(raccoon, "active"));
        assertEquals(count - 2, game.num("GameCanvas", "enemyCount"));
    }
}
