/*
 * Full-screen scrolling text. A subclass such as Authors sets textId in its constructor, which
 * runs before onCreate, so the same screen shows other text.
 */
package style_7.checkersset_7;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A screen of plain text: how to play. Back returns to the game.
 */
public class Help extends Activity
{
  public int textId = R.string.help_text;

  @Override public void onCreate (Bundle savedInstanceState)
  {
    super.onCreate (savedInstanceState);
    requestWindowFeature (Window.FEATURE_NO_TITLE);
    getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // The padding is a twentieth of the screen width: 1080 px gives 54 px on each side.
    int padding = getResources().getDisplayMetrics().widthPixels / 20;
    TextView text = new TextView (this);
    text.setPadding (padding, padding, padding, padding);
    text.setTextSize (18);
    text.setText (textId);
    ScrollView scroll = new ScrollView (this);
    scroll.addView (text);
    setContentView (scroll);
  }
}
