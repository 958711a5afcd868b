package app.board;

import style_7.checkersset_7.Game;
import style_7.checkersset_7.GameView;

/**
 * State shared by the screens: the players, the variant, the game screen and its view, and the
 * result (1 white won, 2 black won, 3 draw). playing is true while play goes on.
 */
public class GameGlobals {
    public static Coord[] players = new Coord[2];
    public static int level;
    public static int result;
    public static boolean playing;
    public static GameView view;
    public static Game game;
    /**
     * The variant's name, shown on the game screen's panel.
     */
    public static String variantName = "";
}
