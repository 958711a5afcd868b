/*
 * Lets the user set up a position by hand. Five tool buttons choose what to place, and a grid of
 * image views built in code writes the chosen piece into CheckersBoard.targetCells on each tap.
 * refreshBoard redraws every grid cell from targetCells, so each edit changes the array first and
 * is then shown. updateMarkers makes the marker beside the chosen tool the only one visible. The
 * clear button empties targetCells; the ok button copies every cell into FlowSolver.cells, calls
 * CheckersBoard.snapshotCells and closes the screen.
 */
package style_7.checkersset_7;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.board.BoardRenderer;
import app.board.CheckersBoard;
import app.board.FlowSolver;

public class Editor extends Activity implements View.OnClickListener
{
  /**
   * Index i holds the image for tool i, and refreshBoard uses the same images for board cells: 0
   * is an empty cell, 1 and 2 are player 0 with jumps 1 and 2, and 3 and 4 are player 1 with jumps
   * 1 and 2.
   */
  public Bitmap [] bmp_markers = new Bitmap [5];
  /**
   * Starts at 0, the empty tool, so taps erase cells until another tool is picked.
   */
  public int selectedTool;

  @Override public void onCreate (Bundle savedInstanceState)
  {
    super.onCreate (savedInstanceState);
    requestWindowFeature (Window.FEATURE_NO_TITLE);
    getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView (R.layout.editor);
    
    bmp_markers [0] = BoardRenderer.createLabeledBitmap (this, "", 1, 0, Color.WHITE);
    bmp_markers [1] = BoardRenderer.createLabeledBitmap (this, "", 1, 2, Color.WHITE);
    bmp_markers [2] = BoardRenderer.createLabeledBitmap (this, "", 1, 6, Color.WHITE);
    bmp_markers [3] = BoardRenderer.createLabeledBitmap (this, "", 1, 3, Color.WHITE);
    bmp_markers [4] = BoardRenderer.createLabeledBitmap (this, "", 1, 7, Color.WHITE);
    ((ImageView)findViewById (R.id.empty_marker)).setBackgroundDrawable (new BitmapDrawable (getResources(), bmp_markers [0]));
    ((ImageView)findViewById (R.id.pawn_white_marker)).setBackgroundDrawable (new BitmapDrawable (getResources(), bmp_markers [1]));
    ((ImageView)findViewById (R.id.queen_white_marker)).setBackgroundDrawable (new BitmapDrawable (getResources(), bmp_markers [2]));
    ((ImageView)findViewById (R.id.pawn_black_marker)).setBackgroundDrawable (new BitmapDrawable (getResources(), bmp_markers [3]));
    ((ImageView)findViewById (R.id.queen_black_marker)).setBackgroundDrawable (new BitmapDrawable (getResources(), bmp_markers [4]));
    BoardRenderer.setPieceButton (this, (ImageButton) findViewById (R.id.empty), 1, 1, 0);
    BoardRenderer.setPieceButton (this, (ImageButton) findViewById (R.id.pawn_white), 1, 4, 2);
    BoardRenderer.setPieceButton (this, (ImageButton) findViewById (R.id.pawn_black), 1, 5, 3);
    BoardRenderer.setPieceButton (this, (ImageButton) findViewById (R.id.queen_white), 1, 8, 6);
    BoardRenderer.setPieceButton (this, (ImageButton) findViewById (R.id.queen_black), 1, 9, 7);
    // Runs after the marker images exist, so the marker for tool 0 shows from the start.
    updateMarkers();

    LinearLayout view = (LinearLayout) findViewById (R.id.board);
    // One params object is shared by every cell and row; WRAP_CONTENT with weight 0 lets each view
    // take the size of its image.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
    for (int y = 0; y < CheckersBoard.boardSize; y++)
    {
      LinearLayout line = new LinearLayout (this);
      line.setOrientation (LinearLayout.HORIZONTAL);

      for (int x = 0; x < CheckersBoard.boardSize; x++)
      {
        ImageView button = new ImageView (this);
        // Ids count rows from the bottom. With boardSize 8, the top-left view (x 0, y 0) gets
        // 10000 + 7 * 8 + 0 = 10056, and the bottom-left view gets 10000, which matches
        // targetCells index 0.
        button.setId (10000 + (CheckersBoard.boardSize - y - 1) * CheckersBoard.boardSize + x);
        button.setOnClickListener (this);
        line.addView (button, lp);
      }

      view.addView (line, lp);
    }

    // Needs the grid in place, because it looks up every cell view by id.
    refreshBoard();
  }

  public void updateMarkers()
  {
    ((ImageView)findViewById (R.id.empty_marker)).setVisibility (selectedTool == 0 ? View.VISIBLE : View.INVISIBLE);
    ((ImageView)findViewById (R.id.pawn_white_marker)).setVisibility (selectedTool == 1 ? View.VISIBLE : View.INVISIBLE);
    ((ImageView)findViewById (R.id.queen_white_marker)).setVisibility (selectedTool == 2 ? View.VISIBLE : View.INVISIBLE);
    ((ImageView)findViewById (R.id.pawn_black_marker)).setVisibility (selectedTool == 3 ? View.VISIBLE : View.INVISIBLE);
    ((ImageView)findViewById (R.id.queen_black_marker)).setVisibility (selectedTool == 4 ? View.VISIBLE : View.INVISIBLE);
  }

  public void refreshBoard()
  {
    // Maps each cell to a bmp_markers index. jumps 0 gives 0 whichever player is stored. jumps 1
    // gives 1 for player 0 and 3 otherwise, and any larger jumps gives 2 or 4. For example, jumps
    // 2 with player 1 shows image 4, the same image as tool 4.
    for (int i = 0; i < CheckersBoard.boardSize * CheckersBoard.boardSize; i++)
    {
      int value = 0;

      if (CheckersBoard.targetCells [i].jumps > 0)
      {
        if (CheckersBoard.targetCells [i].jumps == 1)
        {
          if (CheckersBoard.targetCells [i].player == 0) value = 1;
          else                                           value = 3;
        }
        else
        {
          if (CheckersBoard.targetCells [i].player == 0) value = 2;
          else                                           value = 4;
        }
      }

      ((ImageView)findViewById (10000 + i)).setBackgroundDrawable (new BitmapDrawable (getResources(), bmp_markers [value]));
    }
  }

  @Override public void onClick (View v)
  {
    // Recovers the targetCells index from the id scheme set up in onCreate.
    int id = v.getId() - 10000;

    switch (selectedTool)
    {
      case 0 :
        CheckersBoard.targetCells [id].jumps = 0;
        // Erasing also resets player to 0, so an empty cell always reads jumps 0 and player 0.
        CheckersBoard.targetCells [id].player = 0;
        break;

      case 1 :
        CheckersBoard.targetCells [id].jumps = 1;
        CheckersBoard.targetCells [id].player = 0;
        break;

      case 2 :
        CheckersBoard.targetCells [id].jumps = 2;
        CheckersBoard.targetCells [id].player = 0;
        break;

      case 3 :
        CheckersBoard.targetCells [id].jumps = 1;
        CheckersBoard.targetCells [id].player = 1;
        break;

      case 4 :
        CheckersBoard.targetCells [id].jumps = 2;
        CheckersBoard.targetCells [id].player = 1;
        break;
    }

    // The whole grid is redrawn after every tap, not only the cell that changed.
    refreshBoard();
  }

  /**
   * Picks a tool for the five piece buttons, or acts at once for clear and ok; every path through
   * the switch ends in updateMarkers, so the visible marker follows selectedTool.
   */
  public void onClickXml (View v)
  {
    switch (v.getId())
    {
      case R.id.empty :
        selectedTool = 0;
        break;

      case R.id.pawn_white :
        selectedTool = 1;
        break;

      case R.id.queen_white :
        selectedTool = 2;
        break;

      case R.id.pawn_black :
        selectedTool = 3;
        break;

      case R.id.queen_black :
        selectedTool = 4;
        break;

      case R.id.clear :
        for (int i = 0; i < CheckersBoard.boardSize * CheckersBoard.boardSize; i++)
        {
          CheckersBoard.targetCells [i].player = 0;
          CheckersBoard.targetCells [i].jumps = 0;
        }

        refreshBoard();
        break;

      case R.id.ok :
        for (int i = 0; i < CheckersBoard.boardSize * CheckersBoard.boardSize; i++)
        {
          // The copy finishes before snapshotCells and finish, so FlowSolver.cells holds the
          // edited position by the time the screen closes.
          FlowSolver.cells [i].jumps = CheckersBoard.targetCells [i].jumps;
          FlowSolver.cells [i].player = CheckersBoard.targetCells [i].player;
        }

        CheckersBoard.snapshotCells();
        finish();
        break;
    }

    updateMarkers();
  }
}
