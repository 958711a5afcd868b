package app.board;

/**
 * One square of the board: jumps is the piece type (0 empty, 1 man, 2 king) and player its owner.
 */
public class BoardCell {
    public int player;
    public int jumps;
}
