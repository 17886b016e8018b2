import javax.microedition.lcdui.Graphics;

/**
 * Drawing helpers for the popup menu.
 */
public final class UiRenderer {

    /** The bits 512 to 4096 that paintMenu adds to an anchor for the menu's font mode 0 to 3. */
    private static final int MODE_BITS = 512 | 1024 | 2048 | 4096;

    /** The menu's box: border and background in the one colour. */
    static void drawFrame(Graphics g, int x, int y, int width, int height, int color) {
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    /**
     * Draws text in the colour. Font mode 3 lays the text out from its left edge at x; the mode
     * bits themselves are not passed on to drawString.
     */
    static void drawText(Graphics g, String text, int x, int y, int color, int anchor) {
        if ((anchor & 4096) != 0) {
            anchor = anchor & ~(Graphics.HCENTER | Graphics.RIGHT) | Graphics.LEFT;
        }
        g.setColor(color);
        g.drawString(text, x, y, anchor & ~MODE_BITS);
    }
}
