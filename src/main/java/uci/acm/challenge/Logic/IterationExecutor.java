package uci.acm.challenge.Logic;

import java.util.concurrent.TimeoutException;

import uci.acm.challenge.Player.Player;
import uci.acm.challenge.Player.PlayerMap;

class IterationExecutor {

  /**
   * Runs the player's move on its own thread. Polls every 50 ms until a result arrives, the thread
   * ends or the timeout, in milliseconds, elapses.
   */
  static int execute(final Player jugador, final PlayerMap map, long timeout) throws Exception {
    final Answer answer = new Answer();

    Thread thread = new Thread(new Runnable() {

      @Override
      public void run() {
        try {
          answer.result = jugador.iterate(map);
        } catch (Exception ex) {
          System.out.println(ex);
          answer.exception = ex;
        }

      }
    });

    thread.start();

    timeout += System.currentTimeMillis();
    // -1 means no answer yet, so a player returning -1 is treated as a timeout. The wait ends as
    // soon as the thread has ended, so a thrown exception or a -1 is reported at once.
    while (answer.result == -1 && thread.isAlive()
        && System.currentTimeMillis() < timeout) {
      try {
        thread.join(50L);
      } catch (InterruptedException e) {
      }
    }

    // The player's own exception is checked first, so it is rethrown instead of a
    // TimeoutException.
    if (answer.exception != null) {
      thread.stop();
      throw answer.exception;
    }

    if (answer.result == -1) {
      try {
        thread.stop();
      } catch (Exception e) {
      }
      throw new TimeoutException();
    }

    return answer.result;
  }

  /**
   * Same protocol for iterate5, where null marks a pending answer.
   */
  static int[] executeKill(final Player jugador, final PlayerMap map, long timeout) throws Exception {
    final KillAnswer answer = new KillAnswer();

    Thread thread = new Thread(new Runnable() {

      @Override
      public void run() {
        try {
          answer.result = jugador.iterate5(map);
        } catch (Exception ex) {
          System.out.println(ex);
          answer.exception = ex;
        }

      }
    });

    thread.start();

    timeout += System.currentTimeMillis();
    while (answer.result == null && thread.isAlive()
        && System.currentTimeMillis() < timeout) {
      try {
        thread.join(50L);
      } catch (InterruptedException e) {
      }
    }
    
    if (answer.exception != null) {
      thread.stop();
      throw answer.exception;
    }

    if (answer.result == null) {
      try {
        thread.stop();
      } catch (Exception e) {
      }
      throw new TimeoutException();
    }

    return answer.result;
  }

  private static class KillAnswer {

    int[] result = null;
    Exception exception;
  }

  private static class Answer {

    int result = -1;
    Exception exception;
  }
}
