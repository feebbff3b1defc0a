package uci.acm.challenge.Table;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Game board indexed [row][column]. Row 0 is the top, and pieces fill a column from the highest
 * row index upward.
 */
public class GTable {

    /*fila y columna
    DEL TABLERO
     */
    private GCasilla[][] table;
    /*Numero de filas del tablero
     */
    private final int countRows;
    /*Numero de columnas del tablero
     */
    private final int countColumns;

    /*Constructor de la clase GTable
    @param numCol: Numero de columnas del tablero
    @param numFil: Numero de filas del tablero
     */
    public GTable(int numCol, int numFil) {
        // Arguments come as columns first, rows second, the reverse of the array's index order.
        this.countRows = numFil;
        this.countColumns = numCol;
        table = new GCasilla[numFil][numCol];
        for (int f = 0; f < numFil; f++) {
            for (int c = 0; c < numCol; c++) {
                table[f][c] = GCasilla.LIBRE;
            }
        }
    }

    /*Metodo para obtener el número de filas del tablero
    @return Numero de filas
     */
    public int getCountRows() {
        return countRows;
    }

    /*Metodo para obtener el número de columnas del tablero
    @return Numero de columnas
     */
    public int getCountColumns() {
        return countColumns;
    }

    /*Metodo para obtener una GCasilla
    @param row: fila de la celda
    @param column: columna de la celda
    @return celda solicitada
     */
    public GCasilla getCell(int row, int column) {
        // No bounds check here. An out-of-range index throws ArrayIndexOutOfBoundsException.
        return table[row][column];
    }

    /*Metodo para colocar una GCasilla
    @param column: columna de la celda
    @param jugador: valor de la celda
    @return fila donde se coloco, -1 si no hay espacio
     */
    public int pushCell(int column, GCasilla jugador) {
        // For a full or out-of-range column nothing is written and -1 is returned.
        int r = hayEspacio(column);
        if (r != -1) 
            table[r][column] = jugador;
        return r;
    }

    /*Metodo para comprobar si la celda forma una linea de 4
    @param f: fila de la celda
    @param c: columna de la celda
    @return True si hay victoria.
             False si no hay victoria.  
     */
    public boolean winner(int f, int c
    ) {
        // Each pair of opposite directions shares one counter, so the cell itself counts once. Two
        // equal cells to the right and one to the left make 4.
        if (!columnaValida(c)) {
            return false;
        }
        if (!filaValida(f)) {
            return false;
        }

        GCasilla aBuscar = table[f][c];

        int fIni = f + 1, enLinea = 1;
        while (filaValida(fIni) && table[fIni][c] == aBuscar) {
            enLinea++;
            fIni++;
        }
        fIni = f - 1;
        while (filaValida(fIni) && table[fIni][c] == aBuscar) {
            enLinea++;
            fIni--;
        }
        if (enLinea >= 4) {
            return true;
        }

        // enLinea restarts at 1 for each line, so runs in different lines never combine.
        int cIni = c + 1;
        enLinea = 1;
        while (columnaValida(cIni) && table[f][cIni] == aBuscar) {
            enLinea++;
            cIni++;
        }
        cIni = c - 1;
        while (columnaValida(cIni) && table[f][cIni] == aBuscar) {
            enLinea++;
            cIni--;
        }
        if (enLinea >= 4) {
            return true;
        }

        //De izquierda a derecha diagonal
        cIni = c + 1;
        fIni = f + 1;
        enLinea = 1;
        while (filaValida(fIni) && columnaValida(cIni) && table[fIni][cIni] == aBuscar) {
            enLinea++;
            cIni++;
            fIni++;
        }
        fIni = f - 1;
        cIni = c - 1;
        while (filaValida(fIni) && columnaValida(cIni) && table[fIni][cIni] == aBuscar) {
            enLinea++;
            cIni--;
            fIni--;
        }
        if (enLinea >= 4) {
            return true;
        }

        //De derecha a izquierda diagonal
        cIni = c + 1;
        fIni = f - 1;
        enLinea = 1;
        while (filaValida(fIni) && columnaValida(cIni) && table[fIni][cIni] == aBuscar) {
            enLinea++;
            cIni++;
            fIni--;
        }
        fIni = f + 1;
        cIni = c - 1;
        while (filaValida(fIni) && columnaValida(cIni) && table[fIni][cIni] == aBuscar) {
            enLinea++;
            cIni--;
            fIni++;
        }
        if (enLinea >= 4) {
            System.out.println("Winner:" + aBuscar + "[" + f + "," + c + "]");
            return true;
        }
        return false;
    }

    /*Metodo para buscar la fila libre mas baja de una columna
    @param c: columna de la celda
    @return fila libre mas baja,
             -1 si no hay espacio
     */
    private int hayEspacio(int c) {

        if (!columnaValida(c)) {
            return -1;
        }
        int f;
        // The empty body is intended. f moves past every free cell from the top and stops at the
        // first occupied cell or the bottom. Example: with 6 rows and rows 3 to 5 taken, f ends at
        // 3 and row 2 is returned.
        for (f = 0; filaValida(f) && table[f][c] == GCasilla.LIBRE; f++) {

        }
        // f is 0 when the top cell is taken, so f - 1 = -1 fails this check and the column counts
        // as full.
        if (filaValida(f - 1)) {
            return f - 1;
        }
        return -1;
    }

    /*Metodo para verificar que la fila está en el rango correcto
    @param f: fila de la celda
    @return True si tiene el rango correcto,
             False si no
     */
    private boolean filaValida(int f
    ) {
        return 0 <= f && f < countRows;
    }

    /*Metodo para verificar que la columna está en el rango correcto
    @return True si tiene el rango correcto,
             False si no
     */
    private boolean columnaValida(int c
    ) {
        return 0 <= c && c < countColumns;
    }

    /*Metodo para verificar si el tablero esta lleno
    @return True si no puede añadir en ninguna columna.
             False si puede añadir en al menos una columna
     */
    private boolean estaLleno() {
        // The board counts as full only when no column has a free cell left.
        boolean estaLleno = true;
        for (int i = 0; i < countColumns; i++) {
            if (hayEspacio(i) != -1) {
                estaLleno = false;
            }
        }
        return estaLleno;
    }

    /**
     * Totals from the last calculatePoint call. Both stay 0 until it runs.
     */
    int pointJ1 = 0;
    int pointJ2 = 0;

    public int getPointJ1() {
        return pointJ1;
    }

    public int getPointJ2() {
        return pointJ2;
    }

    /**
     * Resets both totals, then flood-fills from every occupied cell. A group of k connected cells
     * is counted once from each of its k cells, so it adds k * k to its owner. Example: a pair
     * scores 4 and a group of 3 scores 9.
     */
    public void calculatePoint() {
        pointJ1 = 0;
        pointJ2 = 0;

        for (int c = 0; c < this.getCountColumns(); c++) {
            for (int r = 0; r < this.getCountRows(); r++) {
                if (this.getCell(r, c) != GCasilla.LIBRE) {
                    sumarPuntos(c, r);
                }
            }
        }
    }

    private void sumarPuntos(int columna, int fila) {

        GCasilla gc = this.getCell(fila, columna);
        boolean[][] visited = new boolean[this.getCountRows()][this.getCountColumns()];
        Queue<int[]> q = new LinkedList<>();
        int[] cell = {fila, columna};
        q.add(cell);
        while (!q.isEmpty()) {
            cell = q.poll();
            // Cells can be queued twice before being reached, so checking visited on removal
            // counts each cell once.
            if (!visited[cell[0]][cell[1]]) {
                visited[cell[0]][cell[1]] = true;
                q.addAll(adyacentesA(cell, visited));
                if (gc == GCasilla.JUGADOR1) {
                    pointJ1++;
                } else if (gc == GCasilla.JUGADOR2) {
                    pointJ2++;
                }
            }
        }

    }

    /**
     * Lists the in-range neighbours in all eight directions that hold the same value as cell and
     * are not yet visited.
     */
    private List<int[]> adyacentesA(int[] cell, boolean[][] visited) {
        LinkedList<int[]> ll = new LinkedList<>();
        GCasilla gc = this.getCell(cell[0], cell[1]);

        int fila = cell[0] + 1, columna = cell[1];
        int[] cellAc = new int[2];
        cellAc[0] = fila;
        cellAc[1] = columna;
        if (filaValida(fila) && columnaValida(columna)) {
            if (this.getCell(fila, columna) == gc) {
                if (!visited[fila][columna]) {
                    ll.add(cellAc);
                }
            }

        }

        fila = cell[0] + 1;
        columna = cell[1] - 1;

        // Each neighbour needs a new array because the list stores references, not copies of the
        // coordinates.
        cellAc = new int[2];
        cellAc[0] = fila;
        cellAc[1] = columna;

        if (filaValida(fila) && columnaValida(columna)) {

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

        if (filaValida(fila) && columnaValida(columna)) {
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
        if (filaValida(fila) && columnaValida(columna)) {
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

        if (filaValida(fila) && columnaValida(columna)) {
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

        if (filaValida(fila) && columnaValida(columna)) {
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

        if (filaValida(fila) && columnaValida(columna)) {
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

        if (filaValida(fila) && columnaValida(columna)) {
            if (this.getCell(fila, columna) == gc) {
                if (!visited[fila][columna]) {
                    ll.add(cellAc);
                }
            }
        }

        return ll;
    }

    /*Metodo para validar si la partida puede continuar
    @return True cuando aun se puede jugar
             False cuando el tablero esta lleno
     */
    public boolean puedeJugar() {
        return !estaLleno();
    }

    /**
     * cellkill is {row, column}. A cell holding another value throws before anything moves, and an
     * out-of-range cell is ignored. Otherwise the pieces above drop one row and the top becomes
     * LIBRE.
     */
    public void quitCell(int[] cellkill, GCasilla gCasilla) throws Exception {
        int row = cellkill[0];
        int col = cellkill[1];
        if (filaValida(row) && columnaValida(col)) {
            if (this.getCell(row, col) != gCasilla) {
                throw new Exception("La ficha que trata de retirar no es suya");
            }
            for (int i = row; i > 0; i--)
                table[i][col] = table[i - 1][col];   
             table[0][col] = GCasilla.LIBRE;
        }
    }
}
