package unnamed;

/**
 * Gives the seat map the row and column names of the seat drawn at a cell.
 */
public interface SelectSeatListener {
    /**
     * {row name, column name} of the seat at that cell, or null when there is none.
     */
    String[] getSeatName(int row, int column);
}
