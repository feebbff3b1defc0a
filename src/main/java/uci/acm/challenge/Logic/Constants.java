package uci.acm.challenge.Logic;

/**
 * TIME_EXEC is the move timeout in milliseconds; IterationExecutor adds it to the current time.
 */
public class Constants {
  /**
   * Tiempo de cada iteracion
   */
  public static int TIME_EXEC = 1000000;

  /**
   * Tiempo de simulación de cada iteracion en la grafica
   */
  public final static double ITERATION_TIME = 0.05;

  public static double ITERATION_PER_SECOND = 50.0;
}
