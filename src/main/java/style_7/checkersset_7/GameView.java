package style_7.checkersset_7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.board.BoardRenderer;
import app.board.CheckersBoard;
import app.board.FlowSolver;
import app.board.GameGlobals;
import app.board.MoveSearch;

/**
 * The game board. It sets CheckersBoard's geometry from its size, draws with drawBoard, and hands
 * taps and dropped pieces to handleTouch.
 */
public class GameView extends View
{
  public int downX, downY;

  public GameView (Context context, AttributeSet attrs)
  {
    super (context, attrs);
    GameGlobals.view = this;
  }

  @Override protected void onSizeChanged (int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged (w, h, oldw, oldh);
    int cell, marker, frameLeft, frameTop, frame;

    if (w > h)
    {
      // Landscape: the board fills the height, the markers stack to its left (3.25 markers) and
      // the panel stands to its right (4.25 markers), with the buttons at the bottom right.
      cell = h / (CheckersBoard.boardSize + 1);
      frame = cell * (CheckersBoard.boardSize + 1);
      marker = Math.min (cell, (w - frame) * 2 / 15);
      frameLeft = (w - frame - marker * 15 / 2) / 2 + marker * 13 / 4;
      frameTop = (h - frame) / 2;
      CheckersBoard.panelLeft = frameLeft + frame;
      CheckersBoard.panelRight = w - marker / 4;
    }
    else
    {
      // Portrait: the panel's text on top, a row of markers, the board, a row of markers and the
      // row of buttons: 4.35 markers beside the board.
      cell = w / (CheckersBoard.boardSize + 1);
      frame = cell * (CheckersBoard.boardSize + 1);
      marker = Math.min (frame / 5, (h - frame) * 20 / 87);
      frameLeft = (w - frame) / 2;
      frameTop = marker * 21 / 10 + (h - frame - marker * 87 / 20) / 2;
      CheckersBoard.panelLeft = w;
      CheckersBoard.panelRight = frameLeft + frame;
    }

    CheckersBoard.cellSize = cell;
    CheckersBoard.markerSize = marker;
    CheckersBoard.boardLeft = frameLeft + cell / 2;
    CheckersBoard.boardTop = frameTop + cell / 2;

    // The skin's tiles are 64 px: scaled so that a tile is a cell, and a marker. The panel's text
    // and the board's frame take the light squares' colour, the labels and markers' symbols the
    // dark squares'.
    Bitmap skin = BitmapFactory.decodeResource (getResources(), GameOptions.skinResId);
    CheckersBoard.textColor = skin.getPixel (BoardRenderer.spriteColumn (0) * 64 + 32, BoardRenderer.pieceRow (0) * 64 + 32);
    CheckersBoard.lightColor = skin.getPixel (BoardRenderer.spriteColumn (1) * 64 + 32, BoardRenderer.pieceRow (1) * 64 + 32);
    CheckersBoard.pieceBitmap = Bitmap.createScaledBitmap (skin, skin.getWidth() * cell / 64, skin.getHeight() * cell / 64, true);
    CheckersBoard.markerBitmap = Bitmap.createScaledBitmap (skin, skin.getWidth() * marker / 64, skin.getHeight() * marker / 64, true);
    GameGlobals.game.handler.sendEmptyMessage (0);
  }

  @Override protected void onDraw (Canvas canvas)
  {
    CheckersBoard.drawBoard (canvas);
  }

  @Override public boolean onTouchEvent (MotionEvent event)
  {
    int x = (int) event.getX();
    int y = (int) event.getY();

    switch (event.getActionMasked())
    {
      case MotionEvent.ACTION_DOWN :
        downX = x;
        downY = y;
        break;

      case MotionEvent.ACTION_MOVE :
        if (CheckersBoard.dragging)
        {
          CheckersBoard.dragPosition.set (x, y);
          invalidate();
          break;
        }

        if (Math.abs (x - downX) + Math.abs (y - downY) <= CheckersBoard.cellSize / 4 || GameGlobals.playing == false || MoveSearch.searching) break;

        // Lifts the piece under the touch when it is the mover's: selected first, like a tap, unless
        // it is selected already or is the piece of the chain in progress.
        Point screen = new Point (Math.floorDiv (downX - CheckersBoard.boardLeft, CheckersBoard.cellSize),
                                  Math.floorDiv (downY - CheckersBoard.boardTop, CheckersBoard.cellSize));
        Point cell = new Point (screen);
        CheckersBoard.flipPoint (cell);
        if (cell.x < 0 || cell.y < 0 || cell.x >= CheckersBoard.boardSize || cell.y >= CheckersBoard.boardSize) break;

        int index = cell.x + cell.y * CheckersBoard.boardSize;
        if (FlowSolver.cells [index].jumps == 0 || FlowSolver.cells [index].player != CheckersBoard.moveHistory.size() % 2) break;

        if (CheckersBoard.multiJump)
        {
          if (CheckersBoard.cellFlags [index].marked == false) break;
        }
        else if (CheckersBoard.selected.x != cell.x || CheckersBoard.selected.y != cell.y)
        {
          CheckersBoard.handleTouch (this, downX, downY);
          if (CheckersBoard.selected.x != cell.x) break;
        }

        CheckersBoard.dragging = true;
        CheckersBoard.dragPieceType = FlowSolver.cells [index].jumps;
        CheckersBoard.dragPieceSide = FlowSolver.cells [index].player;
        CheckersBoard.dragPieceFlag = CheckersBoard.cellParity (cell.x, cell.y);
        CheckersBoard.dragOffset.set (downX - CheckersBoard.boardLeft - screen.x * CheckersBoard.cellSize,
                                      downY - CheckersBoard.boardTop - screen.y * CheckersBoard.cellSize);
        CheckersBoard.dragPosition.set (x, y);
        // The piece leaves its cell on the screen while it is carried.
        CheckersBoard.shownCells [index].jumps = 0;
        invalidate();
        break;

      case MotionEvent.ACTION_UP :
        // A dropped piece acts as a tap on the cell under it.
        if (CheckersBoard.dragging)
        {
          CheckersBoard.dragging = false;
          CheckersBoard.snapshotCells();
        }
        CheckersBoard.handleTouch (this, x, y);
        break;
    }

    return true;
  }
}
