import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. The first start builds the splash canvas, which decrypts and checks the built-in
 * resource and makes itself current, and starts its thread.
 */
public final class SangokuDx extends MIDlet {

    private MainCanvas splash;
    private SceneHost sceneHost;

    protected void startApp() {
        if (splash == null) {
            splash = new MainCanvas(this);
            splash.startThread();
        }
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
