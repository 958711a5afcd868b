package app.board;

/**
 * A move: from and to are the start file and rank, score the moving piece's type, captures its
 * owner, and count the number of hops in positions (0 for a simple move, held in positions[0]).
 */
public class SearchState {
    public int count;
    public int from;
    public int to;
    public int score;
    public int captures;
    public BoardPosition[] positions = new BoardPosition[FlowSolver.links.length];

    public SearchState() {
        for (int i = 0; i < positions.length; i++) {
            positions[i] = new BoardPosition();
        }
    }
}
