package app.util.math.index;

/**
 * Cell indexes on a board stored row by row. The first two arguments are the row and the board
 * size, in either order, since only their product is used.
 */
public class Grid {
    /**
     * The index of the cell n columns left of x on the row.
     */
    public static int leftDiagonal(int a, int b, int x, int n) {
        return a * b + x - n;
    }

    /**
     * The index of the cell n columns right of x on the row.
     */
    public static int rightDiagonal(int a, int b, int x, int n) {
        return a * b + x + n;
    }
}
