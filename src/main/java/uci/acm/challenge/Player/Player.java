package uci.acm.challenge.Player;

/**
 * A player answers two kinds of turn. iterate returns a column to drop into, and iterate5 returns
 * the row and column of a piece to remove.
 */
public abstract class Player {
	/**
	 * Title of the player.
	 * @return String for MyName.
	 */
	public abstract String MyName();
	
	/**
	 * Your university.
	 * @return my University.
	 */
	public abstract University MyUniversity();
	
	/**
	 * Chooses the next move. Check the documentation of PlayerMap
	 * class too.
	 * @param map For check all interesting data.
	 * @return the chosen column.
	 * @throws Exception 
	 */
	public abstract int iterate(PlayerMap map) throws Exception;
	/**
	 * This is for each five moves.
	 * @param map is like map on iterate(PlayerMap map) see doc.
	 * @return the row and column of the chosen move on PlayerMap
	 * @throws Exception 
	 */
	public abstract int[] iterate5(PlayerMap map) throws Exception;	
}
