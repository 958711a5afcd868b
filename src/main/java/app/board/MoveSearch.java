package app.board;

/**
 * The computer's search: alpha-beta over the moves of FlowSolver.search, played on and taken back
 * from FlowSolver.cells. The side at the root (rootIndex) prefers the lower score, its opponent
 * (opponentSide) the higher one.
 */
public class MoveSearch {
    public static int currentDepth;
    public static volatile boolean searching;
    public static int stackTop;
    public static int rootIndex;
    public static int opponentSide;
    public static int bestMove;
    /**
     * Indexed [player][jumps - 1][cell]: what a piece is worth on that cell.
     */
    public static int[][][] pieceValues = new int[2][][];
    /**
     * The moves of each ply, at most 500 a ply.
     */
    public static SearchState[][] moveLists = new SearchState[8][];

    /**
     * Searches depth plies ahead, with stackTop plies already played; the side to move alternates
     * from rootIndex. A node of the root side returns its lowest score and stops once it is at or
     * below bound; a node of the other side returns its highest and stops at or above bound. At
     * the root, bestMove is left at the index of the chosen move in FlowSolver.search's order. The
     * board is left as it was, and FlowSolver.candidates is not touched.
     */
    public static int maxValue(int depth, int bound) {
        boolean rootSide = stackTop % 2 == 0;
        if (depth == 0) {
            // The sum of pieceValues over the occupied cells.
            int total = 0;
            for (int i = 0; i < CheckersBoard.boardSize * CheckersBoard.boardSize; i++) {
                BoardCell cell = FlowSolver.cells[i];
                if (cell.jumps != 0) {
                    total += pieceValues[cell.player][cell.jumps - 1][i];
                }
            }
            return total;
        }
        SearchState[] moves = moveLists[stackTop];
        FlowSolver.search(moves, rootSide ? rootIndex : opponentSide);
        int count = FlowSolver.jumpCount;
        if (count == 0) {
            // The side to move has lost; with more plies left the loss comes sooner and counts more.
            return rootSide ? 500000 + depth : -500000 - depth;
        }
        int best = rootSide ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        for (int i = 0; i < count; i++) {
            SearchState played = FlowSolver.results[stackTop];
            FlowSolver.copyState(played, moves[i]);
            stackTop++;
            int value = maxValue(depth - 1, best);
            stackTop--;
            FlowSolver.revertState(played);
            if (rootSide ? value < best : value > best) {
                best = value;
                if (stackTop == 0) {
                    bestMove = i;
                }
            }
            if (rootSide ? best <= bound : best >= bound) {
                break;
            }
        }
        return best;
    }

    /**
     * Counts, for each cell, the hops of side's captures on the current board that land on it: a
     * piece standing there blocks them. Uses the first ply's list, so the board and
     * FlowSolver.candidates stay as they were.
     */
    public static void markCaptures(int[] counts, int side) {
        SearchState[] moves = moveLists[0];
        FlowSolver.search(moves, side);
        for (int i = 0; i < FlowSolver.jumpCount; i++) {
            for (int step = 0; step < moves[i].count; step++) {
                counts[moves[i].positions[step].toY * CheckersBoard.boardSize + moves[i].positions[step].toX]++;
            }
        }
    }
}
