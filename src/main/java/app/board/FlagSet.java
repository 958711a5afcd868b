package app.board;

/**
 * Highlight flags of one cell, as drawBoard and handleTouch use them.
 */
public class FlagSet {
    public boolean isAi;
    public boolean isRunning;
    public boolean hasMoved;
}
