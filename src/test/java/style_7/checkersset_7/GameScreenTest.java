/*
 * Robolectric tests of the game screen. They check that the board, markers and buttons do not
 * overlap in both orientations, then run taps, drags, capture chains, undo, promotion, a win and a
 * draw through Screens and check the shown cells, flags, history, sounds and toasts.
 */
package style_7.checkersset_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import app.board.BoardRenderer;
import app.board.CheckersBoard;
import app.board.GameGlobals;
import app.board.SearchState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith (RobolectricTestRunner.class)
@GraphicsMode (GraphicsMode.Mode.NATIVE)
public class GameScreenTest
{
  // Gives the view's bounds in window coordinates, so the buttons and the board view can be
  // compared.
  public static Rect onScreen (View v)
  {
    int [] at = new int [2];
    v.getLocationInWindow (at);
    return new Rect (at [0], at [1], at [0] + v.getWidth(), at [1] + v.getHeight());
  }

  /**
   * The board's frame with its two rows of markers, the turn indicator and the panel's text: the
   * buttons stand clear of all of them.
   */
  public static void assertLaidOut (Game game, String name) throws Exception
  {
    Screens.save (game, name);
    // Example with cellSize 40 on the 8 board: frame is 360 and the frame starts half a cell
    // before boardLeft.
    int frame = (CheckersBoard.boardSize + 1) * CheckersBoard.cellSize;
    int left = CheckersBoard.boardLeft - CheckersBoard.cellSize / 2;
    int top = CheckersBoard.boardTop - CheckersBoard.cellSize / 2;
    int m = CheckersBoard.markerSize;
    // panelRight is above panelLeft only in landscape. There the markers add 13/4 markers to the
    // left and 5/4 to the right; in portrait a row of markers adds 5/4 above and 5/4 below.
    Rect board = CheckersBoard.panelRight > CheckersBoard.panelLeft
        ? new Rect (left - m * 13 / 4, top, left + frame + m * 5 / 4, top + frame)
        : new Rect (left, top - m * 5 / 4, left + frame, top + frame + m * 5 / 4);
    Rect screen = onScreen (GameGlobals.view);
    assertTrue (name + " " + board, board.left >= 0 && board.top >= 0 && board.right <= screen.width() && board.bottom <= screen.height());
    // In portrait the panel's three lines of text stand above the markers.
    if (CheckersBoard.panelRight < CheckersBoard.panelLeft) assertTrue (board.top >= m * 4 / 5);
    for (int id : new int [] {R.id.help, R.id.undo, R.id.editor})
    {
      Rect button = onScreen (game.findViewById (id));
      // Each button is exactly one marker wide.
      assertEquals (m, button.width());
      assertFalse (name + " " + button + " " + board, Rect.intersects (button, board));
    }
  }

  @Test public void portraitScreen() throws Exception
  {
    Game game = Screens.newGame (0, 0, 0);
    assertEquals ("English draughts", GameGlobals.variantName);
    assertLaidOut (game, "game_portrait");
  }

  @Config (qualifiers = "+land")
  @Test public void landscapeScreen() throws Exception
  {
    // Level 4 uses a 12 by 12 board, the biggest frame that has to fit.
    assertLaidOut (Screens.newGame (4, 0, 2), "game_landscape");
  }

  public static int cell (String square)
  {
    return CheckersBoard.shownCells [Screens.index (square)].jumps;
  }

  @Test public void tapSelectsMarksAndMoves() throws Exception
  {
    Screens.newGame (0, 0, 0);
    Screens.tap ("c3");
    // selected.x is the column, so c3 gives 2.
    assertEquals (2, CheckersBoard.selected.x);
    assertTrue (shadowOf (BoardRenderer.soundPool).wasResourcePlayed (R.raw.select));
    assertTrue (CheckersBoard.cellFlags [Screens.index ("b4")].target && CheckersBoard.cellFlags [Screens.index ("d4")].target);

    // a1 is blocked: it stays unselected, and the four pieces that can move are flagged.
    Screens.tap ("a1");
    // -1 means that nothing is selected.
    assertEquals (-1, CheckersBoard.selected.x);
    int flagged = 0;
    // The loop counts the 64 cells of the 8 by 8 board.
    for (int i = 0; i < 64; i++) if (CheckersBoard.cellFlags [i].marked) flagged++;
    assertEquals (4, flagged);
    assertTrue (shadowOf (BoardRenderer.soundPool).wasResourcePlayed (R.raw.error));

    Screens.tap ("c3", "d4");
    assertEquals (1, CheckersBoard.moveHistory.size());
    assertEquals (1, cell ("d4"));
    assertEquals (0, cell ("c3"));
    assertTrue (shadowOf (BoardRenderer.soundPool).wasResourcePlayed (R.raw.drop));
    // The computer answers, and the turn comes back.
    Screens.awaitMoves (2);
  }

  @Test public void captureChainHopByHopUndoAndPromotion() throws Exception
  {
    Game game = Screens.newGame (0, 0, 0);
    // From b4, white can take c5 to land on d6 and then take e7 to land on f8.
    Screens.position ("wb4", "bc5", "be7", "ba7");
    Screens.tap ("b4", "d6");
    assertTrue (CheckersBoard.multiJump);
    // While a chain is in progress nothing is added to the history.
    assertEquals (0, CheckersBoard.moveHistory.size());
    assertEquals (1, cell ("d6"));
    assertEquals (0, cell ("c5"));

    // Undo cancels the chain in progress.
    game.findViewById (R.id.undo).performClick();
    assertFalse (CheckersBoard.multiJump);
    assertEquals (1, cell ("b4"));
    assertEquals (1, cell ("c5"));

    Screens.tap ("b4", "d6", "f8");
    assertEquals (1, CheckersBoard.moveHistory.size());
    // Landing on the last row makes the man a king, type 2.
    assertEquals ("crowned", 2, cell ("f8"));
    assertEquals (0, cell ("c5") + cell ("e7"));
    Screens.awaitMoves (2);

    // Undo takes back the computer's move and the human's before it.
    game.findViewById (R.id.undo).performClick();
    assertEquals (0, CheckersBoard.moveHistory.size());
    // The product is 1 only if all four squares hold a man again.
    assertEquals (1, cell ("b4") * cell ("c5") * cell ("e7") * cell ("a7"));
    assertEquals (0, cell ("f8"));
  }

  @Test public void draggedPieceDroppedOnADestinationMoves() throws Exception
  {
    Screens.newGame (0, 0, 0);
    Screens.touch (MotionEvent.ACTION_DOWN, Screens.center ("c3"));
    Screens.touch (MotionEvent.ACTION_MOVE, Screens.center ("d4"));
    assertTrue (CheckersBoard.dragging);
    // c3 is shown empty while the piece is carried.
    assertEquals (0, cell ("c3"));
    Screens.save (GameGlobals.game, "game_drag");
    Screens.touch (MotionEvent.ACTION_UP, Screens.center ("d4"));
    assertFalse (CheckersBoard.dragging);
    assertEquals (1, CheckersBoard.moveHistory.size());
    assertEquals (1, cell ("d4"));
    Screens.awaitMoves (2);
  }

  @Test public void aSideWithoutMovesLosesAndTapsAreIgnored() throws Exception
  {
    Screens.newGame (0, 0, 0);
    Screens.position ("wc3", "bd4");
    // The capture leaves black with no pieces, so white wins and the result is 1.
    Screens.tap ("c3", "e5");
    assertFalse (GameGlobals.playing);
    assertEquals (1, GameGlobals.result);
    assertEquals ("Congratulations! White won.", ShadowToast.getTextOfLatestToast());
    Screens.save (GameGlobals.game, "game_won");

    // After the game ends a tap no longer selects a piece.
    Screens.tap ("e5");
    assertEquals (-1, CheckersBoard.selected.x);
  }

  @Test public void thirtyQuietMovesDraw() throws Exception
  {
    // The human plays black; the computer opens.
    Screens.newGame (0, 1, 0);
    Screens.awaitMoves (1);
    Screens.position ("Wa1", "Bh8");
    while (CheckersBoard.moveHistory.size() < 29) CheckersBoard.moveHistory.add (new SearchState());
    Screens.tap ("h8", "g7");
    assertEquals (3, GameGlobals.result);
    assertEquals ("Draw.", ShadowToast.getTextOfLatestToast());
  }

  @Test public void helpOpensFromTheGame() throws Exception
  {
    Game game = Screens.newGame (0, 0, 0);
    Screens.save (Screens.click (game, game.findViewById (R.id.help), Help.class), "help");
  }
}
