import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Starts WildMIDlet in MicroEmulator, in this JVM, and drives it through its canvas as a player
 * would. The game's classes live in the MIDlet's class loader, so they are reached by name.
 */
public class Game {
    static final int UP = 50, DOWN = 56, LEFT = 52, RIGHT = 54, FIVE = 53, STAR = 42, POUND = 35;
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;

    final MIDlet midlet;
    final Canvas canvas;
    /** The game's loop, GameCanvas.run: the MIDlet's end runs on it. */
    Thread loop;

    interface Check {
        boolean ok() throws Exception;
    }

    Game() throws Exception {
        Headless.main(new String[] {"--device", "org/microemu/device/resizable/device.xml", "--resizableDevice", "240", "320",
            "--appclasspath", "target/classes", "WildMIDlet"});
        midlet = MIDletBridge.getCurrentMIDlet();
        await("the canvas is shown", () -> Display.getDisplay(midlet).getCurrent() instanceof Canvas);
        canvas = (Canvas) Display.getDisplay(midlet).getCurrent();
        await("the game's loop runs", () -> (loop = loopThread()) != null);
    }

    static Thread loopThread() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().equals("GameCanvas") && frame.getMethodName().equals("run")) {
                    return thread.getKey();
                }
            }
        }
        return null;
    }

    Class<?> type(String name) throws Exception {
        return midlet.getClass().getClassLoader().loadClass(name);
    }

    Object get(String type, String name) throws Exception {
        Field f = type(type).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    int num(String type, String name) throws Exception {
        return asInt(get(type, name));
    }

    /** A number, or 1 and 0 for a flag. */
    static int asInt(Object v) {
        return v instanceof Boolean ? ((Boolean) v ? 1 : 0) : ((Number) v).intValue();
    }

    void set(String type, String name, Object value) throws Exception {
        Field f = type(type).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    static Field fieldOf(Object obj, String name) throws Exception {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        throw new NoSuchFieldException(name);
    }

    static int num(Object obj, String name) throws Exception {
        return asInt(fieldOf(obj, name).get(obj));
    }

    static void setField(Object obj, String name, Object value) throws Exception {
        fieldOf(obj, name).set(obj, value);
    }

    static Object invoke(Class<?> type, Object obj, String name, Object... args) throws Exception {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    return m.invoke(obj, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    static Object invoke(Object obj, String name, Object... args) throws Exception {
        return invoke(obj.getClass(), obj, name, args);
    }

    Object call(String type, String name, Object... args) throws Exception {
        return invoke(type(type), null, name, args);
    }

    /** A pixel of the screen as the emulator last painted it. */
    static int pixel(int x, int y) throws Exception {
        DeviceDisplay display = DeviceFactory.getDevice().getDeviceDisplay();
        EmulatorContext context = (EmulatorContext) fieldOf(display, "context").get(display);
        J2SEMutableImage screen = (J2SEMutableImage) context.getDisplayComponent().getDisplayImage();
        return ((BufferedImage) screen.getImage()).getRGB(x, y) & 0xFFFFFF;
    }

    /** Whether the game's music, Sound's track 0, is playing. */
    boolean musicPlaying() throws Exception {
        Object sound = get("GameCanvas", "sound");
        return ((Player[]) fieldOf(sound, "musics").get(sound))[0].getState() == Player.STARTED;
    }

    int state() throws Exception {
        return num("GameCanvas", "state");
    }

    Object player() throws Exception {
        return get("GameCanvas", "player");
    }

    Object enemy(int i) throws Exception {
        return ((Object[]) get("GameCanvas", "enemies"))[i];
    }

    void key(String event, int code) throws Exception {
        invoke(Canvas.class, canvas, event, code);
    }

    /** A press that lasts a little over two frames, as a finger's would. */
    void press(int code) throws Exception {
        key("keyPressed", code);
        Thread.sleep(200);
        key("keyReleased", code);
        Thread.sleep(100);
    }

    void hold(int code, long ms) throws Exception {
        key("keyPressed", code);
        Thread.sleep(ms);
        key("keyReleased", code);
    }

    static void await(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting until " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Through the logo and the sound question to the main menu. */
    void toMenu(boolean music) throws Exception {
        await("the sound question", () -> state() == 1);
        press(music ? SOFT_LEFT : SOFT_RIGHT);
        await("press any key", () -> state() == 2);
        press(FIVE);
        await("the main menu", () -> state() == 3);
    }

    /** From the main menu's first entry through the loading screen into the level. */
    void newGame() throws Exception {
        press(FIVE);
        awaitLevel();
    }

    void awaitLevel() throws Exception {
        await("the level", () -> state() == 4);
        Thread.sleep(200);
    }

    /** Dismisses the tutorial panel. */
    void play() throws Exception {
        press(FIVE);
        await("play", () -> num("GameCanvas", "tutorialActive") == 0);
    }

    /** Waits until the child stands on the mother's row and she is idle, then presses up: she climbs. */
    void climb() throws Exception {
        Object mother = player();
        Object child = enemy(0);
        await("the child stands on the mother's row", () -> num(child, "savedY") == num(mother, "y") && num(mother, "mode") == 0);
        press(UP);
    }

    /** Keeps the waves away by filling the spawn cap. */
    void noRaccoons() throws Exception {
        set("GameCanvas", "enemyCount", 1000);
    }

    /** Hides the canvas, as a call would: the loop then waits for a key and moves nothing. */
    void freeze() throws Exception {
        invoke(canvas, "hideNotify");
        Thread.sleep(300);
    }

    /** Ends the game's loop, which ends the MIDlet, and waits until the emulator is free again. */
    void quit() throws Exception {
        set("GameCanvas", "running", false);
        awaitEnd();
    }

    /** The loop ends once the MIDlet has ended and the emulator has started its launcher. */
    void awaitEnd() throws Exception {
        loop.join(30000);
        if (loop.isAlive()) {
            fail("the MIDlet did not end");
        }
    }
}
