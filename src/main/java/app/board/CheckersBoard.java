/*
 * Keeps a checkers game's board, selection and move history in static fields and ties the move
 * search, drawing and touch handling together. A tap runs FlowSolver.search for the side to move
 * and marks the tapped piece's destinations in cellFlags. A tap on a marked square then either
 * starts a multi-jump chain, tracked in jumpPath and pendingMove, or calls makeMove. makeMove
 * stores a copy of the chosen candidate in moveHistory, copies FlowSolver.cells into shownCells,
 * searches the next side and decides whether the game has ended. drawBoard reads shownCells,
 * cellFlags and moveHistory to paint squares, labels, player markers, the turn indicator and any
 * dragged or hinted piece, and initialize must run first because the shared object arrays start
 * out holding null.
 */
package app.board;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.ArrayList;

import style_7.checkersset_7.GameOptions;
import style_7.checkersset_7.GameView;
import style_7.checkersset_7.R;

public class CheckersBoard {
	/**
	 * Squares are cellSize pixels wide and the grid's top-left pixel is (boardLeft, boardTop).
	 * jumpCount is the number of landings already entered in a chain started from (chainX,
	 * chainY); it is distinct from FlowSolver.jumpCount, which counts the search's candidates.
	 * animStep picks the step of the hinted move being shown, and animFrame advances it in
	 * sixteenths of a step.
	 */
	public static int textColor, lightColor, panelRight, panelLeft, cellSize, jumpCount, chainX, chainY, dragPieceType,
			dragPieceSide, dragPieceFlag, markerSize, animStep, animFrame, boardLeft, boardTop, boardSize,
			pieceRows;
	/**
	 * When flipped is set, player 0's first row is drawn at the top and the columns run right to
	 * left. mirrored shifts resetBoard's starting pattern by one column, and multiJump is true
	 * while a capture chain is only partly entered.
	 */
	public static boolean flipped, mirrored, multiJump, dragging, showingHint;
	/**
	 * Per-square highlight flags, indexed x + y * boardSize like every 144-entry board array here,
	 * so boardSize * boardSize must not exceed 144.
	 */
	public static FlagSet[] cellFlags = new FlagSet[144];
	public static Point selected = new Point();
	/**
	 * Landings entered so far in the current chain; entry jumpCount - 1 is the latest, so a chain
	 * can record at most 10 landings.
	 */
	public static BoardPosition[] jumpPath = new BoardPosition[10];
	/**
	 * Throughout this class the side to move follows from the parity of this list's size: even
	 * means player 0 moves, odd means player 1.
	 */
	public static ArrayList<SearchState> moveHistory = new ArrayList<>();
	/**
	 * Holds the candidate cut to the landings already entered while a chain is in progress;
	 * handleTouch reverts it before extending the chain.
	 */
	public static SearchState pendingMove = new SearchState();
	/**
	 * What drawBoard paints: a copy of FlowSolver.cells taken by snapshotCells, so the display
	 * changes only when a snapshot is taken.
	 */
	public static BoardCell[] shownCells = new BoardCell[144];
	public static BoardCell[] targetCells = new BoardCell[144];
	public static Point dragPosition = new Point(), dragOffset = new Point();
	public static Bitmap pieceBitmap, markerBitmap;
	public static Typeface symbolFont;
	public static Resources resources;

	/**
	 * Does its work only once, because the guard returns while FlowSolver.cells[0] is set; later
	 * calls keep the existing arrays, settings and loaded sounds. It fills the shared object
	 * arrays, reads the sound, music, skin and rotation settings from the default preferences, and
	 * loads six samples into an 8-stream SoundPool.
	 */
	public static void initialize(Context context) {
		int i, j;
		if (FlowSolver.cells[0] != null) {
			return;
		}

		for (i = 0; i < FlowSolver.cells.length; i++) {
			FlowSolver.cells[i] = new BoardCell();
		}

		for (i = 0; i < shownCells.length; i++) {
			shownCells[i] = new BoardCell();
			targetCells[i] = new BoardCell();
		}

		for (i = 0; i < FlowSolver.links.length; i++) {
			FlowSolver.links[i] = new BoardPosition();
		}

		for (i = 0; i < FlowSolver.candidates.length; i++) {
			FlowSolver.candidates[i] = new SearchState();
		}

		for (i = 0; i < cellFlags.length; i++) {
			cellFlags[i] = new FlagSet();
		}

		for (i = 0; i < jumpPath.length; i++) {
			jumpPath[i] = new BoardPosition();
		}

		// Each search level gets 500 preallocated move slots.
		for (i = 0; i < MoveSearch.moveLists.length; i++) {
			MoveSearch.moveLists[i] = new SearchState[500];
			for (j = 0; j < 500; j++) {
				MoveSearch.moveLists[i][j] = new SearchState();
			}
		}

		for (i = 0; i < FlowSolver.results.length; i++) {
			FlowSolver.results[i] = new SearchState();
		}

		// pieceValues ends up shaped [2][2][144]: two 144-entry tables for each of its two outer
		// indexes.
		for (i = 0; i < 2; i++) {
			MoveSearch.pieceValues[i] = new int[2][];
			for (j = 0; j < 2; j++) {
				MoveSearch.pieceValues[i][j] = new int[144];
			}
		}

		symbolFont = Typeface.createFromAsset(context.getAssets(), "fonts/software_kit_7.ttf");

		GameGlobals.players[0] = new Coord();
		GameGlobals.players[1] = new Coord();

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		GameOptions.sound = preferences.getBoolean("sound", true);
		GameOptions.music = preferences.getBoolean("music", true);
		GameOptions.skinIndex = preferences.getInt("skin", 0);
		GameOptions.loadSkinResource(context);
		GameOptions.rotateBoard = preferences.getBoolean("rotate_board", false);
		GameOptions.rotateBoard90 = preferences.getBoolean("rotate_board90", false);

		BoardRenderer.soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		BoardRenderer.moveSound = BoardRenderer.soundPool.load(context, R.raw.drop, 1);
		BoardRenderer.buttonSound = BoardRenderer.soundPool.load(context, R.raw.press_button, 1);
		BoardRenderer.selectSound = BoardRenderer.soundPool.load(context, R.raw.select, 1);
		BoardRenderer.completeSound = BoardRenderer.soundPool.load(context, R.raw.complete, 1);
		BoardRenderer.errorSound = BoardRenderer.soundPool.load(context, R.raw.error, 1);
		BoardRenderer.promotionSound = BoardRenderer.soundPool.load(context, R.raw.promotion, 1);
	}

	/**
	 * Resets all three highlight flags on all 144 squares; findMatchingMove calls it first and
	 * then marks the squares again.
	 */
	public static void clearCellFlags() {
		for (int i = 0; i < cellFlags.length; i++) {
			cellFlags[i].inLastMove = false;
			cellFlags[i].target = false;
			cellFlags[i].marked = false;
		}
	}

	/**
	 * Commits candidate moveIndex from the last search, so it must be called while candidates
	 * still holds that search. The candidate is copied first because the search for the next side
	 * overwrites FlowSolver.candidates. Adding the copy to moveHistory makes the list size, which
	 * now includes this move, decide both the side searched next and the draw check.
	 */
	public static void makeMove(GameView view, int moveIndex) {
		BoardRenderer.playSound(BoardRenderer.moveSound);

		SearchState selectedMove = new SearchState();
		FlowSolver.copyState(selectedMove, FlowSolver.candidates[moveIndex]);
		snapshotCells();
		moveHistory.add(selectedMove);
		// The landing square is the last jump, or entry 0 for a plain step: count 3 checks
		// positions[2], and count 0 checks positions[0].
		int landedSquare = selectedMove.count > 0 ? selectedMove.count - 1 : selectedMove.count;
		// A piece on the landing square that differs from pieceType plays the promotion sample.
		if (selectedMove.positions[landedSquare].mode != selectedMove.pieceType) {
			BoardRenderer.playSound(BoardRenderer.promotionSound);
		}

		int size = moveHistory.size();
		// The move just added sets the parity: after the first move the size is 1, so player 1 is
		// searched and judged.
		int playerNumber = size % 2 == 0 ? 0 : 1;
		FlowSolver.search(FlowSolver.candidates, playerNumber);

		// No legal move loses; 30 moves without a capture or a man reaching an edge row is a draw
		boolean gameOver;
		if (FlowSolver.jumpCount == 0) {
			// The side with no legal move loses: player 0 stuck gives result 2, which
			// getResultMessage reports as black won.
			GameGlobals.result = playerNumber == 0 ? 2 : 1;
			gameOver = true;
		} else if (size >= 30) {
			gameOver = true;
			for (int i = size - 30; i < size; i++) {
				SearchState pastMove = moveHistory.get(i);
				if (pastMove.count > 0) {
					gameOver = false;
					break;
				}
				if (pastMove.pieceType == 1
						&& (pastMove.positions[0].toY == 0
								|| pastMove.positions[0].toY == boardSize - 1)) {
					gameOver = false;
					break;
				}
			}
			if (gameOver) {
				GameGlobals.result = 3;
			}
		} else {
			gameOver = false;
		}

		// playing is true while play goes on; once false, handleTouch ignores taps and drawBoard
		// shows the result.
		GameGlobals.playing = !gameOver;
		if (GameGlobals.playing) {
			// Same parity as playerNumber, since the history size has not changed since it was
			// computed.
			int nextPlayer = moveHistory.size() % 2 == 0 ? 0 : 1;
			// type 1 on a player entry hands the turn to startComputerTurn; returning here skips
			// the rotation and the shared cleanup, which this branch does itself.
			if (GameGlobals.players[nextPlayer].type == 1) {
				clearCellFlags();
				selected.x = -1;
				view.invalidate();
				GameGlobals.game.startComputerTurn();
				return;
			}
			// Auto rotation applies only when both sides have type 0, and turns the board toward
			// the player about to move.
			if (GameOptions.rotateBoard && GameGlobals.players[0].type == 0 && GameGlobals.players[1].type == 0) {
				flipped = (nextPlayer != 0);
			}
		} else {
			BoardRenderer.playSound(BoardRenderer.completeSound);
			String message = "";
			// Congratulations go only to a winner whose entry has type 0.
			if ((GameGlobals.players[0].type == 0 && GameGlobals.result == 1)
					|| (GameGlobals.players[1].type == 0 && GameGlobals.result == 2)) {
				message = message + view.getContext().getString(R.string.congratulations) + " ";
			}
			message = message + getResultMessage() + ".";
			Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
		}

		// Shared cleanup: drop the highlights and the selection, then request a redraw so
		// drawBoard shows the new history.
		clearCellFlags();
		selected.x = -1;
		view.invalidate();
	}

	/**
	 * Scales each channel by (1 - amount), and the alpha is dropped because Color.rgb returns an
	 * opaque color. For example, red 200 with amount 0.25 gives 200 - 50 = 150, and results below
	 * zero are clamped to 0.
	 */
	public static int darkenColor(int color, float amount) {
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		red = Math.max(0, (int) ((float) red - red * amount));
		green = Math.max(0, (int) ((float) green - green * amount));
		blue = Math.max(0, (int) ((float) blue - blue * amount));
		return Color.rgb(red, green, blue);
	}

	/**
	 * Returns 1 when x and y have the same parity, as for (0,0) and (3,1), and 0 otherwise;
	 * rotateBoard90 swaps the two values. drawBoard uses the result to pick the square sprite and
	 * passes it on to BoardRenderer.spriteIndex.
	 */
	public static int cellParity(int x, int y) {
		int parity = ((x ^ y) & 1) == 0 ? 1 : 0;
		if (GameOptions.rotateBoard90) {
			parity ^= 1;
		}
		return parity;
	}

	/**
	 * Copies only player and jumps; no other field of a cell reaches the display.
	 */
	public static void snapshotCells() {
		for (int i = 0; i < FlowSolver.cells.length; i++) {
			shownCells[i].player = FlowSolver.cells[i].player;
			shownCells[i].jumps = FlowSolver.cells[i].jumps;
		}
	}

	/**
	 * Paints one frame from shownCells, cellFlags and moveHistory, then overlays the dragged piece
	 * and the hint. Board coordinates map to screen squares as in flipPoint, with row 0 at the
	 * bottom unless flipped is set.
	 */
	public static void drawBoard(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (moveHistory.size() > 0) {
			SearchState lastMove = moveHistory.get(moveHistory.size() - 1);
			// Drawing itself sets these highlight flags, and
			// they stay set until clearCellFlags runs.
			cellFlags[lastMove.fromX + lastMove.fromY * boardSize].inLastMove = true;

			// Flags the square of every landing in the last move: positions 0 to count - 1, or
			// only position 0 for a plain step.
			int lastJump = lastMove.count > 0 ? lastMove.count - 1 : lastMove.count;
			for (int i = 0; i <= lastJump; i++) {
				BoardPosition jumpedPosition = lastMove.positions[i];
				// In positions, toX holds the x (column) and toY the y (row) coordinate, so toY *
				// boardSize + toX is the same cell as x + y * boardSize elsewhere.
				cellFlags[jumpedPosition.toY * boardSize + jumpedPosition.toX].inLastMove = true;
			}
		}

		Rect source = new Rect();
		Rect destination = new Rect();
		// The backdrop is filled with textColor and extends half a cell past the grid on every
		// side, making it (boardSize + 1) cells across.
		source.left = boardLeft - cellSize / 2;
		source.top = boardTop - cellSize / 2;
		source.right = source.left + (boardSize + 1) * cellSize;
		source.bottom = source.top + (boardSize + 1) * cellSize;
		paint.setColor(textColor);
		canvas.drawRect(source, paint);
		paint.setColor(lightColor);

		for (int row = 0; row < boardSize; row++) {
			for (int col = 0; col < boardSize; col++) {
				int parity = cellParity(col, row);
				int spriteColumn;
				int spriteRow;

				// jumps of 0 means the square is empty. Empty squares take the plain sprite for
				// their parity, and occupied ones take a piece sprite chosen by
				// BoardRenderer.spriteIndex.
				if (shownCells[col + row * boardSize].jumps == 0) {
					if (!cellFlags[col + row * boardSize].target) {
						if (parity == 1) {
							spriteColumn = BoardRenderer.spriteColumn(1);
							spriteRow = BoardRenderer.pieceRow(1);
						} else {
							spriteColumn = BoardRenderer.spriteColumn(0);
							spriteRow = BoardRenderer.pieceRow(0);
						}
					} else {
						// target on an empty square marks a legal destination of the selected
						// piece.
						int spriteIndex = parity == 1 ? 10 : 11;
						spriteColumn = BoardRenderer.spriteColumn(spriteIndex);
						spriteRow = BoardRenderer.pieceRow(spriteIndex);
					}
				} else {
					int spriteIndex = BoardRenderer.spriteIndex(
							shownCells[col + row * boardSize].jumps,
							shownCells[col + row * boardSize].player,
							parity);
					spriteColumn = BoardRenderer.spriteColumn(spriteIndex);
					spriteRow = BoardRenderer.pieceRow(spriteIndex);
				}

				// Highlighted variants sit in the sprite rows below the base sprite. One row down
				// is used for the selected piece or, during a chain, the marked landing square.
				// Two rows down is used for last-move squares that are not targets, or for marked
				// squares outside a chain, such as the pieces handleTouch marks as movable.
				if ((selected.x == col && selected.y == row)
						|| (multiJump && cellFlags[col + row * boardSize].marked)) {
					spriteRow += 1;
				} else if ((!cellFlags[col + row * boardSize].target && cellFlags[col + row * boardSize].inLastMove)
						|| (cellFlags[col + row * boardSize].marked && !multiJump)) {
					spriteRow += 2;
				}

				// Unflipped, row 0 is drawn at the bottom: on an 8-square board, col 0 row 0 lands
				// at draw column 0, draw row 7. Flipped, the columns reverse and row 0 is drawn at
				// the top.
				int drawCol = flipped ? boardSize - col - 1 : col;
				int drawRow = flipped ? row : boardSize - row - 1;
				destination.left = boardLeft + drawCol * cellSize;
				destination.top = boardTop + drawRow * cellSize;
				destination.right = destination.left + cellSize;
				destination.bottom = destination.top + cellSize;
				source.left = spriteColumn * cellSize;
				source.top = spriteRow * cellSize;
				source.right = source.left + cellSize;
				source.bottom = source.top + cellSize;
				canvas.drawBitmap(pieceBitmap, source, destination, paint);
			}
		}

		paint.setColor(lightColor);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setAntiAlias(false);

		// Draws two outlines: one a pixel outside the squares and one at the outer edge of the
		// half-cell margin.
		source.left = boardLeft - 1;
		source.top = boardTop - 1;
		source.right = source.left + (cellSize * boardSize) + 1;
		source.bottom = source.top + (cellSize * boardSize) + 1;
		drawBorder(canvas, paint, source);

		source.left = boardLeft - 1 - cellSize / 2;
		source.top = boardTop - 1 - cellSize / 2;
		source.right = source.left + (boardSize * cellSize) + cellSize;
		source.bottom = source.top + (boardSize * cellSize) + cellSize;
		drawBorder(canvas, paint, source);

		// With both sides at type 0 and no auto rotation, the top letters and right numbers are
		// drawn upside down for the player across the table.
		boolean rotateLabels = !GameOptions.rotateBoard && GameGlobals.players[0].type == 0
				&& GameGlobals.players[1].type == 0;
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);
		paint.setTextSize(cellSize / 3);
		paint.setTextAlign(Align.CENTER);

		for (int col = 0; col < boardSize; col++) {
			int labelIndex = flipped ? boardSize - col - 1 : col;
			// (char)(col + 65) gives 'A' for column 0, 'B' for column 1, and so on.
			char columnLabel = (char) (col + 65);
			int x = boardLeft + labelIndex * cellSize + cellSize / 2;
			int y = boardTop - cellSize * 1 / 7;

			// Scaling both axes by -1 around (x, y) turns the glyph upside down in place. Drawing
			// at y + cellSize / 4 before the flip puts the text a quarter cell above y on screen.
			if (rotateLabels) {
				canvas.save();
				canvas.scale(-1, -1, x, y);
				canvas.drawText(String.valueOf(columnLabel), x, y + cellSize * 1 / 4, paint);
				canvas.restore();
			} else {
				canvas.drawText(String.valueOf(columnLabel), x, y, paint);
			}

			y = boardTop + cellSize * 3 / 8 + boardSize * cellSize;
			canvas.drawText(String.valueOf(columnLabel), x, y, paint);
		}

		// Row numbers count down from the top. Unflipped, screen row 0 shows boardSize, which is
		// board row boardSize - 1 counted from 1.
		for (int row = 0; row < boardSize; row++) {
			int labelIndex = flipped ? boardSize - row - 1 : row;
			int x = boardLeft - cellSize / 4;
			int y = boardTop + labelIndex * cellSize + cellSize * 2 / 3;
			canvas.drawText("" + (boardSize - row), x, y, paint);

			x = boardLeft + boardSize * cellSize + cellSize / 4;
			if (rotateLabels) {
				canvas.save();
				canvas.scale(-1, -1, x, y);
				canvas.drawText("" + (boardSize - row), x, y + cellSize * 1 / 4, paint);
				canvas.restore();
			} else {
				canvas.drawText("" + (boardSize - row), x, y, paint);
			}
		}

		// darkPlayer gets the markers at the top edge. Unflipped that is player 1, whose pieces
		// resetBoard places in the top rows.
		int darkPlayer;
		int lightPlayer;
		if (flipped) {
			darkPlayer = 0;
			lightPlayer = 1;
		} else {
			darkPlayer = 1;
			lightPlayer = 0;
		}

		// One player's markers go above the board, the other's below it
		int stackX;
		int darkY;
		int lightY;
		// When panelRight > panelLeft, the marker stacks sit left of the board at its top and
		// bottom edges and grow leftwards. Otherwise they sit above and below the board and grow
		// rightwards.
		if (panelRight > panelLeft) {
			stackX = boardLeft - cellSize / 2 - markerSize - markerSize / 4;
			darkY = boardTop - cellSize / 2;
			lightY = boardTop + boardSize * cellSize + cellSize / 2 - markerSize;
		} else {
			stackX = boardLeft - cellSize / 2;
			darkY = boardTop - cellSize / 2 - markerSize - markerSize / 4;
			lightY = boardTop + boardSize * cellSize + cellSize / 2 + markerSize / 4;
		}

		int x = stackX;
		int y;
		// Each player shows difficulty + 1 markers, carrying symbol h for a type 0 entry and r
		// otherwise.
		for (int i = 0; i <= GameGlobals.players[darkPlayer].difficulty; i++) {
			drawSprite(canvas, paint, markerBitmap, markerSize, 0, x, darkY,
					GameGlobals.players[darkPlayer].type == 0 ? "h" : "r");
			if (panelRight > panelLeft) {
				x -= markerSize;
			} else {
				x += markerSize;
			}
		}

		x = stackX;
		for (int i = 0; i <= GameGlobals.players[lightPlayer].difficulty; i++) {
			drawSprite(canvas, paint, markerBitmap, markerSize, 0, x, lightY,
					GameGlobals.players[lightPlayer].type == 0 ? "h" : "r");
			if (panelRight > panelLeft) {
				x -= markerSize;
			} else {
				x += markerSize;
			}
		}

		int turnPlayer = moveHistory.size() % 2 == 0 ? 0 : 1;
		// During play this means player 0 is to move; after the game it means player 0 won (result
		// 1).
		boolean darkTurn = GameGlobals.playing ? turnPlayer == 0 : GameGlobals.result == 1;
		// The indicator goes to the corner on the same side as the player it refers to. Unflipped,
		// player 1 is at the top, so the top corner is used when darkTurn is false.
		if (flipped ? darkTurn : !darkTurn) {
			if (panelRight > panelLeft) {
				x = boardLeft + boardSize * cellSize + cellSize / 2 + markerSize / 4;
				y = boardTop - cellSize / 2;
			} else {
				x = boardLeft + boardSize * cellSize + cellSize / 2 - markerSize;
				y = boardTop - cellSize / 2 - markerSize - markerSize / 4;
			}
		} else {
			if (panelRight > panelLeft) {
				x = boardLeft + boardSize * cellSize + cellSize / 2 + markerSize / 4;
				y = boardTop + boardSize * cellSize + cellSize / 2 - markerSize;
			} else {
				x = boardLeft + boardSize * cellSize + cellSize / 2 - markerSize;
				y = boardTop + boardSize * cellSize + cellSize / 2 + markerSize / 4;
			}
		}

		// A draw (result 3) shows no indicator.
		if (GameGlobals.playing) {
			// Sprites 2 and 3 show whose turn it is, and sprites 6 and 7 show which player won.
			drawSprite(canvas, paint, markerBitmap, markerSize, turnPlayer == 0 ? 2 : 3, x, y, "");
		} else if (GameGlobals.result == 1) {
			drawSprite(canvas, paint, markerBitmap, markerSize, 6, x, y, "");
		} else if (GameGlobals.result == 2) {
			drawSprite(canvas, paint, markerBitmap, markerSize, 7, x, y, "");
		}

		// Drawn right-aligned at panelRight: the variant name, then the move number size / 2 + 1
		// (size 5 shows 3), then the result once play has ended. drawSprite left the symbol font
		// set, so the default typeface is restored first.
		paint.setColor(textColor);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextAlign(Align.RIGHT);
		paint.setTextSize(markerSize / 4);
		canvas.drawText(GameGlobals.variantName, panelRight, markerSize / 4, paint);
		canvas.drawText("" + (moveHistory.size() / 2 + 1), panelRight, markerSize * 1 / 2, paint);
		if (!GameGlobals.playing) {
			canvas.drawText(getResultMessage(), panelRight, markerSize * 1 / 2 + markerSize / 4, paint);
		}

		// The dragged piece's top-left corner is dragPosition minus dragOffset. Here source holds
		// the screen rectangle and destination the sprite cell, the reverse of the grid loop. A
		// 25%-alpha black square, offset by an eighth of a cell, draws its shadow.
		if (dragging) {
			source.left = dragPosition.x - dragOffset.x;
			source.top = dragPosition.y - dragOffset.y;
			source.right = source.left + cellSize;
			source.bottom = source.top + cellSize;

			int spriteIndex = BoardRenderer.spriteIndex(dragPieceType, dragPieceSide, dragPieceFlag);
			int spriteColumn = BoardRenderer.spriteColumn(spriteIndex);
			int spriteRow = BoardRenderer.pieceRow(spriteIndex);
			destination.left = spriteColumn * cellSize;
			destination.top = spriteRow * cellSize;
			destination.right = destination.left + cellSize;
			destination.bottom = destination.top + cellSize;

			paint.setColor(0x40000000);
			source.offset(cellSize / 8, cellSize / 8);
			canvas.drawRect(source, paint);
			source.offset(-cellSize / 8, -cellSize / 8);
			paint.setColor(Color.WHITE);
			canvas.drawBitmap(pieceBitmap, destination, source, paint);
		}

		// The hint piece's sprite is taken from its starting square before animStep moves
		// startPoint, so the piece keeps its look along the whole route. When animStep > 0, the
		// piece travels from landing animStep - 1 to landing animStep.
		if (showingHint) {
			SearchState hintMove = FlowSolver.candidates[MoveSearch.bestMove];
			Point startPoint = new Point(hintMove.fromX, hintMove.fromY);
			Point endPoint = new Point(hintMove.positions[0].toX, hintMove.positions[0].toY);
			int spriteIndex = BoardRenderer.spriteIndex(
					FlowSolver.cells[startPoint.y * boardSize + startPoint.x].jumps,
					FlowSolver.cells[startPoint.y * boardSize + startPoint.x].player,
					cellParity(startPoint.x, startPoint.y));

			if (animStep > 0) {
				startPoint.x = hintMove.positions[animStep - 1].toX;
				startPoint.y = hintMove.positions[animStep - 1].toY;
				endPoint.x = hintMove.positions[animStep].toX;
				endPoint.y = hintMove.positions[animStep].toY;
			}

			flipPoint(startPoint);
			flipPoint(endPoint);
			// Each frame moves a sixteenth of the step, so animFrame 16 reaches endPoint. For
			// example, a two-square step with cellSize 64 moves 8 pixels a frame.
			int stepX = (endPoint.x - startPoint.x) * cellSize / 16;
			int stepY = (endPoint.y - startPoint.y) * cellSize / 16;
			x = boardLeft + startPoint.x * cellSize + stepX * animFrame;
			y = boardTop + startPoint.y * cellSize + stepY * animFrame;
			source.left = x;
			source.top = y;
			source.right = source.left + cellSize;
			source.bottom = source.top + cellSize;

			int spriteColumn = BoardRenderer.spriteColumn(spriteIndex);
			int spriteRow = BoardRenderer.pieceRow(spriteIndex);
			destination.left = spriteColumn * cellSize;
			destination.top = spriteRow * cellSize;
			destination.right = destination.left + cellSize;
			destination.bottom = destination.top + cellSize;

			paint.setColor(0x40000000);
			source.offset(cellSize / 8, cellSize / 8);
			canvas.drawRect(source, paint);
			source.offset(-cellSize / 8, -cellSize / 8);
			paint.setColor(Color.WHITE);
			canvas.drawBitmap(pieceBitmap, destination, source, paint);
		}
	}

	/**
	 * Copies square sprite spriteIndex, from a grid of size-wide cells in bitmap, to (x, y). It
	 * then centres symbol over the sprite with the baseline at five sixths of its height, leaving
	 * the paint's text size, alignment and typeface changed.
	 */
	public static void drawSprite(Canvas canvas, Paint paint, Bitmap bitmap, int size, int spriteIndex,
			int x, int y, String symbol) {
		Rect source = new Rect();
		Rect destination = new Rect();

		source.left = BoardRenderer.spriteColumn(spriteIndex) * size;
		source.right = source.left + size;
		source.top = BoardRenderer.pieceRow(spriteIndex) * size;
		source.bottom = source.top + size;
		destination.left = x;
		destination.right = x + size;
		destination.top = y;
		destination.bottom = y + size;
		canvas.drawBitmap(bitmap, source, destination, null);

		paint.setTextSize(size);
		paint.setTextAlign(Align.CENTER);
		paint.setTypeface(symbolFont);
		canvas.drawText(symbol, x + size / 2, y + size * 5 / 6, paint);
	}

	/**
	 * The right edge runs one pixel past bottom, so it also covers the bottom-right corner pixel.
	 */
	public static void drawBorder(Canvas canvas, Paint paint, Rect rect) {
		canvas.drawLine(rect.left, rect.top, rect.right, rect.top, paint);
		canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint);
		canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, paint);
		canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom + 1, paint);
	}

	/**
	 * Converts board coordinates to screen cell coordinates in place, using the same mapping as
	 * drawBoard and handleTouch.
	 */
	public static void flipPoint(Point point) {
		point.x = flipped ? boardSize - point.x - 1 : point.x;
		point.y = flipped ? point.y : boardSize - point.y - 1;
	}

	/**
	 * Ignored once play has ended or while MoveSearch.searching is set. Each square's screen
	 * rectangle is tested against the touch, and the first hit decides the outcome and returns. A
	 * touch outside all squares clears the selection, and clears the highlights too unless a chain
	 * is in progress.
	 */
	public static void handleTouch(GameView view, int touchX, int touchY) {
		if (!GameGlobals.playing || MoveSearch.searching) {
			return;
		}

		int turn = moveHistory.size() % 2 == 0 ? 0 : 1;
		int size = cellSize;
		Rect rect = new Rect();

		int y;
		for (y = 0; y < boardSize; y++) {
			for (int x = 0; x < boardSize; x++) {
				int cellX = flipped ? boardSize - x - 1 : x;
				int cellY = flipped ? y : boardSize - y - 1;
				rect.left = boardLeft + cellX * size;
				rect.top = boardTop + cellY * size;
				rect.right = rect.left + size;
				rect.bottom = rect.top + size;
				if (!rect.contains(touchX, touchY)) {
					continue;
				}

				// Tapping one of the current player's pieces selects or deselects it
				if (!multiJump && FlowSolver.cells[x + y * boardSize].jumps != 0
						&& FlowSolver.cells[x + y * boardSize].player == turn) {
					int sound;
					// A second tap on the selected piece deselects it and plays the error sound.
					if (selected.x == x && selected.y == y) {
						selected.x = -1;
						clearCellFlags();
						sound = BoardRenderer.errorSound;
					} else {
						clearCellFlags();
						// Moves are searched afresh on each selection, and each destination of
						// this piece gets target.
						FlowSolver.search(FlowSolver.candidates, turn);
						int count = 0;
						for (int i = 0; i < FlowSolver.jumpCount; i++) {
							if (FlowSolver.candidates[i].fromX == x && FlowSolver.candidates[i].fromY == y) {
								count++;
								cellFlags[FlowSolver.candidates[i].positions[0].toY * boardSize
										+ FlowSolver.candidates[i].positions[0].toX].target = true;
							}
						}

						// With no destination the piece cannot move now. The origin of every
						// candidate is marked instead, so drawBoard shows which pieces can move,
						// and the selection is dropped.
						if (count > 0) {
							selected.x = x;
							selected.y = y;
							sound = BoardRenderer.selectSound;
						} else {
							selected.x = -1;
							for (int i = 0; i < FlowSolver.jumpCount; i++) {
								cellFlags[FlowSolver.candidates[i].fromY * boardSize
										+ FlowSolver.candidates[i].fromX].marked = true;
							}
							sound = BoardRenderer.errorSound;
						}
					}
					BoardRenderer.playSound(sound);
					view.invalidate();
					return;
				}

				// Only empty squares can be destinations. A tap on an opponent's piece, or on an
				// empty square that is not a target, just redraws and keeps the current state.
				if (FlowSolver.cells[x + y * boardSize].jumps == 0) {
					if (multiJump) {
						// Extending a chain: pendingMove is reverted, the tapped square becomes
						// landing jumpCount, and findMatchingMove returns the candidate that
						// follows this route. When the route length equals that candidate's count,
						// the chain is complete and committed. Otherwise pendingMove is copied to
						// the new depth and shown through a fresh snapshot.
						if (cellFlags[x + y * boardSize].target) {
							FlowSolver.revertState(pendingMove);
							jumpCount++;
							jumpPath[jumpCount - 1].toX = x;
							jumpPath[jumpCount - 1].toY = y;

							int moveIndex = findMatchingMove();
							if (jumpCount == FlowSolver.candidates[moveIndex].count) {
								multiJump = false;
								makeMove(view, moveIndex);
							} else {
								FlowSolver.copyStateToDepth(pendingMove, FlowSolver.candidates[moveIndex],
										jumpCount);
								snapshotCells();
								BoardRenderer.playSound(BoardRenderer.moveSound);
								findMatchingMove();
								view.invalidate();
							}
							return;
						}
					} else {
						// A tapped square that is the first landing of a candidate from the
						// selected square is handled here. A candidate with count 1 or less is
						// committed at once. A larger count starts a chain: the origin goes to
						// chainX and chainY, and the tapped square becomes landing 1.
						for (int i = 0; i < FlowSolver.jumpCount; i++) {
							if (FlowSolver.candidates[i].fromX == selected.x
									&& FlowSolver.candidates[i].fromY == selected.y
									&& FlowSolver.candidates[i].positions[0].toY == y
									&& FlowSolver.candidates[i].positions[0].toX == x) {
								multiJump = FlowSolver.candidates[i].count > 1;
								if (multiJump) {
									chainX = selected.x;
									chainY = selected.y;
									jumpCount = 1;
									jumpPath[jumpCount - 1].toX = x;
									jumpPath[jumpCount - 1].toY = y;
									FlowSolver.copyStateToDepth(pendingMove, FlowSolver.candidates[i],
											jumpCount);
									findMatchingMove();
									BoardRenderer.playSound(BoardRenderer.moveSound);
									snapshotCells();
								} else {
									makeMove(view, i);
								}
								selected.x = -1;
								view.invalidate();
								return;
							}
						}
					}
				}

				view.invalidate();
				return;
			}
		}

		if (!multiJump) {
			clearCellFlags();
		}

		selected.x = -1;
		view.invalidate();
	}

	/**
	 * Maps result 1, 2 and 3 to the white-won, black-won and draw strings; any other value gives
	 * an empty string.
	 */
	public static String getResultMessage() {
		switch (GameGlobals.result) {
		case 1:
			return resources.getString(R.string.white_won);
		case 2:
			return resources.getString(R.string.black_won);
		case 3:
			return resources.getString(R.string.draw);
		default:
			return "";
		}
	}

	/**
	 * Empties all 144 cells, lays out the starting position for GameGlobals.level, and resets the
	 * history, chain, selection and highlights. The final snapshot makes the display match the new
	 * cells.
	 */
	public static void resetBoard() {
		int i;
		for (i = 0; i < FlowSolver.cells.length; i++) {
			BoardCell cell = FlowSolver.cells[i];
			cell.player = 0;
			cell.jumps = 0;
		}

		// Levels 11 and 12 fill rows 1 and 2 completely for player 0. The two matching rows from
		// the far side, boardSize - 2 and boardSize - 3, are filled for player 1.
		if (GameGlobals.level == 11 || GameGlobals.level == 12) {
			for (int row = 1; row < 3; row++) {
				for (int col = 0; col < boardSize; col++) {
					FlowSolver.cells[col + row * boardSize].jumps = 1;
					FlowSolver.cells[col + row * boardSize].player = 0;
					FlowSolver.cells[col + (boardSize - 1 - row) * boardSize].jumps = 1;
					FlowSolver.cells[col + (boardSize - 1 - row) * boardSize].player = 1;
				}
			}
		} else {
			// Otherwise pieceRows rows at each end get every other square, with the starting
			// column alternating by row parity, and mirrored swaps which parity starts at column
			// 0. On an unmirrored 8-square board, row 0 gets columns 0, 2, 4, 6, row 1 gets
			// columns 1, 3, 5, 7, and player 1's row 7 gets columns 1, 3, 5, 7.
			for (int row = 0; row < pieceRows; row++) {
				for (int col = 0; col < boardSize; col += 2) {
					if (!mirrored) {
						FlowSolver.cells[(row & 1) != 0 ? col + 1 + row * boardSize
								: col + row * boardSize].jumps = 1;
						FlowSolver.cells[(row & 1) != 0 ? col + 1 + boardSize * row
								: col + boardSize * row].player = 0;
						FlowSolver.cells[((boardSize - row - 1) & 1) != 0
								? col + 1 + (boardSize - row - 1) * boardSize
								: col + (boardSize - row - 1) * boardSize].jumps = 1;
						FlowSolver.cells[((boardSize - row - 1) & 1) != 0
								? col + (boardSize - row - 1) * boardSize + 1
								: col + (boardSize - row - 1) * boardSize].player = 1;
					} else {
						FlowSolver.cells[(row & 1) != 0 ? col + row * boardSize
								: col + 1 + row * boardSize].jumps = 1;
						FlowSolver.cells[(row & 1) != 0 ? col + boardSize * row
								: col + 1 + boardSize * row].player = 0;
						FlowSolver.cells[((boardSize - row - 1) & 1) != 0
								? col + (boardSize - row - 1) * boardSize
								: col + 1 + (boardSize - row - 1) * boardSize].jumps = 1;
						FlowSolver.cells[((boardSize - row - 1) & 1) != 0
								? col + (boardSize - row - 1) * boardSize
								: col + 1 + (boardSize - row - 1) * boardSize].player = 1;
					}
				}
			}
		}

		moveHistory.clear();
		GameGlobals.playing = true;
		multiJump = false;
		selected.x = -1;
		clearCellFlags();
		snapshotCells();
	}

	/**
	 * Needs jumpCount to be at least 1. Clears the highlights and marks the latest landing. For
	 * each candidate from (chainX, chainY) whose first jumpCount landings equal jumpPath, it marks
	 * that candidate's next landing, positions[jumpCount], as a target. Returns the index of the
	 * last such candidate, or 0 when none matches.
	 */
	public static int findMatchingMove() {
		clearCellFlags();
		cellFlags[jumpPath[jumpCount - 1].toY * boardSize + jumpPath[jumpCount - 1].toX].marked = true;
		int result = 0;
		for (int i = 0; i < FlowSolver.jumpCount; i++) {
			if (FlowSolver.candidates[i].fromX != chainX || FlowSolver.candidates[i].fromY != chainY) {
				continue;
			}

			boolean sameRoute = true;
			for (int i2 = 0; i2 < jumpCount; i2++) {
				if (FlowSolver.candidates[i].positions[i2].toX != jumpPath[i2].toX
						|| FlowSolver.candidates[i].positions[i2].toY != jumpPath[i2].toY) {
					sameRoute = false;
					break;
				}
			}

			if (sameRoute) {
				cellFlags[FlowSolver.candidates[i].positions[jumpCount].toY * boardSize
						+ FlowSolver.candidates[i].positions[jumpCount].toX].target = true;
				result = i;
			}
		}
		return result;
	}
}
