/*
 * Drives the options screen under Robolectric with native graphics. From the menu it opens the
 * options, clicks each of the four toggles once, and checks both the static GameOptions fields and
 * the default shared preferences. It then checks their effects on button sound, on the menu logo
 * and on the drawn board, and finally that a fresh launch reads the stored values back. The fields
 * are static and outlive a test, so defaults() restores them after every test.
 */
package style_7.checkersset_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;

import app.board.BoardRenderer;
import app.board.CheckersBoard;
import app.board.FlowSolver;
import app.board.GameGlobals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith (RobolectricTestRunner.class)
@GraphicsMode (GraphicsMode.Mode.NATIVE)
public class OptionsTest
{
  // Runs after each test so the changed options do not carry into the next one; loadSkinResource
  // is called last, once skinIndex is back at 0.
  @After public void defaults()
  {
    GameOptions.sound = true;
    GameOptions.skinIndex = 0;
    GameOptions.rotateBoard = GameOptions.rotateBoard90 = false;
    GameOptions.loadSkinResource (RuntimeEnvironment.getApplication());
  }

  /**
   * The colour of the logo's first piece, at its top left corner.
   */
  public static int logoColor (GameMenu menu)
  {
    // The cast holds only while the title's background is a BitmapDrawable; otherwise a
    // ClassCastException fails the test.
    Bitmap logo = ((BitmapDrawable) menu.findViewById (R.id.game_title).getBackground()).getBitmap();
    return logo.getPixel (1, 1);
  }

  @Test public void eachOptionChangesAtOnceIsKeptAndReadBack() throws Exception
  {
    ActivityController<GameMenu> controller = Robolectric.buildActivity (GameMenu.class).setup();
    GameMenu menu = controller.get();
    int firstSkin = logoColor (menu);
    Screens.save (menu, "menu_skin_0");
    GameOptions options = Screens.click (menu, menu.findViewById (R.id.options), GameOptions.class);

    // From the defaults, one click each turns sound off, moves the skin from 0 to 1 and turns both
    // rotations on, as the asserts below expect.
    for (int id : new int [] {R.id.sound, R.id.skin, R.id.rotate_board, R.id.rotate_board90}) options.findViewById (id).performClick();
    Screens.save (options, "options");
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences (options);
    // Both must be false: the field and the stored key, which is read with a true default so a
    // missing key also fails.
    assertFalse (GameOptions.sound || preferences.getBoolean ("sound", true));
    assertEquals (1, preferences.getInt ("skin", 0));
    assertEquals (R.drawable.skin_1, GameOptions.skinResId);
    assertTrue (GameOptions.rotateBoard && preferences.getBoolean ("rotate_board", false));
    assertTrue (GameOptions.rotateBoard90 && preferences.getBoolean ("rotate_board90", false));

    // With sound off, a button plays nothing.
    shadowOf (BoardRenderer.soundPool).clearPlayed();
    // clearPlayed has just emptied the record, so only sounds from this click are checked.
    menu.findViewById (R.id.play).performClick();
    assertFalse (shadowOf (BoardRenderer.soundPool).wasResourcePlayed (R.raw.press_button));

    // Back on the menu, the logo comes from the other skin.
    controller.pause().resume();
    assertNotEquals (firstSkin, logoColor (menu));
    Screens.save (menu, "menu_skin_1");

    // The colour swap: a1 is drawn as a light square.
    Screens.newGame (0, 0, 0);
    Bitmap screen = Screens.save (GameGlobals.game, "game_swapped");
    // The expected colour comes straight from the skin_1 drawable and is compared with a pixel two
    // in from the top left of the cell at screen row 7.
    int light = BitmapFactory.decodeResource (menu.getResources(), R.drawable.skin_1).getPixel (1, 4 * 64 + 1);
    assertEquals (light, screen.getPixel (CheckersBoard.boardLeft + 2, CheckersBoard.boardTop + 7 * CheckersBoard.cellSize + 2));

    // The next start reads them back.
    defaults();
    FlowSolver.cells [0] = null;
    Screens.launch();
    assertFalse (GameOptions.sound);
    assertEquals (R.drawable.skin_1, GameOptions.skinResId);
    assertTrue (GameOptions.rotateBoard && GameOptions.rotateBoard90);
  }
}
