/*
 * Lets the player pick a side and one of three difficulties, both remembered in the default
 * SharedPreferences under the keys "side" and "difficalty". onCreate builds the labels, buttons
 * and selection markers, then reads the saved choices and calls updateMarkers. Each click changes
 * side or difficulty and refreshes the markers. The ok button turns the choices into player types,
 * search depth and board orientation in shared statics, resets the board, opens Game, saves the
 * choices and closes this screen.
 */
package style_7.checkersset_7;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import f.b.b.c.e.n.b;

import app.board.BoardRenderer;
import app.board.CheckersBoard;
import app.board.GameGlobals;
import app.board.MoveSearch;

public class GameNew extends Activity
{
  /**
   * side is the side the human plays, 0 or 1; difficulty runs from 0 to 2.
   */
  public int side, difficulty;

  @Override public void onCreate (Bundle savedInstanceState)
  {
    super.onCreate (savedInstanceState);
    requestWindowFeature (Window.FEATURE_NO_TITLE);
    getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView (R.layout.game_new);
    b.a (this);

    ImageView view = (ImageView) findViewById (R.id.side);
    view.setBackgroundDrawable (new BitmapDrawable (getResources(),
                               BoardRenderer.createLabeledBitmap (this, getString (R.string.side), 9, 0, Color.BLACK)));

    view = (ImageView) findViewById (R.id.side_marker_0);
    view.setBackgroundDrawable (new BitmapDrawable (getResources(),
                               BoardRenderer.createLabeledBitmap (this, "", 1, 2, Color.WHITE)));
    BoardRenderer.setPieceButton (this, (ImageButton) findViewById (R.id.side_0), 8, 4, 2);

    view = (ImageView) findViewById (R.id.side_marker_1);
    view.setBackgroundDrawable (new BitmapDrawable (getResources(),
                               BoardRenderer.createLabeledBitmap (this, "", 1, 3, Color.WHITE)));
    BoardRenderer.setPieceButton (this, (ImageButton) findViewById (R.id.side_1), 8, 5, 3);

    view = (ImageView) findViewById (R.id.difficalty);
    view.setBackgroundDrawable (new BitmapDrawable (getResources(),
                               BoardRenderer.createLabeledBitmap (this, getString (R.string.difficalty), 9, 0, Color.BLACK)));

    view = (ImageView) findViewById (R.id.dif_marker_0);
    view.setBackgroundDrawable (new BitmapDrawable (getResources(),
                               BoardRenderer.createLabeledBitmap (this, "", 1, 2, Color.WHITE)));
    BoardRenderer.setBoldLabelButton (this, (ImageButton) findViewById (R.id.dif_0), "r", 8);

    view = (ImageView) findViewById (R.id.dif_marker_1);
    view.setBackgroundDrawable (new BitmapDrawable (getResources(),
                               BoardRenderer.createLabeledBitmap (this, "", 1, 2, Color.WHITE)));
    BoardRenderer.setBoldLabelButton (this, (ImageButton) findViewById (R.id.dif_1), "r r", 8);

    view = (ImageView) findViewById (R.id.dif_marker_2);
    view.setBackgroundDrawable (new BitmapDrawable (getResources(),
                               BoardRenderer.createLabeledBitmap (this, "", 1, 2, Color.WHITE)));
    BoardRenderer.setBoldLabelButton (this, (ImageButton) findViewById (R.id.dif_2), "r r r", 8);

    ImageButton button = (ImageButton) findViewById (R.id.ok);
    BoardRenderer.setLabelButton (this, button, getString (R.string.play), 9);

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences (this);
    // Both values default to 0 until the ok button has saved a choice.
    side = preferences.getInt ("side", 0);
    difficulty = preferences.getInt ("difficalty", 0);
    updateMarkers();
  }

  @Override public void onWindowFocusChanged (boolean hasFocus)
  {
    super.onWindowFocusChanged (hasFocus);

    if (hasFocus)
    {
      getWindow().getDecorView().setSystemUiVisibility (View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                                                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
  }

  /**
   * Within each group, exactly the marker matching the current value is visible.
   */
  public void updateMarkers()
  {
    ((ImageView)findViewById (R.id.side_marker_0)).setVisibility (side == 0 ? View.VISIBLE : View.INVISIBLE);
    ((ImageView)findViewById (R.id.side_marker_1)).setVisibility (side == 1 ? View.VISIBLE : View.INVISIBLE);
    ((ImageView)findViewById (R.id.dif_marker_0)).setVisibility (difficulty == 0 ? View.VISIBLE : View.INVISIBLE);
    ((ImageView)findViewById (R.id.dif_marker_1)).setVisibility (difficulty == 1 ? View.VISIBLE : View.INVISIBLE);
    ((ImageView)findViewById (R.id.dif_marker_2)).setVisibility (difficulty == 2 ? View.VISIBLE : View.INVISIBLE);
  }

  public void onClick (View v)
  {
    BoardRenderer.playSound (BoardRenderer.buttonSound);

    switch (v.getId())
    {
      case R.id.side_0 :
        side = 0;
        break;

      case R.id.side_1 :
        side = 1;
        break;

      case R.id.dif_0 :
        difficulty = 0;
        break;

      case R.id.dif_1 :
        difficulty = 1;
        break;

      case R.id.dif_2 :
        difficulty = 2;
        break;

      case R.id.ok :
        int human, computer;

        // Choosing side 1 flips the board for the human and hands side 0, and so the first move,
        // to the computer.
        if (side == 0)
        {
          CheckersBoard.flipped = false;
          human = 0;
          computer = 1;
        }
        else
        {
          CheckersBoard.flipped = true;
          human = 1;
          computer = 0;
        }

        // Type 0 marks the human and type 1 the computer; Game reads this to decide who moves. The
        // computer's entry holds the difficulty.
        GameGlobals.players [human].type = 0;
        GameGlobals.players [human].difficulty = 0;
        GameGlobals.players [computer].type = 1;
        GameGlobals.players [computer].difficulty = difficulty;

        // An 8-sized board outside levels 11 and 12 searches one level deeper: difficulty 2 gives
        // depth 5 there and depth 4 elsewhere.
        if (CheckersBoard.boardSize == 8 && GameGlobals.level != 11 && GameGlobals.level != 12)
          MoveSearch.currentDepth = difficulty + 3;
        else
          MoveSearch.currentDepth = difficulty + 2;

        // The reset runs before Game starts, because Game.onCreate checks moveHistory to decide
        // whether the computer opens the game.
        CheckersBoard.resetBoard();
        Intent intent = new Intent (this, Game.class);
        startActivity (intent);

        // The choices are saved after Game is launched; apply writes them in the background, and
        // finish then removes this screen so Back does not return to it.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences (this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt ("side", side);
        editor.putInt ("difficalty", difficulty);
        editor.apply();
        finish();
        break;
    }

    updateMarkers();
  }
}
