/*
 * Options screen. Each tap flips or advances one static setting, writes all four settings to the
 * default preferences and relabels the buttons. skinIndex steps through the skins array, and
 * loadSkinResource turns it into skinResId, which GameView.onSizeChanged decodes into the board's
 * bitmaps.
 */
package style_7.checkersset_7;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import app.board.BoardRenderer;

/**
 * Options: sound, skin, rotation between two human players and the board colour swap. A change is
 * in force at once and kept in the preferences under the keys that CheckersBoard.initialize reads.
 */
public class GameOptions extends Activity
{
  /**
   * The fields are static, so they keep their values after the activity closes, and other classes
   * read them directly.
   */
  public static int skinResId, skinIndex;
  public static boolean sound, music, rotateBoard, rotateBoard90;

  /**
   * Sets skinResId to the skinIndex entry of the skins array.
   */
  public static void loadSkinResource (Context context)
  {
    TypedArray skins = context.getResources().obtainTypedArray (R.array.skins);
    // If the entry is missing, getResourceId returns 0.
    skinResId = skins.getResourceId (skinIndex, 0);
    // The TypedArray must not be used after recycle, so the id is read first.
    skins.recycle();
  }

  @Override public void onCreate (Bundle savedInstanceState)
  {
    super.onCreate (savedInstanceState);
    // requestWindowFeature has to be called before setContentView, or Android throws.
    requestWindowFeature (Window.FEATURE_NO_TITLE);
    getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView (R.layout.game_options);
    updateButtons();
  }

  public void updateButtons()
  {
    setOption (R.id.sound, R.string.sound, sound);
    // The label counts skins from 1, so skinIndex 0 is shown as skin 1.
    BoardRenderer.setLabelButton (this, (ImageButton) findViewById (R.id.skin), getString (R.string.skin) + " " + (skinIndex + 1), 9);
    setOption (R.id.rotate_board, R.string.rotate_board, rotateBoard);
    setOption (R.id.rotate_board90, R.string.rotate_board90, rotateBoard90);
  }

  public void setOption (int buttonId, int textId, boolean on)
  {
    // The label reads as the option's name, a colon and the on or off string.
    String text = getString (textId) + ": " + getString (on ? R.string.on : R.string.off);
    BoardRenderer.setLabelButton (this, (ImageButton) findViewById (buttonId), text, 9);
  }

  public void onClick (View v)
  {
    BoardRenderer.playSound (BoardRenderer.buttonSound);

    switch (v.getId())
    {
      case R.id.sound :
        sound = !sound;
        break;

      case R.id.skin :
        TypedArray skins = getResources().obtainTypedArray (R.array.skins);
        // The count is read from the array each time, so with four skins index 3 wraps to 0.
        skinIndex = (skinIndex + 1) % skins.length();
        skins.recycle();
        // Without this call skinResId would still point at the old skin.
        loadSkinResource (this);
        break;

      case R.id.rotate_board :
        rotateBoard = !rotateBoard;
        break;

      case R.id.rotate_board90 :
        rotateBoard90 = !rotateBoard90;
        break;
    }

    // All four values are written on every tap, whichever one changed; apply updates the
    // preferences in memory at once and writes them to disk in the background.
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences (this).edit();
    editor.putBoolean ("sound", sound);
    editor.putInt ("skin", skinIndex);
    editor.putBoolean ("rotate_board", rotateBoard);
    editor.putBoolean ("rotate_board90", rotateBoard90);
    editor.apply();
    // The buttons are relabelled so that they show the new values.
    updateButtons();
  }
}
