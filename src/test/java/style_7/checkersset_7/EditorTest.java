/*
 * Robolectric test that builds a position in the editor from a new game, applies it, and plays on
 * from it.
 */
package style_7.checkersset_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.board.CheckersBoard;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith (RobolectricTestRunner.class)
@GraphicsMode (GraphicsMode.Mode.NATIVE)
public class EditorTest
{
  @Test public void editedPositionIsPlayedOn() throws Exception
  {
    Game game = Screens.newGame (0, 0, 0);
    Editor editor = Screens.click (game, game.findViewById (R.id.editor), Editor.class);
    assertEquals (View.VISIBLE, editor.findViewById (R.id.empty_marker).getVisibility());

    editor.findViewById (R.id.pawn_white).performClick();
    // The editor's square buttons have ids of 10000 plus the cell index.
    editor.findViewById (10000 + Screens.index ("h8")).performClick();
    editor.findViewById (R.id.clear).performClick();
    // A man is placed on h8 and then cleared; clear empties targetCells, the editor's copy of the
    // board.
    assertEquals (0, CheckersBoard.targetCells [Screens.index ("h8")].jumps);

    editor.findViewById (R.id.pawn_white).performClick();
    assertEquals (View.VISIBLE, editor.findViewById (R.id.pawn_white_marker).getVisibility());
    assertEquals (View.INVISIBLE, editor.findViewById (R.id.empty_marker).getVisibility());
    editor.findViewById (10000 + Screens.index ("c3")).performClick();
    editor.findViewById (R.id.queen_black).performClick();
    editor.findViewById (10000 + Screens.index ("d4")).performClick();
    editor.findViewById (R.id.pawn_black).performClick();
    editor.findViewById (10000 + Screens.index ("a7")).performClick();
    Screens.save (editor, "editor");

    // OK closes the editor and copies its position to the board that is shown. a1 held a white man
    // at the start, so finding it empty shows that the cleared board was applied.
    editor.findViewById (R.id.ok).performClick();
    assertTrue (editor.isFinishing());
    assertEquals (2, CheckersBoard.shownCells [Screens.index ("d4")].jumps);
    assertEquals (0, CheckersBoard.shownCells [Screens.index ("a1")].jumps);
    Screens.save (game, "game_edited");

    // White must take the king.
    assertEquals (Arrays.asList ("c3xe5"), Screens.moves (0));
    // Because the capture is forced, the move list is only c3xe5. It goes into the history as one
    // move, and the computer then replies.
    Screens.tap ("c3", "e5");
    assertEquals (1, CheckersBoard.moveHistory.size());
    Screens.awaitMoves (2);
  }
}
