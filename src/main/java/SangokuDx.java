import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. The first start builds the splash canvas, which decrypts and checks the built-in
 * resource and makes itself current; its thread is started once the canvas is really shown.
 */
public final class SangokuDx extends MIDlet implements Runnable {

    private MainCanvas splash;
    private SceneHost sceneHost;

    protected void startApp() {
        if (splash == null) {
            splash = new MainCanvas(this);
            // setCurrent is asynchronous, so the splash loop starts after the canvas is shown.
            Display.getDisplay(this).callSerially(this);
        }
    }

    public void run() {
        splash.startThread();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /** Called by the splash once it has ended. */
    void initGame() {
        sceneHost = new SceneHost(this);
    }

    void startGame() {
        sceneHost.start();
    }
}
