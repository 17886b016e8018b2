/**
 * The size of the game's full-screen canvas, set by SceneHost before the menu screens read it.
 */
public final class ScreenSize {

    static int width;
    static int height;
}
