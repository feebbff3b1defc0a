package uci.acm.challenge.Player;

/**
 * Posibles valores de una celda
 */
public enum Cell {
  /**
   * Se usa para verificar si la celda esta libre
   */Free,
  /**
   * Se usa para verificar si la celda esta en posesión del jugador
   */My,
  /**
   * Se usa para verificar si la celda esta en posesión del oponente
   */Oponent;
}
