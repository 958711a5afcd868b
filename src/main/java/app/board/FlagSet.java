package app.board;

/**
 * Highlight flags of one cell, as drawBoard and handleTouch use them: inLastMove marks the squares
 * of the last move, target a square the selected piece can move to, and marked a piece that can
 * move or the square a capture chain has reached.
 */
public class FlagSet {
    public boolean inLastMove;
    public boolean target;
    public boolean marked;
}
