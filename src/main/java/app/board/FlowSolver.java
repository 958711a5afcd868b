/*
 * Builds the list of legal moves for one side on the shared cells grid, and applies or undoes a
 * chosen move on that grid. search picks its rules from GameGlobals.level. Levels 11, 12 and 14
 * hand the whole job to BoardRenderer. The other listed levels first ask BoardRenderer's
 * collectors for capture sequences from each of the side's pieces, and list simple moves only when
 * jumpCount is still 0 after that. Results fill the caller's SearchState array from index 0, and
 * jumpCount says how many are valid. copyState and copyStateToDepth write a stored move onto
 * cells, and revertState, given the same SearchState, puts the captured pieces and the mover back.
 */
package app.board;

/**
 * Move and jump search for the game variants (dispatch by level in {@code search}).
 * Holds the working BoardCell grid and the search buffers.
 */
public class FlowSolver {
    /**
     * Flat board indexed as rank * boardSize + file, so boardSize may be at most 12, because 12 *
     * 12 fills the 144 slots. In each cell, jumps holds the piece type (0 empty, 1 man, 2 king)
     * and player holds the owner. The slots start as null, so every square the methods below touch
     * must be filled before search or the copy and revert methods run.
     */
    public static BoardCell[] cells = new BoardCell[144];
    /**
     * These three arrays hold 10, 500 and 200 references. Every slot starts as null until it is
     * filled.
     */
    public static BoardPosition[] links = new BoardPosition[10];
    public static SearchState[] candidates = new SearchState[500];
    public static SearchState[] results = new SearchState[200];
    /**
     * Number of valid entries in the result array. The move adders write at
     * result_paths[jumpCount] and then increment it, so the caller's array must have room for
     * every move found. search resets it on entry and reads it after each collector pass.
     */
    public static int jumpCount;
    /**
     * Set by search for levels 1 to 6, 9 and 13 before the collectors run. opponent is 1 only when
     * activePlayer is 0; any other activePlayer, for example 1 or 2, gives opponent 0.
     */
    public static int player;
    public static int opponent;

    /**
     * Fills result_paths from index 0 for activePlayer and leaves the count in jumpCount. If a
     * level is not listed in the switch, nothing is added and jumpCount stays at the 0 set on the
     * first line.
     */
    public static void search(SearchState[] result_paths, int activePlayer) {
        jumpCount = 0;
        switch (GameGlobals.level) {
            case 0:
            case 7:
            case 8:
                // Capture pass for levels 0, 7 and 8. Men use collectJumps and every other nonzero
                // type uses collectRemovingJumps, each starting with depth 0 and with the start
                // square given twice, as origin and as current square.
                for (int rank = 0; rank < CheckersBoard.boardSize; rank++) {
                    for (int file = 0; file < CheckersBoard.boardSize; file++) {
                        if (cells[rank * CheckersBoard.boardSize + file].jumps != 0
                                && cells[rank * CheckersBoard.boardSize + file].player == activePlayer) {
                            if (cells[rank * CheckersBoard.boardSize + file].jumps == 1) {
                                // The start square reads as empty while the collector runs.
                                // Afterwards the type is written back as the constant 1, which is
                                // safe because this branch is only taken when the type was 1.
                                cells[rank * CheckersBoard.boardSize + file].jumps = 0;
                                BoardRenderer.collectJumps(result_paths, file, rank, 0, file, rank);
                                cells[rank * CheckersBoard.boardSize + file].jumps = 1;
                            } else {
                                cells[rank * CheckersBoard.boardSize + file].jumps = 0;
                                BoardRenderer.collectRemovingJumps(result_paths, file, rank, 0, file, rank);
                                cells[rank * CheckersBoard.boardSize + file].jumps = 2;
                            }
                        }
                    }
                }
                // Simple moves are added only when no capture was found, so any capture keeps
                // every non-capturing move out of the list.
                if (jumpCount == 0) {
                    for (int rank = 0; rank < CheckersBoard.boardSize; rank++) {
                        for (int file = 0; file < CheckersBoard.boardSize; file++) {
                            if (cells[rank * CheckersBoard.boardSize + file].jumps != 0
                                    && cells[rank * CheckersBoard.boardSize + file].player == activePlayer) {
                                if (cells[rank * CheckersBoard.boardSize + file].jumps == 1) {
                                    // A player 0 man steps to rank + 1 and any other player's man
                                    // steps to rank - 1. Each call adds up to two entries.
                                    if (activePlayer == 0) {
                                        extendVertical(result_paths, file, rank);
                                    } else {
                                        extendHorizontal(result_paths, file, rank);
                                    }
                                } else {
                                    // At these levels a king gets single steps in all four
                                    // diagonals, with no sliding.
                                    extendVertical(result_paths, file, rank);
                                    extendHorizontal(result_paths, file, rank);
                                }
                            }
                        }
                    }
                }
                break;
            // Level 1 uses collectSideJumps for men and collectMultiJumps, with a final argument
            // of 2, for kings.
            case 1:
                jumpCount = 0;
                player = activePlayer;
                opponent = activePlayer == 0 ? 1 : 0;
                for (int rank = 0; rank < CheckersBoard.boardSize; rank++) {
                    for (int file = 0; file < CheckersBoard.boardSize; file++) {
                        if (cells[rank * CheckersBoard.boardSize + file].jumps != 0
                                && cells[rank * CheckersBoard.boardSize + file].player == activePlayer) {
                            if (cells[rank * CheckersBoard.boardSize + file].jumps == 1) {
                                cells[rank * CheckersBoard.boardSize + file].jumps = 0;
                                BoardRenderer.collectSideJumps(result_paths, file, rank, 0, file, rank);
                                cells[rank * CheckersBoard.boardSize + file].jumps = 1;
                            } else {
                                cells[rank * CheckersBoard.boardSize + file].jumps = 0;
                                BoardRenderer.collectMultiJumps(result_paths, file, rank, 0, file, rank, 2);
                                cells[rank * CheckersBoard.boardSize + file].jumps = 2;
                            }
                        }
                    }
                }
                if (jumpCount == 0) {
                    for (int rank = 0; rank < CheckersBoard.boardSize; rank++) {
                        for (int file = 0; file < CheckersBoard.boardSize; file++) {
                            if (cells[rank * CheckersBoard.boardSize + file].jumps > 0
                                    && cells[rank * CheckersBoard.boardSize + file].player == activePlayer) {
                                if (cells[rank * CheckersBoard.boardSize + file].jumps == 1) {
                                    if (activePlayer == 0) {
                                        extendVertical(result_paths, file, rank);
                                    } else {
                                        extendHorizontal(result_paths, file, rank);
                                    }
                                } else {
                                    // Here a king slides along each diagonal up to the first
                                    // occupied square instead of stepping once.
                                    addDiagonalChains(result_paths, file, rank);
                                }
                            }
                        }
                    }
                }
                break;
            case 14:
                // Level 14 leaves move generation, and any use of jumpCount beyond the reset at
                // the top, to BoardRenderer.
                BoardRenderer.applyMoves(result_paths, activePlayer);
                break;
            // Levels 2 to 4 capture like level 1 but use collectBackJumps for men, and then trim
            // the captures to the longest ones.
            case 2:
            case 3:
            case 4:
                jumpCount = 0;
                player = activePlayer;
                opponent = activePlayer == 0 ? 1 : 0;
                for (int rank = 0; rank < CheckersBoard.boardSize; rank++) {
                    for (int file = 0; file < CheckersBoard.boardSize; file++) {
                        if (cells[rank * CheckersBoard.boardSize + file].jumps != 0
                                && cells[rank * CheckersBoard.boardSize + file].player == activePlayer) {
                            if (cells[rank * CheckersBoard.boardSize + file].jumps == 1) {
                                cells[rank * CheckersBoard.boardSize + file].jumps = 0;
                                BoardRenderer.collectBackJumps(result_paths, file, rank, 0, file, rank);
                                cells[rank * CheckersBoard.boardSize + file].jumps = 1;
                            } else {
                                cells[rank * CheckersBoard.boardSize + file].jumps = 0;
                                BoardRenderer.collectMultiJumps(result_paths, file, rank, 0, file, rank, 2);
                                cells[rank * CheckersBoard.boardSize + file].jumps = 2;
                            }
                        }
                    }
                }
                if (jumpCount != 0) {
                    // Keep only the longest capture sequences
                    int max_count = 0;
                    // Finds the longest count among the found sequences. For counts [2, 3, 1, 3]
                    // max_count becomes 3.
                    for (int i = 0; i < jumpCount; i++) {
                        if (result_paths[i].count > max_count) {
                            max_count = result_paths[i].count;
                        }
                    }
                    // Compacts in place. idx never passes i, so an entry is only overwritten after
                    // it has been read. With counts [2, 3, 1, 3], entries 1 and 3 move to slots 0
                    // and 1 and jumpCount becomes 2. Slots past the new jumpCount keep their old
                    // contents.
                    int idx = 0;
                    for (int i = 0; i < jumpCount; i++) {
                        if (max_count == result_paths[i].count) {
                            result_paths[idx].count = max_count;
                            result_paths[idx].fromX = result_paths[i].fromX;
                            result_paths[idx].fromY = result_paths[i].fromY;
                            result_paths[idx].pieceType = result_paths[i].pieceType;
                            result_paths[idx].player = result_paths[i].player;
                            // Only max_count positions are copied, because every kept sequence has
                            // exactly that many steps.
                            for (int j = 0; j < max_count; j++) {
                                result_paths[idx].positions[j].copyFrom(result_paths[i].positions[j]);
                            }
                            idx++;
                        }
                    }
                    jumpCount = idx;
                } else {
                    for (int rank = 0; rank < CheckersBoard.boardSize; rank++) {
                        for (int file = 0; file < CheckersBoard.boardSize; file++) {
                            if (cells[rank * CheckersBoard.boardSize + file].jumps > 0
                                    && cells[rank * CheckersBoard.boardSize + file].player == activePlayer) {
                                if (cells[rank * CheckersBoard.boardSize + file].jumps == 1) {
                                    if (activePlayer == 0) {
                                        extendVertical(result_paths, file, rank);
                                    } else {
                                        extendHorizontal(result_paths, file, rank);
                                    }
                                } else {
                                    addDiagonalChains(result_paths, file, rank);
                                }
                            }
                        }
                    }
                }
                break;
            // Level 5 matches levels 2 to 4 except that every capture found is kept, with no
            // length filter.
            case 5:
                jumpCount = 0;
                player = activePlayer;
                opponent = activePlayer == 0 ? 1 : 0;
                for (int rank = 0; rank < CheckersBoard.boardSize; rank++) {
                    for (int file = 0; file < CheckersBoard.boardSize; file++) {
                        if (cells[rank * CheckersBoard.boardSize + file].jumps != 0
                                && cells[rank * CheckersBoard.boardSize + file].player == activePlayer) {
                            if (cells[rank * CheckersBoard.boardSize + file].jumps == 1) {
                                cells[rank * CheckersBoard.boardSize + file].jumps = 0;
                                BoardRenderer.collectBackJumps(result_paths, file, rank, 0, file, rank);
                                cells[rank * CheckersBoard.boardSize + file].jumps = 1;
                            } else {
                                cells[rank * CheckersBoard.boardSize + file].jumps = 0;
                                BoardRenderer.collectMultiJumps(result_paths, file, rank, 0, file, rank, 2);
                                cells[rank * CheckersBoard.boardSize + file].jumps = 2;
                            }
                        }
                    }
                }
                if (jumpCount == 0) {
                    for (int rank = 0; rank < CheckersBoard.boardSize; rank++) {
                        for (int file = 0; file < CheckersBoard.boardSize; file++) {
                            if (cells[rank * CheckersBoard.boardSize + file].jumps > 0
                                    && cells[rank * CheckersBoard.boardSize + file].player == activePlayer) {
                                if (cells[rank * CheckersBoard.boardSize + file].jumps == 1) {
                                    if (activePlayer == 0) {
                                        extendVertical(result_paths, file, rank);
                                    } else {
                                        extendHorizontal(result_paths, file, rank);
                                    }
                                } else {
                                    addDiagonalChains(result_paths, file, rank);
                                }
                            }
                        }
                    }
                }
                break;
            // Level 6 looks at king captures first. Men's captures are collected only if no king
            // can capture, and simple moves only if neither can.
            case 6:
                jumpCount = 0;
                player = activePlayer;
                opponent = activePlayer == 0 ? 1 : 0;
                for (int rank = 0; rank < CheckersBoard.boardSize; rank++) {
                    for (int file = 0; file < CheckersBoard.boardSize; file++) {
                        // Only type 2 is tested here, so men are skipped in this pass.
                        if (cells[rank * CheckersBoard.boardSize + file].jumps == 2
                                && cells[rank * CheckersBoard.boardSize + file].player == activePlayer) {
                            cells[rank * CheckersBoard.boardSize + file].jumps = 0;
                            BoardRenderer.collectMultiJumps(result_paths, file, rank, 0, file, rank, 2);
                            cells[rank * CheckersBoard.boardSize + file].jumps = 2;
                        }
                    }
                }
                // A single king capture is enough to keep all of the men's captures out of the
                // list.
                if (jumpCount == 0) {
                    for (int rank = 0; rank < CheckersBoard.boardSize; rank++) {
                        for (int file = 0; file < CheckersBoard.boardSize; file++) {
                            if (cells[rank * CheckersBoard.boardSize + file].jumps == 1
                                    && cells[rank * CheckersBoard.boardSize + file].player == activePlayer) {
                                cells[rank * CheckersBoard.boardSize + file].jumps = 0;
                                BoardRenderer.collectJumps(result_paths, file, rank, 0, file, rank);
                                cells[rank * CheckersBoard.boardSize + file].jumps = 1;
                            }
                        }
                    }
                }
                // This runs only when both capture passes found nothing.
                if (jumpCount == 0) {
                    for (int rank = 0; rank < CheckersBoard.boardSize; rank++) {
                        for (int file = 0; file < CheckersBoard.boardSize; file++) {
                            if (cells[rank * CheckersBoard.boardSize + file].jumps > 0
                                    && cells[rank * CheckersBoard.boardSize + file].player == activePlayer) {
                                if (cells[rank * CheckersBoard.boardSize + file].jumps == 1) {
                                    if (activePlayer == 0) {
                                        extendVertical(result_paths, file, rank);
                                    } else {
                                        extendHorizontal(result_paths, file, rank);
                                    }
                                } else {
                                    addDiagonalChains(result_paths, file, rank);
                                }
                            }
                        }
                    }
                }
                break;
            // Level 9 gives men collectJumps and kings collectMultiJumps. Unlike levels 0, 7 and
            // 8, the man's start square keeps its piece during the call.
            case 9:
                jumpCount = 0;
                player = activePlayer;
                opponent = activePlayer == 0 ? 1 : 0;
                for (int rank = 0; rank < CheckersBoard.boardSize; rank++) {
                    for (int file = 0; file < CheckersBoard.boardSize; file++) {
                        if (cells[rank * CheckersBoard.boardSize + file].jumps != 0
                                && cells[rank * CheckersBoard.boardSize + file].player == activePlayer) {
                            if (cells[rank * CheckersBoard.boardSize + file].jumps == 1) {
                                BoardRenderer.collectJumps(result_paths, file, rank, 0, file, rank);
                            } else {
                                cells[rank * CheckersBoard.boardSize + file].jumps = 0;
                                BoardRenderer.collectMultiJumps(result_paths, file, rank, 0, file, rank, 2);
                                cells[rank * CheckersBoard.boardSize + file].jumps = 2;
                            }
                        }
                    }
                }
                if (jumpCount == 0) {
                    for (int rank = 0; rank < CheckersBoard.boardSize; rank++) {
                        for (int file = 0; file < CheckersBoard.boardSize; file++) {
                            if (cells[rank * CheckersBoard.boardSize + file].jumps > 0
                                    && cells[rank * CheckersBoard.boardSize + file].player == activePlayer) {
                                if (cells[rank * CheckersBoard.boardSize + file].jumps == 1) {
                                    if (activePlayer == 0) {
                                        extendVertical(result_paths, file, rank);
                                    } else {
                                        extendHorizontal(result_paths, file, rank);
                                    }
                                } else {
                                    addDiagonalChains(result_paths, file, rank);
                                }
                            }
                        }
                    }
                } else if (jumpCount != 1) {
                    // Keep only the longest capture sequences
                    int max_count = 0;
                    // This branch runs only when two or more sequences exist; a single capture
                    // skips both filters. Here the sequences are first cut to the longest, using
                    // the same in-place compaction as levels 2 to 4.
                    for (int i = 0; i < jumpCount; i++) {
                        if (result_paths[i].count > max_count) {
                            max_count = result_paths[i].count;
                        }
                    }
                    int idx = 0;
                    for (int i = 0; i < jumpCount; i++) {
                        if (max_count == result_paths[i].count) {
                            result_paths[idx].count = max_count;
                            result_paths[idx].fromX = result_paths[i].fromX;
                            result_paths[idx].fromY = result_paths[i].fromY;
                            result_paths[idx].pieceType = result_paths[i].pieceType;
                            result_paths[idx].player = result_paths[i].player;
                            for (int j = 0; j < max_count; j++) {
                                result_paths[idx].positions[j].copyFrom(result_paths[i].positions[j]);
                            }
                            idx++;
                        }
                    }
                    jumpCount = idx;
                    // The value filter runs only while a tie on length remains.
                    if (jumpCount != 1) {
                        // Then keep those with the highest total of captured piece values
                        int max_score = 0;
                        // Sums the flag of each step. Two length-2 sequences with flags [1, 2] and
                        // [1, 1] total 3 and 2, so only the first survives. max_score starts at 0.
                        for (int i = 0; i < jumpCount; i++) {
                            int total = 0;
                            for (int j = 0; j < max_count; j++) {
                                total += result_paths[i].positions[j].flag;
                            }
                            if (total > max_score) {
                                max_score = total;
                            }
                        }
                        int out = 0;
                        // Recomputes each total with the same sum as the loop above. The two must
                        // stay identical, or no entry matches max_score and jumpCount drops to 0.
                        for (int i = 0; i < jumpCount; i++) {
                            int total = 0;
                            for (int j = 0; j < max_count; j++) {
                                total += result_paths[i].positions[j].flag;
                            }
                            if (max_score == total) {
                                result_paths[out].count = max_count;
                                result_paths[out].fromX = result_paths[i].fromX;
                                result_paths[out].fromY = result_paths[i].fromY;
                                result_paths[out].pieceType = result_paths[i].pieceType;
                                result_paths[out].player = result_paths[i].player;
                                for (int j = 0; j < max_count; j++) {
                                    result_paths[out].positions[j].copyFrom(result_paths[i].positions[j]);
                                }
                                out++;
                            }
                        }
                        jumpCount = out;
                    }
                }
                break;
            // Level 10 gives men collectForwardJumps without emptying the start square, and kings
            // collectRemovingJumps.
            case 10:
                for (int rank = 0; rank < CheckersBoard.boardSize; rank++) {
                    for (int file = 0; file < CheckersBoard.boardSize; file++) {
                        if (cells[rank * CheckersBoard.boardSize + file].jumps != 0
                                && cells[rank * CheckersBoard.boardSize + file].player == activePlayer) {
                            if (cells[rank * CheckersBoard.boardSize + file].jumps == 1) {
                                BoardRenderer.collectForwardJumps(result_paths, file, rank, 0, file, rank);
                            } else {
                                cells[rank * CheckersBoard.boardSize + file].jumps = 0;
                                BoardRenderer.collectRemovingJumps(result_paths, file, rank, 0, file, rank);
                                cells[rank * CheckersBoard.boardSize + file].jumps = 2;
                            }
                        }
                    }
                }
                if (jumpCount == 0) {
                    for (int rank = 0; rank < CheckersBoard.boardSize; rank++) {
                        for (int file = 0; file < CheckersBoard.boardSize; file++) {
                            if (cells[rank * CheckersBoard.boardSize + file].jumps > 0
                                    && cells[rank * CheckersBoard.boardSize + file].player == activePlayer) {
                                if (cells[rank * CheckersBoard.boardSize + file].jumps == 1) {
                                    if (activePlayer == 0) {
                                        extendVertical(result_paths, file, rank);
                                    } else {
                                        extendHorizontal(result_paths, file, rank);
                                    }
                                } else {
                                    // As in levels 0, 7 and 8, a king here steps once in each
                                    // diagonal.
                                    extendVertical(result_paths, file, rank);
                                    extendHorizontal(result_paths, file, rank);
                                }
                            }
                        }
                    }
                } else if (jumpCount != 1) {
                    // Keep only the longest capture sequences
                    int max_count = 0;
                    for (int i = 0; i < jumpCount; i++) {
                        if (result_paths[i].count > max_count) {
                            max_count = result_paths[i].count;
                        }
                    }
                    int idx = 0;
                    for (int i = 0; i < jumpCount; i++) {
                        if (max_count == result_paths[i].count) {
                            result_paths[idx].count = max_count;
                            result_paths[idx].fromX = result_paths[i].fromX;
                            result_paths[idx].fromY = result_paths[i].fromY;
                            result_paths[idx].pieceType = result_paths[i].pieceType;
                            result_paths[idx].player = result_paths[i].player;
                            for (int j = 0; j < max_count; j++) {
                                result_paths[idx].positions[j].copyFrom(result_paths[i].positions[j]);
                            }
                            idx++;
                        }
                    }
                    jumpCount = idx;
                    if (jumpCount != 1) {
                        // Then keep the best weighted score: moving piece, captured values, earlier king captures
                        int max_score = 0;
                        // max_score starts at 0 and keeps the highest weighted total. The formula
                        // in this loop and in the keep loop below must match term for term, or the
                        // second pass keeps nothing.
                        for (int i = 0; i < jumpCount; i++) {
                            int total = 0;
                            for (int j = 0; j < max_count; j++) {
                                // pieceType is the moving piece's type, so each step adds 10000 per
                                // type unit and every sequence of the same length gets the same
                                // weight for the same mover. A king's sequence therefore beats a
                                // man's, and captured values decide next. Example: count 3, moving
                                // king, taking man, king, man at steps 0, 1, 2 gives 60000 + 400 +
                                // 99 = 60499. The same captures by a man give 30499.
                                total = total + 10000 * result_paths[i].pieceType + 100 * result_paths[i].positions[j].flag;
                                // A king taken at step j adds 100 - j on top of its 200. With
                                // count 2, a king taken at step 0 adds 300 and one taken at step 1
                                // adds 299, so among sequences with the same captures the earlier
                                // king capture wins.
                                if (result_paths[i].positions[j].flag == 2) {
                                    total += 100 - j;
                                }
                            }
                            if (total > max_score) {
                                max_score = total;
                            }
                        }
                        int out = 0;
                        // Same in-place compaction as the length filter. out never passes i, so
                        // unread entries are never overwritten.
                        for (int i = 0; i < jumpCount; i++) {
                            int total = 0;
                            for (int j = 0; j < max_count; j++) {
                                total = total + 10000 * result_paths[i].pieceType + 100 * result_paths[i].positions[j].flag;
                                if (result_paths[i].positions[j].flag == 2) {
                                    total += 100 - j;
                                }
                            }
                            if (max_score == total) {
                                result_paths[out].count = max_count;
                                result_paths[out].fromX = result_paths[i].fromX;
                                result_paths[out].fromY = result_paths[i].fromY;
                                result_paths[out].pieceType = result_paths[i].pieceType;
                                result_paths[out].player = result_paths[i].player;
                                for (int j = 0; j < max_count; j++) {
                                    result_paths[out].positions[j].copyFrom(result_paths[i].positions[j]);
                                }
                                out++;
                            }
                        }
                        jumpCount = out;
                    }
                }
                break;
            case 11:
                // Level 11 is handed to applyMovesLongLanding.
                BoardRenderer.applyMovesLongLanding(result_paths, activePlayer);
                break;
            case 12:
                // Level 12 is handed to applyMovesSecond.
                BoardRenderer.applyMovesSecond(result_paths, activePlayer);
                break;
            // Level 13 gives men collectJumps and kings collectAllJumps, keeps every capture found
            // without filtering, and lets kings slide for simple moves.
            case 13:
                jumpCount = 0;
                player = activePlayer;
                opponent = activePlayer == 0 ? 1 : 0;
                for (int rank = 0; rank < CheckersBoard.boardSize; rank++) {
                    for (int file = 0; file < CheckersBoard.boardSize; file++) {
                        if (cells[rank * CheckersBoard.boardSize + file].jumps != 0
                                && cells[rank * CheckersBoard.boardSize + file].player == activePlayer) {
                            if (cells[rank * CheckersBoard.boardSize + file].jumps == 1) {
                                BoardRenderer.collectJumps(result_paths, file, rank, 0, file, rank);
                            } else {
                                cells[rank * CheckersBoard.boardSize + file].jumps = 0;
                                BoardRenderer.collectAllJumps(result_paths, file, rank, 0, file, rank, 2);
                                cells[rank * CheckersBoard.boardSize + file].jumps = 2;
                            }
                        }
                    }
                }
                if (jumpCount == 0) {
                    for (int rank = 0; rank < CheckersBoard.boardSize; rank++) {
                        for (int file = 0; file < CheckersBoard.boardSize; file++) {
                            if (cells[rank * CheckersBoard.boardSize + file].jumps > 0
                                    && cells[rank * CheckersBoard.boardSize + file].player == activePlayer) {
                                if (cells[rank * CheckersBoard.boardSize + file].jumps == 1) {
                                    if (activePlayer == 0) {
                                        extendVertical(result_paths, file, rank);
                                    } else {
                                        extendHorizontal(result_paths, file, rank);
                                    }
                                } else {
                                    addDiagonalChains(result_paths, file, rank);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Undoes a move that copyState or copyStateToDepth wrote onto cells. count is the number of
     * captures. A count of 0 means a simple move whose destination is positions[0].
     */
    public static void revertState(SearchState state) {
        int depth = state.count;
        if (depth > 0) {
            // For count n, positions 0 to n - 1 each name one taken square, and the landing square
            // comes from step n - 1.
            depth--;
            // player holds the mover's side, as the move generators store it. Captured pieces
            // are given back to the other side, and any nonzero mover makes that side 0.
            int capturedOwner = state.player == 0 ? 1 : 0;
            for (int i = 0; i <= depth; i++) {
                // A captured square is at takenY * boardSize + takenX, and flag is the type that
                // stood there.
                cells[state.positions[i].takenY * CheckersBoard.boardSize + state.positions[i].takenX].jumps = state.positions[i].flag;
                cells[state.positions[i].takenY * CheckersBoard.boardSize + state.positions[i].takenX].player = capturedOwner;
            }
        }
        // The landing square is cleared before the origin is restored. If a sequence ended on its
        // own start square, the other order would wipe out the piece that was just put back. Only
        // the type is cleared; the owner is left as it was.
        cells[state.positions[depth].toY * CheckersBoard.boardSize + state.positions[depth].toX].jumps = 0;
        // pieceType is the type before the move, so a man that was promoted on landing comes back
        // as a man.
        cells[state.fromY * CheckersBoard.boardSize + state.fromX].jumps = state.pieceType;
        cells[state.fromY * CheckersBoard.boardSize + state.fromX].player = state.player;
    }

    /**
     * Copies source into target and writes the move onto cells, which makes it the inverse of
     * revertState. target.positions must already hold objects, because copyFrom is called on each
     * one.
     */
    public static void copyState(SearchState target, SearchState source) {
        target.count = source.count;
        target.player = source.player;
        target.pieceType = source.pieceType;
        target.fromX = source.fromX;
        target.fromY = source.fromY;
        int depth = source.count;
        if (depth > 0) {
            depth--;
            for (int i = 0; i <= depth; i++) {
                // Only the type of each taken square is set to 0; its owner field is left
                // unchanged.
                cells[source.positions[i].takenY * CheckersBoard.boardSize + source.positions[i].takenX].jumps = 0;
            }
        }
        // The loop runs depth + 1 times, so a simple move with count 0 still copies positions[0],
        // its destination.
        for (int i = 0; i <= depth; i++) {
            target.positions[i].copyFrom(source.positions[i]);
        }
        // The origin is cleared before the landing square is written, so a sequence that ends
        // where it started still leaves the piece on the board.
        cells[target.fromY * CheckersBoard.boardSize + target.fromX].jumps = 0;
        // mode is the type after the last step. It is 2 when a man was promoted, so the promotion
        // takes effect on the grid here.
        cells[target.positions[depth].toY * CheckersBoard.boardSize + target.positions[depth].toX].jumps = target.positions[depth].mode;
        cells[target.positions[depth].toY * CheckersBoard.boardSize + target.positions[depth].toX].player = target.player;
    }

    /**
     * Like copyState, but applies only the first depth steps of source and records depth as the
     * count. For a source with count 3 and depth 2, it clears the squares taken at steps 0 and 1
     * and lands on positions[1]. With depth 0 it clears nothing and lands on positions[0]'s
     * destination.
     */
    public static void copyStateToDepth(SearchState target, SearchState source, int depth) {
        target.count = depth;
        target.player = source.player;
        target.pieceType = source.pieceType;
        target.fromX = source.fromX;
        target.fromY = source.fromY;
        if (depth > 0) {
            // The parameter is reused as the last step index once target.count has already been
            // set from its original value.
            depth--;
            for (int i = 0; i <= depth; i++) {
                cells[source.positions[i].takenY * CheckersBoard.boardSize + source.positions[i].takenX].jumps = 0;
            }
        }
        for (int i = 0; i <= depth; i++) {
            target.positions[i].copyFrom(source.positions[i]);
        }
        cells[target.fromY * CheckersBoard.boardSize + target.fromX].jumps = 0;
        cells[target.positions[depth].toY * CheckersBoard.boardSize + target.positions[depth].toX].jumps = target.positions[depth].mode;
        cells[target.positions[depth].toY * CheckersBoard.boardSize + target.positions[depth].toX].player = target.player;
    }

    // Adds simple diagonal moves one row up; a man reaching row 0 becomes a king
    public static void extendHorizontal(SearchState[] result_paths, int file, int rank) {
        // Rank 0 has no row in that direction, so a piece there gets no entries. On an 8-wide
        // board a piece at file 0, rank 3 can only get the target (1, 2).
        if (rank != 0) {
            // The left target needs file above 0, and only a square whose type is 0 counts as
            // free.
            if (file != 0 && cells[(rank - 1) * CheckersBoard.boardSize + file - 1].jumps == 0) {
                // count 0 marks a simple move. Only toX, toY and mode of positions[0] are written
                // for it.
                result_paths[jumpCount].count = 0;
                result_paths[jumpCount].fromX = file;
                result_paths[jumpCount].fromY = rank;
                result_paths[jumpCount].pieceType = cells[rank * CheckersBoard.boardSize + file].jumps;
                result_paths[jumpCount].player = cells[rank * CheckersBoard.boardSize + file].player;
                result_paths[jumpCount].positions[0].toX = file - 1;
                result_paths[jumpCount].positions[0].toY = rank - 1;
                // Example: a man (type 1) at rank 1 moving to rank 0 gets mode 2. A king keeps
                // mode 2, and a man landing anywhere else keeps mode 1.
                if (rank - 1 == 0 && cells[rank * CheckersBoard.boardSize + file].jumps == 1) {
                    result_paths[jumpCount].positions[0].mode = 2;
                } else {
                    result_paths[jumpCount].positions[0].mode = cells[rank * CheckersBoard.boardSize + file].jumps;
                }
                jumpCount++;
            }
            // file <= boardSize - 2 keeps file + 1 on the board.
            if (file <= CheckersBoard.boardSize - 2 && cells[(rank - 1) * CheckersBoard.boardSize + file + 1].jumps == 0) {
                result_paths[jumpCount].count = 0;
                result_paths[jumpCount].fromX = file;
                result_paths[jumpCount].fromY = rank;
                result_paths[jumpCount].pieceType = cells[rank * CheckersBoard.boardSize + file].jumps;
                result_paths[jumpCount].player = cells[rank * CheckersBoard.boardSize + file].player;
                result_paths[jumpCount].positions[0].toX = file + 1;
                result_paths[jumpCount].positions[0].toY = rank - 1;
                if (rank - 1 == 0 && cells[rank * CheckersBoard.boardSize + file].jumps == 1) {
                    result_paths[jumpCount].positions[0].mode = 2;
                } else {
                    result_paths[jumpCount].positions[0].mode = cells[rank * CheckersBoard.boardSize + file].jumps;
                }
                jumpCount++;
            }
        }
    }

    // Adds simple diagonal moves one row down; a man reaching the last row becomes a king
    public static void extendVertical(SearchState[] result_paths, int file, int rank) {
        // rank <= boardSize - 2 keeps rank + 1 on the board, so a piece on the last row gets no
        // entries.
        if (rank <= CheckersBoard.boardSize - 2) {
            if (file != 0 && cells[(rank + 1) * CheckersBoard.boardSize + file - 1].jumps == 0) {
                result_paths[jumpCount].count = 0;
                result_paths[jumpCount].fromX = file;
                result_paths[jumpCount].fromY = rank;
                result_paths[jumpCount].pieceType = cells[rank * CheckersBoard.boardSize + file].jumps;
                result_paths[jumpCount].player = cells[rank * CheckersBoard.boardSize + file].player;
                result_paths[jumpCount].positions[0].toX = file - 1;
                result_paths[jumpCount].positions[0].toY = rank + 1;
                // rank + 2 == boardSize means the destination rank + 1 is the last row. On an
                // 8-wide board, a man at rank 6 moving to rank 7 gets mode 2.
                if (rank + 1 + 1 == CheckersBoard.boardSize && cells[rank * CheckersBoard.boardSize + file].jumps == 1) {
                    result_paths[jumpCount].positions[0].mode = 2;
                } else {
                    result_paths[jumpCount].positions[0].mode = cells[rank * CheckersBoard.boardSize + file].jumps;
                }
                jumpCount++;
            }
            // The right target needs file + 1 inside the board and an empty square there.
            if (file <= CheckersBoard.boardSize - 2 && cells[(rank + 1) * CheckersBoard.boardSize + file + 1].jumps == 0) {
                result_paths[jumpCount].count = 0;
                result_paths[jumpCount].fromX = file;
                result_paths[jumpCount].fromY = rank;
                result_paths[jumpCount].pieceType = cells[rank * CheckersBoard.boardSize + file].jumps;
                result_paths[jumpCount].player = cells[rank * CheckersBoard.boardSize + file].player;
                result_paths[jumpCount].positions[0].toX = file + 1;
                result_paths[jumpCount].positions[0].toY = rank + 1;
                if (rank + 1 + 1 == CheckersBoard.boardSize && cells[rank * CheckersBoard.boardSize + file].jumps == 1) {
                    result_paths[jumpCount].positions[0].mode = 2;
                } else {
                    result_paths[jumpCount].positions[0].mode = cells[rank * CheckersBoard.boardSize + file].jumps;
                }
                jumpCount++;
            }
        }
    }

    // Adds king moves sliding along each diagonal until blocked
    public static void addDiagonalChains(SearchState[] result_paths, int file, int rank) {
        // Walks four diagonal rays, each with its own rank counter starting at rank. The
        // increments sit inside the loop conditions, so the first square tested is the adjacent
        // one. Example on an 8-wide board: a king at (3, 3) with (6, 6) occupied gets (4, 4) and
        // (5, 5) on this ray.
        int r = rank;
        for (int f = file; ++f < CheckersBoard.boardSize && ++r < CheckersBoard.boardSize; ) {
            // The first occupied square of either side ends the ray, so this method never lands
            // beyond a piece or captures.
            if (cells[r * CheckersBoard.boardSize + f].jumps > 0) {
                break;
            }
            result_paths[jumpCount].count = 0;
            result_paths[jumpCount].fromX = file;
            result_paths[jumpCount].fromY = rank;
            result_paths[jumpCount].pieceType = cells[rank * CheckersBoard.boardSize + file].jumps;
            result_paths[jumpCount].player = cells[rank * CheckersBoard.boardSize + file].player;
            result_paths[jumpCount].positions[0].toX = f;
            result_paths[jumpCount].positions[0].toY = r;
            // mode is always 2. search calls this only for cells whose type is above 0 and not 1.
            result_paths[jumpCount].positions[0].mode = 2;
            jumpCount++;
        }
        int r2 = rank;
        // Ray toward lower file and higher rank. Because && stops early, r2 is not advanced once f
        // drops below 0, and the loop ends either way.
        for (int f = file; --f >= 0 && ++r2 < CheckersBoard.boardSize; ) {
            if (cells[r2 * CheckersBoard.boardSize + f].jumps > 0) {
                break;
            }
            result_paths[jumpCount].count = 0;
            result_paths[jumpCount].fromX = file;
            result_paths[jumpCount].fromY = rank;
            result_paths[jumpCount].pieceType = cells[rank * CheckersBoard.boardSize + file].jumps;
            result_paths[jumpCount].player = cells[rank * CheckersBoard.boardSize + file].player;
            result_paths[jumpCount].positions[0].toX = f;
            result_paths[jumpCount].positions[0].toY = r2;
            result_paths[jumpCount].positions[0].mode = 2;
            jumpCount++;
        }
        int r3 = rank;
        // Ray toward higher file and lower rank, stopping at rank 0 or the last file.
        for (int f = file; ++f < CheckersBoard.boardSize && --r3 >= 0; ) {
            if (cells[r3 * CheckersBoard.boardSize + f].jumps > 0) {
                break;
            }
            result_paths[jumpCount].count = 0;
            result_paths[jumpCount].fromX = file;
            result_paths[jumpCount].fromY = rank;
            result_paths[jumpCount].pieceType = cells[rank * CheckersBoard.boardSize + file].jumps;
            result_paths[jumpCount].player = cells[rank * CheckersBoard.boardSize + file].player;
            result_paths[jumpCount].positions[0].toX = f;
            result_paths[jumpCount].positions[0].toY = r3;
            result_paths[jumpCount].positions[0].mode = 2;
            jumpCount++;
        }
        int r4 = rank;
        // Ray toward lower file and lower rank, stopping once either coordinate would go below 0.
        for (int f = file; --f >= 0 && --r4 >= 0; ) {
            if (cells[r4 * CheckersBoard.boardSize + f].jumps > 0) {
                break;
            }
            result_paths[jumpCount].count = 0;
            result_paths[jumpCount].fromX = file;
            result_paths[jumpCount].fromY = rank;
            result_paths[jumpCount].pieceType = cells[rank * CheckersBoard.boardSize + file].jumps;
            result_paths[jumpCount].player = cells[rank * CheckersBoard.boardSize + file].player;
            result_paths[jumpCount].positions[0].toX = f;
            result_paths[jumpCount].positions[0].toY = r4;
            result_paths[jumpCount].positions[0].mode = 2;
            jumpCount++;
        }
    }
}
