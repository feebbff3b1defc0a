/*
 * Drives the Swing program end to end, as a contestant would use it. Each test calls start(),
 * which registers Apila, runs Centro.main, waits for the event queue and returns the showing
 * Centro frame. Tests then work its controls inside edt, so Swing calls run on the event thread
 * and any failure is rethrown in the test's thread. Helpers find the showing Visor, pick both
 * players' strategies, list savedgames/ and look a file up in the saved-games combo box. After
 * each test, cerrarTodo closes the replays and then disposes every window.
 */
package uci.acm.challenge.Graphic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import uci.acm.challenge.Graphic.RunGameTest.Apila;
import uci.acm.challenge.Player.DemoWithIA;
import uci.acm.challenge.Player.Player;
import uci.acm.challenge.Player.PlayerDemo;
import uci.acm.challenge.Player.Players;

/**
 * One test a job, through the windows as Centro.main opens them (run under Xvfb where there is no
 * display). The working folder is target/, where config.xml and savedgames/ are written.
 */
class CentroTest {

    /**
     * A Runnable that may throw checked exceptions, so that Swing code calling throwing methods
     * fits in edt.
     */
    interface Accion {
        void run() throws Exception;
    }

    /**
     * Runs the action on the event dispatch thread and blocks until it ends.
     */
    static void edt(Accion accion) throws Exception {
        // A lambda can't assign a captured local, so a one-element array carries the caught
        // exception out to the calling thread.
        Exception[] error = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                accion.run();
            } catch (Exception e) {
                error[0] = e;
            }
        });
        // Rethrowing here fails the test in its own thread rather than only on the event thread.
        if (error[0] != null) {
            throw error[0];
        }
    }

    /**
     * Starts the program as a contestant's build would: Apila registered, then Centro.main.
     */
    static Centro start() throws Exception {
        Players.registTactic(Apila.class);
        Centro.main(new String[0]);
        // An empty invokeAndWait returns only after every event queued before it has run, so the
        // main window is up before it is searched for.
        edt(() -> {
        });
        // Frames disposed by earlier tests stay in getFrames, so only a showing Centro is taken;
        // orElseThrow fails the test if there is none.
        return (Centro) Arrays.stream(Frame.getFrames())
                .filter(f -> f instanceof Centro && f.isShowing()).findFirst().orElseThrow();
    }

    static Visor visor() {
        return (Visor) Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof Visor && w.isShowing()).findFirst().orElseThrow();
    }

    /**
     * Sends the same event as the title bar's close button, so the window's own close handling
     * runs, which dispose() would skip.
     */
    static void cerrar(Window w) {
        w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * Each button reads the list's selection when clicked, so each strategy is selected just
     * before its button; false means the list is not scrolled.
     */
    static void elegir(Centro centro, Class<? extends Player> uno, Class<? extends Player> dos) {
        centro.tacticas.setSelectedValue(uno, false);
        centro.JugadorOneSelect.doClick();
        centro.tacticas.setSelectedValue(dos, false);
        centro.JugadorTwoSelect.doClick();
    }

    static List<File> guardadas() {
        // listFiles gives null when savedgames/ doesn't exist, so that case becomes an empty list.
        File[] files = new File("savedgames").listFiles();
        // A new ArrayList is returned so callers can removeAll from it.
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    static boolean listada(Centro centro, File partida) {
        // The combo box holds absolute Files, so the file is made absolute before getIndexOf
        // compares it with equals.
        return ((DefaultComboBoxModel) centro.jComboBox1.getModel()).getIndexOf(partida.getAbsoluteFile()) >= 0;
    }

    /**
     * Its only constructor takes an int, so the class has no no-argument constructor.
     */
    public static class SinConstructor extends PlayerDemo {

        public SinConstructor(int semilla) {
        }
    }

    @AfterEach
    void cerrarTodo() throws Exception {
        // Closing a replay shows the main window again, so the replays go first.
        edt(() -> {
            // Closing a Visor shows Centro again, so the replays are closed first and the disposal
            // pass then removes everything, Centro included.
            for (Window w : Window.getWindows()) {
                if (w instanceof Visor && w.isDisplayable()) {
                    cerrar(w);
                }
            }
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    @Test
    void startListsTheStrategiesAndTheSavedGames() throws Exception {
        // The folder must exist before the temporary game is created in it and before Centro reads
        // it at start.
        new File("savedgames").mkdir();
        File partida = File.createTempFile("job1", ".dat", new File("savedgames"));
        try {
            Centro centro = start();
            assertEquals("Connect 4", centro.getTitle());
            ListModel modelo = centro.tacticas.getModel();
            // The list shown must match the registered strategies one for one and in the same
            // order.
            List<Class<? extends Player>> registradas = Players.getREGISTERED_TACTICS();
            assertEquals(registradas.size(), modelo.getSize());
            // DemoWithIA must directly follow PlayerDemo in the registration order.
            assertEquals(registradas.indexOf(PlayerDemo.class) + 1, registradas.indexOf(DemoWithIA.class));
            for (int i = 0; i < modelo.getSize(); i++) {
                assertEquals(registradas.get(i), modelo.getElementAt(i));
                // Each row is rendered and painted into an offscreen image so that the renderer
                // runs for every strategy; row 0 is drawn as selected.
                Component fila = centro.tacticas.getCellRenderer()
                        .getListCellRendererComponent(centro.tacticas, modelo.getElementAt(i), i, i == 0, false);
                fila.setSize(200, 34);
                fila.paint(new BufferedImage(200, 34, BufferedImage.TYPE_INT_ARGB).getGraphics());
            }
            // A strategy that can't be built is drawn under its class name.
            centro.tacticas.getCellRenderer()
                    .getListCellRendererComponent(centro.tacticas, SinConstructor.class, 0, false, false)
                    .paint(new BufferedImage(200, 34, BufferedImage.TYPE_INT_ARGB).getGraphics());
            // The temporary game placed in savedgames/ before start must appear in the combo box.
            assertTrue(listada(centro, partida));
        } finally {
            partida.delete();
        }
    }

    @Test
    void theJugadorButtonsTakeTheSelectedStrategy() throws Exception {
        Centro centro = start();
        // invokeLater, not edt: the warning dialog is modal and would block an invokeAndWait until
        // it closed.
        SwingUtilities.invokeLater(() -> centro.JugadorOneSelect.doClick());
        JDialog aviso = null;
        // Polls every 100 ms, up to about 10 seconds, for the dialog to show.
        for (int i = 0; i < 100 && aviso == null; i++) {
            Thread.sleep(100);
            aviso = (JDialog) Arrays.stream(Window.getWindows())
                    .filter(w -> w instanceof JDialog && w.isShowing()).findFirst().orElse(null);
        }
        assertNotNull(aviso);
        // The message is read off the JOptionPane that fills the dialog's content pane.
        assertEquals("Debe seleccionar una estrategia",
                ((JOptionPane) aviso.getContentPane().getComponent(0)).getMessage());
        edt(aviso::dispose);
        // With nothing selected, the button keeps its default text.
        assertEquals("Jugador", centro.JugadorOneSelect.getText());

        edt(() -> elegir(centro, PlayerDemo.class, DemoWithIA.class));
        assertEquals("PlayerDemo", centro.JugadorOneSelect.getText());
        assertEquals("DemoWithIA", centro.JugadorTwoSelect.getText());
    }

    @Test
    void theSlidersSetTheBoardAndTheCellSize() throws Exception {
        Centro centro = start();
        edt(() -> {
            centro.dimensionX.setValue(10);
            centro.dimensionY.setValue(8);
            // Each slider is released after setValue, so code that acts on the mouse release runs
            // as well as code on the value change.
            soltar(centro.dimensionY);
            centro.dimensionCelda.setValue(20);
            soltar(centro.dimensionCelda);
            elegir(centro, Apila.class, Apila.class);
            centro.OnlyShow.doClick();
        });
        assertEquals("Dimensiones 10 x 8", centro.dimensionLabel.getText());
        // The board panel is the first child of the first component in the Visor's content pane.
        JPanel tablero = (JPanel) ((JPanel) visor().getContentPane().getComponent(0)).getComponent(0);
        // 10 columns and 8 rows plus the top row the pieces fall from, 20 pixels each, 10 of margin.
        assertEquals(new Dimension(20 * 10 + 10, 20 * 9 + 10), tablero.getPreferredSize());
    }

    static void soltar(JSlider slider) {
        // A left-button release at (5, 5) inside the slider, with one click and no modifier keys.
        slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                0, 5, 5, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void verSolamentePlaysAndReplaysTheGame() throws Exception {
        Centro centro = start();
        edt(() -> {
            elegir(centro, PlayerDemo.class, Apila.class);
            centro.OnlyShow.doClick();
        });
        Visor visor = visor();
        // Playing hides the main window while the replay and its two side windows show.
        assertFalse(centro.isVisible());
        assertTrue(visor.estadisticas.isShowing());
        assertTrue(visor.control.isShowing());
        assertEquals("Demo-ACM", visor.estadisticas.estrategiaJ1.getText());
        assertEquals("UCI", visor.estadisticas.universidadJ2.getText());
        // On the first stage player 1 has a single piece, and a single piece scores 1.
        assertEquals("1", visor.estadisticas.pointJ1.getText());
        // The board defaults to 7 columns, so the first move is a drop into a column from 0 to 6.
        assertTrue(visor.control.jugada.getText().matches("P\\[[0-6]\\]"));

        edt(() -> cerrar(visor));
        // Closing the replay brings the main window back and disposes its statistics and control
        // windows.
        assertTrue(centro.isVisible());
        assertFalse(visor.estadisticas.isDisplayable());
        assertFalse(visor.control.isDisplayable());
    }

    @Test
    void salvarSolamenteSavesListsAndShowsTheGame() throws Exception {
        Centro centro = start();
        // The folder's contents before and after the save are compared to find the one file this
        // save wrote.
        List<File> antes = guardadas();
        edt(() -> {
            elegir(centro, Apila.class, PlayerDemo.class);
            centro.OnlySave.doClick();
        });
        List<File> nuevas = guardadas();
        nuevas.removeAll(antes);
        assertEquals(1, nuevas.size());
        assertTrue(listada(centro, nuevas.get(0)));
        // The saved file holds a serialized GameResult, read back with the player order and the
        // default 7-column width.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(nuevas.get(0)))) {
            GameResult game = (GameResult) in.readObject();
            assertEquals("Apila", game.getEstrategia()[0]);
            assertEquals(7, game.getDimX());
        }
        assertEquals("Apila", visor().estadisticas.estrategiaJ1.getText());
    }

    @Test
    void verReplaysTheGamePickedInTheList() throws Exception {
        Centro centro = start();
        edt(() -> {
            elegir(centro, PlayerDemo.class, Apila.class);
            centro.OnlySave.doClick();
        });
        Visor alSalvar = visor();
        edt(() -> cerrar(alSalvar));
        edt(() -> {
            // The file just saved is taken to be the last entry in the combo box.
            centro.jComboBox1.setSelectedIndex(centro.jComboBox1.getItemCount() - 1);
            centro.SaveShow.doClick();
        });
        Visor visor = visor();
        // Watching a saved game opens a new Visor, not the one opened when saving.
        assertNotSame(alSalvar, visor);
        assertEquals("Apila", visor.estadisticas.estrategiaJ2.getText());
        assertFalse(centro.isVisible());
    }

    @Test
    void closingTheWindowKeepsTheSettingsForTheNextStart() throws Exception {
        Centro centro = start();
        // The file lies outside savedgames/, so it can only come back through the saved settings.
        File otra = File.createTempFile("job7", ".dat");
        otra.deleteOnExit();
        edt(() -> {
            // Adds the extra file to the list, then closes Centro so its settings are written.
            centro.addnewFiles(new File[]{otra});
            // The program ends on closing; the tests' JVM must not.
            centro.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            cerrar(centro);
        });
        assertFalse(centro.isDisplayable());
        // A second start must read those settings and list the extra file again.
        Centro nuevo = start();
        assertNotSame(centro, nuevo);
        assertTrue(listada(nuevo, otra));
    }

    @Test
    void aRegisteredStrategyIsListedAndPlays() throws Exception {
        Centro centro = start();
        // Apila, registered by start(), must be in the strategy list.
        assertTrue(((javax.swing.DefaultListModel) centro.tacticas.getModel()).contains(Apila.class));
        edt(() -> {
            elegir(centro, Apila.class, Apila.class);
            centro.OnlyShow.doClick();
        });
        assertEquals("Apila", centro.JugadorOneSelect.getText());
        assertEquals("Apila", visor().estadisticas.estrategiaJ1.getText());
        assertEquals("Apila", visor().estadisticas.estrategiaJ2.getText());
        // Apila drops into the leftmost playable column, so the first move on an empty board is
        // column 0.
        assertEquals("P[0]", visor().control.jugada.getText());
    }
}
