/*
 * Boots the MIDlet once per JVM in a headless MicroEmulator with a 240 by 320 screen, brings its
 * splash through a hide-and-return of the display, and keeps the SceneHost that the splash hands
 * over. Tests then drive the game through press, which feeds MIDP key codes to keyPressed and
 * waits for the frame loop. They read or write private fields by reflection through get and set.
 * start must run before press, screen or menu, because those use the host it stores.
 */
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;

/** Starts the real MIDlet once in this JVM and presses keys on the game's canvas. */
final class Game {

    /**
     * Same values as SceneHost's private screen constants, so screen() results can be compared by
     * name.
     */
    static final int MAIN = 0, STAGE = 1, DETAIL = 2, ROSTER = 3;
    /**
     * Key codes passed to keyPressed: BACK is the right soft key, mapped to 18. The other three
     * are outside the number-key range and not -6 or -7, so they go through getGameAction.
     */
    static final int UP = -1, DOWN = -2, FIRE = -5, BACK = -7;

    /**
     * Shared by every test class in the JVM; null until the first start.
     */
    private static SceneHost host;

    /**
     * Synchronized, so test classes that call start concurrently boot the emulator only once.
     */
    static synchronized SceneHost start() throws Exception {
        if (host == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "SangokuDx"});
            // As a pause does, another screen hides the splash for a while before it comes back.
            for (int i = 0; i < 100 && get(MainCanvas.class, "midlet") == null; i++) {
                Thread.sleep(10);
            }
            Display display = Display.getDisplay((MIDlet) get(MainCanvas.class, "midlet"));
            // Waits up to about one second for the splash to become the current displayable.
            for (int i = 0; i < 100 && !(display.getCurrent() instanceof MainCanvas); i++) {
                Thread.sleep(10);
            }
            Thread.sleep(300);
            MainCanvas splash = (MainCanvas) display.getCurrent();
            // Covers the splash with an empty Form for half a second, then makes it current again.
            display.setCurrent(new Form(""));
            Thread.sleep(500);
            display.setCurrent(splash);
            // Polls for up to 15 seconds (300 times 50 ms) until the clock value is set and
            // SceneHost is the current screen.
            for (int i = 0; i < 300 && !(MainCanvas.currentTime() > 0 && MainCanvas.getCurrentScreen() instanceof SceneHost); i++) {
                Thread.sleep(50);
            }
            host = (SceneHost) MainCanvas.getCurrentScreen();
        }
        return host;
    }

    /** Presses a MIDP key and lets the frame loop handle it. */
    static void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            host.keyPressed(key);
            // 200 ms spans about three 64 ms frames, so the loop has taken the key and repainted
            // before the next press.
            Thread.sleep(200);
        }
    }

    static void toMainMenu() throws InterruptedException {
        // From the roster, back goes straight to MAIN; from the lord screen it goes to STAGE, then
        // MAIN.
        while (screen() != MAIN) {
            press(BACK);
        }
    }

    static int screen() {
        return (Integer) get(host, "screen");
    }

    static MainCanvas menu() {
        return (MainCanvas) get(host, "menu");
    }

    static Object get(Object target, String name) {
        try {
            // A Class target means a static field, read with a null receiver; only fields declared
            // on that exact class are found.
            Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target instanceof Class ? null : target);
        } catch (ReflectiveOperationException e) {
            // Turns reflection failures into test failures, so callers need not declare checked
            // exceptions.
            throw new AssertionError(e);
        }
    }

    /**
     * Writes static fields only, because the receiver is always null.
     */
    static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
