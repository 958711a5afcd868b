package style_7.checkersset_7;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric: the launcher that the manifest names, saved as
 * target/start.png. Run with mvn -q test -Dtest=Start.
 */
@RunWith (RobolectricTestRunner.class)
@GraphicsMode (GraphicsMode.Mode.NATIVE)
public class Start
{
  @Test public void start() throws Exception
  {
    Screens.save (Screens.launch(), "start");
    System.out.println ("Saved the launcher's screen as target/start.png");
  }
}
