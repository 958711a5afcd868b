/*
 * Runs the play screen: it starts the computer's turn, animates the move the computer picks, and
 * handles the help, editor and undo buttons. startComputerTurn searches on a worker thread that
 * fills MoveSearch and FlowSolver state and sets MoveSearch.bestMove, then posts timerStarter to
 * the UI thread. AnimTimer steps through each step of the chosen candidate before
 * CheckersBoard.makeMove applies it. MoveSearch.searching is set when a search starts and cleared
 * only after the move is made, so the editor and undo buttons stay blocked through both the search
 * and the animation.
 */
package style_7.checkersset_7;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.board.BoardRenderer;
import app.board.CheckersBoard;
import app.board.FlowSolver;
import app.board.GameGlobals;
import app.board.MoveSearch;
import app.board.SearchState;

import java.util.Random;

public class Game extends Activity
{
  public ProgressBar progressBar;
  public Handler handler;

  /**
   * Each timer lasts 450 ms and ticks every 25 ms, so one step gets about 18 animFrame increments
   * before onFinish moves on.
   */
  public class AnimTimer extends CountDownTimer
  {
    public AnimTimer (long millisInFuture, long countDownInterval)
    {
      super (millisInFuture, countDownInterval);
    }

    public void onFinish()
    {
      // A new timer starts while steps remain. A candidate with count 3 animates steps 0, 1 and 2
      // with one timer each, and the third onFinish makes the move.
      if (FlowSolver.candidates [MoveSearch.bestMove].count > 1 &&
          CheckersBoard.animStep + 1 < FlowSolver.candidates [MoveSearch.bestMove].count)
      {
        CheckersBoard.animStep++;
        CheckersBoard.animFrame = 0;
        BoardRenderer.playSound (BoardRenderer.moveSound);
        GameGlobals.view.invalidate();
        new AnimTimer (450, 25).start();
      }
      else
      {
        // searching is cleared last, so the editor and undo stay blocked until makeMove has run.
        CheckersBoard.showingHint = false;
        CheckersBoard.makeMove (GameGlobals.view, MoveSearch.bestMove);
        MoveSearch.searching = false;
      }
    }

    public void onTick (long millisUntilFinished)
    {
      // The search has finished by the time ticks arrive, so the progress bar is hidden on every
      // tick.
      progressBar.setVisibility (View.INVISIBLE);
      CheckersBoard.animFrame++;
      GameGlobals.view.invalidate();
    }
  }

  /**
   * Wrapped in a Runnable so that the worker thread in startComputerTurn can start the timer on
   * the UI thread through runOnUiThread.
   */
  public Runnable timerStarter = new Runnable()
  {
    @Override public void run()
    {
      new AnimTimer (450, 25).start();
    }
  };

  @Override public void onCreate (Bundle savedInstanceState)
  {
    super.onCreate (savedInstanceState);
    requestWindowFeature (Window.FEATURE_NO_TITLE);
    getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView (R.layout.game);
    progressBar = (ProgressBar) findViewById (R.id.progress);

    // Registers this activity in GameGlobals.
    GameGlobals.game = this;

    // Type 1 marks a computer player, so a computer side 0 moves first.
    if (CheckersBoard.moveHistory.size() == 0)
    {
      // the computer plays the first move

      if (GameGlobals.players [0].type == 1) startComputerTurn();
    }

    handler = new Handler()
    {
      @Override public void handleMessage (Message message)
      {
        // The help, undo and editor buttons are styled only when a message reaches this handler;
        // the button panel becomes horizontal when panelRight is less than panelLeft.
        ImageButton button = (ImageButton) findViewById (R.id.help);
        BoardRenderer.setTintedButton (Game.this, button, CheckersBoard.markerBitmap, CheckersBoard.markerSize, "?");

        button = (ImageButton) findViewById (R.id.undo);
        BoardRenderer.setTintedButton (Game.this, button, CheckersBoard.markerBitmap, CheckersBoard.markerSize, "j");

        button = (ImageButton) findViewById (R.id.editor);
        BoardRenderer.setTintedButton (Game.this, button, CheckersBoard.markerBitmap, CheckersBoard.markerSize, "e");

        LinearLayout line = (LinearLayout) findViewById (R.id.buttons);
        if (CheckersBoard.panelRight < CheckersBoard.panelLeft) line.setOrientation (LinearLayout.HORIZONTAL);
      }
    };
  }

  @Override public void onWindowFocusChanged (boolean hasFocus)
  {
    super.onWindowFocusChanged (hasFocus);

    if (hasFocus)
    {
      // Reapplied each time focus returns, for example after another screen or dialog, so the
      // system bars stay hidden.
      getWindow().getDecorView().setSystemUiVisibility (View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                                                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
  }

  public void startComputerTurn()
  {
    // This check runs on the UI thread and shows the progress bar. The worker repeats the check
    // before setting searching; if searching is already set by then, the worker skips the search
    // and animates the current bestMove.
    if (MoveSearch.searching) return;
    progressBar.setVisibility (View.VISIBLE);

    new Thread (new Runnable()
      {
        @Override public void run()
        {
          if (MoveSearch.searching == false)
          {
            MoveSearch.searching = true;
            MoveSearch.stackTop = 0;
            // An even move count means side 0 is to move; after 3 moves, rootIndex is 1 and
            // opponentSide is 0.
            MoveSearch.rootIndex = CheckersBoard.moveHistory.size() % 2 == 0 ? 0 : 1;
            MoveSearch.opponentSide = 1 - MoveSearch.rootIndex;
            // Fills FlowSolver.candidates for the side to move; bestMove is an index into this
            // list.
            FlowSolver.search (FlowSolver.candidates, MoveSearch.rootIndex);

            int startDepth = 2;
            // Levels 11 and 12 use 1, so only the first move of the game is random there;
            // elsewhere the first two moves are random.
            if (GameGlobals.level == 11 || GameGlobals.level == 12) startDepth = 1;

            if (CheckersBoard.moveHistory.size() < startDepth)
            {
              Random rnd = new Random();
              rnd.setSeed (System.currentTimeMillis());
              // nextInt throws if jumpCount is 0.
              MoveSearch.bestMove = rnd.nextInt (FlowSolver.jumpCount);
            }
            else
            {
              // my and enemy always have opposite signs: for rootIndex 0, my is -1 and enemy is 1,
              // and both flip for rootIndex 1.
              int my = MoveSearch.rootIndex == 0 ? -1 : 1;
              int enemy = MoveSearch.rootIndex == 1 ? -1 : 1;

              for (int y = 0; y < CheckersBoard.boardSize; y++)
                for (int x = 0; x < CheckersBoard.boardSize; x++)
                {
                  // pieceValues is indexed by side, piece kind (0 here, 1 below) and cell. Kind 0
                  // values grow by 4 per row, toward higher y for side 0 and toward lower y for
                  // side 1. On an 8-wide board at y 7, side 0 gets my * 1028 and side 1 gets enemy
                  // * 1000.
                  MoveSearch.pieceValues [0][0][y * CheckersBoard.boardSize + x] = my * (1000 + y * 4);
                  MoveSearch.pieceValues [1][0][y * CheckersBoard.boardSize + x] = enemy * (1000 + (CheckersBoard.boardSize - y - 1) * 4);
                }

              // 144 entries cover boards of up to 12 by 12 cells.
              int [] me = new int [144];
              int [] opponent = new int [144];
              MoveSearch.markCaptures (me, 0);
              MoveSearch.markCaptures (opponent, 1);

              for (int y = 0; y < CheckersBoard.boardSize; y++)
                for (int x = 0; x < CheckersBoard.boardSize; x++)
                {
                  // Kind 1 adds 3000 to the value markCaptures stored for that cell in the other
                  // side's array: side 0 reads opponent and side 1 reads me.
                  MoveSearch.pieceValues [0][1][y * CheckersBoard.boardSize + x] = my * (3000 + opponent [y * CheckersBoard.boardSize + x]);
                  MoveSearch.pieceValues [1][1][y * CheckersBoard.boardSize + x] = enemy * (3000 + me [y * CheckersBoard.boardSize + x]);
                }

              // The search depth is currentDepth, which GameNew sets from the difficulty; -1000000
              // is the starting bound.
              int res = MoveSearch.maxValue (MoveSearch.currentDepth, -1000000);
              // A nonzero result regenerates the root candidates before bestMove indexes them
              // below.
              if (res != 0) FlowSolver.search (FlowSolver.candidates, MoveSearch.rootIndex);
            }
          }

          CheckersBoard.showingHint = true;
          CheckersBoard.animFrame = CheckersBoard.animStep = 0;
          SearchState chosen = FlowSolver.candidates [MoveSearch.bestMove];
          // Empties the origin cell of the chosen move in shownCells before the animation starts.
          CheckersBoard.shownCells [chosen.fromY * CheckersBoard.boardSize + chosen.fromX].jumps = 0;
          // The timer and its view updates run on the UI thread, not on this worker.
          runOnUiThread (timerStarter);
        }
      }
    ).start();
  }

  public void onClick (View v)
  {
    // The sound plays for every press, including presses that are then ignored.
    BoardRenderer.playSound (BoardRenderer.buttonSound);

    switch (v.getId())
    {
      case R.id.help :
        Intent intent = new Intent (this, Help.class);
        startActivity (intent);
        break;

      case R.id.editor :
        // The search plays on the board, so the editor waits for it.
        if (MoveSearch.searching) return;
        startActivity (new Intent (this, Editor.class));
        break;

      case R.id.undo :
        // Undo is ignored while a computer move is being searched or animated, and when no game is
        // being played.
        if (MoveSearch.searching) return;

        if (GameGlobals.playing == false) return;

        if (CheckersBoard.multiJump == true)
        {
          // cancel current move

          CheckersBoard.multiJump = false;
          // During a multi-jump only the pending move is rolled back; moveHistory is left as it
          // is.
          FlowSolver.revertState (CheckersBoard.pendingMove);
          CheckersBoard.snapshotCells();
          CheckersBoard.clearCellFlags();
          CheckersBoard.selected.x = -1;
          GameGlobals.view.invalidate();
        }
        else
        {
          // undo the last move; if the computer made it, undo the move before it too

          int moveCount = CheckersBoard.moveHistory.size();

          // Example: the human plays side 0 and the history holds 4 moves. Removing move 3 leaves
          // 3, players[1] is the computer, so move 2 is removed too and the human is to move
          // again. With 3 moves, removing move 2 leaves 2, and players[0] is human, so undo stops
          // there.
          if (moveCount > 0)
          {
            FlowSolver.revertState (CheckersBoard.moveHistory.get (moveCount - 1));
            CheckersBoard.moveHistory.remove (moveCount - 1);
            moveCount--;

            if (moveCount > 0 && GameGlobals.players [moveCount % 2].type == 1)
            {
              FlowSolver.revertState (CheckersBoard.moveHistory.get (moveCount - 1));
              CheckersBoard.moveHistory.remove (moveCount - 1);
              moveCount--;
            }

            // When both players are human and rotation is on, the board is flipped exactly when an
            // odd number of moves remain, that is, when side 1 is to move.
            if (GameOptions.rotateBoard)
              if (GameGlobals.players [0].type == 0 && GameGlobals.players [1].type == 0) CheckersBoard.flipped = moveCount % 2 != 0;

            CheckersBoard.snapshotCells();
            CheckersBoard.clearCellFlags();
            CheckersBoard.selected.x = -1;
            GameGlobals.view.invalidate();

            // Undoing back to an empty history lets a computer on side 0 make the opening move
            // again.
            if (CheckersBoard.moveHistory.size() == 0)
            {
              // the computer plays the first move

              if (GameGlobals.players [0].type == 1) startComputerTurn();
            }
          }
        }

        break;
    }
  }
}
