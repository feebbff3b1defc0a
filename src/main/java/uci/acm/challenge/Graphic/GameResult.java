package uci.acm.challenge.Graphic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A played game: the board size, both players' names and every stage in order. current() is the
 * stage on screen, and next() moves to the following one, staying on the last.
 */
public class GameResult implements Serializable {

    private final int dimX;
    private final int dimY;
    private final String[] universidad;
    private final String[] estrategia;
    private final ArrayList<GameStage> stages = new ArrayList<>();
    private int actual = 0;

    public GameResult(int dimX, int dimY, String[] universidad, String[] estrategia) {
        this.dimX = dimX;
        this.dimY = dimY;
        this.universidad = universidad;
        this.estrategia = estrategia;
    }

    public void add(GameStage stage) {
        stages.add(stage);
    }

    public GameStage current() {
        return stages.get(actual);
    }

    public void next() {
        if (actual < stages.size() - 1) {
            actual++;
        }
    }

    public int getDimX() {
        return dimX;
    }

    public int getDimY() {
        return dimY;
    }

    public String[] getUniversidad() {
        return universidad;
    }

    public String[] getEstrategia() {
        return estrategia;
    }

    /**
     * Cell text of the current stage. A cell outside the board, such as the -1 recorded for a
     * failed move, reads "Free".
     */
    public String getGameCell(int row, int col) {
        if (row < 0 || row >= dimY || col < 0 || col >= dimX) {
            return "Free";
        }
        return current().getGameCellEntity(row, col);
    }
}
