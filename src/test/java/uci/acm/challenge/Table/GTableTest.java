/*
 * Checks GTable's rules on 7 x 7 boards built by tabla: where a dropped piece lands, winning lines
 * of four, removing a piece and scoring groups. Rows count from the top, so a piece dropped into
 * an empty column lands in row 6.
 */
package uci.acm.challenge.Table;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GTableTest {

    /**
     * A 7 x 7 board; each string is one column from the bottom up, '1' and '2' the players' pieces.
     */
    static GTable tabla(String... columnas) {
        GTable t = new GTable(7, 7);
        for (int c = 0; c < columnas.length; c++) {
            for (char p : columnas[c].toCharArray()) {
                if (p != ' ') {
                    t.pushCell(c, p == '1' ? GCasilla.JUGADOR1 : GCasilla.JUGADOR2);
                }
            }
        }
        return t;
    }

    @Test
    void aFullOrMissingColumnTakesNoPiece() {
        // Column 0 is full.
        GTable t = tabla("1212121");
        assertEquals(-1, t.pushCell(0, GCasilla.JUGADOR2));
        assertEquals(GCasilla.JUGADOR1, t.getCell(0, 0));
        assertEquals(-1, t.pushCell(7, GCasilla.JUGADOR1));
        assertEquals(-1, t.pushCell(-1, GCasilla.JUGADOR1));
        // Column 1 is empty, so the piece lands in row 6, the bottom row.
        assertEquals(6, t.pushCell(1, GCasilla.JUGADOR1));
    }

    @Test
    void fourInALineWinsInEachDirectionAndThreeDoNot() {
        // Four in column 0 fill rows 6 to 3; the check starts from the top one, at row 3.
        assertTrue(tabla("1111").winner(3, 0));
        assertFalse(tabla("111").winner(4, 0));
        assertTrue(tabla("1", "1", "1", "1").winner(6, 1));
        // The empty column 3 breaks the bottom row into three plus one.
        assertFalse(tabla("1", "1", "1", "", "1").winner(6, 1));
        // A rising diagonal from row 6, column 0 to row 3, column 3.
        assertTrue(tabla("1", "21", "221", "2221").winner(3, 3));
        assertFalse(tabla("1", "21", "221").winner(4, 2));
        // The other diagonal, from row 3, column 0 down to row 6, column 3.
        assertTrue(tabla("2221", "221", "21", "1").winner(3, 0));
        assertFalse(tabla("", "221", "21", "1").winner(6, 3));
    }

    @Test
    void quitCellDropsTheColumnAndRefusesAnotherPlayersPiece() throws Exception {
        // Column 0 holds, from the bottom, player 1 at row 6, player 2 at row 5 and player 1 at
        // row 4.
        GTable t = tabla("121");
        Exception e = assertThrows(Exception.class, () -> t.quitCell(new int[]{6, 0}, GCasilla.JUGADOR2));
        assertEquals("La ficha que trata de retirar no es suya", e.getMessage());
        assertEquals(GCasilla.JUGADOR1, t.getCell(6, 0));

        // Removing the player 2 piece at row 5 drops the player 1 piece from row 4 into row 5.
        t.quitCell(new int[]{5, 0}, GCasilla.JUGADOR2);
        assertEquals(GCasilla.JUGADOR1, t.getCell(6, 0));
        assertEquals(GCasilla.JUGADOR1, t.getCell(5, 0));
        assertEquals(GCasilla.LIBRE, t.getCell(4, 0));
    }

    @Test
    void eachGroupOfKPiecesScoresKTimesK() {
        // Player 1: a vertical pair in column 0 for 4, plus a lone piece in column 3 for 1; player
        // 2: three in column 5 for 9.
        GTable t = tabla("11", "", "", "1", "", "222");
        t.calculatePoint();
        assertEquals(4 + 1, t.getPointJ1());
        assertEquals(9, t.getPointJ2());

        // Each player's two pieces touch only diagonally and still score 4, so diagonal neighbours
        // join a group.
        t = tabla("12", "21");
        t.calculatePoint();
        assertEquals(4, t.getPointJ1());
        assertEquals(4, t.getPointJ2());
    }
}
