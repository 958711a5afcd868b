/*
 * Opens new games through the menu, the variant list and the setup screen, and checks the board
 * each variant starts with. It also checks that setup stores side and difficulty, flips the board
 * for side 1 and sets the search depth. Pieces are read back from FlowSolver.cells after each
 * newGame, and the stored choices show again when setup opens for the next game.
 */
package style_7.checkersset_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;

import app.board.CheckersBoard;
import app.board.FlowSolver;
import app.board.GameGlobals;
import app.board.MoveSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith (RobolectricTestRunner.class)
@GraphicsMode (GraphicsMode.Mode.NATIVE)
public class SelectTest
{
  /**
   * The men of player on the board, w or b and their squares, joined by spaces.
   */
  public static String pieces (int player)
  {
    String text = "";
    // Walks the cells row by row from a1, so rank 1 is listed first, left to right; on 8 by 8, i =
    // 10 gives c2. jumps of 1 keeps men and leaves kings and empty cells out.
    for (int i = 0; i < CheckersBoard.boardSize * CheckersBoard.boardSize; i++)
      if (FlowSolver.cells [i].jumps == 1 && FlowSolver.cells [i].player == player)
        text += (player == 0 ? "w" : "b") + Screens.square (i % CheckersBoard.boardSize, i / CheckersBoard.boardSize) + " ";
    // trim drops the trailing space; with no men the result is empty.
    return text.trim();
  }

  @Test public void eachVariantStartsWithItsBoard() throws Exception
  {
    Activity menu = Screens.launch();
    Screens.save (Screens.click (menu, menu.findViewById (R.id.play), GameSelect.class), "select");

    Screens.newGame (0, 0, 0);
    assertEquals ("English draughts", GameGlobals.variantName);
    assertEquals ("wa1 wc1 we1 wg1 wb2 wd2 wf2 wh2 wa3 wc3 we3 wg3", pieces (0));
    assertEquals ("bb6 bd6 bf6 bh6 ba7 bc7 be7 bg7 bb8 bd8 bf8 bh8", pieces (1));

    // Level 9 starts on the other squares: rank 1 holds b1 to h1 instead of a1 to g1.
    Screens.newGame (9, 0, 0);
    assertEquals ("wb1 wd1 wf1 wh1 wa2 wc2 we2 wg2 wb3 wd3 wf3 wh3", pieces (0));

    Screens.newGame (2, 0, 0);
    assertEquals (10, CheckersBoard.boardSize);
    // 20 men a side on the 10 by 10 board, with black's lowest row at rank 7.
    assertEquals (20, pieces (0).split (" ").length);
    assertTrue (pieces (1).startsWith ("ba7 bc7 be7 bg7 bi7 bb8"));

    Screens.newGame (4, 0, 0);
    assertEquals (12, CheckersBoard.boardSize);
    // On 12 by 12, black has 30 men.
    assertEquals (30, pieces (1).split (" ").length);
    Screens.save (GameGlobals.game, "game_12x12");

    Screens.newGame (11, 0, 0);
    assertEquals ("Turkish draughts", GameGlobals.variantName);
    assertEquals ("wa2 wb2 wc2 wd2 we2 wf2 wg2 wh2 wa3 wb3 wc3 wd3 we3 wf3 wg3 wh3", pieces (0));
    // White's 8 opening moves are one forward step for each man on rank 3; the men on rank 2 are
    // blocked.
    assertEquals (8, Screens.moves (0).size());
  }

  @Test public void setupIsRememberedFlipsForSideOneAndSetsTheDepth() throws Exception
  {
    // Side 1 with difficulty 2 makes player 0 type 1 and player 1 type 0, and gives depth 5 here,
    // against 4 for the same difficulty on 10 by 10 below.
    Screens.newGame (0, 1, 2);
    assertTrue (CheckersBoard.flipped);
    assertEquals (1, GameGlobals.players [0].type);
    assertEquals (2, GameGlobals.players [0].difficulty);
    assertEquals (0, GameGlobals.players [1].type);
    assertEquals (5, MoveSearch.currentDepth);
    assertEquals (1, PreferenceManager.getDefaultSharedPreferences (GameGlobals.game).getInt ("side", 0));
    // The difficulty is stored under the key "difficalty", so it is read back under that name.
    assertEquals (2, PreferenceManager.getDefaultSharedPreferences (GameGlobals.game).getInt ("difficalty", 0));
    // The computer opens; its move is let through before the next setup.
    Screens.awaitMoves (1);

    // A fresh launch opens setup for level 2; the markers must show side 1 and difficulty 2, read
    // back from the preferences.
    Activity menu = Screens.launch();
    GameSelect select = Screens.click (menu, menu.findViewById (R.id.play), GameSelect.class);
    GameNew setup = Screens.click (select, select.getWindow().getDecorView().findViewWithTag (2), GameNew.class);
    assertEquals (View.VISIBLE, setup.findViewById (R.id.side_marker_1).getVisibility());
    assertEquals (View.INVISIBLE, setup.findViewById (R.id.side_marker_0).getVisibility());
    assertEquals (View.VISIBLE, setup.findViewById (R.id.dif_marker_2).getVisibility());
    Screens.save (setup, "game_new");

    // Only the side changes, so difficulty 2 is kept and the board should no longer be flipped.
    setup.findViewById (R.id.side_0).performClick();
    Screens.click (setup, setup.findViewById (R.id.ok), Game.class);
    assertFalse (CheckersBoard.flipped);
    // 10 by 10: difficulty plus 2.
    assertEquals (4, MoveSearch.currentDepth);
  }
}
