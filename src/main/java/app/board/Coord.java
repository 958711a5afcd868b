package app.board;

/**
 * A player entry: type 0 is a human and type 1 the computer, with the computer's difficulty.
 */
public class Coord {
    public int type;
    public int difficulty;
}
