/*
 * Plays whole games through RunGame with tiny strategies defined here and checks the stages
 * recorded in the GameResult: the alternation of drops and removals, the scoring, the win bonus
 * and the loss of a strategy that throws or gives no move. jugar copies the stages into a list by
 * calling next() until current() returns the same stage again, since next() stays on the last one.
 * The last test builds a GameResult by hand to check that same stop and the off-board cell reads.
 */
package uci.acm.challenge.Graphic;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import uci.acm.challenge.Logic.RunGame;
import uci.acm.challenge.Player.Cell;
import uci.acm.challenge.Player.Player;
import uci.acm.challenge.Player.PlayerMap;
import uci.acm.challenge.Player.University;

/**
 * RunGame's rules, read through the GameResult it records (GameStage's points are package-private
 * here).
 */
class RunGameTest {

    /**
     * Drops into the leftmost playable column and removes its topmost piece of the leftmost column.
     */
    public static class Apila extends Player {

        public String MyName() {
            return "Apila";
        }

        public University MyUniversity() {
            return University.UCI;
        }

        /**
         * Tries columns from 0 upward and returns the first one CanPlay accepts.
         */
        public int iterate(PlayerMap map) throws Exception {
            int c = 0;
            while (!map.CanPlay(c)) {
                c++;
            }
            return c;
        }

        public int[] iterate5(PlayerMap map) throws Exception {
            // Scans column by column and, within a column, from the top row down, so it returns
            // the topmost of its own pieces in the leftmost column that holds one; null when it
            // has none.
            for (int c = 0; c < map.CountColumns(); c++) {
                for (int r = 0; r < map.CountRows(); r++) {
                    if (map.getCell(r, c) == Cell.My) {
                        return new int[]{r, c};
                    }
                }
            }
            return null;
        }
    }

    /**
     * Drops into the rightmost column.
     */
    public static class Derecha extends Apila {

        public int iterate(PlayerMap map) {
            return map.CountColumns() - 1;
        }
    }

    /**
     * Throws on every drop, so it loses on its first move.
     */
    public static class Lanza extends Apila {

        public int iterate(PlayerMap map) throws Exception {
            throw new Exception("falla");
        }
    }

    /**
     * Drops like Apila but throws when asked for a removal.
     */
    public static class LanzaAlQuitar extends Apila {

        public int[] iterate5(PlayerMap map) throws Exception {
            throw new Exception("falla");
        }
    }

    /**
     * Answers every drop with column -1.
     */
    public static class SinRespuesta extends Apila {

        public int iterate(PlayerMap map) {
            return -1;
        }
    }

    static List<GameStage> jugar(int dimX, int dimY, Class<? extends Player> uno, Class<? extends Player> dos) throws Exception {
        RunGame game = new RunGame(dimX, dimY, uno, dos);
        game.Execute();
        GameResult result = game.getResult();
        List<GameStage> stages = new ArrayList<>();
        stages.add(result.current());
        // The copy stops when next() leaves current() on the stage just added, which happens only
        // on the last stage.
        for (result.next(); result.current() != stages.get(stages.size() - 1); result.next()) {
            stages.add(result.current());
        }
        return stages;
    }

    @Test
    void everyFifthRoundEachRemovesOneOfItsPieces() throws Exception {
        List<GameStage> stages = jugar(7, 10, Apila.class, Apila.class);
        // With two players, four rounds of drops give stages 0 to 7; round five gives two
        // removals, stages 8 and 9.
        for (int i = 0; i < 8; i++) {
            assertFalse(stages.get(i).isMoveColumns(), "stage " + i);
        }
        GameStage quita = stages.get(8);
        assertTrue(quita.isMoveColumns());
        assertTrue(stages.get(9).isMoveColumns());
        assertFalse(stages.get(10).isMoveColumns());
        // Column 0 held 1,2,1,2,1,2,1,2 from the bottom; player 1 took its top piece (row 3).
        assertEquals(3, quita.getRow());
        assertEquals(0, quita.getCol());
        // After the top piece was taken, the player 2 piece above it fell into row 3, leaving row
        // 2 free.
        assertEquals("JUGADOR2", quita.getGameCellEntity(3, 0));
        assertEquals("Free", quita.getGameCellEntity(2, 0));
    }

    @Test
    void fourInALineEndsTheGameWithTheWinners10000() throws Exception {
        // Apila fills column 0 and Derecha column 6; player 1's fourth piece, on the seventh
        // stage, wins.
        List<GameStage> stages = jugar(7, 7, Apila.class, Derecha.class);
        assertEquals(7, stages.size());
        GameStage ultima = stages.get(6);
        // The winner scores 10000 plus 16 for its group of 4; the loser's group of 3 scores 9.
        assertEquals(10000 + 16, ultima.getPointJ1());
        assertEquals(9, ultima.getPointJ2());
    }

    @Test
    void aStrategyThatThrowsOrDoesNotAnswerLosesAtOnce() {
        // Runs the block on another thread and aborts it after 20 seconds.
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
            List<GameStage> stages = jugar(7, 7, Lanza.class, Apila.class);
            // Lanza throws at once: one stage with column -1, and the opponent gets 10000.
            assertEquals(1, stages.size());
            assertEquals(-1, stages.get(0).getCol());
            assertEquals(10000, stages.get(0).getPointJ2());

            stages = jugar(7, 7, Apila.class, SinRespuesta.class);
            // Apila's drop, then the stage of the failed answer: Apila's single piece adds 1 to
            // its 10000.
            assertEquals(2, stages.size());
            assertEquals(10000 + 1, stages.get(1).getPointJ1());
            assertEquals(0, stages.get(1).getPointJ2());

            stages = jugar(7, 7, Apila.class, LanzaAlQuitar.class);
            // Eight drops, Apila's removal, then the failed removal with row -1: 10 stages.
            assertEquals(10, stages.size());
            assertEquals(-1, stages.get(9).getRow());
            assertTrue(stages.get(9).getPointJ1() > 10000);
        });
    }

    @Test
    void gameResultStopsOnTheLastStageAndReadsCellsOffTheBoardAsFree() {
        GameResult result = new GameResult(2, 1, new String[]{"UCI", "UH"}, new String[]{"a", "b"});
        GameStage primera = new GameStage(new String[][]{{"JUGADOR1", "Free"}}, 0, 0, 1, 0, false);
        GameStage segunda = new GameStage(new String[][]{{"JUGADOR1", "JUGADOR2"}}, 1, 0, 1, 1, false);
        result.add(primera);
        result.add(segunda);
        assertSame(primera, result.current());
        result.next();
        // The second next() stays on the last stage.
        result.next();
        assertSame(segunda, result.current());
        assertEquals("JUGADOR2", result.getGameCell(0, 1));
        // Off-board cells read as Free in each direction: negative row and column, column equal to
        // dimX and row equal to dimY.
        assertEquals("Free", result.getGameCell(-1, -1));
        assertEquals("Free", result.getGameCell(0, 2));
        assertEquals("Free", result.getGameCell(1, 0));
    }
}
