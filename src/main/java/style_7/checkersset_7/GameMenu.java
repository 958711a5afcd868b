/*
 * Shows the main menu and prepares shared state: onCreate hands the resources to CheckersBoard and
 * calls its initialize before the layout is set. When the screen resumes with a skin other than
 * the last one drawn, it redraws the title logo from the string array R.array.title, using a tile
 * from the skin sheet, and relabels the three buttons. onClick opens the play, options or authors
 * screen.
 */
package style_7.checkersset_7;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import f.b.b.c.e.n.b;

import app.board.BoardRenderer;
import app.board.CheckersBoard;

public class GameMenu extends Activity
{
  /**
   * Starts at 0, so the first onResume draws unless skinResId is also 0.
   */
  public int lastTheme = 0;

  @Override public void onCreate (Bundle savedInstanceState)
  {
    super.onCreate (savedInstanceState);
    requestWindowFeature (Window.FEATURE_NO_TITLE);
    getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Sounds, skin, font and strings are made ready here for every screen.
    CheckersBoard.resources = getResources();
    // CheckersBoard.resources is set first, before initialize runs.
    CheckersBoard.initialize (this);
    BoardRenderer.loadInterstitial (this);
    setContentView (R.layout.game_menu);
    b.a (this);
  }

  @Override public void onResume()
  {
    super.onResume();

    if (lastTheme != GameOptions.skinResId)
    {
      lastTheme = GameOptions.skinResId;
      ImageView logo = (ImageView) findViewById (R.id.game_title);
      Resources res = getResources();
      DisplayMetrics dm = getResources().getDisplayMetrics();

      // draw logo
      String [] layout = getResources().getStringArray (R.array.title);
      // Width comes from the number of comma-separated items in the first row and height from the
      // row count; each row needs at least boardW items for the inner loop.
      int boardW = layout [0].split (",").length;
      int boardH = layout.length;
      // Leaves room for two extra tiles across the screen width: with 1080 pixels and 10 columns,
      // pieceSize is 1080 / 12 = 90. The division is integer, so Math.round does not change the
      // value.
      int pieceSize = Math.round (dm.widthPixels / (boardW + 2));
      // The bitmap is two rows taller than the layout; the loop draws only rows 0 to boardH - 1,
      // so the last two rows stay transparent.
      Bitmap board = Bitmap.createBitmap (pieceSize * boardW, (2 + boardH) * pieceSize, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas (board);
      Bitmap sprite = BitmapFactory.decodeResource (getResources(), GameOptions.skinResId);
      // Treats the skin sheet as 64-pixel cells and scales it so each cell becomes pieceSize; with
      // pieceSize 90, a 512-pixel-wide sheet becomes 720 pixels wide.
      sprite = Bitmap.createScaledBitmap (sprite, sprite.getWidth() * pieceSize / 64, sprite.getHeight() * pieceSize / 64, false);
      Rect src = new Rect();

      for (int y = 0; y < boardH; y++)
      {
        String [] items = layout [y].split (",");
        for (int x = 0; x < boardW; x++)
          if (items [x].equals ("0") == false)
          {
            // Every item other than "0" gets the same tile, the one chosen by spriteColumn(2) and
            // pieceRow(2); the item's own value is not used.
            src.left = BoardRenderer.spriteColumn (2) * pieceSize;
            src.right = src.left + pieceSize;
            src.top = BoardRenderer.pieceRow (2) * pieceSize;
            src.bottom = src.top + pieceSize;
            canvas.drawBitmap (sprite, src, new Rect (x * pieceSize, y * pieceSize, (x + 1) * pieceSize, (y + 1) * pieceSize), null);
          }
      }

      logo.setBackgroundDrawable (new BitmapDrawable (res, board));

      ImageButton button = (ImageButton) findViewById (R.id.play);
      BoardRenderer.setLabelButton (this, button, getString (R.string.play), 9);

      button = (ImageButton) findViewById (R.id.options);
      BoardRenderer.setLabelButton (this, button, getString (R.string.options), 9);

      button = (ImageButton) findViewById (R.id.info);
      BoardRenderer.setLabelButton (this, button, getString (R.string.authors), 9);
    }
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

  @Override public void onPause()
  {
    super.onPause();
  }

  public void onClick (View v)
  {
    BoardRenderer.playSound (BoardRenderer.buttonSound);
    Intent intent = null;

    switch (v.getId())
    {
      case R.id.play :
        intent = new Intent (this, GameSelect.class);
        break;

      case R.id.options :
        intent = new Intent (this, GameOptions.class);
        break;

      case R.id.info :
        intent = new Intent (this, Authors.class);
        break;

      default :
        // Unknown ids return here, so startActivity never receives a null intent.
        return;
    }

    startActivity (intent);
  }
}
