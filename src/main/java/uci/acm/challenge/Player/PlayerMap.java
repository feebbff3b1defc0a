/*
 * Holds a grid of Cell values for a drop-in game, with row 0 at the top. Pieces dropped into a
 * column settle on the lowest free row. A piece can be pulled out of a column so the ones above
 * slide down, and put back with insertIn. isWinnerCell looks for a run of four through one cell,
 * and getPointOf scores a player by flood-filling groups of equal cells. All mutators change the
 * cells array in place, while copyOfMap gives a separate grid.
 */
package uci.acm.challenge.Player;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class PlayerMap {

    /**
     * Indexed [row][column], with row 0 as the top row that CanPlay inspects.
     */
    private final Cell[][] cells;
    private final int numColumnas;
    private final int numFilas;

    /**
     * Keeps the given array itself, not a copy, so writes through either reference are seen by
     * both; the counts are not checked against its dimensions.
     */
    public PlayerMap(Cell[][] cells, int numColumnas, int numFilas) {
        this.cells = cells;
        this.numColumnas = numColumnas;
        this.numFilas = numFilas;
    }

    
    public PlayerMap copyOfMap() {
        // Fills a new array so that mutators called on the copy leave this grid untouched; the
        // loop indices stay in range, so getCell cannot throw here.
        Cell[][] copiedCells = new Cell[CountRows()][ CountColumns()];
        for (int c = 0; c <  CountColumns(); c++) {
            for (int r = 0; r <  CountRows(); r++) {
                try {
                    copiedCells[r][c] = this.getCell(r, c);
                } catch (Exception e) {
                    //cant happen
                }
            }
            
        }

        return new PlayerMap(copiedCells, CountColumns(), CountRows());
    }

    public int CountColumns() {
        return this.numColumnas;
    }

    public int CountRows() {
        return this.numFilas;
    }

    /**
     * Out-of-range indices raise a plain Exception instead of an array index error.
     */
    public Cell getCell(int row, int col) throws Exception {
        if(validColumn(col) && validRow(row))
            return cells[row][col];
        throw new Exception("Celda ["+row+","+col+"] no existe");
    }

    /**
     * A column is playable exactly when its top cell is Free, since pieces fill from the bottom
     * up.
     */
    public boolean CanPlay(int column) throws Exception {
        if(validColumn(column))
            return cells[0][column] == Cell.Free;
        throw new Exception("La columna ["+column+"] no existe");
    }

    /**
     * Returns the landing row, or -1 for a full column; an invalid column makes CanPlay throw.
     */
    public int pushIn(int column, Cell player) throws Exception {
        if (!CanPlay(column)) {
            return -1;
        }
        int f = 0;
        // Walks down until an occupied cell or the bottom; CanPlay ensured row 0 is Free, so f
        // ends at least 1. With 6 rows and rows 4 and 5 taken, f stops at 4 and the piece lands in
        // row 3; in an empty column f reaches 6 and it lands in row 5.
        while (cells[f][column] == Cell.Free) {            
            f++;
            if (f == this.numFilas) {
                break;
            }
        }
        cells[f - 1][column] = player;
        return f - 1;
    }

    /**
     * Extrae una ficha de la columna. Otras fichas del tablero pueden moverse producto de esto
     */
    public void quit(int row, int col) throws Exception {
        // Copies each cell above row one step down, then clears row 0. With rows 0..5 holding
        // Free, Free, A, B, A, B, quit(4, col) leaves Free, Free, Free, A, B, B.
        if(validColumn(col) && validRow(row))
            for (int i = row; i > 0; i--)
                cells[i][col] = cells[i - 1][col];
        else
            throw new Exception("Celda ["+row+","+col+"] no existe");
        cells[0][col] = Cell.Free;
    }

    /**
     * True only when (row, col) holds player and lies in a straight run of at least four;
     * out-of-range coordinates give false.
     */
    public boolean isWinnerCell(int row, int col, Cell player) {
        if (!validColumn(col)) {
            return false;
        }
        if (!validRow(row)) {
            return false;
        }
        Cell aBuscar = cells[row][col];
        if (aBuscar != player)
            return false;

        //correr columna para abajo
        int fIni = row+1, enLinea = 1;
        // Each of the four lines (vertical, horizontal, two diagonals) is counted outward both
        // ways from the cell, starting at 1 for the cell itself.
        while (validRow(fIni)&& cells[fIni][col] == aBuscar){
            enLinea++;
            fIni++;
        }
        fIni=row - 1;
        while (validRow(fIni)  && cells[fIni][col] == aBuscar) {
            enLinea++;
            fIni--;
        }
        if (enLinea >= 4) {
            return true;
        }
        
        int cIni = col+1;
        enLinea = 1;
        while (validColumn(cIni)  && cells[row][cIni] == aBuscar) {
            enLinea++;
            cIni++;
        }
        cIni = col - 1;
        
        while (validColumn(cIni) && cells[row][cIni] == aBuscar) {
            enLinea++;
            cIni--;
        }
        if (enLinea >= 4) {
            return true;
        }

        
        // Diagonal where row and column grow together.
        cIni = col + 1;
        fIni = row + 1;
        enLinea = 1;
        while (validRow(fIni) && validColumn(cIni) && cells[fIni][cIni] == aBuscar) {
            enLinea++;
            cIni++;
            fIni++;
        }
        fIni = row - 1;
        cIni = col - 1;
        
        while (validRow(fIni) && validColumn(cIni) && cells[fIni][cIni] == aBuscar) {
            enLinea++;
            cIni--;
            fIni--;
        }
        if (enLinea >= 4) {
            return true;
        }

        
        // Diagonal where row falls as column grows.
        cIni = col + 1;
        fIni = row - 1;
        enLinea = 1;
        while (validRow(fIni)&& validColumn(cIni) && cells[fIni][cIni] == aBuscar) {
            enLinea++;
            cIni++;
            fIni--;
        }
        fIni = row + 1;
        cIni = col - 1;
        
        while (validRow(fIni)&& validColumn(cIni) && cells[fIni][cIni] == aBuscar) {
            enLinea++;
            cIni--;
            fIni++;
        }
        if (enLinea >= 4) {
            return true;
        }
        return false;
    }
    
    public boolean validColumn(int col) {
        return 0 <= col && col < this.numColumnas;
    }

    public boolean validRow(int row) {
        return 0 <= row && row < this.numFilas;
    }
    
  
    
    /**
     * Adds, for each cell owned by jugador, the size of its 8-connected group, so a group of k
     * cells scores k times k: two touching pieces give 2 + 2 = 4.
     */
    public int getPointOf(Cell jugador) {
        if (jugador == Cell.Free) {
            return 0;
        }
        int contador = 0;
        for (int c = 0; c <  CountColumns(); c++) {
            for (int r = 0; r <  CountRows(); r++) {
                try {
                    if (this.getCell(r, c) != Cell.Free) {
                        if (this.getCell(r, c) == jugador) {
                            contador += sumarPuntos(c, r);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return contador;
    }
    
    /**
     * Breadth-first search over cells equal to the start cell, with a new visited array on each
     * call.
     */
    private int sumarPuntos(int columna, int fila) {
        boolean[][] visited = new boolean[CountRows()][CountColumns()];
        Queue<int[]> q = new LinkedList<>();
        int[] cell = {fila, columna};
        q.add(cell);
        int puntos = 0;
        while (!q.isEmpty()) {
            cell = q.poll();
            // A cell can be queued twice before it is polled, so this check is what keeps it from
            // being counted twice.
            if (!visited[cell[0]][cell[1]]) {
                visited[cell[0]][cell[1]] = true;
                q.addAll(adyacentesA(cell, visited));
                puntos++;
            }
        }
        return puntos;
    }
    
    private List<int[]> adyacentesA(int[] cell, boolean[][] visited) {
        LinkedList<int[]> ll = new LinkedList<>();
        try {
            Cell gc = this.getCell(cell[0], cell[1]);

            int fila = cell[0] + 1, columna = cell[1];
            // Each neighbour gets its own int[2], because the list keeps the array reference.
            int[] cellAc = new int[2];
            cellAc[0] = fila;
            cellAc[1] = columna;
            if (validRow(fila) && validColumn(columna)) {
                if (this.getCell(fila, columna) == gc) {
                    if (!visited[fila][columna]) {
                        ll.add(cellAc);
                    }
                }
            }

            fila = cell[0] + 1;
            columna = cell[1] - 1;

            cellAc = new int[2];
            cellAc[0] = fila;
            cellAc[1] = columna;

            if (validRow(fila) && validColumn(columna)) {

                if (this.getCell(fila, columna) == gc) {
                    if (!visited[fila][columna]) {
                        ll.add(cellAc);
                    }
                }
            }

            fila = cell[0] + 1;
            columna = cell[1] + 1;

            cellAc = new int[2];
            cellAc[0] = fila;
            cellAc[1] = columna;

            if (validRow(fila) && validColumn(columna)) {
                if (this.getCell(fila, columna) == gc) {
                    if (!visited[fila][columna]) {
                        ll.add(cellAc);
                    }
                }
            }

            fila = cell[0];
            columna = cell[1] + 1;

            cellAc = new int[2];
            cellAc[0] = fila;
            cellAc[1] = columna;
            if (validRow(fila) && validColumn(columna)) {
                if (this.getCell(fila, columna) == gc) {
                    if (!visited[fila][columna]) {
                        ll.add(cellAc);
                    }
                }
            }

            fila = cell[0];
            columna = cell[1] - 1;
            cellAc = new int[2];
            cellAc[0] = fila;
            cellAc[1] = columna;

            if (validRow(fila) && validColumn(columna)) {
                
                if (this.getCell(fila, columna) == gc) {
                    if (!visited[fila][columna]) {
                        ll.add(cellAc);
                    }
                }
            }

            fila = cell[0] - 1;
            columna = cell[1];
            cellAc = new int[2];
            cellAc[0] = fila;
            cellAc[1] = columna;

            if (validRow(fila) && validColumn(columna)) {
                
                if (this.getCell(fila, columna) == gc) {
                    if (!visited[fila][columna]) {
                        ll.add(cellAc);
                    }
                }
            }

            fila = cell[0] - 1;
            columna = cell[1] + 1;

            cellAc = new int[2];
            cellAc[0] = fila;
            cellAc[1] = columna;

            if (validRow(fila) && validColumn(columna)) {
                if (this.getCell(fila, columna) == gc) {
                    if (!visited[fila][columna]) {
                        ll.add(cellAc);
                    }
                }
            }

            fila = cell[0] - 1;
            columna = cell[1] - 1;

            cellAc = new int[2];
            cellAc[0] = fila;
            cellAc[1] = columna;

            if (validRow(fila) && validColumn(columna)) {
                if (this.getCell(fila, columna) == gc) {
                    if (!visited[fila][columna]) {
                        ll.add(cellAc);
                    }
                }
            }
        } catch (Exception e) {
        }
        // Any exception from getCell is swallowed, returning the neighbours collected so far.
        return ll;
    }

    public void removeLast(int col) throws Exception {
        if (! validColumn(col))
                throw  new Exception("La columna ["+col+"] no existe");
        // Finds the highest occupied cell; in an empty column f ends at CountRows() and the write
        // below throws ArrayIndexOutOfBoundsException.
        int f=0;
        while(f<this.CountRows()){
            if (cells[f][col] != Cell.Free) 
                break;
            f++;
        }
        cells[f][col] = Cell.Free;
    }

    /**
     * Undoes quit: shifts rows 1..row up one, dropping row 0's value, then writes player. From
     * Free, Free, Free, A, B, B, insertIn(4, col, A) restores Free, Free, A, B, A, B.
     */
    public void insertIn(int row, int col, Cell player) throws Exception {
          if(validColumn(col) && validRow(row)){
             for (int i = 0; i < row; i++)
                cells[i][col] = cells[i + 1][col];
             cells[row][col]=player;
          } else 
               throw new Exception("Celda ["+row+","+col+"] no existe");         
    }
    
}
