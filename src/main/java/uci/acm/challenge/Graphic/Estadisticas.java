package uci.acm.challenge.Graphic;

/**
 * Statistics window of a replay: both players' university, strategy name and the points of the
 * stage on screen. Visor calls Update on every tick.
 */
@SuppressWarnings("serial")
class Estadisticas extends javax.swing.JFrame {

    /**
     * The window, title bar included, stays above this height; Control places itself there.
     */
    static final int ALTO = 150;
    private final GameResult gameResult;

    public Estadisticas(GameResult gameResult) {
        this.gameResult = gameResult;
        initComponents();
        Update();
    }

    public void Update() {
        pointJ1.setText("" + (int) gameResult.current().getPointJ1());
        pointJ2.setText("" + (int) gameResult.current().getPointJ2());
    }

    private void initComponents() {

        universidadJ1 = new javax.swing.JLabel(gameResult.getUniversidad()[0]);
        universidadJ2 = new javax.swing.JLabel(gameResult.getUniversidad()[1]);
        estrategiaJ1 = new javax.swing.JLabel(gameResult.getEstrategia()[0]);
        estrategiaJ2 = new javax.swing.JLabel(gameResult.getEstrategia()[1]);
        pointJ1 = new javax.swing.JLabel();
        pointJ2 = new javax.swing.JLabel();

        setTitle("Estadisticas");
        setResizable(false);
        getContentPane().setLayout(new java.awt.GridLayout(4, 3, 10, 5));

        getContentPane().add(new javax.swing.JLabel());
        getContentPane().add(new javax.swing.JLabel("Jugador 1"));
        getContentPane().add(new javax.swing.JLabel("Jugador 2"));
        getContentPane().add(new javax.swing.JLabel("Universidad"));
        getContentPane().add(universidadJ1);
        getContentPane().add(universidadJ2);
        getContentPane().add(new javax.swing.JLabel("Estrategia"));
        getContentPane().add(estrategiaJ1);
        getContentPane().add(estrategiaJ2);
        getContentPane().add(new javax.swing.JLabel("Puntos"));
        getContentPane().add(pointJ1);
        getContentPane().add(pointJ2);

        pack();
    }

    // Variables declaration - do not modify
    javax.swing.JLabel estrategiaJ1;
    javax.swing.JLabel estrategiaJ2;
    javax.swing.JLabel pointJ1;
    javax.swing.JLabel pointJ2;
    javax.swing.JLabel universidadJ1;
    javax.swing.JLabel universidadJ2;
    // End of variables declaration
}
