/*
 * Chooses moves for a game on a PlayerMap grid by trying each legal move on the live map and then
 * undoing it. On turns that are multiples of 5 a move removes one of the player's own pieces; on
 * other turns it pushes a piece into a column. iterate and iterate5 count turns and pass the map
 * to an IKnow search. The search takes a move that wins at once, otherwise looks a few levels into
 * the opponent's replies, and otherwise ranks candidates with Optimize using the GameState that
 * Tools_Jugar set. Every helper changes the shared map, so each apply must be paired with
 * undoJugar.
 */
package uci.acm.challenge.Player;

import java.util.LinkedList;
import java.util.List;

public class DemoWithIA extends Player {
	/**
	 * Incremented before each search, so the first search sees 1. It is passed on so
	 * Tools_PosiblesJugadas can tell removal turns (multiples of 5) from push turns.
	 */
	private int iterations = 0;
	/**
	 * Stays true unless the first call finds a piece already on row CountRows()-1. It decides how
	 * equal points are labelled in Tools_Jugar and MinMaxTree2.Jugar.
	 */
	private boolean Ifirst = true;

	@Override
	public String MyName() {
		return "Demo-ACM-IA";
	}

	@Override
	public University MyUniversity() {
		return University.CHALLENGE;
	}

	@Override
	public int iterate(PlayerMap map) throws Exception {
		// Only the first call inspects the board; later calls keep the value found then.
		if (this.iterations == 0) {
			for (int i = 0; i < map.CountColumns(); i++) {
				if (map.getCell(map.CountRows() - 1, i) != Cell.Free) {
					this.Ifirst = false;
					break;
				}
			}
		}
		// A fresh searcher each turn, starting at depth 0 with a cap of 10.
		IKnow mt = new IKnow();
		this.iterations++;
		NodePlay jugada = mt.Jugar(Cell.My, map, this.iterations, 0, 10);
		// A push stores its column in slot 0, so only that slot is returned.
		return jugada.jugada[0];
	}

	@Override
	public int[] iterate5(PlayerMap map) throws Exception {
		IKnow mt = new IKnow();
		this.iterations++;
		// Same search as iterate, but the whole pair is returned; on a removal turn it is {row,
		// column}.
		NodePlay jugada = mt.Jugar(Cell.My, map, this.iterations, 0, 10);
		return jugada.jugada;
	}

	/**
	 * Win and Lost mark a line found by isWinnerCell. EqualWin and EqualLost mark a full board
	 * decided on points, MorePoint and MinusPoint a point lead while play continues, and End a
	 * move whose reply wins for the other side.
	 */
	private enum GameState {
		Win, Lost, EqualWin, EqualLost, MorePoint, MinusPoint, End, Undefined
	}

	/**
	 * NotIsPosible marks a side that has no legal move.
	 */
	private enum Type {
		Push, Quit,NotIsPosible
	}

	private class IKnow {
		List<NodePlay> jugadas = new LinkedList<NodePlay>();
		/**
		 * The search returns, in order of preference: any candidate labelled Win or EqualWin; then
		 * the first candidate after which the opponent has no move, or whose reply is labelled
		 * End, EqualLost or Lost; and otherwise the candidate with the highest Optimize score.
		 */
		public NodePlay Jugar(Cell player, PlayerMap map, int iteration, int deph,int Mdeph) throws Exception {
			jugadas = Tools_PosiblesJugadas(player, map, iteration, deph);
			// The returned node has a null move array and no label; the recursive caller checks
			// its type before reading anything else.
			if (jugadas.isEmpty())
				return new NodePlay(player, Type.NotIsPosible, null, deph, iteration);
			for (NodePlay jugada : jugadas) {
				// Tools_Jugar leaves the map unchanged but keeps its label on the node, and
				// Optimize reads that label below.
				GameState gs = Tools_Jugar(jugada, map);
				if (gs == GameState.Win || gs==GameState.EqualWin) // Lo dejamos salir si gana
					return jugada;
			}
			// Ahora dentro de cada caso evitamos que nos mate el contrario verificando sus posibles jugadas.
			
			for (NodePlay jugada : jugadas) {				
				// deph counts up and Mdeph down, so the look-ahead stops where they meet.
				if (deph >= Mdeph)
					break;
				// The move is applied so the opponent's replies are generated on the resulting
				// board. It is undone before each return below and before the next candidate.
				Tools_JugarOnly(map, jugada);
				IKnow ik = new IKnow();
				// Starting from 0 and 10, the pairs go 0/10, 1/9 and on to 5/5, so at most five
				// levels of replies are searched. iteration+1 keeps the push/removal schedule in
				// step with real turns.
				NodePlay nextPlay = ik.Jugar(Tools_Enemy(player), map, iteration + 1, deph + 1,Mdeph-1);
				if(nextPlay.type==Type.NotIsPosible){
					undoJugar(map,jugada);
					return jugada;
				}
					
				// Optimize scores End at -9000, so this candidate is passed over unless every
				// candidate scores as low.
				if (nextPlay.gameState == GameState.Win
						|| nextPlay.gameState == GameState.EqualWin)
					jugada.gameState = GameState.End;
				// An End reply means our following answer wins. An EqualLost or Lost reply is bad
				// for the opponent, so this candidate is taken.
				if (nextPlay.gameState == GameState.End || nextPlay.gameState==GameState.EqualLost || nextPlay.gameState==GameState.Lost) {
					undoJugar(map,jugada);
					return jugada;
				}
				undoJugar(map,jugada);
			}
			
			// Si no, se elige la jugada con mayor valor segun Optimize
			NodePlay best = jugadas.get(0);
			for (NodePlay jugada : jugadas) {
				// The strict comparison keeps the earliest candidate on ties, which for pushes is
				// the lowest column.
				if (Optimize(best) < Optimize(jugada))
					best = jugada;
			}
			return best;
		}
	}

	/**
	 * One candidate move. The move array is {column, 0} for a push and {row, column} for a
	 * removal, and gameState is filled in once the move has been evaluated.
	 */
	private class NodePlay {
		private Cell player;
		private Type type;
		private int[] jugada;
		@SuppressWarnings("unused")
		private int Deph;
		@SuppressWarnings("unused")
		private int iteracion;
		private GameState gameState;

		public NodePlay(Cell player, Type type, int jugada[], int Deph,
				int iteracion) {
			this.player = player;
			this.type = type;
			this.jugada = jugada;
			this.Deph = Deph;
			this.iteracion = iteracion;
		}
	}

	Cell Tools_Enemy(Cell player) {
		return player == Cell.My ? Cell.Oponent : Cell.My;
	}

	/**
	 * Example: iteration 10 lists a removal for each cell holding player's piece, while iteration
	 * 11 lists a push for each column that CanPlay accepts.
	 */
	List<NodePlay> Tools_PosiblesJugadas(Cell player, PlayerMap map, int iteration, int deph) throws Exception {
		NodePlay np;
		int jugar[];
		LinkedList<NodePlay> ret = new LinkedList<NodePlay>();
		if (iteration % 5 != 0) {
			for (int column = 0; column < map.CountColumns(); column++)
				if (map.CanPlay(column)) {
					jugar = new int[] { column, 0 };
					np = new NodePlay(player, Type.Push, jugar, deph, iteration);
					ret.add(np);
				}
		} else {
			for (int column = 0; column < map.CountColumns(); column++)
				for (int row = 0; row < map.CountRows(); row++)
					if (map.getCell(row, column) == player) {
						jugar = new int[] { row, column };
						np = new NodePlay(player, Type.Quit, jugar, deph, iteration);
						ret.add(np);
					}
		}
		return ret;
	}

	/**
	 * Applies the move without labelling it; the caller must undo it with undoJugar.
	 */
	void Tools_JugarOnly(PlayerMap copy, NodePlay jugada) throws Exception{
		if (Type.Quit == jugada.type) {
			copy.quit(jugada.jugada[0],jugada.jugada[1]);
		} else {
			copy.pushIn(jugada.jugada[0], jugada.player);
		}	

	}
	/**
	 * Labels the move from the mover's side, and undoes it on every return path.
	 */
	GameState Tools_Jugar(NodePlay jugada, PlayerMap copy) throws Exception{
		Cell gana = Cell.Free;
		if (Type.Quit == jugada.type) {
			copy.quit(jugada.jugada[0], jugada.jugada[1]);
			// Each occupied cell from the removed row through the last row is tested for a line of
			// its own colour. The scan stops at the first line owned by the mover, so a mover line
			// anywhere in the scan outranks an opponent line.
			for (int j = jugada.jugada[0]; j < copy.CountRows(); j++) {
				if (copy.getCell(j, jugada.jugada[1]) != Cell.Free) {
					if (copy.isWinnerCell(j, jugada.jugada[1],
							copy.getCell(j, jugada.jugada[1])))
						gana = copy.getCell(j, jugada.jugada[1]);
					if (gana != Cell.Free)
						if (gana == jugada.player)
							break;
				}
			}
		} else {
			int row = copy.pushIn(jugada.jugada[0], jugada.player);
			if (copy.isWinnerCell(row, jugada.jugada[0], jugada.player))
				gana = jugada.player;
		}
		if (gana == jugada.player) {
			jugada.gameState = GameState.Win;
			undoJugar(copy,jugada);
			return jugada.gameState;
		}
		if (gana != Cell.Free) {
			jugada.gameState = GameState.Lost;
			undoJugar(copy,jugada);
			return jugada.gameState;
		}
		// flag ends true if any column still accepts a push; false means the board is full and
		// points decide.
		boolean flag = false;
		for (int i = 0; i < copy.CountColumns() && !flag; i++)
			if (copy.CanPlay(i))
				flag = true;
		int este = copy.getPointOf(jugada.player);
		int otro = copy.getPointOf(this.Tools_Enemy(jugada.player));

		if (!flag) {
			if (este > otro)
				jugada.gameState = GameState.EqualWin;
			else if (este < otro)
				jugada.gameState = GameState.EqualLost;
			else
			{
				// With equal points, My gets the losing label when Ifirst is true and Oponent gets
				// it when Ifirst is false. The same rule applies at the MorePoint/MinusPoint level
				// below.
				if (this.Ifirst)
				{
					if(jugada.player ==Cell.My)
						jugada.gameState = GameState.EqualLost;
					else
						jugada.gameState = GameState.EqualWin;
				}
				else 
				{
					if(jugada.player ==Cell.Oponent)
						jugada.gameState = GameState.EqualLost;
					else
						jugada.gameState = GameState.EqualWin;
				}
						
			}
		} else {
			if (este > otro)
				jugada.gameState = GameState.MorePoint;	
			else 
				if (este < otro)
					jugada.gameState = GameState.MinusPoint;
				else 
				{
					if (this.Ifirst)
					{
						if(jugada.player ==Cell.My)
							jugada.gameState = GameState.MinusPoint;
						else
							jugada.gameState = GameState.MorePoint;
					}
					else 
					{
						if(jugada.player ==Cell.Oponent)
							jugada.gameState = GameState.MinusPoint;
						else
							jugada.gameState = GameState.MorePoint;
					}
				}
		}
		undoJugar(copy,jugada);
		return jugada.gameState;
	}
	
	/**
	 * A push is undone by removing the last piece of its column, and a removal by inserting the
	 * player's piece back at {row, column}. Returns the same map.
	 */
	PlayerMap undoJugar(PlayerMap map ,NodePlay nodePlay) throws Exception {
		if (nodePlay.type == Type.Push)	
			map.removeLast(nodePlay.jugada[0]);
		else 
			map.insertIn(nodePlay.jugada[0], nodePlay.jugada[1], nodePlay.player);
		return map;
	}

	/**
	 * Higher is better. Win 10000, EqualWin 9000, MorePoint 1600, MinusPoint 600, Undefined 100,
	 * End and EqualLost -9000, Lost -10000; a null label scores 0.
	 */
	double Optimize(NodePlay  play){
		double value=0;
		if(play.gameState == GameState.Win)
			return 10000;
		if(play.gameState == GameState.Lost)
			return -10000;
		if(play.gameState == GameState.End)
			return -9000;
		if(play.gameState == GameState.EqualWin)
			return 9000;
		if(play.gameState == GameState.EqualLost)
			return -9000;	
		if(play.gameState == GameState.MinusPoint)
			return 600;
		if(play.gameState == GameState.MorePoint)
			return 1600;	
		if(play.gameState == GameState.Undefined)
			return 100;		
		return value;
	}

	
	
	/**
	 * A tree node holds one move for jugador at turn iteracion and counts how the leaves below it
	 * end. Calculate turns those counts into ratios, and the root node keeps its children so
	 * bestChild can choose among them.
	 */
	private class MinMaxTree2 {
		double Win = 0;
		double Lost = 0;
		double EqualWin = 0;
		double EqualLost = 0;
		double Undefined = 0;
		/**
		 * Ratios written by Calculate from the counts above.
		 */
		double pWin = 0;
		double pLost = 0;
		double pEqualWin = 0;
		double pEqualLost = 0;
		double pUndefined = 0;
		double pAllWin = 0;
		double pAllLost = 0;
		boolean root = false;
		LinkedList<MinMaxTree2> jugadas = new LinkedList<MinMaxTree2>();
		GameState gameState;
		int[] jugada = null;
		int iteracion = 0;
		Cell jugador = Cell.Free;
		/**
		 * Filled from Simulate slots 5 and 6, which count every Win-or-EqualWin leaf and every
		 * Lost-or-EqualLost leaf.
		 */
		private double MorePoint = 0;
		private double MinusPoint = 0;
		private double pMorePoint = 0;
		private double pMinusPoint = 0;

		public MinMaxTree2(int iteracion, Cell jugador, int[] jugada) {
			super();
			this.iteracion = iteracion;
			this.jugador = jugador;
			this.jugada = jugada;
			root = false;
		}

		/**
		 * Pass root true for the top node: it applies no move and keeps its children.
		 */
		public MinMaxTree2(int iteracion, Cell jugador, int[] jugada,
				boolean root) {
			super();
			this.iteracion = iteracion;
			this.jugador = jugador;
			this.jugada = jugada;
			this.root = root;

		}

		@SuppressWarnings("unused")
		private void Clear() {
			if (!root)
				this.jugadas.clear();
		}

		/**
		 * Returns seven slots: Win, Lost, EqualWin, EqualLost, Undefined, all wins, all losses. A
		 * non-root node applies its move first and undoes it last, so the map ends as it began.
		 */
		public double[] Simulate(PlayerMap map, int deph) throws Exception {
			double[] dates = new double[7];
			dates[0] = 0;
			dates[1] = 0;
			dates[2] = 0;
			dates[3] = 0;
			dates[4] = 0;
			dates[5] = 0;
			dates[6] = 0;
			if (!root)
				map = Jugar(map);
			if (deph != 0) {
				// Children play the next turn, so the removal schedule is checked for iteracion+1,
				// and they belong to the player opposite jugador.
				if ((iteracion + 1) % 5 != 0) {
					for (int column = 0; column < map.CountColumns(); column++)
						if (map.CanPlay(column)) {
							int[] tjugada = new int[2];
							tjugada[0] = column;
							MinMaxTree2 aux = new MinMaxTree2(iteracion + 1,
									(jugador == Cell.My ? Cell.Oponent : Cell.My),
									tjugada);
							dates = Merge(
									dates,
									aux.Simulate(map, deph - 1));
							// Only the root keeps its children, after turning each child's counts
							// into ratios.
							if (root) {
								aux.Calculate();
								jugadas.add(aux);
							}
						}
				} else {
					for (int column = 0; column < map.CountColumns(); column++)
						for (int row = 0; row < map.CountRows(); row++)
							if (map.getCell(row, column) == (jugador == Cell.My ? Cell.Oponent
									: Cell.My)) {
								int[] tjugada = new int[2];
								tjugada[0] = row;
								tjugada[1] = column;
								MinMaxTree2 aux = new MinMaxTree2(iteracion + 1,
										(jugador == Cell.My ? Cell.Oponent : Cell.My),
										tjugada);
								dates = Merge(
										dates,
										aux.Simulate(map, deph - 1));
								if (root) {
									aux.Calculate();
									jugadas.add(aux);
								}
							}
				}
			} else {
				// At a leaf, Win and EqualWin also add to slot 5, and Lost and EqualLost add to
				// slot 6; any other label adds nothing.
				switch (gameState) {
				case EqualLost:
					dates[3]++;
					dates[6]++;
					break;
				case EqualWin:
					dates[2]++;
					dates[5]++;
					break;
				case Win:
					dates[0]++;
					dates[5]++;
					break;
				case Lost:
					dates[1]++;
					dates[6]++;
					break;
				default:
					break;
				}

			}
			if (!root)
				map = undoJugar(map);
			
			this.Win=dates[0];
			this.Lost=dates[1];
			this.EqualWin=dates[2];
			this.EqualLost=dates[3];
			this.Undefined=dates[4];
			this.MorePoint=dates[5];
			this.MinusPoint=dates[6];
			
			return dates;
		}

		/**
		 * Sets gameState from My's side, not the mover's, and leaves the map changed for undoJugar
		 * to restore.
		 */
		private PlayerMap Jugar(PlayerMap copy) throws Exception{
			boolean gana = false;
			boolean ganathis = false;
			if (iteracion % 5 == 0) {
				copy.quit(jugada[0], jugada[1]);
				// ganathis is set at the first scanned cell owned by the mover once any line has
				// been seen, even if that cell is not itself in a line.
				for (int j = jugada[0]; j < copy.CountRows(); j++) {
					if (copy.getCell(j, jugada[1]) != Cell.Free) {
						if (copy.isWinnerCell(j, jugada[1],
								copy.getCell(j, jugada[1])))
							gana = true;
						if (gana)
							if (copy.getCell(j, jugada[1]) == jugador) {
								ganathis = true;
								break;
							}// Lo dejamos como gano mi contrario pero me perjudico
					}
				}
			} else {
				int row = copy.pushIn(jugada[0], jugador);
				gana = copy.isWinnerCell(row, jugada[0], jugador);
			}
			// Example: a removal by My that completes only an opponent line gives gana true and
			// ganathis false, hence Lost.
			if ((iteracion % 5 != 0 && gana && jugador == Cell.My)
					|| (iteracion % 5 == 0 && gana && ganathis && jugador == Cell.My))
				gameState = GameState.Win;
			else if ((iteracion % 5 != 0 && gana && jugador == Cell.Oponent)
					|| (iteracion % 5 == 0 && gana && ganathis && jugador == Cell.Oponent)) 
				gameState = GameState.Lost;	
			// Hay un caso en que al quitar una ficha gana el contrario de quien la quita
			else if(iteracion % 5 == 0 && gana && !(ganathis) && jugador == Cell.My )
				gameState = GameState.Lost;
			else if(iteracion % 5 == 0 && gana && !(ganathis) &&jugador == Cell.Oponent )
				gameState = GameState.Win;
			boolean flag = false;
			for (int i = 0; i < copy.CountColumns() && !flag; i++)
				if (copy.CanPlay(i))
					flag = true;
			if (!flag) {

				int este = copy.getPointOf(jugador);
				int otro = copy.getPointOf(jugador == Cell.My ? Cell.Oponent
						: Cell.My);
				// On a full board, a tie counts as a win for My only when Ifirst is false.
				if ((este > otro && jugador == Cell.My)
						|| (otro > este && jugador == Cell.Oponent)
						|| (otro== este && Ifirst==false))
					gameState = GameState.EqualWin;
				else if ((este > otro && jugador == Cell.Oponent)
						|| (otro > este && jugador == Cell.My)
						|| (otro == este && Ifirst))
					gameState = GameState.EqualLost;
			}
			return copy;
		}

		private PlayerMap undoJugar(PlayerMap map) throws Exception {
			if (iteracion % 5 != 0)
			{
				map.removeLast(jugada[0]);
			}
			else {
				
				map.insertIn(jugada[0], jugada[1], jugador);
			}
			return map;
		}

		/**
		 * Adds the seven slots into dates in place and returns that same array.
		 */
		private double[] Merge(double[] dates, double[] Simulate) {
			dates[0] += Simulate[0];
			dates[1] += Simulate[1];
			dates[2] += Simulate[2];
			dates[3] += Simulate[3];
			dates[4] += Simulate[4];
			dates[5] += Simulate[5];
			dates[6] += Simulate[6];
			return dates;
		}

		/**
		 * Example: Win 3, Lost 1 and the rest 0 give total 4, pAllWin 0.75 and pMorePoint 0.75,
		 * because MorePoint counts the same leaves. With no leaves tallied, total is 0 and every
		 * ratio is NaN.
		 */
		public void Calculate() {
			double total = Win + Lost + EqualLost + EqualWin + Undefined;
			pWin = Win / total;
			pLost = Lost / total;
			pEqualWin = EqualWin / total;
			pEqualLost = EqualLost / total;
			pUndefined = Undefined / total;
			pMorePoint = MorePoint / total;
			pMinusPoint = MinusPoint / total;
			pAllWin = (Win + EqualWin) / total;
			pAllLost = (Lost + EqualLost) / total;
		}

		/**
		 * Returns the move of the child with the highest score, the earliest on ties, and prints
		 * it. jugadas must not be empty, because get(0) throws on an empty list.
		 */
		@SuppressWarnings("unused")
		private int[] bestChild() {
			MinMaxTree2 best = jugadas.get(0);
			for (int i = 1; i < jugadas.size(); i++) {
				MinMaxTree2 get = jugadas.get(i);
				if (Optimize(get) > Optimize(best))
					best = get;
			}
			System.out.println("SE:"
							+ Optimize(best)
							+ "Jugada ["
							+ best.jugada[0]
							+ ","
							+ best.jugada[1]
							+ "]");
			return best.jugada;
		}

		/**
		 * Example: pAllWin 0.75, pMorePoint 0.75, pAllLost 0.25 and pMinusPoint 0.25 give
		 * (0.75+3.75)/(0.25+2.5), about 1.64.
		 */
		private double Optimize(MinMaxTree2 mmt) {
			double value = 0;
			if (mmt.gameState == GameState.Win)
				return 10000;
			else
				value = (mmt.pAllWin + 5.0 * mmt.pMorePoint)/ (mmt.pAllLost + 10.0 * mmt.pMinusPoint);
			return value;
		}

	}

}
