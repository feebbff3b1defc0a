/*
 * Translates the shared board into one player's view: My for that player's pieces, Free for empty
 * squares, Oponent for everything else.
 */
package uci.acm.challenge.Logic;

import uci.acm.challenge.Player.Cell;
import uci.acm.challenge.Player.PlayerMap;
import uci.acm.challenge.Table.GCasilla;
import uci.acm.challenge.Table.GTable;

public class Factory {
	static PlayerMap playerMap(GTable field, GCasilla gc) {
		Cell[][] cells = new Cell[field.getCountRows()][field
				.getCountColumns()];

		for (int c = 0; c < field.getCountColumns(); c++) {
			for (int r = 0; r < field.getCountRows(); r++) {
				Cell cell = Cell.Oponent;
				if (field.getCell(r, c) == gc)
					cell = Cell.My;
				// Checked second, so an empty square stays Free even if gc is LIBRE.
				if(field.getCell(r, c) == GCasilla.LIBRE)
					cell = Cell.Free;
				
				cells[r][c] = cell;
				
			}
		}

		return new PlayerMap(cells, field.getCountColumns(),
				field.getCountRows());
	}
}
