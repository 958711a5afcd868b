/*
 * Robolectric test of the launcher. It checks that the logo and the menu buttons have images, that
 * each button opens its screen, and that the info screen shows the credits text.
 */
package style_7.checkersset_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.board.BoardRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith (RobolectricTestRunner.class)
@GraphicsMode (GraphicsMode.Mode.NATIVE)
public class MenuTest
{
  @Test public void launcherDrawsItsLogoAndOpensEachScreen() throws Exception
  {
    Activity menu = Screens.launch();
    assertTrue (menu instanceof GameMenu);
    // The logo is set as a bitmap background, and a width above zero shows that it was drawn.
    Bitmap logo = ((BitmapDrawable) menu.findViewById (R.id.game_title).getBackground()).getBitmap();
    assertTrue (logo.getWidth() > 0);
    for (int id : new int [] {R.id.play, R.id.options, R.id.info}) assertNotNull (((ImageButton) menu.findViewById (id)).getDrawable());

    Screens.click (menu, menu.findViewById (R.id.play), GameSelect.class);
    // Clicking a menu button plays the press sound.
    assertTrue (shadowOf (BoardRenderer.soundPool).wasResourcePlayed (R.raw.press_button));
    Screens.click (menu, menu.findViewById (R.id.options), GameOptions.class);
    Authors authors = Screens.click (menu, menu.findViewById (R.id.info), Authors.class);
    Screens.save (authors, "authors");
    // Help's content is a ScrollView holding a TextView. Seeing the credits text there shows that
    // Authors' textId took the place of Help's default.
    ViewGroup scroll = (ViewGroup) ((ViewGroup) authors.findViewById (android.R.id.content)).getChildAt (0);
    assertEquals (authors.getString (R.string.authors_text), ((TextView) scroll.getChildAt (0)).getText().toString());
  }
}
