package app.board;

/**
 * One hop of a move: the landing square (toX, toY), the captured square (takenX, takenY), the
 * type of the captured piece (flag) and the piece type after the hop (mode).
 */
public class BoardPosition {
    public int toX;
    public int toY;
    public int takenX;
    public int takenY;
    public int flag;
    public int mode;

    public void copyFrom(BoardPosition source) {
        toX = source.toX;
        toY = source.toY;
        takenX = source.takenX;
        takenY = source.takenY;
        flag = source.flag;
        mode = source.mode;
    }
}
