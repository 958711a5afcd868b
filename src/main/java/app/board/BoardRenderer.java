/*
 * Most button images are made by cutting a 64-pixel tile out of the skin sheet named by
 * GameOptions.skinResId, scaling it to a cell one twelfth of the shorter screen side, optionally
 * drawing a label over it, and handing a normal and a pressed bitmap to setStateImages. Move
 * generation has three drivers: applyMoves, applyMovesSecond and applyMovesLongLanding. Each
 * clears FlowSolver.jumpCount, sets FlowSolver.player and FlowSolver.opponent, and runs a
 * recursive collector on every square of the moving side. A collector builds the current capture
 * path step by step in FlowSolver.links, indexed by depth, and copies it into states at
 * FlowSolver.jumpCount once no further capture exists from the square it has reached. Collectors
 * other than collectJumps and collectForwardJumps change each captured square for the subtree
 * below it and undo that change on return, and the drivers then narrow a non-empty capture list to
 * its longest paths or, when it is empty, add non-capturing moves.
 */
package app.board;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.SoundPool;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.widget.ImageButton;

import com.yandex.mobile.ads.interstitial.InterstitialAd;

import app.util.math.index.Grid;
import f.b.b.c.a.d0.a.k0;
import f.b.b.c.a.d0.a.s;
import f.b.b.c.h.a.p70;
import f.b.b.c.h.a.ru;

import style_7.checkersset_7.GameOptions;
import style_7.checkersset_7.R;

/**
 * Static helpers for button images cut from the skin sprite sheet, sound playback, an interstitial
 * load, and move generation. Move generation reads and temporarily edits the shared
 * FlowSolver.cells board, and writes FlowSolver.links and FlowSolver.jumpCount. So only one
 * generation may run at a time, and the board is back in its starting state only once the
 * outermost call has returned.
 */
public class BoardRenderer {
    /**
     * Cleared at the start of loadInterstitial and set again only inside the callback's Object
     * overload, so it stays null from the start of a load until that overload runs.
     */
    public static f.b.b.c.a.e0.a loadedAd;
    public static InterstitialAd interstitial;
    /**
     * Shared pool used by playSound; it is dereferenced only while GameOptions.sound is true, so
     * it may stay null while sound is off.
     */
    public static SoundPool soundPool;
    public static int errorSound;
    public static int promotionSound;
    public static int moveSound;
    public static int buttonSound;
    public static int selectSound;
    public static int completeSound;

    /**
     * Starts a load for the string resource adUnitId_interstitial, with a request built from a
     * fresh builder. The anonymous callback has two overloads named a. The one taking an Object
     * stores its argument, and the one taking f.b.b.c.a.l has an empty body, so if only that one
     * runs, loadedAd keeps the null written at the top.
     */
    public static void loadInterstitial(Context context) {
        // Written before the request goes out, so loadedAd never still holds the result of an
        // earlier load while this one is pending.
        loadedAd = null;
        String string = context.getString(R.string.adUnitId_interstitial);
        f.b.b.c.a.f_2.a builder = new f.b.b.c.a.f_2.a();
        f.b.b.c.a.e0.a.a(context, string, new f.b.b.c.a.f_2(builder), new f.b.b.c.a.e0.b() {
            @Override
            public void a(Object o) {
                // Stores the argument in the static field and keeps a local reference for the cast
                // below. The cast to ru throws ClassCastException if the object is of any other
                // type, and loadedAd has already been set by then.
                f.b.b.c.a.e0.a ad = BoardRenderer.loadedAd = (f.b.b.c.a.e0.a) o;
                // The handler receives this anonymous callback object, not the context that was
                // passed to loadInterstitial.
                DismissHandler handler = new DismissHandler(this);
                ru adImpl = (ru) ad;
                try {
                    k0 client = adImpl.c;
                    // When adImpl.c is null nothing further happens, and no s wrapper around the
                    // handler is passed on.
                    if (client != null) {
                        client.a(new s(handler));
                    }
                } catch (RemoteException e) {
                    // The exception goes no further than p70.d together with the fixed message,
                    // and loadedAd keeps the object stored above.
                    p70.d("#007 Could not call remote method.", e);
                }
            }

            // Empty body: nothing is recorded for this outcome, so loadedAd stays at the null
            // written at the top of loadInterstitial.
            @Override
            public void a(f.b.b.c.a.l error) {
            }
        });
    }

    /**
     * Row of a sprite's 64-pixel tile in the skin sheet; spriteColumn gives the column. Sprites 0,
     * 2, 3, 6 and 7 sit in row 4, and 1, 4, 5, 8 and 9 in row 1, so the parity argument of
     * spriteIndex picks between these two rows. Values with no case, such as 10, 11, 14 and 15,
     * fall to row 0.
     */
    public static int pieceRow(int sprite) {
        switch (sprite) {
            case 0:
                return 4;
            case 1:
                return 1;
            case 2:
            case 3:
                return 4;
            case 4:
            case 5:
                return 1;
            case 6:
            case 7:
                return 4;
            case 8:
            case 9:
                return 1;
            case 12:
                return 6;
            case 13:
                return 3;
            case 16:
                return 5;
            case 17:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Column of a sprite's tile; values with no case, including 0, 1, 12, 13, 16 and 17, give
     * column 0. Combined with pieceRow, sprite 7 is column 4, row 4, which is the source rectangle
     * from (256, 256) to (320, 320) in the sheet.
     */
    public static int spriteColumn(int sprite) {
        switch (sprite) {
            case 2:
                return 1;
            case 3:
                return 3;
            case 4:
                return 1;
            case 5:
                return 3;
            case 6:
                return 2;
            case 7:
                return 4;
            case 8:
                return 2;
            case 9:
                return 4;
            case 11:
                return 2;
            case 14:
                return 4;
            case 15:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Maps a piece's type, owner and square parity to a sprite index between 2 and 9. Only type 1
     * (a man) is tested, so every other type gets the 6 to 9 group. Any non-zero player or parity
     * counts the same as 1. Example: type 2, player 1, parity 1 gives 9.
     */
    public static int spriteIndex(int pieceType, int player, int parity) {
        // Type 1 uses columns 1 and 3. Player 0 gets 2 or 4 in column 1, player 1 gets 3 or 5 in
        // column 3, and parity 0 lands in row 4 while parity 1 lands in row 1.
        if (pieceType == 1) {
            if (player == 0) {
                return parity == 0 ? 2 : 4;
            }
            return parity == 0 ? 3 : 5;
        }
        // Every other type uses columns 2 and 4 with the same row rule: 6 and 8 for player 0, 7
        // and 9 otherwise.
        if (player == 0) {
            return parity == 0 ? 6 : 8;
        }
        return parity == 0 ? 7 : 9;
    }

    /**
     * Builds a strip of count identical tiles. Each tile is a square cell one twelfth of the
     * shorter screen side, and the same 64-pixel source tile is scaled into each cell in turn.
     * Example: on a 1080 by 1920 display the cell is 90 pixels, so count 3 gives a 270 by 90
     * bitmap with tiles starting at x 0, 90 and 180. A count of 0 passes width 0 to
     * Bitmap.createBitmap, which throws IllegalArgumentException for it.
     */
    public static Bitmap createRowBitmap(Activity activity, int count, int sprite) {
        Resources resources = activity.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Integer division drops the remainder. A 1080-pixel short side gives 90, while 1000 gives
        // 83, so the strip can be a few pixels narrower than count twelfths of the screen.
        int cellSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / 12;
        Bitmap result = Bitmap.createBitmap(count * cellSize, cellSize, Bitmap.Config.ARGB_8888);
        // The whole sheet chosen by GameOptions.skinResId is decoded again on every call, though
        // only one 64-pixel tile of it is drawn.
        Bitmap sprites = BitmapFactory.decodeResource(resources, GameOptions.skinResId);
        Canvas canvas = new Canvas(result);
        // Tiles in the sheet are 64 pixels square, so the column and row indexes are multiplied by
        // 64 to get the corner of the source rectangle.
        int left = spriteColumn(sprite) * 64;
        int top = pieceRow(sprite) * 64;
        Rect rect = new Rect();
        rect.left = left;
        rect.top = top;
        rect.right = left + 64;
        rect.bottom = top + 64;
        // One paint serves every tile. The scaling from 64 pixels to the cell size comes only from
        // the different source and destination rectangles handed to drawBitmap.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int n = 0; n < count; n++) {
            canvas.drawBitmap(sprites, rect, new Rect(n * cellSize, 0, (n + 1) * cellSize, cellSize), paint);
        }
        return result;
    }

    /**
     * Draws one source tile stretched over the full width of cells cells, then centres the
     * upper-cased text over it in the default bold face. Example: with a 90-pixel cell and cells
     * 3, the bitmap is 270 by 90, and the text is 60 pixels tall, centred at x 135, with its
     * baseline at y 67.
     */
    public static Bitmap createLabeledBitmap(Activity activity, String text, int cells, int sprite, int color) {
        Resources resources = activity.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int cellSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / 12;
        Bitmap result = Bitmap.createBitmap(cellSize * cells, cellSize, Bitmap.Config.ARGB_8888);
        Bitmap sprites = BitmapFactory.decodeResource(resources, GameOptions.skinResId);
        Canvas canvas = new Canvas(result);
        int left = spriteColumn(sprite) * 64;
        int top = pieceRow(sprite) * 64;
        Rect rect = new Rect();
        rect.left = left;
        rect.top = top;
        rect.right = left + 64;
        rect.bottom = top + 64;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Two thirds of the cell, rounded down by integer division before it becomes the float
        // text size; a 90-pixel cell gives 60.
        paint.setTextSize((cellSize * 2) / 3);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(color);
        // Unlike createRowBitmap, the tile is drawn once, not repeated. When cells is above 1 it
        // is stretched wider than it is tall to fill the whole bitmap.
        canvas.drawBitmap(sprites, rect, new Rect(0, 0, result.getWidth(), cellSize), paint);
        // The x coordinate is the centre of the text because the alignment is CENTER. toUpperCase
        // without a locale argument follows the device's default locale, and the baseline at six
        // eighths of the cell is 67 for a 90-pixel cell.
        canvas.drawText(text.toUpperCase(), result.getWidth() / 2, (cellSize * 6) / 8, paint);
        return result;
    }

    /**
     * Builds both states with createPlainLabelBitmap, which uses CheckersBoard.symbolFont at a
     * full cell high. The normal state uses sprite 1 with white text; the pressed state uses
     * sprite 0 with black text.
     */
    public static void setBoldLabelButton(Activity activity, ImageButton button, String text, int cells) {
        setStateImages(activity.getResources(), button, createPlainLabelBitmap(activity, text, cells, 1, Color.WHITE), createPlainLabelBitmap(activity, text, cells, 0, Color.BLACK));
    }

    /**
     * Same layout as createLabeledBitmap, but it uses CheckersBoard.symbolFont at the full cell
     * height and draws the text exactly as given, without upper-casing. Example: a 90-pixel cell
     * gives a text size of 90 and a baseline at (90 * 5) / 6 = 75.
     */
    public static Bitmap createPlainLabelBitmap(Activity activity, String text, int cells, int sprite, int color) {
        Resources resources = activity.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int cellSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / 12;
        Bitmap result = Bitmap.createBitmap(cellSize * cells, cellSize, Bitmap.Config.ARGB_8888);
        Bitmap sprites = BitmapFactory.decodeResource(resources, GameOptions.skinResId);
        Canvas canvas = new Canvas(result);
        int left = spriteColumn(sprite) * 64;
        int top = pieceRow(sprite) * 64;
        Rect rect = new Rect();
        rect.left = left;
        rect.top = top;
        rect.right = left + 64;
        rect.bottom = top + 64;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text is a full cell tall, and its baseline sits at five sixths of the cell. The
        // two-thirds bold text elsewhere in this class uses six eighths instead.
        paint.setTextSize(cellSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(CheckersBoard.symbolFont);
        paint.setColor(color);
        canvas.drawBitmap(sprites, rect, new Rect(0, 0, result.getWidth(), cellSize), paint);
        canvas.drawText(text, result.getWidth() / 2, (cellSize * 5) / 6, paint);
        return result;
    }

    /**
     * Builds both states with createBoldLabelBitmap: the default bold face at two thirds of the
     * cell, text not upper-cased, white text on sprite 1 for the normal image and black text on
     * sprite 0 for the pressed and disabled image.
     */
    public static void setPlainLabelButton(Activity activity, ImageButton button, String text, int cells) {
        setStateImages(activity.getResources(), button, createBoldLabelBitmap(activity, text, cells, 1, Color.WHITE), createBoldLabelBitmap(activity, text, cells, 0, Color.BLACK));
    }

    /**
     * Matches createLabeledBitmap step for step, except that the text is drawn as given rather
     * than upper-cased, so a caller that wants capitals must pass them.
     */
    public static Bitmap createBoldLabelBitmap(Activity activity, String text, int cells, int sprite, int color) {
        Resources resources = activity.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int cellSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / 12;
        Bitmap result = Bitmap.createBitmap(cellSize * cells, cellSize, Bitmap.Config.ARGB_8888);
        Bitmap sprites = BitmapFactory.decodeResource(resources, GameOptions.skinResId);
        Canvas canvas = new Canvas(result);
        int left = spriteColumn(sprite) * 64;
        int top = pieceRow(sprite) * 64;
        Rect rect = new Rect();
        rect.left = left;
        rect.top = top;
        rect.right = left + 64;
        rect.bottom = top + 64;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize((cellSize * 2) / 3);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(color);
        canvas.drawBitmap(sprites, rect, new Rect(0, 0, result.getWidth(), cellSize), paint);
        canvas.drawText(text, result.getWidth() / 2, (cellSize * 6) / 8, paint);
        return result;
    }

    /**
     * Indexes bitmap in tiles of cellSize pixels, not 64, and samples a tile's colour from its
     * centre pixel. With a 90-pixel cell, sprite 1 (column 0, row 1) is read at (45, 135) and
     * sprite 0 (column 0, row 4) at (45, 405). The first, passed through CheckersBoard.darkenColor
     * with 0.3, colours the pressed image, and the second colours the normal one.
     */
    public static void setTintedButton(Activity activity, ImageButton button, Bitmap bitmap, int cellSize, String label) {
        Resources resources = activity.getResources();
        // bitmap must be at least cellSize wide and 5 * cellSize tall, because sprite 0 lies in
        // row 4. getPixel throws IllegalArgumentException for coordinates outside the bitmap.
        int pixel = bitmap.getPixel((spriteColumn(1) * cellSize) + (cellSize / 2), (pieceRow(1) * cellSize) + (cellSize / 2));
        int pressedColor = CheckersBoard.darkenColor(pixel, 0.3f);
        int normalColor = bitmap.getPixel((spriteColumn(0) * cellSize) + (cellSize / 2), (pieceRow(0) * cellSize) + (cellSize / 2));
        // Both state images are one cell square, whatever the length of label.
        Bitmap normalImage = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(normalImage);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(normalColor);
        // The paint colour is set before drawSprite receives the paint. Sprite 1 here and sprite 0
        // for the pressed image follow the same normal and pressed pairing that the label buttons
        // use.
        CheckersBoard.drawSprite(canvas, paint, bitmap, cellSize, 1, 0, 0, label);
        Bitmap pressedImage = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
        // The same Canvas is pointed at the second bitmap: everything drawn after this goes into
        // pressedImage, and normalImage keeps what was drawn before.
        canvas.setBitmap(pressedImage);
        paint.setColor(pressedColor);
        CheckersBoard.drawSprite(canvas, paint, bitmap, cellSize, 0, 0, 0, label);
        setStateImages(resources, button, normalImage, pressedImage);
    }

    /**
     * Shows a row of count copies of normalSprite, replaced by count copies of pressedSprite while
     * the button is pressed or disabled.
     */
    public static void setPieceButton(Activity activity, ImageButton button, int count, int normalSprite, int pressedSprite) {
        setStateImages(activity.getResources(), button, createRowBitmap(activity, count, normalSprite), createRowBitmap(activity, count, pressedSprite));
    }

    /**
     * Upper-cased bold label: white text on sprite 1 for the normal image, black text on sprite 0
     * for the pressed and disabled image.
     */
    public static void setLabelButton(Activity activity, ImageButton button, String text, int cells) {
        setStateImages(activity.getResources(), button, createLabeledBitmap(activity, text, cells, 1, Color.WHITE), createLabeledBitmap(activity, text, cells, 0, Color.BLACK));
    }

    /**
     * StateListDrawable picks the first added entry whose state set matches the view's current
     * states. The empty set matches every state, so it has to be added last, or the pressed and
     * disabled entries would never be chosen.
     */
    public static void setStateImages(Resources resources, ImageButton button, Bitmap normal, Bitmap pressed) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        BitmapDrawable pressedDrawable = new BitmapDrawable(resources, pressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        // A minus sign before a state attribute matches when that state is absent, so a disabled
        // button shows the same BitmapDrawable instance as a pressed one.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, pressedDrawable);
        stateListDrawable.addState(new int[0], new BitmapDrawable(resources, normal));
        button.setImageDrawable(stateListDrawable);
    }

    /**
     * Plays at full left and right volume, priority 0, loop 0 for a single play, and rate 1.0.
     * When GameOptions.sound is false the call does nothing and soundPool is never touched; when
     * it is true, soundPool must already be set or the call throws NullPointerException.
     */
    public static void playSound(int soundId) {
        if (GameOptions.sound) {
            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    /**
     * Generates moves for the rule set in which kind-2 pieces use collectStepJumps and kind-1
     * pieces use collectKingJumps. The result count ends up in FlowSolver.jumpCount. Captures are
     * compulsory: quiet moves are offered only when no capture path exists. When captures exist,
     * only the longest ones are kept. Nothing bounds the indexes, so states must be large enough
     * for every generated move, and positions and FlowSolver.links must be large enough for the
     * longest path.
     */
    public static void applyMovesSecond(SearchState[] states, int side) {
        // Must be reset first: every collector and addQuietMoves write at
        // states[FlowSolver.jumpCount] and then advance it, so a stale count would leave entries
        // from an earlier search in front of the new ones.
        FlowSolver.jumpCount = 0;
        FlowSolver.player = side;
        // The collectors compare cells with FlowSolver.opponent and write it back when they undo a
        // capture, so it must be set before any of them runs. Any side other than 0 gets opponent
        // 0.
        FlowSolver.opponent = side == 0 ? 1 : 0;
        for (int y = 0; y < CheckersBoard.boardSize; y++) {
            for (int x = 0; x < CheckersBoard.boardSize; x++) {
                if (FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps == 2 && FlowSolver.cells[(CheckersBoard.boardSize * y) + x].player == side) {
                    // The kind-2 piece's own square is emptied during its search, so a scan along
                    // its row or column can pass over or land on the square it started from. The
                    // kind is written back afterwards, which leaves the board as it was.
                    FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps = 0;
                    // pieceType 2 travels unchanged through the recursion and is recorded on every
                    // path found for this piece.
                    collectStepJumps(states, x, y, 0, x, y, 2);
                    FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps = 2;
                } else if (FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps == 1 && FlowSolver.cells[(CheckersBoard.boardSize * y) + x].player == side) {
                    // Kind-1 pieces keep their square occupied during the search, so
                    // collectKingJumps can read the start square's owner to choose the forward
                    // direction.
                    collectKingJumps(states, x, y, 0, x, y);
                }
            }
        }
        // Any capture at all rules out quiet moves. This branch returns after filtering, so
        // addQuietMoves only runs when no capture path was found.
        if (FlowSolver.jumpCount > 0) {
            keepLongestPaths(states);
            return;
        }
        addQuietMoves(states, side);
    }

    /**
     * Same driver as applyMovesSecond, except for the kind-2 search. collectSideSteps lets such a
     * piece land on any empty square beyond the captured piece, where collectStepJumps offers only
     * the first one. Kind-1 captures through collectKingJumps, longest-path filtering and the
     * quiet-move fallback are shared.
     */
    public static void applyMovesLongLanding(SearchState[] states, int side) {
        FlowSolver.jumpCount = 0;
        FlowSolver.player = side;
        FlowSolver.opponent = side == 0 ? 1 : 0;
        for (int y = 0; y < CheckersBoard.boardSize; y++) {
            for (int x = 0; x < CheckersBoard.boardSize; x++) {
                if (FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps == 2 && FlowSolver.cells[(CheckersBoard.boardSize * y) + x].player == side) {
                    // Emptying the start square matters here too: a long landing scan may run back
                    // across it, and an occupied start square holding an own piece would stop that
                    // scan.
                    FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps = 0;
                    collectSideSteps(states, x, y, 0, x, y, 2);
                    FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps = 2;
                } else if (FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps == 1 && FlowSolver.cells[(CheckersBoard.boardSize * y) + x].player == side) {
                    collectKingJumps(states, x, y, 0, x, y);
                }
            }
        }
        if (FlowSolver.jumpCount > 0) {
            keepLongestPaths(states);
            return;
        }
        addQuietMoves(states, side);
    }

    // keeps only the capture paths of the greatest length
    private static void keepLongestPaths(SearchState[] states) {
        // Compacts the list in place and keeps the original order. Example: counts [1, 3, 2, 3]
        // leave the two paths of length 3 in slots 0 and 1, and FlowSolver.jumpCount becomes 2. The write
        // slot never passes the read slot, so no entry is overwritten before it has been read.
        int maxDepth = 0;
        // The first pass finds the greatest count. Every entry here is a capture path with count
        // at least 1, because collectors record only when depth is above 0 and this method is
        // reached only when FlowSolver.jumpCount is above 0.
        for (int n = 0; n < FlowSolver.jumpCount; n++) {
            if (states[n].count > maxDepth) {
                maxDepth = states[n].count;
            }
        }
        int kept = 0;
        for (int n = 0; n < FlowSolver.jumpCount; n++) {
            if (maxDepth == states[n].count) {
                // While no shorter path has been skipped, kept equals n and the entry is copied
                // onto itself, which changes nothing.
                states[kept].count = maxDepth;
                states[kept].fromX = states[n].fromX;
                states[kept].fromY = states[n].fromY;
                states[kept].pieceType = states[n].pieceType;
                states[kept].player = states[n].player;
                for (int step = 0; step < maxDepth; step++) {
                    // Only the first maxDepth steps are copied. Positions past that in a kept slot
                    // may still hold older steps, so count is what tells readers where the path
                    // ends.
                    states[kept].positions[step].copyFrom(states[n].positions[step]);
                }
                kept++;
            }
        }
        FlowSolver.jumpCount = kept;
    }

    // non-capturing moves: kings slide along rows and columns, men step sideways or forward
    private static void addQuietMoves(SearchState[] states, int side) {
        // Appends at FlowSolver.jumpCount, so a fresh list needs it at 0 first. Each entry
        // has count 0 and holds its single target in positions[0].
        for (int y = 0; y < CheckersBoard.boardSize; y++) {
            for (int x = 0; x < CheckersBoard.boardSize; x++) {
                // Only occupied squares of the moving side are considered, and jumps above 0 is
                // what marks a square as occupied.
                if (FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps > 0 && FlowSolver.cells[(CheckersBoard.boardSize * y) + x].player == side) {
                    int limit = CheckersBoard.boardSize;
                    // Any kind other than 1 slides along its row and column; kind 1 falls through
                    // to the single-step code further down.
                    if (FlowSolver.cells[(y * limit) + x].jumps != 1) {
                        int toY = y;
                        // Each slide runs until the edge or the first occupied square of either
                        // side, adding one entry per empty square. Example: a kind-2 piece at (2,
                        // 1) on an 8-wide board, with (2, 2) to (2, 4) empty and a piece at (2,
                        // 5), gets targets (2, 2), (2, 3) and (2, 4).
                        while (true) {
                            toY++;
                            if (toY >= CheckersBoard.boardSize || FlowSolver.cells[(CheckersBoard.boardSize * toY) + x].jumps > 0) {
                                break;
                            }
                            int slot = FlowSolver.jumpCount;
                            states[slot].count = 0;
                            states[slot].fromX = x;
                            states[slot].fromY = y;
                            states[slot].pieceType = FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps;
                            states[slot].player = FlowSolver.cells[(CheckersBoard.boardSize * y) + x].player;
                            states[slot].positions[0].toX = x;
                            states[slot].positions[0].toY = toY;
                            // Every sliding target is marked mode 2, whatever row it reaches.
                            states[slot].positions[0].mode = 2;
                            FlowSolver.jumpCount = slot + 1;
                        }
                        int toX = x;
                        while (true) {
                            toX++;
                            if (toX >= CheckersBoard.boardSize || FlowSolver.cells[(CheckersBoard.boardSize * y) + toX].jumps > 0) {
                                break;
                            }
                            int slot = FlowSolver.jumpCount;
                            states[slot].count = 0;
                            states[slot].fromX = x;
                            states[slot].fromY = y;
                            states[slot].pieceType = FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps;
                            states[slot].player = FlowSolver.cells[(CheckersBoard.boardSize * y) + x].player;
                            states[slot].positions[0].toX = toX;
                            states[slot].positions[0].toY = y;
                            states[slot].positions[0].mode = 2;
                            FlowSolver.jumpCount = slot + 1;
                        }
                        toY = y;
                        // The two backward scans fold the bound test and the occupancy test into
                        // the loop condition. Like the forward scans, they treat a square as free
                        // when jumps is 0 or below.
                        while (--toY >= 0 && FlowSolver.cells[(CheckersBoard.boardSize * toY) + x].jumps <= 0) {
                            int slot = FlowSolver.jumpCount;
                            states[slot].count = 0;
                            states[slot].fromX = x;
                            states[slot].fromY = y;
                            states[slot].pieceType = FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps;
                            states[slot].player = FlowSolver.cells[(CheckersBoard.boardSize * y) + x].player;
                            states[slot].positions[0].toX = x;
                            states[slot].positions[0].toY = toY;
                            states[slot].positions[0].mode = 2;
                            FlowSolver.jumpCount = slot + 1;
                        }
                        toX = x;
                        while (--toX >= 0 && FlowSolver.cells[(CheckersBoard.boardSize * y) + toX].jumps <= 0) {
                            int slot = FlowSolver.jumpCount;
                            states[slot].count = 0;
                            states[slot].fromX = x;
                            states[slot].fromY = y;
                            states[slot].pieceType = FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps;
                            states[slot].player = FlowSolver.cells[(CheckersBoard.boardSize * y) + x].player;
                            states[slot].positions[0].toX = toX;
                            states[slot].positions[0].toY = y;
                            states[slot].positions[0].mode = 2;
                            FlowSolver.jumpCount = slot + 1;
                        }
                        // Skips the kind-1 code, so a sliding piece does not also get single
                        // steps.
                        continue;
                    }
                    // limit becomes boardSize - 2, so x <= limit keeps x + 1 on the board.
                    limit -= 2;
                    // The code pairs Grid.rightDiagonal(boardSize, y, x, 1) with the target (x +
                    // 1, y), so the sideways step is tested and recorded on the same row.
                    if (x <= limit && FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, y, x, 1)].jumps == 0) {
                        int slot = FlowSolver.jumpCount;
                        states[slot].count = 0;
                        states[slot].fromX = x;
                        states[slot].fromY = y;
                        states[slot].pieceType = 1;
                        states[slot].player = FlowSolver.player;
                        states[slot].positions[0].toX = x + 1;
                        states[slot].positions[0].toY = y;
                        // Sideways steps stay on the same row and are always mode 1.
                        states[slot].positions[0].mode = 1;
                        FlowSolver.jumpCount = slot + 1;
                    }
                    if (x > 0 && FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, y, x, 1)].jumps == 0) {
                        int slot = FlowSolver.jumpCount;
                        states[slot].count = 0;
                        states[slot].fromX = x;
                        states[slot].fromY = y;
                        states[slot].pieceType = 1;
                        states[slot].player = FlowSolver.player;
                        states[slot].positions[0].toX = x - 1;
                        states[slot].positions[0].toY = y;
                        states[slot].positions[0].mode = 1;
                        FlowSolver.jumpCount = slot + 1;
                    }
                    // Side 0 steps forward toward larger y and side 1 toward smaller y; neither
                    // kind-1 move goes backward.
                    if (side == 0) {
                        // y > boardSize - 2 means the piece is on the last row, so side 0 has no
                        // square ahead of it.
                        if (y > CheckersBoard.boardSize - 2) {
                            // continue skips the shared increment at the end, so no entry is
                            // counted for this piece's forward step.
                            continue;
                        }
                        int toY = y + 1;
                        if (FlowSolver.cells[(CheckersBoard.boardSize * toY) + x].jumps != 0) {
                            continue;
                        }
                        int slot = FlowSolver.jumpCount;
                        states[slot].count = 0;
                        states[slot].fromX = x;
                        states[slot].fromY = y;
                        states[slot].pieceType = 1;
                        states[slot].player = FlowSolver.player;
                        states[slot].positions[0].toX = x;
                        states[slot].positions[0].toY = toY;
                        // A forward step onto the last row gets mode 2 instead of 1. Example: on
                        // an 8-row board a side-0 piece at y 6 moves to y 7, toY + 1 equals 8, and
                        // the mode is 2.
                        if (toY + 1 != CheckersBoard.boardSize) {
                            states[slot].positions[0].mode = 1;
                        } else {
                            states[slot].positions[0].mode = 2;
                        }
                    } else {
                        // For side 1 a piece on row 0 has nowhere forward to go.
                        if (y <= 0) {
                            continue;
                        }
                        int toY = y - 1;
                        if (FlowSolver.cells[(CheckersBoard.boardSize * toY) + x].jumps != 0) {
                            continue;
                        }
                        int slot = FlowSolver.jumpCount;
                        states[slot].count = 0;
                        states[slot].fromX = x;
                        states[slot].fromY = y;
                        states[slot].pieceType = 1;
                        states[slot].player = FlowSolver.player;
                        states[slot].positions[0].toX = x;
                        states[slot].positions[0].toY = toY;
                        // Row 0 is the far row for side 1, so reaching it gives mode 2.
                        if (toY != 0) {
                            states[slot].positions[0].mode = 1;
                        } else {
                            states[slot].positions[0].mode = 2;
                        }
                    }
                    // One increment closes the forward entry of either branch; the sideways
                    // entries above already advanced jumpCount themselves.
                    FlowSolver.jumpCount++;
                }
            }
        }
    }

    /**
     * Driver for the rule set with diagonal captures: kind-1 pieces use collectJumps and every
     * other kind uses collectAllJumps, recorded as kind 2. Quiet moves come from FlowSolver
     * helpers when no capture exists. When several captures exist, they are narrowed first to the
     * longest and then to those whose summed flag values are highest.
     */
    public static void applyMoves(SearchState[] states, int side) {
        FlowSolver.jumpCount = 0;
        FlowSolver.player = side;
        FlowSolver.opponent = side == 0 ? 1 : 0;
        for (int y = 0; y < CheckersBoard.boardSize; y++) {
            for (int x = 0; x < CheckersBoard.boardSize; x++) {
                // Any occupied square of side, whatever its non-zero kind, is searched; kinds
                // other than 1 go to the else branch.
                if (FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps != 0 && FlowSolver.cells[(CheckersBoard.boardSize * y) + x].player == side) {
                    if (FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps == 1) {
                        collectJumps(states, x, y, 0, x, y);
                    } else {
                        // The start square is emptied only for the long-range search, so scans
                        // along its diagonals can pass through it; it is set to 2 again once the
                        // search returns.
                        FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps = 0;
                        collectAllJumps(states, x, y, 0, x, y, 2);
                        FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps = 2;
                    }
                }
            }
        }
        // No capture path anywhere: fall back to non-capturing moves, which go into the same list,
        // starting from slot 0.
        if (FlowSolver.jumpCount == 0) {
            for (int y = 0; y < CheckersBoard.boardSize; y++) {
                for (int x = 0; x < CheckersBoard.boardSize; x++) {
                    if (FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps > 0 && FlowSolver.cells[(CheckersBoard.boardSize * y) + x].player == side) {
                        if (FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps == 1) {
                            if (side == 0) {
                                // Kind-1 pieces use extendVertical for side 0 and extendHorizontal
                                // for side 1, and every other kind uses addDiagonalChains; each
                                // receives states and the square.
                                FlowSolver.extendVertical(states, x, y);
                            } else {
                                FlowSolver.extendHorizontal(states, x, y);
                            }
                        } else {
                            FlowSolver.addDiagonalChains(states, x, y);
                        }
                    }
                }
            }
            return;
        }
        // A single capture path needs no filtering.
        if (FlowSolver.jumpCount == 1) {
            return;
        }
        // Same longest-path compaction as keepLongestPaths, written out here; the maxDepth it
        // computes is used again by the value pass below.
        int maxDepth = 0;
        for (int n = 0; n < FlowSolver.jumpCount; n++) {
            if (states[n].count > maxDepth) {
                maxDepth = states[n].count;
            }
        }
        int kept = 0;
        for (int n = 0; n < FlowSolver.jumpCount; n++) {
            if (maxDepth == states[n].count) {
                states[kept].count = maxDepth;
                states[kept].fromX = states[n].fromX;
                states[kept].fromY = states[n].fromY;
                states[kept].pieceType = states[n].pieceType;
                states[kept].player = states[n].player;
                for (int step = 0; step < maxDepth; step++) {
                    states[kept].positions[step].copyFrom(states[n].positions[step]);
                }
                kept++;
            }
        }
        FlowSolver.jumpCount = kept;
        // If only one longest path remains, the value pass is skipped.
        if (kept == 1) {
            return;
        }
        // among the longest paths keep those whose captured pieces are worth most
        int maxValue = 0;
        // A path's value is the sum of flag over its maxDepth steps. Example: two length-2 paths
        // with flags 1, 2 and 1, 1 score 3 and 2, so only the first survives; paths with equal top
        // scores all survive, in their original order.
        for (int n = 0; n < FlowSolver.jumpCount; n++) {
            int value = 0;
            for (int step = 0; step < maxDepth; step++) {
                value += states[n].positions[step].flag;
            }
            if (value > maxValue) {
                maxValue = value;
            }
        }
        int best = 0;
        // Second in-place compaction. best never passes n, so no entry is overwritten before it
        // has been read.
        for (int n = 0; n < FlowSolver.jumpCount; n++) {
            int value = 0;
            for (int step = 0; step < maxDepth; step++) {
                value += states[n].positions[step].flag;
            }
            if (maxValue == value) {
                states[best].count = maxDepth;
                states[best].fromX = states[n].fromX;
                states[best].fromY = states[n].fromY;
                states[best].pieceType = states[n].pieceType;
                states[best].player = states[n].player;
                for (int step = 0; step < maxDepth; step++) {
                    states[best].positions[step].copyFrom(states[n].positions[step]);
                }
                best++;
            }
        }
        FlowSolver.jumpCount = best;
    }

    /**
     * Depth-first search of capture paths for a kind-1 piece that jumps sideways along its row and
     * forward along its column, two squares per capture. Each jump writes links[depth], flips the
     * captured piece to FlowSolver.player, recurses from the landing square with depth + 1, and
     * flips the piece back. A square with no further jump ends the path, and when depth is above 0
     * that path is copied into the next states slot.
     */
    public static void collectKingJumps(SearchState[] states, int x, int y, int depth, int startX, int startY) {
        // x < boardSize - 2 keeps the landing column x + 2 on the board, and the left test x > 1
        // keeps x - 2 at 0 or more.
        int limit = CheckersBoard.boardSize - 2;
        boolean jumped;
        // The code pairs Grid.rightDiagonal(boardSize, y, x, 1) and the same call with 2 with the
        // squares (x + 1, y) and (x + 2, y): the captured piece and the landing.
        if (x < limit && FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, y, x, 1)].jumps > 0 && FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, y, x, 1)].player == FlowSolver.opponent
                && FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, y, x, 2)].jumps == 0) {
            int landX = FlowSolver.links[depth].toX = x + 2;
            FlowSolver.links[depth].toY = y;
            FlowSolver.links[depth].takenX = x + 1;
            FlowSolver.links[depth].takenY = y;
            // flag records the kind of the captured piece for this step.
            FlowSolver.links[depth].flag = FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, y, x, 1)].jumps;
            FlowSolver.links[depth].mode = 1;
            // Flipping ownership instead of emptying the square keeps it occupied. The same piece
            // then fails the opponent test and cannot be taken twice, and the landing test sees
            // the square as taken.
            FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, y, x, 1)].player = FlowSolver.player;
            collectKingJumps(states, landX, y, depth + 1, startX, startY);
            // Set back to opponent, which matches what was there, because only pieces owned by the
            // opponent pass the capture test above.
            FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, y, x, 1)].player = FlowSolver.opponent;
            jumped = true;
        } else {
            jumped = false;
        }
        if (x > 1 && FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, y, x, 1)].jumps > 0 && FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, y, x, 1)].player == FlowSolver.opponent
                && FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, y, x, 2)].jumps == 0) {
            int landX = FlowSolver.links[depth].toX = x - 2;
            FlowSolver.links[depth].toY = y;
            FlowSolver.links[depth].takenX = x - 1;
            FlowSolver.links[depth].takenY = y;
            FlowSolver.links[depth].flag = FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, y, x, 1)].jumps;
            FlowSolver.links[depth].mode = 1;
            FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, y, x, 1)].player = FlowSolver.player;
            collectKingJumps(states, landX, y, depth + 1, startX, startY);
            FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, y, x, 1)].player = FlowSolver.opponent;
            jumped = true;
        }
        int size = CheckersBoard.boardSize;
        // Forward depends on the owner of the start square: owner 0 moves toward larger y and any
        // other owner toward smaller y. The callers do not empty a kind-1 start square, so it
        // still holds the moving piece's owner here.
        if (FlowSolver.cells[(startY * size) + startX].player == 0) {
            // y < boardSize - 2 keeps the landing row y + 2 on the board. Example: on an 8-row
            // board a piece at y 5 can jump over y 6 to y 7, but a piece at y 6 cannot.
            if (y < size - 2) {
                int overY = y + 1;
                if (FlowSolver.cells[(CheckersBoard.boardSize * overY) + x].jumps > 0 && FlowSolver.cells[(CheckersBoard.boardSize * overY) + x].player == FlowSolver.opponent) {
                    int landY = y + 2;
                    if (FlowSolver.cells[(CheckersBoard.boardSize * landY) + x].jumps == 0) {
                        FlowSolver.links[depth].toX = x;
                        FlowSolver.links[depth].toY = landY;
                        FlowSolver.links[depth].takenX = x;
                        FlowSolver.links[depth].takenY = overY;
                        FlowSolver.links[depth].flag = FlowSolver.cells[(CheckersBoard.boardSize * overY) + x].jumps;
                        FlowSolver.links[depth].mode = 1;
                        FlowSolver.cells[(CheckersBoard.boardSize * overY) + x].player = FlowSolver.player;
                        collectKingJumps(states, x, landY, depth + 1, startX, startY);
                        FlowSolver.cells[(overY * CheckersBoard.boardSize) + x].player = FlowSolver.opponent;
                        jumped = true;
                    }
                }
            }
        } else if (y > 1) {
            int overY = y - 1;
            if (FlowSolver.cells[(CheckersBoard.boardSize * overY) + x].jumps > 0 && FlowSolver.cells[(CheckersBoard.boardSize * overY) + x].player == FlowSolver.opponent) {
                int landY = y - 2;
                if (FlowSolver.cells[(CheckersBoard.boardSize * landY) + x].jumps == 0) {
                    FlowSolver.links[depth].toX = x;
                    FlowSolver.links[depth].toY = landY;
                    FlowSolver.links[depth].takenX = x;
                    FlowSolver.links[depth].takenY = overY;
                    FlowSolver.links[depth].flag = FlowSolver.cells[(CheckersBoard.boardSize * overY) + x].jumps;
                    FlowSolver.links[depth].mode = 1;
                    FlowSolver.cells[(CheckersBoard.boardSize * overY) + x].player = FlowSolver.player;
                    collectKingJumps(states, x, landY, depth + 1, startX, startY);
                    FlowSolver.cells[(overY * CheckersBoard.boardSize) + x].player = FlowSolver.opponent;
                    jumped = true;
                }
            }
        }
        // jumped is set by every branch that found a capture, so only the deepest square of each
        // branch records a path. depth above 0 keeps a piece with no capture at all from recording
        // an empty path.
        if (depth > 0 && !jumped) {
            for (int n = 0; n < depth; n++) {
                // Copies the shared links into the slot's own positions, because the next branch
                // at this depth overwrites links.
                states[FlowSolver.jumpCount].positions[n].copyFrom(FlowSolver.links[n]);
            }
            int last = depth - 1;
            // a path that ends on the far row promotes the piece
            if (FlowSolver.player == 0) {
                if (states[FlowSolver.jumpCount].positions[last].toY == CheckersBoard.boardSize - 1) {
                    // The mark is written into the copy in states, so links[last] keeps mode 1 for
                    // sibling paths. Only the last step is tested, so a step that reached the far
                    // row earlier and then went sideways along it is not marked.
                    states[FlowSolver.jumpCount].positions[last].mode = 2;
                }
            } else if (states[FlowSolver.jumpCount].positions[last].toY == 0) {
                states[FlowSolver.jumpCount].positions[last].mode = 2;
            }
            int slot = FlowSolver.jumpCount;
            states[slot].count = depth;
            states[slot].fromX = startX;
            states[slot].fromY = startY;
            states[slot].pieceType = 1;
            // player is read from the start square, which is never emptied for kind-1 pieces.
            states[slot].player = FlowSolver.cells[(CheckersBoard.boardSize * startY) + startX].player;
            FlowSolver.jumpCount++;
        }
    }

    /**
     * Capture search for a kind-1 piece that jumps diagonally forward only: owner 0 jumps over
     * player-1 pieces toward larger y, and any other owner jumps over player-0 pieces toward
     * smaller y. Captured pieces are neither flipped nor removed. Every jump moves two rows in one
     * direction, so no path comes back to a square or meets the same piece twice. Landing on the
     * far row sets mode 2 on that step, and the search still continues from that square.
     */
    public static void collectJumps(SearchState[] states, int x, int y, int depth, int startX, int startY) {
        // Direction comes from the start square's owner rather than FlowSolver.player; applyMoves
        // only searches side's own pieces, so the two agree there.
        int owner = FlowSolver.cells[(startY * CheckersBoard.boardSize) + startX].player;
        boolean jumped;
        if (owner == 0) {
            // y > boardSize - 3 leaves no room for a two-row jump. Example: on an 8-row board a
            // piece at y 5 can still land on y 7, but a piece at y 6 cannot.
            if (y > CheckersBoard.boardSize - 3) {
                jumped = false;
            } else {
                // x >= 2 keeps the landing column x - 2 on the board.
                if (x >= 2) {
                    int overY = y + 1;
                    // The code pairs Grid.leftDiagonal(boardSize, overY, x, 1) with the captured
                    // square (x - 1, overY), and Grid.leftDiagonal(boardSize, landY, x, 2) with
                    // the landing (x - 2, landY).
                    if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps != 0 && FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].player == 1) {
                        int landY = y + 2;
                        if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                            int landX = FlowSolver.links[depth].toX = x - 2;
                            FlowSolver.links[depth].toY = landY;
                            FlowSolver.links[depth].takenX = x - 1;
                            FlowSolver.links[depth].takenY = overY;
                            FlowSolver.links[depth].flag = FlowSolver.cells[Grid.leftDiagonal(overY, CheckersBoard.boardSize, x, 1)].jumps;
                            // landY + 1 == boardSize means the landing is on the last row; that
                            // step gets mode 2 and every other step gets mode 1.
                            if (landY + 1 == CheckersBoard.boardSize) {
                                FlowSolver.links[depth].mode = 2;
                            } else {
                                FlowSolver.links[depth].mode = 1;
                            }
                            // jumped is set after the recursive call, but it belongs to this
                            // frame: it stops this frame from recording the shorter path that ends
                            // here, while the deeper frame records the longer one.
                            collectJumps(states, landX, landY, depth + 1, startX, startY);
                            jumped = true;
                        } else {
                            jumped = false;
                        }
                    } else {
                        jumped = false;
                    }
                } else {
                    jumped = false;
                }
                // x <= boardSize - 3 keeps x + 2 on the board. This branch only ever sets jumped
                // to true, so a capture found on the left stays counted.
                if (x <= CheckersBoard.boardSize - 3) {
                    int overY = y + 1;
                    if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps != 0 && FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].player == 1) {
                        int landY = y + 2;
                        if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                            int landX = FlowSolver.links[depth].toX = x + 2;
                            FlowSolver.links[depth].toY = landY;
                            FlowSolver.links[depth].takenX = x + 1;
                            FlowSolver.links[depth].takenY = overY;
                            FlowSolver.links[depth].flag = FlowSolver.cells[Grid.rightDiagonal(overY, CheckersBoard.boardSize, x, 1)].jumps;
                            if (landY + 1 == CheckersBoard.boardSize) {
                                FlowSolver.links[depth].mode = 2;
                            } else {
                                FlowSolver.links[depth].mode = 1;
                            }
                            collectJumps(states, landX, landY, depth + 1, startX, startY);
                            jumped = true;
                        }
                    }
                }
            }
        } else if (y < 2) {
            jumped = false;
        } else {
            if (x >= 2) {
                int overY = y - 1;
                if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps != 0 && FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].player == 0) {
                    int landY = y - 2;
                    if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                        int landX = FlowSolver.links[depth].toX = x - 2;
                        FlowSolver.links[depth].toY = landY;
                        FlowSolver.links[depth].takenX = x - 1;
                        FlowSolver.links[depth].takenY = overY;
                        FlowSolver.links[depth].flag = FlowSolver.cells[Grid.leftDiagonal(overY, CheckersBoard.boardSize, x, 1)].jumps;
                        // For this side the far row is row 0.
                        if (landY == 0) {
                            FlowSolver.links[depth].mode = 2;
                        } else {
                            FlowSolver.links[depth].mode = 1;
                        }
                        collectJumps(states, landX, landY, depth + 1, startX, startY);
                        jumped = true;
                    } else {
                        jumped = false;
                    }
                } else {
                    jumped = false;
                }
            } else {
                jumped = false;
            }
            if (x <= CheckersBoard.boardSize - 3) {
                int overY = y - 1;
                if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps != 0 && FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].player == 0) {
                    int landY = y - 2;
                    if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                        int landX = FlowSolver.links[depth].toX = x + 2;
                        FlowSolver.links[depth].toY = landY;
                        FlowSolver.links[depth].takenX = x + 1;
                        FlowSolver.links[depth].takenY = overY;
                        FlowSolver.links[depth].flag = FlowSolver.cells[Grid.rightDiagonal(overY, CheckersBoard.boardSize, x, 1)].jumps;
                        if (landY == 0) {
                            FlowSolver.links[depth].mode = 2;
                        } else {
                            FlowSolver.links[depth].mode = 1;
                        }
                        collectJumps(states, landX, landY, depth + 1, startX, startY);
                        jumped = true;
                    }
                }
            }
        }
        // A frame that found no capture records the path that led to it; at depth 0 the piece had
        // no capture and nothing is recorded.
        if (depth != 0 && !jumped) {
            int slot = FlowSolver.jumpCount;
            for (int n = 0; n < depth; n++) {
                states[slot].positions[n].copyFrom(FlowSolver.links[n]);
            }
            states[slot].count = depth;
            states[slot].fromX = startX;
            states[slot].fromY = startY;
            // Every path from this search is recorded as kind 1, even when its last step reached
            // the far row.
            states[slot].pieceType = 1;
            states[slot].player = FlowSolver.cells[(CheckersBoard.boardSize * startY) + startX].player;
            FlowSolver.jumpCount++;
        }
    }

    /**
     * Diagonal captures in all four directions for kind-1 pieces, over any piece not owned by
     * FlowSolver.player. On reaching the far row in the middle of a capture, the search switches
     * to collectMultiJumps, so the path continues with the long-range diagonal search. The type
     * recorded there stays 1 through its pieceType argument.
     */
    public static void collectSideJumps(SearchState[] states, int x, int y, int depth, int startX, int startY) {
        // side holds FlowSolver.player for the whole frame. Any piece whose owner differs from
        // side counts as capturable.
        int side = FlowSolver.player;
        boolean jumped;
        // The block toward larger y needs y <= boardSize - 3, and the block toward smaller y below
        // needs y >= 2. Both apply to either side, so a kind-1 piece here also captures backward.
        if (y <= CheckersBoard.boardSize - 3) {
            if (x >= 2) {
                int overY = y + 1;
                if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps != 0 && FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].player != side) {
                    int landY = y + 2;
                    if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                        int landX = x - 2;
                        FlowSolver.links[depth].toX = landX;
                        FlowSolver.links[depth].toY = landY;
                        FlowSolver.links[depth].takenX = x - 1;
                        FlowSolver.links[depth].takenY = overY;
                        FlowSolver.links[depth].flag = FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps;
                        // Flipped to the mover before recursing, so the piece cannot be taken
                        // again and its square stays occupied for landing tests; after the subtree
                        // it is set back to opponent.
                        FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].player = FlowSolver.player;
                        // Only side 0 landing on the last row here, or side 1 landing on row 0 in
                        // the block below, switches searches. A side-0 piece that lands on row 0
                        // by a backward jump stays in collectSideJumps.
                        if (side == 0 && landY + 1 == CheckersBoard.boardSize) {
                            // promoted during the capture: go on as a king
                            FlowSolver.links[depth].mode = 2;
                            // From here the path continues in collectMultiJumps, which scans whole
                            // diagonals and can land on any empty square beyond a captured piece.
                            collectMultiJumps(states, landX, landY, depth + 1, startX, startY, 1);
                        } else {
                            FlowSolver.links[depth].mode = 1;
                            collectSideJumps(states, landX, landY, depth + 1, startX, startY);
                        }
                        FlowSolver.cells[Grid.leftDiagonal(overY, CheckersBoard.boardSize, x, 1)].player = FlowSolver.opponent;
                        jumped = true;
                    } else {
                        jumped = false;
                    }
                } else {
                    jumped = false;
                }
            } else {
                jumped = false;
            }
            if (x <= CheckersBoard.boardSize - 3) {
                int overY = y + 1;
                if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps != 0 && FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].player != side) {
                    int landY = y + 2;
                    if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                        int landX = x + 2;
                        FlowSolver.links[depth].toX = landX;
                        FlowSolver.links[depth].toY = landY;
                        FlowSolver.links[depth].takenX = x + 1;
                        FlowSolver.links[depth].takenY = overY;
                        FlowSolver.links[depth].flag = FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps;
                        FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].player = FlowSolver.player;
                        if (side == 0 && landY + 1 == CheckersBoard.boardSize) {
                            FlowSolver.links[depth].mode = 2;
                            collectMultiJumps(states, landX, landY, depth + 1, startX, startY, 1);
                        } else {
                            FlowSolver.links[depth].mode = 1;
                            collectSideJumps(states, landX, landY, depth + 1, startX, startY);
                        }
                        FlowSolver.cells[Grid.rightDiagonal(overY, CheckersBoard.boardSize, x, 1)].player = FlowSolver.opponent;
                        jumped = true;
                    }
                }
            }
        } else {
            jumped = false;
        }
        if (y >= 2) {
            if (x >= 2) {
                int overY = y - 1;
                if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps != 0 && FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].player != side) {
                    int landY = y - 2;
                    if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                        int landX = x - 2;
                        FlowSolver.links[depth].toX = landX;
                        FlowSolver.links[depth].toY = landY;
                        FlowSolver.links[depth].takenX = x - 1;
                        FlowSolver.links[depth].takenY = overY;
                        FlowSolver.links[depth].flag = FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps;
                        FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].player = FlowSolver.player;
                        // Mirror of the promotion test for side 1, whose far row is 0.
                        if (side == 1 && landY == 0) {
                            FlowSolver.links[depth].mode = 2;
                            collectMultiJumps(states, landX, landY, depth + 1, startX, startY, 1);
                        } else {
                            FlowSolver.links[depth].mode = 1;
                            collectSideJumps(states, landX, landY, depth + 1, startX, startY);
                        }
                        FlowSolver.cells[Grid.leftDiagonal(overY, CheckersBoard.boardSize, x, 1)].player = FlowSolver.opponent;
                        jumped = true;
                    }
                }
            }
            if (x <= CheckersBoard.boardSize - 3) {
                int overY = y - 1;
                if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps != 0 && FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].player != side) {
                    int landY = y - 2;
                    if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                        int landX = x + 2;
                        FlowSolver.links[depth].toX = landX;
                        FlowSolver.links[depth].toY = landY;
                        FlowSolver.links[depth].takenX = x + 1;
                        FlowSolver.links[depth].takenY = overY;
                        FlowSolver.links[depth].flag = FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps;
                        FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].player = FlowSolver.player;
                        if (side == 1 && landY == 0) {
                            FlowSolver.links[depth].mode = 2;
                            collectMultiJumps(states, landX, landY, depth + 1, startX, startY, 1);
                        } else {
                            FlowSolver.links[depth].mode = 1;
                            collectSideJumps(states, landX, landY, depth + 1, startX, startY);
                        }
                        FlowSolver.cells[Grid.rightDiagonal(overY, CheckersBoard.boardSize, x, 1)].player = FlowSolver.opponent;
                        jumped = true;
                    }
                }
            }
        }
        // A path is recorded only at a frame with no capture left, so each recorded path cannot be
        // extended further by this piece; at depth 0 the piece had no capture at all.
        if (depth > 0 && !jumped) {
            int slot = FlowSolver.jumpCount;
            for (int n = 0; n < depth; n++) {
                states[slot].positions[n].copyFrom(FlowSolver.links[n]);
            }
            states[slot].count = depth;
            states[slot].fromX = startX;
            states[slot].fromY = startY;
            states[slot].pieceType = 1;
            states[slot].player = FlowSolver.cells[(CheckersBoard.boardSize * startY) + startX].player;
            FlowSolver.jumpCount++;
        }
    }

    /**
     * Capture search for a piece that moves any distance along its row and column. Each scan skips
     * empty squares, stops at an own piece, a second piece or the edge, and once past one opposing
     * piece treats every empty square beyond it as a separate landing to recurse from. Example:
     * scanning up a column from y 0, with an opponent at y 2, y 3 and y 4 empty and a piece at y
     * 5, branches twice, landing at y 3 and at y 4.
     */
    public static void collectSideSteps(SearchState[] states, int x, int y, int depth, int startX, int startY, int pieceType) {
        // passed turns true once a scan has crossed an opposing piece; from then on takenX and
        // takenY hold that piece for every landing recorded after it.
        boolean passed = false;
        int takenX = 0;
        int takenY = 0;
        boolean jumped = false;
        int scanY = y;
        while (true) {
            scanY++;
            // The scan stops at boardSize - 2 so the landing scanY + 1 never passes the last row;
            // a piece on the last row is never taken by this upward scan.
            if (scanY >= CheckersBoard.boardSize - 1) {
                break;
            }
            if (!passed && FlowSolver.cells[(CheckersBoard.boardSize * scanY) + x].jumps == 0) {
                continue;
            }
            if (FlowSolver.cells[(CheckersBoard.boardSize * scanY) + x].jumps > 0) {
                // An own piece, or any piece met after one has already been passed, ends the scan:
                // at most one piece is taken per line in each step.
                if (passed || FlowSolver.cells[(CheckersBoard.boardSize * scanY) + x].player == FlowSolver.player) {
                    break;
                }
                takenX = x;
                takenY = scanY;
                passed = true;
            }
            int landY = scanY + 1;
            // An occupied square right after the current one ends the run of landings on this
            // line.
            if (FlowSolver.cells[(CheckersBoard.boardSize * landY) + x].jumps > 0) {
                break;
            }
            // The flip and restore bracket each landing's subtree; repeating them for several
            // landings on one line writes the same values each time.
            FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.player;
            FlowSolver.links[depth].toX = x;
            FlowSolver.links[depth].toY = landY;
            FlowSolver.links[depth].takenX = takenX;
            FlowSolver.links[depth].takenY = takenY;
            FlowSolver.links[depth].flag = FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].jumps;
            // Every step of this search is marked mode 2.
            FlowSolver.links[depth].mode = 2;
            collectSideSteps(states, x, landY, depth + 1, startX, startY, pieceType);
            FlowSolver.cells[(takenY * CheckersBoard.boardSize) + takenX].player = FlowSolver.opponent;
            jumped = true;
        }
        // Reset for the next direction. takenX and takenY are always reassigned before use,
        // because no landing is tried until a piece has been passed.
        passed = false;
        int scanX = x;
        while (true) {
            scanX++;
            // Same edge rule horizontally: scanX stops at boardSize - 2, so scanX + 1 stays on the
            // board.
            if (scanX >= CheckersBoard.boardSize - 1) {
                break;
            }
            if (!passed && FlowSolver.cells[(CheckersBoard.boardSize * y) + scanX].jumps == 0) {
                continue;
            }
            if (FlowSolver.cells[(CheckersBoard.boardSize * y) + scanX].jumps > 0) {
                if (passed || FlowSolver.cells[(CheckersBoard.boardSize * y) + scanX].player == FlowSolver.player) {
                    break;
                }
                takenY = y;
                takenX = scanX;
                passed = true;
            }
            // The code pairs Grid.rightDiagonal(boardSize, y, scanX, 1) with the landing (scanX +
            // 1, y).
            if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, y, scanX, 1)].jumps > 0) {
                break;
            }
            FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.player;
            int landX = FlowSolver.links[depth].toX = scanX + 1;
            FlowSolver.links[depth].toY = y;
            FlowSolver.links[depth].takenX = takenX;
            FlowSolver.links[depth].takenY = takenY;
            FlowSolver.links[depth].flag = FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].jumps;
            FlowSolver.links[depth].mode = 2;
            collectSideSteps(states, landX, y, depth + 1, startX, startY, pieceType);
            FlowSolver.cells[(takenY * CheckersBoard.boardSize) + takenX].player = FlowSolver.opponent;
            jumped = true;
        }
        passed = false;
        scanY = y;
        while (true) {
            scanY--;
            // scanY stops at 1, so the landing scanY - 1 is at least 0.
            if (scanY <= 0) {
                break;
            }
            if (!passed && FlowSolver.cells[(CheckersBoard.boardSize * scanY) + x].jumps == 0) {
                continue;
            }
            if (FlowSolver.cells[(CheckersBoard.boardSize * scanY) + x].jumps > 0) {
                if (passed || FlowSolver.cells[(CheckersBoard.boardSize * scanY) + x].player == FlowSolver.player) {
                    break;
                }
                takenX = x;
                takenY = scanY;
                passed = true;
            }
            int landY = scanY - 1;
            if (FlowSolver.cells[(CheckersBoard.boardSize * landY) + x].jumps > 0) {
                break;
            }
            FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.player;
            FlowSolver.links[depth].toX = x;
            FlowSolver.links[depth].toY = landY;
            FlowSolver.links[depth].takenX = takenX;
            FlowSolver.links[depth].takenY = takenY;
            FlowSolver.links[depth].flag = FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].jumps;
            FlowSolver.links[depth].mode = 2;
            collectSideSteps(states, x, landY, depth + 1, startX, startY, pieceType);
            FlowSolver.cells[(takenY * CheckersBoard.boardSize) + takenX].player = FlowSolver.opponent;
            jumped = true;
        }
        passed = false;
        // The last scan moves the parameter x itself; the record below uses startX and startY, so
        // the changed x is not read again.
        while (--x > 0) {
            if (!passed && FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps == 0) {
                continue;
            }
            if (FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps > 0) {
                if (passed || FlowSolver.cells[(CheckersBoard.boardSize * y) + x].player == FlowSolver.player) {
                    break;
                }
                takenX = x;
                takenY = y;
                passed = true;
            }
            if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, y, x, 1)].jumps > 0) {
                break;
            }
            FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.player;
            int landX = FlowSolver.links[depth].toX = x - 1;
            FlowSolver.links[depth].toY = y;
            FlowSolver.links[depth].takenX = takenX;
            FlowSolver.links[depth].takenY = takenY;
            FlowSolver.links[depth].flag = FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].jumps;
            FlowSolver.links[depth].mode = 2;
            collectSideSteps(states, landX, y, depth + 1, startX, startY, pieceType);
            FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.opponent;
            jumped = true;
        }
        // Records only where none of the four scans found a landing, so each recorded path ends
        // where the piece can capture no more.
        if (depth > 0 && !jumped) {
            int slot = FlowSolver.jumpCount;
            for (int n = 0; n < depth; n++) {
                states[slot].positions[n].copyFrom(FlowSolver.links[n]);
            }
            states[slot].count = depth;
            states[slot].fromX = startX;
            states[slot].fromY = startY;
            // pieceType is recorded as passed in by the caller, not the kind read from the cell.
            states[slot].pieceType = pieceType;
            states[slot].player = FlowSolver.cells[(CheckersBoard.boardSize * startY) + startX].player;
            FlowSolver.jumpCount++;
        }
    }

    /**
     * Long-range diagonal capture search with the same landing rule as collectSideSteps: once past
     * one opposing piece, each empty square on the diagonal is its own landing, up to an occupied
     * square or the edge. Diagonals are scanned up-right, up-left, down-right, then down-left,
     * where up means larger y. Every step gets mode 2, and each path takes pieceType from its
     * argument, which collectSideJumps sets to 1.
     */
    public static void collectMultiJumps(SearchState[] states, int x, int y, int depth, int startX, int startY, int pieceType) {
        boolean passed = false;
        int takenX = 0;
        int takenY = 0;
        boolean jumped = false;
        int scanX = x;
        int scanY = y;
        while (true) {
            scanX++;
            // Both coordinates stop one short of the edge, so the landing one step further along
            // the diagonal stays on the board.
            if (scanX >= CheckersBoard.boardSize - 1) {
                break;
            }
            scanY++;
            if (scanY >= CheckersBoard.boardSize - 1) {
                break;
            }
            if (!passed && FlowSolver.cells[(CheckersBoard.boardSize * scanY) + scanX].jumps == 0) {
                continue;
            }
            if (FlowSolver.cells[(CheckersBoard.boardSize * scanY) + scanX].jumps > 0) {
                if (passed || FlowSolver.cells[(CheckersBoard.boardSize * scanY) + scanX].player == FlowSolver.player) {
                    break;
                }
                takenX = scanX;
                takenY = scanY;
                passed = true;
            }
            int landY = scanY + 1;
            // The code pairs Grid.rightDiagonal(boardSize, landY, scanX, 1) with the landing
            // (scanX + 1, scanY + 1). Example on an 8-board from (1, 1): an opponent at (3, 3),
            // with (4, 4) and (5, 5) empty and (6, 6) occupied, gives landings at (4, 4) and (5,
            // 5).
            if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, landY, scanX, 1)].jumps > 0) {
                break;
            }
            // While a landing's subtree runs, the captured square belongs to the mover, so any
            // later scan that reaches it stops there as if at an own piece.
            FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.player;
            int landX = FlowSolver.links[depth].toX = scanX + 1;
            FlowSolver.links[depth].toY = landY;
            FlowSolver.links[depth].takenX = takenX;
            FlowSolver.links[depth].takenY = takenY;
            FlowSolver.links[depth].flag = FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].jumps;
            FlowSolver.links[depth].mode = 2;
            collectMultiJumps(states, landX, landY, depth + 1, startX, startY, pieceType);
            FlowSolver.cells[(takenY * CheckersBoard.boardSize) + takenX].player = FlowSolver.opponent;
            jumped = true;
        }
        passed = false;
        scanX = x;
        scanY = y;
        while (true) {
            scanX--;
            if (scanX < 1) {
                break;
            }
            scanY++;
            if (scanY >= CheckersBoard.boardSize - 1) {
                break;
            }
            if (!passed && FlowSolver.cells[(CheckersBoard.boardSize * scanY) + scanX].jumps == 0) {
                continue;
            }
            if (FlowSolver.cells[(CheckersBoard.boardSize * scanY) + scanX].jumps > 0) {
                if (passed || FlowSolver.cells[(CheckersBoard.boardSize * scanY) + scanX].player == FlowSolver.player) {
                    break;
                }
                takenX = scanX;
                takenY = scanY;
                passed = true;
            }
            int landY = scanY + 1;
            if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, landY, scanX, 1)].jumps > 0) {
                break;
            }
            FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.player;
            int landX = FlowSolver.links[depth].toX = scanX - 1;
            FlowSolver.links[depth].toY = landY;
            FlowSolver.links[depth].takenX = takenX;
            FlowSolver.links[depth].takenY = takenY;
            FlowSolver.links[depth].flag = FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].jumps;
            FlowSolver.links[depth].mode = 2;
            collectMultiJumps(states, landX, landY, depth + 1, startX, startY, pieceType);
            FlowSolver.cells[(takenY * CheckersBoard.boardSize) + takenX].player = FlowSolver.opponent;
            jumped = true;
        }
        passed = false;
        scanX = x;
        scanY = y;
        while (true) {
            scanX++;
            if (scanX >= CheckersBoard.boardSize - 1) {
                break;
            }
            scanY--;
            if (scanY < 1) {
                break;
            }
            if (!passed && FlowSolver.cells[(CheckersBoard.boardSize * scanY) + scanX].jumps == 0) {
                continue;
            }
            if (FlowSolver.cells[(CheckersBoard.boardSize * scanY) + scanX].jumps > 0) {
                if (passed || FlowSolver.cells[(CheckersBoard.boardSize * scanY) + scanX].player == FlowSolver.player) {
                    break;
                }
                takenX = scanX;
                takenY = scanY;
                passed = true;
            }
            int landY = scanY - 1;
            if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, landY, scanX, 1)].jumps > 0) {
                break;
            }
            FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.player;
            int landX = FlowSolver.links[depth].toX = scanX + 1;
            FlowSolver.links[depth].toY = landY;
            FlowSolver.links[depth].takenX = takenX;
            FlowSolver.links[depth].takenY = takenY;
            FlowSolver.links[depth].flag = FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].jumps;
            FlowSolver.links[depth].mode = 2;
            collectMultiJumps(states, landX, landY, depth + 1, startX, startY, pieceType);
            FlowSolver.cells[(takenY * CheckersBoard.boardSize) + takenX].player = FlowSolver.opponent;
            jumped = true;
        }
        passed = false;
        // The last scan walks the parameters x and y directly; the record below uses startX and
        // startY instead.
        while (true) {
            x--;
            if (x < 1) {
                break;
            }
            y--;
            if (y < 1) {
                break;
            }
            if (!passed && FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps == 0) {
                continue;
            }
            if (FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps > 0) {
                if (passed || FlowSolver.cells[(CheckersBoard.boardSize * y) + x].player == FlowSolver.player) {
                    break;
                }
                takenX = x;
                takenY = y;
                passed = true;
            }
            int landY = y - 1;
            if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, landY, x, 1)].jumps > 0) {
                break;
            }
            FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.player;
            int landX = FlowSolver.links[depth].toX = x - 1;
            FlowSolver.links[depth].toY = landY;
            FlowSolver.links[depth].takenX = takenX;
            FlowSolver.links[depth].takenY = takenY;
            FlowSolver.links[depth].flag = FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].jumps;
            FlowSolver.links[depth].mode = 2;
            collectMultiJumps(states, landX, landY, depth + 1, startX, startY, pieceType);
            FlowSolver.cells[(takenY * CheckersBoard.boardSize) + takenX].player = FlowSolver.opponent;
            jumped = true;
        }
        // Only a frame with no landing in any of the four diagonals records its path, and depth 0
        // records nothing.
        if (depth > 0 && !jumped) {
            int slot = FlowSolver.jumpCount;
            for (int n = 0; n < depth; n++) {
                states[slot].positions[n].copyFrom(FlowSolver.links[n]);
            }
            states[slot].count = depth;
            states[slot].fromX = startX;
            states[slot].fromY = startY;
            states[slot].pieceType = pieceType;
            states[slot].player = FlowSolver.cells[(CheckersBoard.boardSize * startY) + startX].player;
            FlowSolver.jumpCount++;
        }
    }

    /**
     * Diagonal captures in all four directions for kind-1 pieces, without switching mid-path.
     * Promotion is set only on the final step, and only when that step ends on the far row.
     * player stores FlowSolver.player rather than the owner of the start cell.
     */
    public static void collectBackJumps(SearchState[] states, int x, int y, int depth, int startX, int startY) {
        // side fixes the capturing player for this frame; pieces with any other owner may be
        // jumped.
        int side = FlowSolver.player;
        boolean jumped;
        // Jumps toward larger y need y <= boardSize - 3 and jumps toward smaller y need y >= 2.
        // Both apply to each side, so pieces also capture backward.
        if (y <= CheckersBoard.boardSize - 3) {
            if (x >= 2) {
                int overY = y + 1;
                if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps != 0 && FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].player != side) {
                    int landY = y + 2;
                    if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                        int landX = FlowSolver.links[depth].toX = x - 2;
                        FlowSolver.links[depth].toY = landY;
                        FlowSolver.links[depth].takenX = x - 1;
                        FlowSolver.links[depth].takenY = overY;
                        FlowSolver.links[depth].flag = FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps;
                        // Flipped to the mover for the subtree and back to opponent afterwards, so
                        // the piece is neither taken twice nor landed on.
                        FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].player = FlowSolver.player;
                        FlowSolver.links[depth].mode = 1;
                        collectBackJumps(states, landX, landY, depth + 1, startX, startY);
                        FlowSolver.cells[Grid.leftDiagonal(overY, CheckersBoard.boardSize, x, 1)].player = FlowSolver.opponent;
                        jumped = true;
                    } else {
                        jumped = false;
                    }
                } else {
                    jumped = false;
                }
            } else {
                jumped = false;
            }
            if (x <= CheckersBoard.boardSize - 3) {
                int overY = y + 1;
                if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps != 0 && FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].player != side) {
                    int landY = y + 2;
                    if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                        int landX = FlowSolver.links[depth].toX = x + 2;
                        FlowSolver.links[depth].toY = landY;
                        FlowSolver.links[depth].takenX = x + 1;
                        FlowSolver.links[depth].takenY = overY;
                        FlowSolver.links[depth].flag = FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps;
                        FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].player = FlowSolver.player;
                        FlowSolver.links[depth].mode = 1;
                        collectBackJumps(states, landX, landY, depth + 1, startX, startY);
                        FlowSolver.cells[Grid.rightDiagonal(overY, CheckersBoard.boardSize, x, 1)].player = FlowSolver.opponent;
                        jumped = true;
                    }
                }
            }
        } else {
            jumped = false;
        }
        if (y >= 2) {
            if (x >= 2) {
                int overY = y - 1;
                if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps != 0 && FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].player != side) {
                    int landY = y - 2;
                    if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                        int landX = FlowSolver.links[depth].toX = x - 2;
                        FlowSolver.links[depth].toY = landY;
                        FlowSolver.links[depth].takenX = x - 1;
                        FlowSolver.links[depth].takenY = overY;
                        FlowSolver.links[depth].flag = FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps;
                        FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].player = FlowSolver.player;
                        FlowSolver.links[depth].mode = 1;
                        collectBackJumps(states, landX, landY, depth + 1, startX, startY);
                        FlowSolver.cells[Grid.leftDiagonal(overY, CheckersBoard.boardSize, x, 1)].player = FlowSolver.opponent;
                        jumped = true;
                    }
                }
            }
            if (x <= CheckersBoard.boardSize - 3) {
                int overY = y - 1;
                if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps != 0 && FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].player != side) {
                    int landY = y - 2;
                    if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                        int landX = FlowSolver.links[depth].toX = x + 2;
                        FlowSolver.links[depth].toY = landY;
                        FlowSolver.links[depth].takenX = x + 1;
                        FlowSolver.links[depth].takenY = overY;
                        FlowSolver.links[depth].flag = FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps;
                        FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].player = FlowSolver.player;
                        FlowSolver.links[depth].mode = 1;
                        collectBackJumps(states, landX, landY, depth + 1, startX, startY);
                        FlowSolver.cells[Grid.rightDiagonal(overY, CheckersBoard.boardSize, x, 1)].player = FlowSolver.opponent;
                        jumped = true;
                    }
                }
            }
        }
        if (depth > 0 && !jumped) {
            int last = depth - 1;
            // a path that ends on the far row promotes the piece
            if (side == 0) {
                // The mark goes into links itself. Every jump sets its own mode before recursing,
                // so a mode 2 left here is overwritten before any other path copies that entry.
                if (FlowSolver.links[last].toY == CheckersBoard.boardSize - 1) {
                    FlowSolver.links[last].mode = 2;
                }
            } else if (FlowSolver.links[last].toY == 0) {
                FlowSolver.links[last].mode = 2;
            }
            int slot = FlowSolver.jumpCount;
            for (int n = 0; n < depth; n++) {
                states[slot].positions[n].copyFrom(FlowSolver.links[n]);
            }
            states[slot].count = depth;
            states[slot].fromX = startX;
            states[slot].fromY = startY;
            states[slot].pieceType = 1;
            // FlowSolver.player equals the start square's owner whenever the caller only searches
            // pieces of the side it passed.
            states[slot].player = side;
            FlowSolver.jumpCount = slot + 1;
        }
    }

    /**
     * Same forward-only diagonal search as collectJumps, with one extra rule: the jumped piece
     * must have kind exactly 1, so a piece of kind 2 blocks the jump instead of being captured.
     * Example: a side-0 piece at (2, 2), with a kind-2 player-1 piece at (3, 3) and (4, 4) empty,
     * finds no capture there. Paths, modes and the record follow collectJumps.
     */
    public static void collectForwardJumps(SearchState[] states, int x, int y, int depth, int startX, int startY) {
        int owner = FlowSolver.cells[(startY * CheckersBoard.boardSize) + startX].player;
        boolean jumped;
        if (owner == 0) {
            if (y > CheckersBoard.boardSize - 3) {
                jumped = false;
            } else {
                if (x >= 2) {
                    int overY = y + 1;
                    // Owner 0 only captures player-1 pieces whose kind is 1.
                    if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps == 1 && FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].player == 1) {
                        int landY = y + 2;
                        if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                            int landX = FlowSolver.links[depth].toX = x - 2;
                            FlowSolver.links[depth].toY = landY;
                            FlowSolver.links[depth].takenX = x - 1;
                            FlowSolver.links[depth].takenY = overY;
                            FlowSolver.links[depth].flag = FlowSolver.cells[Grid.leftDiagonal(overY, CheckersBoard.boardSize, x, 1)].jumps;
                            // Landing on the last row marks this step mode 2, and the same kind-1
                            // search goes on from there.
                            if (landY + 1 == CheckersBoard.boardSize) {
                                FlowSolver.links[depth].mode = 2;
                            } else {
                                FlowSolver.links[depth].mode = 1;
                            }
                            collectForwardJumps(states, landX, landY, depth + 1, startX, startY);
                            jumped = true;
                        } else {
                            jumped = false;
                        }
                    } else {
                        jumped = false;
                    }
                } else {
                    jumped = false;
                }
                if (x <= CheckersBoard.boardSize - 3) {
                    int overY = y + 1;
                    if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps == 1 && FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].player == 1) {
                        int landY = y + 2;
                        if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                            int landX = FlowSolver.links[depth].toX = x + 2;
                            FlowSolver.links[depth].toY = landY;
                            FlowSolver.links[depth].takenX = x + 1;
                            FlowSolver.links[depth].takenY = overY;
                            FlowSolver.links[depth].flag = FlowSolver.cells[Grid.rightDiagonal(overY, CheckersBoard.boardSize, x, 1)].jumps;
                            if (landY + 1 == CheckersBoard.boardSize) {
                                FlowSolver.links[depth].mode = 2;
                            } else {
                                FlowSolver.links[depth].mode = 1;
                            }
                            collectForwardJumps(states, landX, landY, depth + 1, startX, startY);
                            jumped = true;
                        }
                    }
                }
            }
        } else if (y < 2) {
            jumped = false;
        } else {
            if (x >= 2) {
                int overY = y - 1;
                // Only player-0 pieces of kind 1 can be jumped by this side.
                if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps == 1 && FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].player == 0) {
                    int landY = y - 2;
                    if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                        int landX = FlowSolver.links[depth].toX = x - 2;
                        FlowSolver.links[depth].toY = landY;
                        FlowSolver.links[depth].takenX = x - 1;
                        FlowSolver.links[depth].takenY = overY;
                        FlowSolver.links[depth].flag = FlowSolver.cells[Grid.leftDiagonal(overY, CheckersBoard.boardSize, x, 1)].jumps;
                        if (landY == 0) {
                            FlowSolver.links[depth].mode = 2;
                        } else {
                            FlowSolver.links[depth].mode = 1;
                        }
                        collectForwardJumps(states, landX, landY, depth + 1, startX, startY);
                        jumped = true;
                    } else {
                        jumped = false;
                    }
                } else {
                    jumped = false;
                }
            } else {
                jumped = false;
            }
            if (x <= CheckersBoard.boardSize - 3) {
                int overY = y - 1;
                if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps == 1 && FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].player == 0) {
                    int landY = y - 2;
                    if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                        int landX = FlowSolver.links[depth].toX = x + 2;
                        FlowSolver.links[depth].toY = landY;
                        FlowSolver.links[depth].takenX = x + 1;
                        FlowSolver.links[depth].takenY = overY;
                        FlowSolver.links[depth].flag = FlowSolver.cells[Grid.rightDiagonal(overY, CheckersBoard.boardSize, x, 1)].jumps;
                        if (landY == 0) {
                            FlowSolver.links[depth].mode = 2;
                        } else {
                            FlowSolver.links[depth].mode = 1;
                        }
                        collectForwardJumps(states, landX, landY, depth + 1, startX, startY);
                        jumped = true;
                    }
                }
            }
        }
        // A frame with no capture records its path; depth 0 means the piece had none, and nothing
        // is recorded.
        if (depth != 0 && !jumped) {
            int slot = FlowSolver.jumpCount;
            for (int n = 0; n < depth; n++) {
                states[slot].positions[n].copyFrom(FlowSolver.links[n]);
            }
            states[slot].count = depth;
            states[slot].fromX = startX;
            states[slot].fromY = startY;
            states[slot].pieceType = 1;
            states[slot].player = FlowSolver.cells[(CheckersBoard.boardSize * startY) + startX].player;
            FlowSolver.jumpCount++;
        }
    }

    /**
     * Long-range diagonal capture search for kind-2 pieces in applyMoves. Along each diagonal it
     * skips empty squares, is blocked by an own piece, and after the first opposing piece tries
     * only the square directly beyond it, so each direction yields at most one landing, unlike
     * collectMultiJumps. Example on an 8-board from (0, 0): (1, 1) empty, an opponent at (2, 2)
     * and (3, 3) empty give one step that lands on (3, 3) and takes (2, 2).
     */
    public static void collectAllJumps(SearchState[] states, int x, int y, int depth, int startX, int startY, int pieceType) {
        int scanX = x;
        int scanY = y;
        boolean jumped;
        int takenX;
        int takenY;
        // Every exit from this loop assigns jumped, so it is definitely assigned for the final
        // test; the later loops only ever set it to true.
        while (true) {
            scanX++;
            if (scanX >= CheckersBoard.boardSize - 1) {
                jumped = false;
                takenY = 0;
                takenX = 0;
                break;
            }
            scanY++;
            if (scanY >= CheckersBoard.boardSize - 1) {
                jumped = false;
                takenY = 0;
                takenX = 0;
                break;
            }
            // Empty squares before the first piece are skipped, so the captured piece may stand
            // any distance away.
            if (FlowSolver.cells[(CheckersBoard.boardSize * scanY) + scanX].jumps == 0) {
                continue;
            }
            if (FlowSolver.cells[(CheckersBoard.boardSize * scanY) + scanX].jumps > 0) {
                // An own piece on the diagonal blocks the whole direction.
                if (FlowSolver.cells[(CheckersBoard.boardSize * scanY) + scanX].player == FlowSolver.player) {
                    jumped = false;
                    takenY = 0;
                    takenX = 0;
                    break;
                }
                takenX = scanX;
                takenY = scanY;
            } else {
                takenY = 0;
                takenX = 0;
            }
            int landY = scanY + 1;
            // The landing must be free. The code pairs Grid.rightDiagonal(boardSize, landY, scanX,
            // 1) with (scanX + 1, scanY + 1).
            if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, landY, scanX, 1)].jumps > 0) {
                jumped = false;
                break;
            }
            FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.player;
            int landX = FlowSolver.links[depth].toX = scanX + 1;
            FlowSolver.links[depth].toY = landY;
            FlowSolver.links[depth].takenX = takenX;
            FlowSolver.links[depth].takenY = takenY;
            FlowSolver.links[depth].flag = FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].jumps;
            FlowSolver.links[depth].mode = 2;
            collectAllJumps(states, landX, landY, depth + 1, startX, startY, pieceType);
            FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.opponent;
            jumped = true;
            // Break after one landing: squares farther along the diagonal are never tried as
            // landings here.
            break;
        }
        scanX = x;
        scanY = y;
        while (--scanX >= 1) {
            scanY++;
            if (scanY >= CheckersBoard.boardSize - 1) {
                break;
            }
            if (FlowSolver.cells[(CheckersBoard.boardSize * scanY) + scanX].jumps == 0) {
                continue;
            }
            if (FlowSolver.cells[(CheckersBoard.boardSize * scanY) + scanX].jumps > 0) {
                if (FlowSolver.cells[(CheckersBoard.boardSize * scanY) + scanX].player == FlowSolver.player) {
                    break;
                }
                takenX = scanX;
                takenY = scanY;
            }
            // scanY moves on one more row, so that together with the scanX - 1 in the landing test
            // it names the square just beyond the captured piece.
            scanY++;
            if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, scanY, scanX, 1)].jumps <= 0) {
                FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.player;
                int landX = FlowSolver.links[depth].toX = scanX - 1;
                FlowSolver.links[depth].toY = scanY;
                FlowSolver.links[depth].takenX = takenX;
                FlowSolver.links[depth].takenY = takenY;
                FlowSolver.links[depth].flag = FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].jumps;
                FlowSolver.links[depth].mode = 2;
                collectAllJumps(states, landX, scanY, depth + 1, startX, startY, pieceType);
                FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.opponent;
                jumped = true;
            }
            // Once a piece is reached the loop always ends, whether or not the square beyond it
            // was free.
            break;
        }
        scanX = x;
        scanY = y;
        while (true) {
            scanX++;
            if (scanX >= CheckersBoard.boardSize - 1 || --scanY < 1) {
                break;
            }
            if (FlowSolver.cells[(CheckersBoard.boardSize * scanY) + scanX].jumps == 0) {
                continue;
            }
            if (FlowSolver.cells[(CheckersBoard.boardSize * scanY) + scanX].jumps > 0) {
                if (FlowSolver.cells[(CheckersBoard.boardSize * scanY) + scanX].player == FlowSolver.player) {
                    break;
                }
                takenX = scanX;
                takenY = scanY;
            }
            // Same second step as in the up-left scan, toward smaller y, so the landing is (scanX
            // + 1, scanY).
            scanY--;
            if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, scanY, scanX, 1)].jumps <= 0) {
                FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.player;
                int landX = FlowSolver.links[depth].toX = scanX + 1;
                FlowSolver.links[depth].toY = scanY;
                FlowSolver.links[depth].takenX = takenX;
                FlowSolver.links[depth].takenY = takenY;
                FlowSolver.links[depth].flag = FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].jumps;
                FlowSolver.links[depth].mode = 2;
                collectAllJumps(states, landX, scanY, depth + 1, startX, startY, pieceType);
                FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.opponent;
                jumped = true;
            }
            break;
        }
        // The last direction walks the parameters x and y; the y-- below moves to the landing row,
        // and the record uses startX and startY.
        while (--x >= 1 && --y >= 1) {
            if (FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps == 0) {
                continue;
            }
            if (FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps > 0) {
                if (FlowSolver.cells[(CheckersBoard.boardSize * y) + x].player == FlowSolver.player) {
                    break;
                }
                takenX = x;
                takenY = y;
            }
            y--;
            if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, y, x, 1)].jumps <= 0) {
                FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.player;
                int landX = FlowSolver.links[depth].toX = x - 1;
                FlowSolver.links[depth].toY = y;
                FlowSolver.links[depth].takenX = takenX;
                FlowSolver.links[depth].takenY = takenY;
                FlowSolver.links[depth].flag = FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].jumps;
                FlowSolver.links[depth].mode = 2;
                collectAllJumps(states, landX, y, depth + 1, startX, startY, pieceType);
                FlowSolver.cells[(takenY * CheckersBoard.boardSize) + takenX].player = FlowSolver.opponent;
                jumped = true;
            }
            break;
        }
        // Recorded only at a frame with no landing in any of the four directions.
        if (depth > 0 && !jumped) {
            int slot = FlowSolver.jumpCount;
            for (int n = 0; n < depth; n++) {
                states[slot].positions[n].copyFrom(FlowSolver.links[n]);
            }
            states[slot].count = depth;
            states[slot].fromX = startX;
            states[slot].fromY = startY;
            // pieceType comes from the caller, and applyMoves passes 2.
            states[slot].pieceType = pieceType;
            states[slot].player = FlowSolver.cells[(CheckersBoard.boardSize * startY) + startX].player;
            FlowSolver.jumpCount++;
        }
    }

    /**
     * Capture search for kind-2 pieces in applyMovesSecond along rows and columns. Each scan skips
     * empty squares, is blocked by an own piece, and after the first opposing piece tries only the
     * square directly beyond it; scans run up (toward larger y), right, down, then left. Example:
     * from (3, 0) on an 8-board, with (3, 1) to (3, 3) empty, an opponent at (3, 4) and (3, 5)
     * empty, the upward scan takes (3, 4) and recurses from (3, 5).
     */
    public static void collectStepJumps(SearchState[] states, int x, int y, int depth, int startX, int startY, int pieceType) {
        int scanY = y;
        boolean jumped;
        int takenX;
        int takenY;
        while (true) {
            scanY++;
            // The scan stops at boardSize - 2, so the landing row scanY + 1 stays on the board.
            if (scanY >= CheckersBoard.boardSize - 1) {
                jumped = false;
                takenX = 0;
                takenY = 0;
                break;
            }
            if (FlowSolver.cells[(CheckersBoard.boardSize * scanY) + x].jumps == 0) {
                continue;
            }
            if (FlowSolver.cells[(CheckersBoard.boardSize * scanY) + x].jumps > 0) {
                if (FlowSolver.cells[(CheckersBoard.boardSize * scanY) + x].player == FlowSolver.player) {
                    jumped = false;
                    takenX = 0;
                    takenY = 0;
                    break;
                }
                takenY = scanY;
                takenX = x;
            } else {
                takenY = 0;
                takenX = 0;
            }
            int landY = scanY + 1;
            if (FlowSolver.cells[(CheckersBoard.boardSize * landY) + x].jumps > 0) {
                jumped = false;
                break;
            }
            // Flipping the taken piece to FlowSolver.player for the subtree stops it being taken
            // again and keeps its square occupied; it goes back to opponent afterwards.
            FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.player;
            FlowSolver.links[depth].toX = x;
            FlowSolver.links[depth].toY = landY;
            FlowSolver.links[depth].takenX = takenX;
            FlowSolver.links[depth].takenY = takenY;
            FlowSolver.links[depth].flag = FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].jumps;
            FlowSolver.links[depth].mode = 2;
            collectStepJumps(states, x, landY, depth + 1, startX, startY, pieceType);
            FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.opponent;
            jumped = true;
            // One capture per direction in each frame; farther landings are not offered, unlike
            // collectSideSteps.
            break;
        }
        int scanX = x;
        while (true) {
            scanX++;
            if (scanX >= CheckersBoard.boardSize - 1) {
                break;
            }
            if (FlowSolver.cells[(CheckersBoard.boardSize * y) + scanX].jumps == 0) {
                continue;
            }
            if (FlowSolver.cells[(CheckersBoard.boardSize * y) + scanX].jumps > 0) {
                if (FlowSolver.cells[(CheckersBoard.boardSize * y) + scanX].player == FlowSolver.player) {
                    break;
                }
                takenX = scanX;
                takenY = y;
            }
            // The code pairs Grid.rightDiagonal(boardSize, y, scanX, 1) with the landing (scanX +
            // 1, y); the landing counts as free when jumps there is 0 or below.
            if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, y, scanX, 1)].jumps <= 0) {
                FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.player;
                int landX = FlowSolver.links[depth].toX = scanX + 1;
                FlowSolver.links[depth].toY = y;
                FlowSolver.links[depth].takenX = takenX;
                FlowSolver.links[depth].takenY = takenY;
                FlowSolver.links[depth].flag = FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].jumps;
                FlowSolver.links[depth].mode = 2;
                collectStepJumps(states, landX, y, depth + 1, startX, startY, pieceType);
                FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.opponent;
                jumped = true;
            }
            break;
        }
        int downY = y;
        // downY stops at 1, so the landing downY - 1 is at least 0.
        while (--downY > 0) {
            if (FlowSolver.cells[(CheckersBoard.boardSize * downY) + x].jumps == 0) {
                continue;
            }
            if (FlowSolver.cells[(CheckersBoard.boardSize * downY) + x].jumps > 0) {
                if (FlowSolver.cells[(CheckersBoard.boardSize * downY) + x].player == FlowSolver.player) {
                    break;
                }
                takenY = downY;
                takenX = x;
            }
            int landY = downY - 1;
            if (FlowSolver.cells[(CheckersBoard.boardSize * landY) + x].jumps <= 0) {
                FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.player;
                FlowSolver.links[depth].toX = x;
                FlowSolver.links[depth].toY = landY;
                FlowSolver.links[depth].takenX = takenX;
                FlowSolver.links[depth].takenY = takenY;
                FlowSolver.links[depth].flag = FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].jumps;
                FlowSolver.links[depth].mode = 2;
                collectStepJumps(states, x, landY, depth + 1, startX, startY, pieceType);
                FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.opponent;
                jumped = true;
            }
            break;
        }
        // Walks the parameter x leftward; the record below uses startX, so the changed x is not
        // read again.
        while (--x > 0) {
            if (FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps == 0) {
                continue;
            }
            if (FlowSolver.cells[(CheckersBoard.boardSize * y) + x].jumps > 0) {
                if (FlowSolver.cells[(CheckersBoard.boardSize * y) + x].player == FlowSolver.player) {
                    break;
                }
                takenX = x;
                takenY = y;
            }
            if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, y, x, 1)].jumps <= 0) {
                FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].player = FlowSolver.player;
                int landX = FlowSolver.links[depth].toX = x - 1;
                FlowSolver.links[depth].toY = y;
                FlowSolver.links[depth].takenX = takenX;
                FlowSolver.links[depth].takenY = takenY;
                FlowSolver.links[depth].flag = FlowSolver.cells[(CheckersBoard.boardSize * takenY) + takenX].jumps;
                FlowSolver.links[depth].mode = 2;
                collectStepJumps(states, landX, y, depth + 1, startX, startY, pieceType);
                FlowSolver.cells[(takenY * CheckersBoard.boardSize) + takenX].player = FlowSolver.opponent;
                jumped = true;
            }
            break;
        }
        // Only a frame with no capture in all four directions records its path; depth 0 means the
        // piece had none.
        if (depth > 0 && !jumped) {
            int slot = FlowSolver.jumpCount;
            for (int n = 0; n < depth; n++) {
                states[slot].positions[n].copyFrom(FlowSolver.links[n]);
            }
            states[slot].count = depth;
            states[slot].fromX = startX;
            states[slot].fromY = startY;
            states[slot].pieceType = pieceType;
            states[slot].player = FlowSolver.cells[(CheckersBoard.boardSize * startY) + startX].player;
            FlowSolver.jumpCount++;
        }
    }

    // captured pieces are lifted off the board while the path continues and put back afterwards
    public static void collectRemovingJumps(SearchState[] states, int x, int y, int depth, int startX, int startY) {
        // Diagonal captures in all four directions. Owner 0 captures pieces of player 1, and any
        // other owner captures pieces of player 0. Every step is marked mode 2 and every path gets
        // pieceType 2.
        int size = CheckersBoard.boardSize;
        // The owner is read from the start square once, and it decides which player's pieces can
        // be captured for the whole path.
        int owner = FlowSolver.cells[(startY * size) + startX].player;
        // forwardLimit bounds jumps toward larger y, and jumps toward smaller y need y >= 2.
        // Example: on an 8-board forwardLimit is 5, so a piece at y 5 may still land on y 7.
        int forwardLimit = size - 3;
        boolean jumped;
        // Both branches search all four diagonals; they differ only in the owner tested on the
        // jumped square, 1 here and 0 in the else branch.
        if (owner == 0) {
            if (y <= forwardLimit) {
                if (x >= 2) {
                    int overY = y + 1;
                    if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps != 0 && FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].player == 1) {
                        int landY = y + 2;
                        if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                            int landX = FlowSolver.links[depth].toX = x - 2;
                            FlowSolver.links[depth].toY = landY;
                            FlowSolver.links[depth].takenX = x - 1;
                            FlowSolver.links[depth].takenY = overY;
                            FlowSolver.links[depth].flag = FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps;
                            FlowSolver.cells[Grid.leftDiagonal(overY, CheckersBoard.boardSize, x, 1)].jumps = 0;
                            FlowSolver.links[depth].mode = 2;
                            collectRemovingJumps(states, landX, landY, depth + 1, startX, startY);
                            // Writes the saved kind from links[depth].flag back to the square at
                            // links[depth].takenX and takenY once the subtree is done. Deeper
                            // calls only write links at depth + 1 and beyond, so this entry still
                            // describes this step.
                            FlowSolver.cells[(FlowSolver.links[depth].takenY * CheckersBoard.boardSize) + FlowSolver.links[depth].takenX].jumps = FlowSolver.links[depth].flag;
                            jumped = true;
                        } else {
                            jumped = false;
                        }
                    } else {
                        jumped = false;
                    }
                } else {
                    jumped = false;
                }
                if (x <= CheckersBoard.boardSize - 3) {
                    int overY = y + 1;
                    if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps != 0 && FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].player == 1) {
                        int landY = y + 2;
                        if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                            int landX = FlowSolver.links[depth].toX = x + 2;
                            FlowSolver.links[depth].toY = landY;
                            FlowSolver.links[depth].takenX = x + 1;
                            FlowSolver.links[depth].takenY = overY;
                            FlowSolver.links[depth].flag = FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps;
                            FlowSolver.cells[Grid.rightDiagonal(overY, CheckersBoard.boardSize, x, 1)].jumps = 0;
                            FlowSolver.links[depth].mode = 2;
                            collectRemovingJumps(states, landX, landY, depth + 1, startX, startY);
                            FlowSolver.cells[(FlowSolver.links[depth].takenY * CheckersBoard.boardSize) + FlowSolver.links[depth].takenX].jumps = FlowSolver.links[depth].flag;
                            jumped = true;
                        }
                    }
                }
            } else {
                jumped = false;
            }
            if (y >= 2) {
                if (x >= 2) {
                    int overY = y - 1;
                    if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps != 0 && FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].player == 1) {
                        int landY = y - 2;
                        if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                            int landX = FlowSolver.links[depth].toX = x - 2;
                            FlowSolver.links[depth].toY = landY;
                            FlowSolver.links[depth].takenX = x - 1;
                            FlowSolver.links[depth].takenY = overY;
                            FlowSolver.links[depth].flag = FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps;
                            FlowSolver.cells[Grid.leftDiagonal(overY, CheckersBoard.boardSize, x, 1)].jumps = 0;
                            FlowSolver.links[depth].mode = 2;
                            collectRemovingJumps(states, landX, landY, depth + 1, startX, startY);
                            FlowSolver.cells[(FlowSolver.links[depth].takenY * CheckersBoard.boardSize) + FlowSolver.links[depth].takenX].jumps = FlowSolver.links[depth].flag;
                            jumped = true;
                        }
                    }
                }
                if (x <= CheckersBoard.boardSize - 3) {
                    int overY = y - 1;
                    if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps != 0 && FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].player == 1) {
                        int landY = y - 2;
                        if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                            int landX = FlowSolver.links[depth].toX = x + 2;
                            FlowSolver.links[depth].toY = landY;
                            FlowSolver.links[depth].takenX = x + 1;
                            FlowSolver.links[depth].takenY = overY;
                            FlowSolver.links[depth].flag = FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps;
                            FlowSolver.cells[Grid.rightDiagonal(overY, CheckersBoard.boardSize, x, 1)].jumps = 0;
                            FlowSolver.links[depth].mode = 2;
                            collectRemovingJumps(states, landX, landY, depth + 1, startX, startY);
                            FlowSolver.cells[(FlowSolver.links[depth].takenY * CheckersBoard.boardSize) + FlowSolver.links[depth].takenX].jumps = FlowSolver.links[depth].flag;
                            jumped = true;
                        }
                    }
                }
            }
        } else {
            if (y <= forwardLimit) {
                if (x >= 2) {
                    int overY = y + 1;
                    if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps != 0 && FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].player == 0) {
                        int landY = y + 2;
                        if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                            int landX = FlowSolver.links[depth].toX = x - 2;
                            FlowSolver.links[depth].toY = landY;
                            FlowSolver.links[depth].takenX = x - 1;
                            FlowSolver.links[depth].takenY = overY;
                            FlowSolver.links[depth].flag = FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps;
                            FlowSolver.cells[Grid.leftDiagonal(overY, CheckersBoard.boardSize, x, 1)].jumps = 0;
                            FlowSolver.links[depth].mode = 2;
                            collectRemovingJumps(states, landX, landY, depth + 1, startX, startY);
                            FlowSolver.cells[(FlowSolver.links[depth].takenY * CheckersBoard.boardSize) + FlowSolver.links[depth].takenX].jumps = FlowSolver.links[depth].flag;
                            jumped = true;
                        } else {
                            jumped = false;
                        }
                    } else {
                        jumped = false;
                    }
                } else {
                    jumped = false;
                }
                if (x <= CheckersBoard.boardSize - 3) {
                    int overY = y + 1;
                    if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps != 0 && FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].player == 0) {
                        int landY = y + 2;
                        if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                            int landX = FlowSolver.links[depth].toX = x + 2;
                            FlowSolver.links[depth].toY = landY;
                            FlowSolver.links[depth].takenX = x + 1;
                            FlowSolver.links[depth].takenY = overY;
                            FlowSolver.links[depth].flag = FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps;
                            FlowSolver.cells[Grid.rightDiagonal(overY, CheckersBoard.boardSize, x, 1)].jumps = 0;
                            FlowSolver.links[depth].mode = 2;
                            collectRemovingJumps(states, landX, landY, depth + 1, startX, startY);
                            FlowSolver.cells[(FlowSolver.links[depth].takenY * CheckersBoard.boardSize) + FlowSolver.links[depth].takenX].jumps = FlowSolver.links[depth].flag;
                            jumped = true;
                        }
                    }
                }
            } else {
                jumped = false;
            }
            if (y >= 2) {
                if (x >= 2) {
                    int overY = y - 1;
                    if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps != 0 && FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].player == 0) {
                        int landY = y - 2;
                        if (FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                            int landX = FlowSolver.links[depth].toX = x - 2;
                            FlowSolver.links[depth].toY = landY;
                            FlowSolver.links[depth].takenX = x - 1;
                            FlowSolver.links[depth].takenY = overY;
                            FlowSolver.links[depth].flag = FlowSolver.cells[Grid.leftDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps;
                            FlowSolver.cells[Grid.leftDiagonal(overY, CheckersBoard.boardSize, x, 1)].jumps = 0;
                            FlowSolver.links[depth].mode = 2;
                            collectRemovingJumps(states, landX, landY, depth + 1, startX, startY);
                            FlowSolver.cells[(FlowSolver.links[depth].takenY * CheckersBoard.boardSize) + FlowSolver.links[depth].takenX].jumps = FlowSolver.links[depth].flag;
                            jumped = true;
                        }
                    }
                }
                if (x <= CheckersBoard.boardSize - 3) {
                    int overY = y - 1;
                    if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps != 0 && FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].player == 0) {
                        int landY = y - 2;
                        if (FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, landY, x, 2)].jumps == 0) {
                            int landX = FlowSolver.links[depth].toX = x + 2;
                            FlowSolver.links[depth].toY = landY;
                            FlowSolver.links[depth].takenX = x + 1;
                            FlowSolver.links[depth].takenY = overY;
                            FlowSolver.links[depth].flag = FlowSolver.cells[Grid.rightDiagonal(CheckersBoard.boardSize, overY, x, 1)].jumps;
                            FlowSolver.cells[Grid.rightDiagonal(overY, CheckersBoard.boardSize, x, 1)].jumps = 0;
                            FlowSolver.links[depth].mode = 2;
                            collectRemovingJumps(states, landX, landY, depth + 1, startX, startY);
                            FlowSolver.cells[(FlowSolver.links[depth].takenY * CheckersBoard.boardSize) + FlowSolver.links[depth].takenX].jumps = FlowSolver.links[depth].flag;
                            jumped = true;
                        }
                    }
                }
            }
        }
        if (depth != 0 && !jumped) {
            int slot = FlowSolver.jumpCount;
            for (int n = 0; n < depth; n++) {
                states[slot].positions[n].copyFrom(FlowSolver.links[n]);
            }
            states[slot].count = depth;
            states[slot].fromX = startX;
            states[slot].fromY = startY;
            states[slot].pieceType = 2;
            // player comes from the start square, the same owner that decided which pieces could
            // be captured.
            states[slot].player = FlowSolver.cells[(CheckersBoard.boardSize * startY) + startX].player;
            FlowSolver.jumpCount++;
        }
    }
}
