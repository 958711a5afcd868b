package app.board;

/**
 * A move: the start square (fromX, fromY), the moving piece's type and its owner, and count, the
 * number of hops in positions (0 for a simple move, held in positions[0]).
 */
public class SearchState {
    public int count;
    public int fromX;
    public int fromY;
    public int pieceType;
    public int player;
    public BoardPosition[] positions = new BoardPosition[FlowSolver.links.length];

    public SearchState() {
        for (int i = 0; i < positions.length; i++) {
            positions[i] = new BoardPosition();
        }
    }
}
