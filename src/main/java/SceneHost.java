import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The game's full-screen canvas. A frame loop hands the key pressed since the last frame to the
 * current screen of MainCanvas's menus, then repaints it. It answers MainCanvas's listener calls
 * by switching screens.
 */
public final class SceneHost extends Canvas implements Runnable {

    private static final int MAIN = 0;
    private static final int STAGE = 1;
    private static final int DETAIL = 2;
    /** The chosen scenario's roster in the popup menu. */
    private static final int ROSTER = 3;
    /** Passed to the handlers on a frame without a key; none of them acts on it. */
    private static final int NO_KEY = -1;

    /** One unlock state for the menu rows and the last stage; nothing in this code unlocks it. */
    private static boolean unlocked;

    private final MIDlet midlet;
    private final MainCanvas menu = new MainCanvas();
    private int screen = MAIN;
    private int stage;
    private int pendingKey = NO_KEY;
    private int portraitId = -1;
    private Image portrait;

    SceneHost(MIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    /** Shows the main menu and starts the frame loop. */
    void start() {
        ScreenSize.width = getWidth();
        ScreenSize.height = getHeight();
        menu.showMainScreen(this);
        Display.getDisplay(midlet).setCurrent(this);
        new Thread(this).start();
    }

    public void run() {
        while (true) {
            long frameStart = System.currentTimeMillis();
            int keyCode = takeKey();
            if (screen == MAIN) {
                menu.handleMainKey(keyCode);
            } else if (screen == STAGE) {
                menu.handleStageKey(keyCode);
            } else if (screen == DETAIL) {
                menu.handleDetailKey(keyCode);
            } else if (MainCanvas.mapKeyCode(keyCode) == 104) {
                menu.showMainScreen(this);
                screen = MAIN;
            }
            repaint();
            serviceRepaints();
            long wait = 64 - (System.currentTimeMillis() - frameStart);
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    private synchronized int takeKey() {
        int keyCode = pendingKey;
        pendingKey = NO_KEY;
        return keyCode;
    }

    /**
     * Number keys give 0 to 9, up 12, left 13, right 14, down 15, fire 16, the left soft key 17
     * and the right soft key 18.
     */
    protected synchronized void keyPressed(int keyCode) {
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            pendingKey = keyCode - KEY_NUM0;
        } else if (keyCode == -6) {
            pendingKey = 17;
        } else if (keyCode == -7) {
            pendingKey = 18;
        } else {
            switch (getGameAction(keyCode)) {
            case UP:
                pendingKey = 12;
                break;
            case LEFT:
                pendingKey = 13;
                break;
            case RIGHT:
                pendingKey = 14;
                break;
            case DOWN:
                pendingKey = 15;
                break;
            case FIRE:
                pendingKey = 16;
                break;
            default:
                break;
            }
        }
    }

    protected void paint(Graphics g) {
        if (screen == MAIN) {
            menu.paintMainScreen(g);
        } else if (screen == STAGE) {
            menu.paintStageSelect(g);
        } else if (screen == DETAIL) {
            menu.paintDetailScreen(g);
        } else {
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            MainCanvas.paintMenu(g);
        }
    }

    /** Confirm on row 0 opens the stage list; the other rows have no screen here. */
    void onMainSelect(int keyCode, int row) {
        if ((keyCode == 16 || keyCode == 17) && row == 0) {
            screen = STAGE;
        }
    }

    /** Confirm opens the lord screen, but not the last stage while it is locked; back returns. */
    void onStageSelect(int keyCode, int stage) {
        if (keyCode == 18) {
            screen = MAIN;
        } else if (stage != MainCanvas.stageNames.length - 1 || isStageUnlocked()) {
            this.stage = stage;
            screen = DETAIL;
        }
    }

    /** Back returns to the stage list; confirm starts the scenario with the lord. */
    void onDetailSelect(int keyCode, int lord) {
        if (keyCode == 18) {
            screen = STAGE;
        } else {
            showRoster(lord);
        }
    }

    /** Reads every general of the game data and lists the lord's own in the popup menu. */
    private void showRoster(int lord) {
        try {
            DataInputStream in = new DataInputStream(MainCanvas.getResourceStream(getClass(), "/data/general.dat"));
            String[] names = new String[in.readShort()];
            int[] own = new int[names.length];
            int ownCount = 0;
            for (int i = 0; i < names.length; i++) {
                General general = new General(in, stage, lord);
                names[i] = general.unitName;
                if (general.isLeader) {
                    own[ownCount++] = i;
                }
            }
            in.close();
            int[] available = new int[ownCount];
            System.arraycopy(own, 0, available, 0, ownCount);
            MainCanvas.initMenu(names, available, 0);
            MainCanvas.setMenuBounds(-1, 40, -1, -1);
            MainCanvas.setMenuColors(0x000000, 0xff0000, 0xffffff);
            screen = ROSTER;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Draws the portrait of general id from /img/face/id.png. */
    void drawPortrait(Graphics g, int id, int x, int y) {
        if (id != portraitId) {
            try {
                portrait = Image.createImage("/img/face/" + id + ".png");
                portraitId = id;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        g.drawImage(portrait, x, y, Graphics.LEFT | Graphics.TOP);
    }

    boolean isAllUnlocked() {
        return unlocked;
    }

    static boolean isStageUnlocked() {
        return unlocked;
    }

    /** Draws level difficulty marks in a row from (x, y). */
    static void drawDifficulty(Graphics g, int level, int x, int y) {
        g.setColor(0xffcc00);
        for (int i = 0; i < level; i++) {
            g.fillRect(x + i * 8, y, 6, 6);
        }
    }
}
