/*
 * Exercises PlayerMap through boards written as text: undoing moves, win and score checks,
 * copying, and DemoWithIA's choices; also the order and uniqueness of Players.registTactic. mapa
 * builds a map from rows and texto prints it back, so a board can be compared before and after a
 * call.
 */
package uci.acm.challenge.Player;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class PlayerMapTest {

    /**
     * Rows from the top down: '.' Free, 'M' My, 'O' Oponent.
     */
    static PlayerMap mapa(String... filas) {
        // The width is taken from the first row, so every row must be as long.
        Cell[][] cells = new Cell[filas.length][filas[0].length()];
        for (int r = 0; r < filas.length; r++) {
            for (int c = 0; c < filas[r].length(); c++) {
                char p = filas[r].charAt(c);
                cells[r][c] = p == 'M' ? Cell.My : p == 'O' ? Cell.Oponent : Cell.Free;
            }
        }
        // The map is built with its column count first, then its row count.
        return new PlayerMap(cells, filas[0].length(), filas.length);
    }

    static String texto(PlayerMap map) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < map.CountRows(); r++) {
            for (int c = 0; c < map.CountColumns(); c++) {
                // Each cell prints as the first letter of its enum name: F, M or O, with '/'
                // closing each row.
                sb.append(map.getCell(r, c).name().charAt(0));
            }
            sb.append('/');
        }
        return sb.toString();
    }

    @Test
    void eachMoveIsUndoneByItsPair() throws Exception {
        PlayerMap map = mapa(
                ".....",
                "M....",
                "O..O.",
                "M.MO.");
        String antes = texto(map);

        // Column 2's top piece is in row 3, so pushIn returns 2, the row the piece lands in.
        assertEquals(2, map.pushIn(2, Cell.Oponent));
        map.removeLast(2);
        assertEquals(antes, texto(map));

        // Taking the Oponent piece at row 2, column 0 lets the My piece above it fall into row 2.
        map.quit(2, 0);
        assertEquals("FFFFF/FFFFF/MFFOF/MFMOF/", texto(map));
        // insertIn puts the piece back at row 2 and lifts the My piece to row 1 again.
        map.insertIn(2, 0, Cell.Oponent);
        assertEquals(antes, texto(map));

        map.pushIn(0, Cell.My);
        // After the first drop, column 0 is full, so the next drop returns -1.
        assertEquals(-1, map.pushIn(0, Cell.My));
        // Column 5 and row 4 are just past a 5 x 4 board, and both throw.
        assertThrows(Exception.class, () -> map.pushIn(5, Cell.My));
        assertThrows(Exception.class, () -> map.getCell(4, 0));
    }

    @Test
    void isWinnerCellNeedsFourOfThePlayersOwn() {
        PlayerMap map = mapa(
                "....",
                "...O",
                "..OM",
                "MMMO");
        // Player My's three in a row at the bottom are not enough.
        assertFalse(map.isWinnerCell(3, 0, Cell.My));
        assertFalse(map.isWinnerCell(3, 3, Cell.My));
        map = mapa(
                "...O",
                "..OM",
                ".OMM",
                "OMMM");
        // The Oponent diagonal runs from row 0, column 3 to row 3, column 0.
        assertTrue(map.isWinnerCell(0, 3, Cell.Oponent));
        assertFalse(map.isWinnerCell(0, 3, Cell.My));
        // From row 1, column 3, My has three downwards and three diagonally, never four.
        assertFalse(map.isWinnerCell(1, 3, Cell.My));
    }

    @Test
    void getPointOfAddsKTimesKPerGroup() {
        PlayerMap map = mapa(
                "M...",
                "....",
                "MM.O",
                "OM.O");
        // My: one lone piece for 1, plus a group of three for 9; Oponent: a lone piece for 1 and a
        // pair for 4; Free scores nothing.
        assertEquals(1 + 9, map.getPointOf(Cell.My));
        assertEquals(1 + 4, map.getPointOf(Cell.Oponent));
        assertEquals(0, map.getPointOf(Cell.Free));
    }

    @Test
    void copyOfMapLeavesTheOriginalAlone() throws Exception {
        PlayerMap map = mapa(
                "....",
                "M..O");
        PlayerMap copia = map.copyOfMap();
        // Changes made to the copy must not reach the original map.
        copia.pushIn(1, Cell.My);
        copia.quit(1, 0);
        assertEquals("FFFF/MFFO/", texto(map));
        assertEquals("FFFF/FMFO/", texto(copia));
    }

    @Test
    void demoWithIATakesAWinThatItHas() throws Exception {
        PlayerMap map = mapa(
                ".......",
                ".......",
                ".......",
                ".......",
                "..M....",
                "..MO...",
                "OOMO...");
        // Column 2 already holds three My pieces, and a fourth there wins.
        assertEquals(2, new DemoWithIA().iterate(map));
    }

    @Test
    void demoWithIALooksAheadAndLeavesTheBoardAsGiven() {
        PlayerMap map = mapa(".......", ".......", ".......", ".......", ".......", ".......", ".......");
        assertTimeoutPreemptively(java.time.Duration.ofSeconds(20), () -> {
            DemoWithIA demo = new DemoWithIA();
            // Rounds 1 to 4 are drops and round 5 is a removal; the fixed opponent drops into
            // column 1 and then 0 in turn.
            for (int ronda = 1; ronda <= 5; ronda++) {
                String antes = texto(map);
                int[] jugada = ronda < 5 ? new int[]{demo.iterate(map)} : demo.iterate5(map);
                // Whatever the strategy tries while looking ahead, it must give the map back as it
                // received it.
                assertEquals(antes, texto(map));
                if (ronda < 5) {
                    map.pushIn(jugada[0], Cell.My);
                } else {
                    // iterate5 answers with row, then column.
                    map.quit(jugada[0], jugada[1]);
                }
                map.pushIn(ronda % 2, Cell.Oponent);
            }
        });
    }

    public static class Primera extends PlayerDemo {
    }

    public static class Segunda extends PlayerDemo {
    }

    @Test
    void registTacticKeepsOrderAndSkipsRepeats() {
        // Registers Primera twice in one call and Segunda again in a second call.
        Players.registTactic(Primera.class, Segunda.class, Primera.class);
        Players.registTactic(Segunda.class);
        java.util.List<Class<? extends Player>> lista = Players.getREGISTERED_TACTICS();
        assertEquals(1, Collections.frequency(lista, Primera.class));
        assertEquals(1, Collections.frequency(lista, Segunda.class));
        // Each is listed once, in the order of first registration.
        assertEquals(lista.indexOf(Primera.class) + 1, lista.indexOf(Segunda.class));
    }
}
