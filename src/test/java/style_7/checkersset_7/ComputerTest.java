package style_7.checkersset_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.board.CheckersBoard;
import app.board.FlowSolver;
import app.board.GameGlobals;
import app.board.SearchState;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith (RobolectricTestRunner.class)
@GraphicsMode (GraphicsMode.Mode.NATIVE)
public class ComputerTest
{
  public static String lastMove()
  {
    return Screens.name (CheckersBoard.moveHistory.get (CheckersBoard.moveHistory.size() - 1));
  }

  /**
   * The computer's last move was among side 0's moves: it is taken back to list them, then made
   * again. They are listed once the computer's turn is over, since its worker searches the same
   * board and lists.
   */
  public static void assertLastMoveWasOffered()
  {
    SearchState last = CheckersBoard.moveHistory.get (CheckersBoard.moveHistory.size() - 1);
    FlowSolver.revertState (last);
    assertTrue (lastMove(), Screens.moves (0).contains (lastMove()));
    FlowSolver.copyState (new SearchState(), last);
  }

  @Test public void computerOpensAnswersAndUndoTakesBothBack() throws Exception
  {
    for (int difficulty = 0; difficulty < 3; difficulty++)
    {
      Screens.newGame (0, 1, difficulty);
      Screens.awaitMoves (1);
      assertLastMoveWasOffered();

      // The human, on black, replies; the computer's answer comes from the search.
      Screens.tap ("b6", "a5");
      Screens.awaitMoves (3);
      assertLastMoveWasOffered();
      assertEquals (1, CheckersBoard.moveHistory.size() % 2);

      GameGlobals.game.findViewById (R.id.undo).performClick();
      assertEquals (1, CheckersBoard.moveHistory.size());
      assertEquals (1, CheckersBoard.shownCells [Screens.index ("b6")].jumps);
    }
  }

  @Test public void searchPicksTheSafeMoveAndLeavesTheBoard() throws Exception
  {
    Screens.newGame (0, 0, 1);
    Screens.tap ("c3", "d4");
    Screens.awaitMoves (2);

    // Black may step into a capture (b6-c5, g6-f5) or not (b6-a5, g6-h5); white moves d2 first.
    Screens.position ("wd2", "wb4", "wg4", "bb6", "bg6");
    Screens.tap ("d2", "e3");
    for (int i = 0; i < 500 && !CheckersBoard.showingHint; i++)
    {
      Thread.sleep (10);
      shadowOf (Looper.getMainLooper()).idle();
    }
    // The search is over and its move not yet made: the board is as the search found it.
    assertEquals ("we3 wb4 wg4 bb6 bg6", SelectTest.pieces (0) + " " + SelectTest.pieces (1));

    Screens.awaitMoves (4);
    assertTrue (lastMove(), Arrays.asList ("b6-a5", "g6-h5").contains (lastMove()));
  }
}
