package app.board;

/**
 * A player entry: type 0 is a human and type 1 the computer, and difficulty the computer's
 * strength, 0 to 2.
 */
public class Coord {
    public int type;
    public int difficulty;
}
