/*
 * Checks that Factory.playerMap turns a GTable into a PlayerMap seen from one player's side: its
 * own pieces read My, the other's Oponent and empty cells Free.
 */
package uci.acm.challenge.Logic;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import uci.acm.challenge.Player.Cell;
import uci.acm.challenge.Player.PlayerMap;
import uci.acm.challenge.Table.GCasilla;
import uci.acm.challenge.Table.GTable;

class FactoryTest {

    @Test
    void eachPlayerSeesItsOwnPiecesAsMy() throws Exception {
        // 5 columns and 8 rows, so dropped pieces land in row 7, the bottom one.
        GTable t = new GTable(5, 8);
        t.pushCell(0, GCasilla.JUGADOR1);
        t.pushCell(4, GCasilla.JUGADOR2);

        PlayerMap uno = Factory.playerMap(t, GCasilla.JUGADOR1);
        PlayerMap dos = Factory.playerMap(t, GCasilla.JUGADOR2);
        assertEquals(5, uno.CountColumns());
        assertEquals(8, uno.CountRows());
        assertEquals(Cell.My, uno.getCell(7, 0));
        assertEquals(Cell.Oponent, uno.getCell(7, 4));
        assertEquals(Cell.Oponent, dos.getCell(7, 0));
        assertEquals(Cell.My, dos.getCell(7, 4));
        assertEquals(Cell.Free, uno.getCell(6, 0));
        assertEquals(Cell.Free, dos.getCell(7, 2));
    }
}
