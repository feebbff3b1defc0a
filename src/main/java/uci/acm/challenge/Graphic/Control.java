package uci.acm.challenge.Graphic;

import uci.acm.challenge.Logic.Constants;

/**
 * Control window of a replay: a slider for the replay's speed, which sets
 * Constants.ITERATION_PER_SECOND, and the move on screen, P[col] for a drop and R[row,col] for a
 * removal. It stands below Estadisticas.
 */
@SuppressWarnings("serial")
class Control extends javax.swing.JFrame {

    private final GameResult gameResult;

    public Control(GameResult gameResult) {
        this.gameResult = gameResult;
        initComponents();
        setLocation(0, Estadisticas.ALTO);
        Update();
    }

    public void Update() {
        GameStage stage = gameResult.current();
        if (stage.isMoveColumns()) {
            jugada.setText("R[" + stage.getRow() + "," + stage.getCol() + "]");
        } else {
            jugada.setText("P[" + stage.getCol() + "]");
        }
    }

    private void initComponents() {

        velocidad = new javax.swing.JSlider(1, 100, (int) Constants.ITERATION_PER_SECOND);
        jugada = new javax.swing.JLabel();

        setTitle("Control");
        setResizable(false);
        getContentPane().setLayout(new java.awt.GridLayout(2, 2, 5, 5));

        velocidad.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                velocidadStateChanged(evt);
            }
        });

        getContentPane().add(new javax.swing.JLabel("Velocidad"));
        getContentPane().add(velocidad);
        getContentPane().add(new javax.swing.JLabel("Jugada"));
        getContentPane().add(jugada);

        pack();
    }

    private void velocidadStateChanged(javax.swing.event.ChangeEvent evt) {
        Constants.ITERATION_PER_SECOND = velocidad.getValue();
    }

    // Variables declaration - do not modify
    javax.swing.JLabel jugada;
    javax.swing.JSlider velocidad;
    // End of variables declaration
}
