package style_7.checkersset_7;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.board.BoardRenderer;
import app.board.CheckersBoard;
import app.board.GameGlobals;

/**
 * Variant choice: one button for each level that FlowSolver.search handles. A tap sets the level,
 * its board and its name, and opens the new game setup.
 */
public class GameSelect extends Activity implements View.OnClickListener
{
  /**
   * Board size and rows of men a side, by level. Levels 11 and 12 lay out their own rows.
   */
  public static final int [] boardSizes = {8, 8, 10, 8, 12, 8, 8, 10, 12, 8, 8, 8, 8, 8, 8};
  public static final int [] pieceRows = {3, 3, 4, 3, 5, 3, 3, 4, 5, 3, 3, 2, 2, 2, 2};

  public String [] names;

  @Override public void onCreate (Bundle savedInstanceState)
  {
    super.onCreate (savedInstanceState);
    requestWindowFeature (Window.FEATURE_NO_TITLE);
    getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    names = getResources().getStringArray (R.array.levels);
    LinearLayout list = new LinearLayout (this);
    list.setOrientation (LinearLayout.VERTICAL);
    list.setGravity (Gravity.CENTER_HORIZONTAL);

    for (int level = 0; level < names.length; level++)
    {
      ImageButton button = new ImageButton (this);
      button.setBackground (null);
      button.setPadding (0, 2, 0, 2);
      button.setTag (level);
      button.setOnClickListener (this);
      BoardRenderer.setLabelButton (this, button, names [level], 11);
      list.addView (button);
    }

    ScrollView scroll = new ScrollView (this);
    scroll.addView (list);
    setContentView (scroll);
  }

  @Override public void onClick (View v)
  {
    BoardRenderer.playSound (BoardRenderer.buttonSound);

    int level = (Integer) v.getTag();
    GameGlobals.level = level;
    GameGlobals.variantName = names [level];
    CheckersBoard.boardSize = boardSizes [level];
    CheckersBoard.pieceRows = pieceRows [level];
    // Spanish and Italian draughts start on the other squares.
    CheckersBoard.mirrored = level == 9 || level == 10;

    Intent intent = new Intent (this, GameNew.class);
    startActivity (intent);
  }
}
