/*
 * Each test sets a position with Screens.position, sets GameGlobals.level, and compares the sorted
 * move names that one side gets from FlowSolver.search. Side 0 is white and side 1 black, as
 * Screens.position assigns them. The same position is searched again for every level in an array,
 * and the level stays in a static field between calls.
 */
package style_7.checkersset_7;

import static org.junit.Assert.assertEquals;

import app.board.CheckersBoard;
import app.board.FlowSolver;
import app.board.GameGlobals;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of each level, through FlowSolver.search as the game calls it, on 8 by 8 boards.
 */
@RunWith (RobolectricTestRunner.class)
public class RulesTest
{
  // boardSize is forced to 8 after initialize because Screens.index uses it: c3 becomes 2 + (3 -
  // 1) * 8 = 18.
  @Before public void board()
  {
    CheckersBoard.initialize (RuntimeEnvironment.getApplication());
    CheckersBoard.boardSize = 8;
  }

  // Stops at the first level whose list differs and names that level in the failure message.
  public static void assertMoves (int [] levels, List<String> expected, int side)
  {
    for (int level : levels)
    {
      GameGlobals.level = level;
      assertEquals ("level " + level, expected, Screens.moves (side));
    }
  }

  @Test public void everyLevelOpensWithSevenMovesASide()
  {
    for (int level = 0; level < 15; level++)
    {
      GameGlobals.level = level;
      // The row count is capped at 3, so levels with more rows still open on this 8 by 8 board;
      // levels 9 and 10 are set up mirrored.
      CheckersBoard.pieceRows = Math.min (3, GameSelect.pieceRows [level]);
      CheckersBoard.mirrored = level == 9 || level == 10;
      CheckersBoard.resetBoard();
      // Levels 11 and 12 give 8 opening moves a side; all others give 7.
      int expected = level == 11 || level == 12 ? 8 : 7;
      assertEquals ("level " + level, expected, Screens.moves (0).size());
      assertEquals ("level " + level, expected, Screens.moves (1).size());
    }
  }

  @Test public void menCaptureBackwardWhereTheLevelSaysAndTheLongestIsForced()
  {
    // Man c3 has a one-piece backward capture over b2 to a1 and a two-piece forward chain over d4
    // and d6 to c7; only levels 1 and 5 offer both.
    Screens.position ("wc3", "bd4", "bd6", "bb2");
    assertMoves (new int [] {1, 5}, Arrays.asList ("c3xa1", "c3xe5xc7"), 0);
    assertMoves (new int [] {2, 3, 4}, Arrays.asList ("c3xe5xc7"), 0);
    assertMoves (new int [] {0, 6, 7, 8, 9, 10, 13, 14}, Arrays.asList ("c3xe5xc7"), 0);
  }

  @Test public void kingsFlyLandRightBehindOrStepShort()
  {
    // After taking d4, a flying king may stop on e5 or f6 and still take g7 to h8. Levels 13 and
    // 14 keep only the landing right behind d4. At levels 0, 7, 8 and 10 the king cannot reach d4
    // and steps to b2.
    Screens.position ("Wa1", "bd4", "bg7");
    assertMoves (new int [] {1, 2, 3, 4, 5, 6, 9}, Arrays.asList ("a1xe5xh8", "a1xf6xh8"), 0);
    assertMoves (new int [] {13, 14}, Arrays.asList ("a1xe5xh8"), 0);
    assertMoves (new int [] {0, 7, 8, 10}, Arrays.asList ("a1-b2"), 0);
  }

  @Test public void turkishPiecesMoveAndCaptureOrthogonally()
  {
    // King a1 goes up the a file over a4 and then along rank 5 over d5. Level 11 lets it land on
    // any square past d5, level 12 only on e5. Man c3 takes c4 straight ahead.
    Screens.position ("Wa1", "wc3", "ba4", "bc4", "bd5");
    assertMoves (new int [] {11}, Arrays.asList ("a1xa5xe5", "a1xa5xf5", "a1xa5xg5", "a1xa5xh5", "c3xc5xe5"), 0);
    assertMoves (new int [] {12}, Arrays.asList ("a1xa5xe5", "c3xc5xe5"), 0);

    // A lone man steps left, right or forward, never backward or diagonally.
    Screens.position ("wd4", "ba8");
    assertMoves (new int [] {11, 12}, Arrays.asList ("d4-c4", "d4-d5", "d4-e4"), 0);
  }

  @Test public void aManCrownedMidCaptureGoesOnAsKingOnlyInRussian()
  {
    // Man b6 takes c7 and lands on the far row d8. At level 1 it goes on over f6 to g5 or h4. At
    // level 5 the capture ends there.
    Screens.position ("wb6", "bc7", "bf6");
    assertMoves (new int [] {1}, Arrays.asList ("b6xd8xg5", "b6xd8xh4"), 0);
    assertMoves (new int [] {5}, Arrays.asList ("b6xd8"), 0);
    // The mode is read from the first candidate of the last search, the one at level 5.
    assertEquals (2, FlowSolver.candidates [0].positions [0].mode);
  }

  @Test public void czechKingsCaptureFirst()
  {
    // The king can take f4 and the man a3 can take b4; level 6 offers only the king's captures,
    // level 5 offers both.
    Screens.position ("Wh2", "bf4", "wa3", "bb4");
    assertMoves (new int [] {6}, Arrays.asList ("h2xb8", "h2xc7", "h2xd6", "h2xe5"), 0);
    assertMoves (new int [] {5}, Arrays.asList ("a3xc5", "h2xb8", "h2xc7", "h2xd6", "h2xe5"), 0);
  }

  @Test public void equalCapturesAreWeighedByWhatTheyTake()
  {
    // Black man b4 and black king d4 before the white man c3.
    Screens.position ("wc3", "bb4", "Bd4");
    // Each capture takes one piece: over the man b4 to a5, or over the king d4 to e5; levels 9 and
    // 14 keep only the capture of the king.
    assertMoves (new int [] {0, 13}, Arrays.asList ("c3xa5", "c3xe5"), 0);
    assertMoves (new int [] {9, 14}, Arrays.asList ("c3xe5"), 0);
    // Italian men take only men.
    assertMoves (new int [] {10}, Arrays.asList ("c3xa5"), 0);
  }

  @Test public void blackMovesTowardRankOneAndIsCrownedThere()
  {
    // Black moves toward rank 1, so c2 steps to b1 or d1; the mode is read from the first
    // candidate of the last search, at level 13.
    Screens.position ("bc2", "wh8");
    assertMoves (new int [] {0, 1, 13}, Arrays.asList ("c2-b1", "c2-d1"), 1);
    assertEquals (2, FlowSolver.candidates [0].positions [0].mode);
  }

  @Test public void italianMenAreCrownedByACaptureOnTheFarRow()
  {
    // Twice over, so that what one search leaves behind cannot decide the next.
    for (int i = 0; i < 2; i++)
    {
      // White c6 takes d7 onto e8, then black f3 takes e2 onto d1; each mode is read right after
      // its own search.
      Screens.position ("wc6", "bd7");
      assertMoves (new int [] {10}, Arrays.asList ("c6xe8"), 0);
      assertEquals (2, FlowSolver.candidates [0].positions [0].mode);
      Screens.position ("bf3", "we2");
      assertMoves (new int [] {10}, Arrays.asList ("f3xd1"), 1);
      assertEquals (2, FlowSolver.candidates [0].positions [0].mode);
    }
  }
}
