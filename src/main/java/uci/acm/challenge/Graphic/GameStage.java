/*
 * Holds one serializable snapshot of the board: a grid of cell labels read as [x][y], a column and
 * a row, two integer scores returned as doubles, and a flag telling whether the stage moves a
 * single cell or a whole column. Only the flag has a setter; everything else comes from the full
 * constructor.
 */
package uci.acm.challenge.Graphic;

import java.io.Serializable;

public class GameStage implements Serializable{

    private String[][] cell;
    private int col;
    private int row;
    private int pointJ1;
    private int pointJ2;
    private boolean moveColumns;

    public boolean isMoveColumns() {
        return moveColumns;
    }

    public void setMoveColumns(boolean moveColumns) {
        this.moveColumns = moveColumns;
    }

    public GameStage() {
    }

    public int getCol() {
        return col;
    }

    public int getRow() {
        return row;
    }

    public GameStage( final String[][] cellEntity, final int col, final int row, final int pointJ1, final int pointJ2, final boolean moveColumns) {
        this.cell = cellEntity;
        this.col = col;
        this.row = row;
        this.pointJ1 = pointJ1;
        this.pointJ2 = pointJ2;
        this.moveColumns = moveColumns;
    }

    boolean getGameCellEmpty(final int x, final int y) {
        // A cell counts as empty only when its label is exactly "Free"; a null label gives false
        // instead of throwing, because equals is called on the literal.
        return "Free".equals(cell[x][y]);
    }

    String getGameCellEntity(final int x, final int y) {
        return cell[x][y];
    }

    double getPointJ1() {
        return pointJ1;
    }

    double getPointJ2() {
        return pointJ2;
    }

}
