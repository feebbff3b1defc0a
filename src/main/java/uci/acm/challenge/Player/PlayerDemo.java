/*
 * Plays without any lookahead. A push tries one random column, then falls back to the first column
 * with a free cell. A removal tries one random column, then falls back to the first cell holding
 * My's piece.
 */
package uci.acm.challenge.Player;

public class PlayerDemo extends Player {

	@Override
	public String MyName() {
		return "Demo-ACM";
	}

	@Override
	public University MyUniversity() {
		return University.CHALLENGE;
	}
	@Override
	public int iterate(PlayerMap map) throws Exception {
		int ram = (int) (Math.random() * map.CountColumns());
		for (int j = 0; j < map.CountRows(); j++)
			if (map.getCell(j, ram) == Cell.Free)
				return ram;

		for (int i = 0; i < map.CountColumns(); i++)
			for (int j = 0; j < map.CountRows(); j++)
				if (map.getCell(j, i) == Cell.Free)
					return i;
		// Reached only when no cell on the board is free.
		return -1;
	}
	
	@Override
	public int[] iterate5(PlayerMap map) throws Exception {
		int[] ret = new int[2];
		int ram = (int) (Math.random() * map.CountColumns());
		for (int j = 0; j < map.CountRows(); j++)
			if (map.getCell(j, ram) == Cell.My) {
				ret[0] = j;
				ret[1] = ram;
				return ret;
			}
		for (int i = 0; i < map.CountColumns(); i++)
			for (int j = 0; j < map.CountRows(); j++)
				if (map.getCell(j, i) == Cell.My) {
					ret[0] = j;
					ret[1] = i;
					return ret;
				}
		// If My has no piece, ret still holds {0, 0}.
		return ret;
	}
}
