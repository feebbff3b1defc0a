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
    final X x = new X();

    Thread thread = new Thread(new Runnable() {

      @Override
      public void run() {
        try {
          x.result = jugador.iterate(map);
        } catch (Exception ex) {
          System.out.println(ex);
          x.exception = ex;
        }

      }
    });

    thread.start();

    timeout += System.currentTimeMillis();
    // -1 means no answer yet, so a player returning -1 is treated as a timeout. The wait ends as
    // soon as the thread has ended, so a thrown exception or a -1 is reported at once.
    while (x.result == -1 && thread.isAlive()
        && System.currentTimeMillis() < timeout) {
      try {
        thread.join(50L);
      } catch (InterruptedException e) {
      }
    }

    // The player's own exception is checked first, so it is rethrown instead of a
    // TimeoutException.
    if (x.exception != null) {
      thread.stop();
      throw x.exception;
    }

    if (x.result == -1) {
      try {
        thread.stop();
      } catch (Exception e) {
      }
      throw new TimeoutException();
    }

    return x.result;
  }

  /**
   * Same protocol for iterate5, where null marks a pending answer.
   */
  static int[] executeKill(final Player jugador, final PlayerMap map, long timeout) throws Exception {
    final XKill x = new XKill();

    Thread thread = new Thread(new Runnable() {

      @Override
      public void run() {
        try {
          x.result = jugador.iterate5(map);
        } catch (Exception ex) {
          System.out.println(ex);
          x.exception = ex;
        }

      }
    });

    thread.start();

    timeout += System.currentTimeMillis();
    while (x.result == null && thread.isAlive()
        && System.currentTimeMillis() < timeout) {
      try {
        thread.join(50L);
      } catch (InterruptedException e) {
      }
    }
    
    if (x.exception != null) {
      thread.stop();
      throw x.exception;
    }

    if (x.result == null) {
      try {
        thread.stop();
      } catch (Exception e) {
      }
      throw new TimeoutException();
    }

    return x.result;
  }

  private static class XKill{

    int[] result = null;
    Exception exception;
  }

  private static class X {

    int result = -1;
    Exception exception;
  }
}
