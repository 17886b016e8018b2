/*
 * Plays the real game the way a player does: the splash runs, then keys are pressed on SceneHost
 * and the result is checked through its private fields and those of MainCanvas and General. Each
 * test begins at the main menu, because the hook reuses the one booted host and backs out of
 * whatever screen the last test left. The last test calls MainCanvas's popup-menu statics
 * directly.
 */
import static org.junit.Assert.*;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The jobs as a player runs them: the real splash, then keys pressed on the game's canvas. */
public class GameTest {

    private SceneHost host;

    @Before
    public void startAtMainMenu() throws Exception {
        // Only the first test in the JVM boots the game; later tests reuse its host.
        host = Game.start();
        Game.toMainMenu();
    }

    private int menuInt(String name) {
        // Reads an int field of the host's own MainCanvas instance.
        return (Integer) Game.get(Game.menu(), name);
    }

    @Test
    public void splashEndsInTheMainMenuBehindTheIntegrityChecks() throws Exception {
        assertNotNull("the splash hands over to SceneHost", host);
        assertEquals(240, ScreenSize.width);
        assertEquals(320, ScreenSize.height);
        // All three checks must report false once the splash has handed over.
        assertFalse(MainCanvas.keyHashCodeA());
        assertFalse(MainCanvas.keyHashCodeB());
        assertFalse(MainCanvas.keyHashCodeC());
        assertTrue(MainCanvas.currentTime() > 0);
        // Must open, because showRoster reads the generals from this resource.
        try (InputStream in = MainCanvas.getResourceStream(SceneHost.class, "/data/general.dat")) {
            assertNotNull(in);
        }
    }

    @Test
    public void mainMenuHidesRowOneWhileLockedWrapsAndOpensTheStageList() throws Exception {
        // Positions map to main-menu rows; row 1 is left out while locked.
        assertArrayEquals(new int[] {0, 2, 3, 4, 5}, (int[]) Game.get(Game.menu(), "visibleRows"));
        // Up from position 0 wraps to position 4, the last of the five visible rows.
        Game.press(Game.UP);
        assertEquals(4, menuInt("mainIndex"));
        Game.press(Game.DOWN);
        assertEquals(0, menuInt("mainIndex"));
        // Down reaches row 2, and onMainSelect acts only on row 0, so fire stays on MAIN.
        Game.press(Game.DOWN, Game.FIRE);
        assertEquals("row 2 has no screen here", Game.MAIN, Game.screen());
        Game.press(Game.UP, Game.FIRE);
        assertEquals(Game.STAGE, Game.screen());

        Game.press(Game.BACK);
        // Re-showing the main menu rebuilds visibleRows from the flag. The finally block relocks
        // it so later tests see five rows.
        Game.set(SceneHost.class, "unlocked", true);
        try {
            Game.menu().showMainScreen(host);
            assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5}, (int[]) Game.get(Game.menu(), "visibleRows"));
        } finally {
            Game.set(SceneHost.class, "unlocked", false);
            Game.menu().showMainScreen(host);
        }
    }

    @Test
    public void stageListSkipsTheLockedLastStageAndGoesBack() throws Exception {
        // Fire opens the stage list, and up from stage 0 wraps to 4, the last stage, which
        // onStageSelect refuses while it is locked.
        Game.press(Game.FIRE, Game.UP);
        assertEquals("up from the first stage wraps", 4, menuInt("stageIndex"));
        Game.press(Game.FIRE);
        assertEquals("the masked stage is not entered", Game.STAGE, Game.screen());
        // Stage 3 is not the last stage, so it opens the lord screen and is stored in the host.
        Game.press(Game.UP, Game.FIRE);
        assertEquals(Game.DETAIL, Game.screen());
        assertEquals(3, Game.get(host, "stage"));
        Game.press(Game.BACK);
        assertEquals(Game.STAGE, Game.screen());
        Game.press(Game.BACK);
        assertEquals(Game.MAIN, Game.screen());
    }

    @Test
    public void lordScreenWrapsOverTheStageLordsAndGoesBack() throws Exception {
        Game.press(Game.FIRE, Game.FIRE);
        assertEquals(Game.DETAIL, Game.screen());
        // Samples the scroll offset, then expects it to have dropped after 300 ms of frames.
        int scroll = menuInt("textScroll");
        Thread.sleep(300);
        assertTrue("the description scrolls every frame", menuInt("textScroll") < scroll);
        Game.press(Game.UP);
        // Up from lord 0 wraps to 2, so the first stage has three lords.
        assertEquals(2, menuInt("detailIndex"));
        Game.press(Game.DOWN);
        assertEquals(0, menuInt("detailIndex"));
        Game.press(Game.BACK);
        assertEquals(Game.STAGE, Game.screen());
    }

    @Test
    public void confirmingALordListsItsOwnGeneralsInTheBoxedPopupMenu() throws Exception {
        // Stage 0, lord 0, and confirm: showRoster puts into menuOrder the indices of the generals
        // whose isLeader is set, here 0 to 3.
        Game.press(Game.FIRE, Game.FIRE, Game.FIRE);
        assertEquals(Game.ROSTER, Game.screen());
        assertArrayEquals(new int[] {0, 1, 2, 3}, (int[]) Game.get(MainCanvas.class, "menuOrder"));
        Image frame = Image.createImage(240, 320);
        // Paints offscreen. setMenuBounds put the box top at y 40, so (112, 42) is expected inside
        // the box, in the white passed last to setMenuColors.
        host.paint(frame.getGraphics());
        int[] pixel = new int[1];
        frame.getRGB(pixel, 0, 1, 112, 42, 1, 1);
        assertEquals("the menu's box is drawn in its colour", 0xffffff, pixel[0] & 0xffffff);

        // On the roster, back maps to 104, and run returns to MAIN directly.
        Game.press(Game.BACK);
        assertEquals(Game.MAIN, Game.screen());
        // Stage 0, down to lord 1, confirm: that lord owns a single general, index 24 in the name
        // table.
        Game.press(Game.FIRE, Game.FIRE, Game.DOWN, Game.FIRE);
        String[] items = (String[]) Game.get(MainCanvas.class, "menuItems");
        int[] order = (int[]) Game.get(MainCanvas.class, "menuOrder");
        assertEquals(1, order.length);
        assertEquals("the second lord's own general", ((String[]) Game.get(General.class, "names"))[24], items[order[0]]);
    }

    @Test
    public void popupMenuKeysWrapAndAnswerItemIndices() throws Exception {
        // Four items, but only items 3 and 1 are listed, in that order; selectedIndex is a
        // position in that list.
        MainCanvas.initMenu(new String[] {"a", "b", "c", "d"}, new int[] {3, 1}, 0);
        assertEquals(101, MainCanvas.mapKeyCode(12));
        assertEquals("up from the top wraps", 1, MainCanvas.selectedIndex);
        assertEquals("fire answers the item, not the position", 1, MainCanvas.mapKeyCode(16));
        assertEquals(103, MainCanvas.mapKeyCode(15));
        assertEquals("down from the bottom wraps", 0, MainCanvas.selectedIndex);
        // After wrapping to position 0, the left soft key answers item 3, the item at that
        // position.
        assertEquals(3, MainCanvas.mapKeyCode(17));
        assertEquals(100, MainCanvas.mapKeyCode(13));
        assertEquals(102, MainCanvas.mapKeyCode(14));
        assertEquals(104, MainCanvas.mapKeyCode(18));
        assertEquals(-1, MainCanvas.mapKeyCode(-1));
    }
}
