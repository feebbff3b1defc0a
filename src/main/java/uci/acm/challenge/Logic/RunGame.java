/*
 * Runs a match between two Player strategies on a GTable and records every move in a GameResult.
 * In each round of Execute, player one and then player two get a fresh PlayerMap and must answer
 * within Constants.TIME_EXEC through IterationExecutor. Ordinary rounds drop a piece into a
 * column, and every fifth round removes a cell instead. Each move is checked for a winner,
 * snapshotted, scored and stored as a GameStage.
 */
package uci.acm.challenge.Logic;

import uci.acm.challenge.Graphic.GameResult;
import uci.acm.challenge.Graphic.GameStage;
import uci.acm.challenge.Player.Player;
import uci.acm.challenge.Player.PlayerMap;
import uci.acm.challenge.Table.GCasilla;
import uci.acm.challenge.Table.GTable;

public final class RunGame {
  /**
   * Board shared by both players; Execute sets it to null at the end, so a second Execute call
   * would fail at its loop condition.
   */
  GTable field;
  private final int dimX;
  private final int dimY;
  private final Player playerOne;
  private final Player playerTwo;

  private GameResult gameResult;

  /**
   * Constructor
   * 
   * @param dimX Orden
   * @param dimY Orden
   * @param playerOne Estrategia Jugador 1
   * @param playerTwo Estrategia Jugador 2
   * @throws Exception
   * @throws IllegalAccessException
   * @throws InstantiationException
   */
  public RunGame(int dimX, int dimY, Class<? extends Player> playerOne,
    Class<? extends Player> playerTwo) throws InstantiationException, IllegalAccessException,
    Exception {
    this.dimX = dimX;
    this.dimY = dimY;

    // Both strategies need an accessible no-argument constructor; failure to create either is
    // reported as a plain Exception.
    try {
      this.playerOne = playerOne.newInstance();
      this.playerTwo = playerTwo.newInstance();
    } catch (InstantiationException | IllegalAccessException e) {
      e.printStackTrace();
      throw new Exception("No se puede jugar");
    }

    field = new GTable(dimX, dimY);
    String[] universidad = {this.playerOne.MyUniversity().toString(),
      this.playerTwo.MyUniversity().toString()};
    String[] estrategia = {this.playerOne.MyName(), this.playerTwo.MyName()};

    gameResult = new GameResult(dimX, dimY, universidad, estrategia);
  }

  /**
   * Ejecuta el juego
   */
  public void Execute()
  {
    GCasilla ganador = GCasilla.LIBRE;

    int i = 0;
    // Stops when the board allows no more play, or when a move, a failed answer or a removal sets
    // a winner.
    while (field.puedeJugar() && ganador == GCasilla.LIBRE)
    {
      i++;

      System.out.println("Begin:" + i + " iterations");

      PlayerMap map = Factory.playerMap(field, GCasilla.JUGADOR1);

      int col = -1;
      int row = -1;
      int[] cellkill = null;

      try {
        // Counting from i = 1, rounds 5, 10, 15 and so on are removal rounds; executeKill must
        // return {row, column} of the cell to take out.
        if (i % 5 != 0) {
          col = IterationExecutor.execute(playerOne, map, Constants.TIME_EXEC);
          row = field.pushCell(col, GCasilla.JUGADOR1);
        }
        else {
          cellkill = IterationExecutor.executeKill(playerOne, map, Constants.TIME_EXEC);
          field.quitCell(cellkill, GCasilla.JUGADOR1);
        }
      } catch (Exception e) {
        // Any failure here, whether a timeout or an exception from the strategy, pushCell or
        // quitCell, forfeits the game to player two.
        System.out.println("Jugador 1: " + (e.getMessage() == null ? e.getClass().getTypeName() : e.getMessage()));
        System.out.println("         : Accion no ejecutada");
        System.out.println("         : Ganador Jugador 2");
        ganador = GCasilla.JUGADOR2;
      }

      if (cellkill == null)
      {
        System.out.println("Jugador 1: P[" + col + "]");

        if (field.winner(row, col))
          ganador = GCasilla.JUGADOR1;
      } else {
        System.out.println("Jugador 1: R[" + cellkill[0] + "," + cellkill[1] + "]");

        // After a removal, each occupied cell from the removed row to the last row of that column
        // is tested for a winning line; a line for either player sets the winner, but only player
        // one's own win stops the scan.
        for (int j = cellkill[0]; j < field.getCountRows(); j++)
        {
          if (field.getCell(j, cellkill[1]) == GCasilla.LIBRE)
            continue;
          if (field.winner(j, cellkill[1]))
            ganador = field.getCell(j, cellkill[1]);
          if (ganador == GCasilla.JUGADOR1)
            break;
        }

      }

      // Snapshot of the board for the replay, indexed [y][x], with empty squares written as Free
      // and the rest by the GCasilla's toString.
      String[][] cellEntity = new String[dimY][dimX];

      for (int x = 0; x < dimX; x++)
      {
        for (int y = 0; y < dimY; y++)
        {
          if (field.getCell(y, x) == GCasilla.LIBRE)
            cellEntity[y][x] = "Free";
          else
            cellEntity[y][x] = field.getCell(y, x).toString();
        }
      }

      // For removal rounds the stage reports the removed cell's position instead of the -1
      // placeholders.
      if (cellkill != null)
      {
        col = cellkill[1];
        row = cellkill[0];
      }

      field.calculatePoint();

      // Adds 10000 to a player's score once that player has won; the last argument marks removal
      // rounds.
      gameResult.add(new GameStage(cellEntity, col, row, field.getPointJ1()
          + (ganador == GCasilla.JUGADOR1 ? 10000 : 0), field
          .getPointJ2()
          + (ganador == GCasilla.JUGADOR2 ? 10000 : 0), i % 5 == 0));

      // Player two moves only if player one's move left no winner; the steps mirror player one's
      // with the roles swapped.
      if (ganador == GCasilla.LIBRE)
      {
        map = Factory.playerMap(field, GCasilla.JUGADOR2);

        col = -1;
        row = -1;
        cellkill = null;

        try
        {
          if (i % 5 != 0)
          {
            col = IterationExecutor.execute(playerTwo, map, Constants.TIME_EXEC);
            row = field.pushCell(col, GCasilla.JUGADOR2);
          }
          else
          {
            cellkill = IterationExecutor.executeKill(playerTwo, map, Constants.TIME_EXEC);
            field.quitCell(cellkill, GCasilla.JUGADOR2);
          }
        }
        catch (Exception e)
        {
          System.out.println("Jugador 2: " + (e.getMessage() == null ? e.getClass().getTypeName() : e.getMessage()));
          System.out.println("         : Accion no ejecutada");
          System.out.println("         : Ganador Jugador 1");
          ganador = GCasilla.JUGADOR1;
        }

        if (cellkill == null)
        {
          System.out.println("Jugador 2: P[" + col + "]");

          if (field.winner(row, col))
            ganador = GCasilla.JUGADOR2;
        }
        else
        {
          System.out.println("Jugador 2: R[" + cellkill[0] + "," + cellkill[1] + "]");

          for (int j = cellkill[0]; j < field.getCountRows(); j++)
          {
            if (field.getCell(j, cellkill[1]) == GCasilla.LIBRE)
              continue;
            if (field.winner(j, cellkill[1]))
              ganador = field.getCell(j, cellkill[1]);
            if (ganador == GCasilla.JUGADOR2)
              break;
          }
        }

        cellEntity = new String[dimY][dimX];
        for (int x = 0; x < dimX; x++)
        {
          for (int y = 0; y < dimY; y++)
          {
            if (field.getCell(y, x) == GCasilla.LIBRE)
              cellEntity[y][x] = "Free";
            else
              cellEntity[y][x] = field.getCell(y, x).toString();
          }
        }

        if (cellkill != null) {
          col = cellkill[1];
          row = cellkill[0];
        }

        field.calculatePoint();

        gameResult.add(new GameStage(cellEntity, col, row, field.getPointJ1()
            + (ganador == GCasilla.JUGADOR1 ? 10000 : 0), field
            .getPointJ2()
            + (ganador == GCasilla.JUGADOR2 ? 10000 : 0), i % 5 == 0));
      }

      System.out.println("End:" + i + " iterations");
    }

    field = null;

    System.gc();
  }

  /**
   * Returns the recorded stages; complete only after Execute has returned.
   */
  public GameResult getResult()
  {
    return gameResult;
  }

}
