package app.board;

/**
 * A player entry: row 0 is a human and row 1 the computer, col the computer's difficulty.
 */
public class Coord {
    public int row;
    public int col;
}
