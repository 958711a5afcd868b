package style_7.checkersset_7;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import app.board.BoardCell;
import app.board.CheckersBoard;
import app.board.FlowSolver;
import app.board.GameGlobals;
import app.board.SearchState;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helpers: the launcher as the manifest names it, the screen a click starts, a new game set
 * up through the screens, taps on squares named a1..l12, positions, moves by name, and a screen
 * saved as a PNG under target/.
 */
public class Screens
{
  public static Activity launch() throws Exception
  {
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = new Intent (Intent.ACTION_MAIN).addCategory (Intent.CATEGORY_LAUNCHER).setPackage (context.getPackageName());
    ResolveInfo info = context.getPackageManager().resolveActivity (intent, 0);
    Class<? extends Activity> launcher = Class.forName (info.activityInfo.name).asSubclass (Activity.class);
    return Robolectric.buildActivity (launcher, intent).setup().get();
  }

  /**
   * Clicks v, and opens the screen that the click started.
   */
  public static <T extends Activity> T click (Activity activity, View v, Class<T> expected)
  {
    v.performClick();
    shadowOf (Looper.getMainLooper()).idle();
    Intent intent = shadowOf (activity).getNextStartedActivity();
    if (intent == null || !intent.getComponent().getClassName().equals (expected.getName()))
      throw new AssertionError ("expected " + expected.getSimpleName() + ", started " + intent);
    return Robolectric.buildActivity (expected, intent).setup().get();
  }

  public static Bitmap save (Activity activity, String name) throws Exception
  {
    shadowOf (Looper.getMainLooper()).idle();
    View view = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap (view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw (new Canvas (bitmap));
    try (FileOutputStream out = new FileOutputStream ("target/" + name + ".png"))
    {
      bitmap.compress (Bitmap.CompressFormat.PNG, 100, out);
    }
    return bitmap;
  }

  /**
   * From the launcher: Play, the variant, the side and difficulty, and GameNew's Play.
   */
  public static Game newGame (int level, int side, int difficulty) throws Exception
  {
    Activity menu = launch();
    GameSelect select = click (menu, menu.findViewById (R.id.play), GameSelect.class);
    GameNew setup = click (select, select.getWindow().getDecorView().findViewWithTag (level), GameNew.class);
    setup.findViewById (side == 0 ? R.id.side_0 : R.id.side_1).performClick();
    setup.findViewById (new int [] {R.id.dif_0, R.id.dif_1, R.id.dif_2} [difficulty]).performClick();
    return click (setup, setup.findViewById (R.id.ok), Game.class);
  }

  public static int index (String square)
  {
    return square.charAt (0) - 'a' + (Integer.parseInt (square.substring (1)) - 1) * CheckersBoard.boardSize;
  }

  public static String square (int x, int y)
  {
    return (char) ('a' + x) + "" + (y + 1);
  }

  /**
   * Where a square is on the screen, at its centre.
   */
  public static Point center (String square)
  {
    Point p = new Point (square.charAt (0) - 'a', Integer.parseInt (square.substring (1)) - 1);
    CheckersBoard.flipPoint (p);
    return new Point (CheckersBoard.boardLeft + p.x * CheckersBoard.cellSize + CheckersBoard.cellSize / 2,
                      CheckersBoard.boardTop + p.y * CheckersBoard.cellSize + CheckersBoard.cellSize / 2);
  }

  public static void touch (int action, Point p)
  {
    MotionEvent event = MotionEvent.obtain (0, 0, action, p.x, p.y, 0);
    GameGlobals.view.dispatchTouchEvent (event);
    event.recycle();
  }

  public static void tap (String... squares)
  {
    for (String square : squares)
    {
      touch (MotionEvent.ACTION_DOWN, center (square));
      touch (MotionEvent.ACTION_UP, center (square));
    }
  }

  /**
   * Empties the board and sets pieces on it, as the editor's OK does: w and b are men, W and B
   * kings, each followed by its square, such as "wc3".
   */
  public static void position (String... pieces)
  {
    for (BoardCell cell : FlowSolver.cells)
    {
      cell.jumps = 0;
      cell.player = 0;
    }

    for (String piece : pieces)
    {
      BoardCell cell = FlowSolver.cells [index (piece.substring (1))];
      cell.player = Character.toLowerCase (piece.charAt (0)) == 'w' ? 0 : 1;
      cell.jumps = Character.isUpperCase (piece.charAt (0)) ? 2 : 1;
    }

    CheckersBoard.snapshotCells();
  }

  public static String name (SearchState move)
  {
    String text = square (move.fromX, move.fromY);
    if (move.count == 0) return text + "-" + square (move.positions [0].toX, move.positions [0].toY);

    for (int i = 0; i < move.count; i++) text += "x" + square (move.positions [i].toX, move.positions [i].toY);
    return text;
  }

  /**
   * The moves that FlowSolver.search offers side, by name, sorted.
   */
  public static List<String> moves (int side)
  {
    FlowSolver.search (FlowSolver.candidates, side);
    List<String> list = new ArrayList<>();
    for (int i = 0; i < FlowSolver.jumpCount; i++) list.add (name (FlowSolver.candidates [i]));
    Collections.sort (list);
    return list;
  }

  /**
   * Runs the computer's turn, its worker thread and then the timers of its animation, until the
   * history holds count moves.
   */
  public static void awaitMoves (int count) throws Exception
  {
    for (int i = 0; i < 500 && CheckersBoard.moveHistory.size() < count; i++)
    {
      Thread.sleep (10);
      shadowOf (Looper.getMainLooper()).idleFor (Duration.ofMillis (100));
    }

    if (CheckersBoard.moveHistory.size() != count) throw new AssertionError ("history " + CheckersBoard.moveHistory.size() + ", expected " + count);
  }
}
