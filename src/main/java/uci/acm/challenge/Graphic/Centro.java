/*
 * Main Connect 4 window: it lists the registered Player classes, lets the user pick one for each
 * side and set board and cell sizes, then runs a game and shows and/or serialises its result.
 * load() reads config.xml through XStream and merges its saved-game paths with the files found in
 * the savedgames directory into the combo box model. Closing the window calls save(), which writes
 * the same Configuration back. The tactic list holds Class objects, and its renderer creates one
 * instance per class on first paint and caches it in tactics so it can show MyName(). The
 * constructor must call load() before building components and loadDefaultTactics() after, because
 * only initComponents creates tacticas.
 */
package uci.acm.challenge.Graphic;

import com.thoughtworks.xstream.XStream;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.LineBorder;

import uci.acm.challenge.Logic.ConstantsInPixels;
import uci.acm.challenge.Logic.RunGame;
import uci.acm.challenge.Player.DemoWithIA;
import uci.acm.challenge.Player.Player;
import uci.acm.challenge.Player.PlayerDemo;
import uci.acm.challenge.Player.Players;

public final class Centro extends javax.swing.JFrame {

    Visor v;
    /**
     * Replaced wholesale by load(); its savedGames list of absolute paths is what save() persists,
     * so every path added at run time must go through this list to survive a restart.
     */
    Configuration configData = new Configuration();
    JFileChooser jfc = new JFileChooser();
    /**
     * One XStream instance both reads and writes config.xml, so the XML layout load() expects is
     * the one save() produces.
     */
    private XStream xs = new XStream();
    /**
     * Set only by JugadorOneSelect from the selected list entry and null until then; handed
     * unchanged to RunGame together with playerTwo.
     */
    private Class<? extends Player> playerOne;
    private Class<? extends Player> playerTwo;
    /**
     * Holds Class objects rather than Player instances; the renderer casts every value back to
     * Class and the player buttons store the selected Class directly.
     */
    private final DefaultListModel tacticasModel = new DefaultListModel();
    /**
     * One File per path in configData.savedGames, in the same order; load() and addnewFiles() each
     * append to both so the combo box and the persisted list stay in step.
     */
    private DefaultComboBoxModel guardados = new DefaultComboBoxModel();
    /**
     * Lazily filled by the list renderer with one instance per tactic class, so MyName() is asked
     * of the same object on every repaint; a class that fails to instantiate is never stored, so
     * instantiation is retried on each paint.
     */
    final HashMap<Class<Player>, Player> tactics = new HashMap<Class<Player>, Player>();

    /**
     * Carga las estrategias por defecto de la lista predefinida en Players
     */
    private void loadDefaultTactics() {
        // The contains check makes repeated calls harmless: a class already in the model is not
        // added a second time.
        synchronized (tacticasModel) {
            for (Class tacticClass : Players.getREGISTERED_TACTICS()) {
                if (!tacticasModel.contains(tacticClass)) {
                    tacticasModel.addElement(tacticClass);
                }
            }
        }

        // Touches tacticas, which initComponents creates, so this method can only run after the
        // components exist.
        tacticas.repaint();
        tacticas.updateUI();

    }

    /**
     * Any failure while reading config.xml (missing file, unreadable XML, wrong type) falls back
     * to a fresh Configuration, so the exceptions this method can still throw come from the steps
     * after the read.
     */
    void load() throws Exception {

        FileInputStream fis = null;

        try {
            fis = new FileInputStream("config.xml");
            configData = (Configuration) xs.fromXML(fis);

        } catch (Exception ex) {
            // Only the exception message is printed; the stack trace is dropped and loading
            // continues with defaults.
            System.out.println(ex.getMessage());
            configData = new Configuration();
        } finally {

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException err) {
                }
            }
        }
        // Cargar librerias nativas
        configData.nativeLibrariesPath = NativeDLLsManager.setNativeLibrariesPath(configData.nativeLibrariesPath);

        // Cargar archivos historicos
        if (configData.savedGames == null) {
            // A configuration read from XML without a savedGames entry leaves the list null, and
            // the contains/add calls below need a list.
            configData.savedGames = new ArrayList<String>();
        }
        // Resolved against the working directory; created here so OnlySave can later write its
        // .dat files into it.
        File nuevos = new File("savedgames");
        if (!nuevos.exists()) {
            nuevos.mkdir();
        }
        // Each file on disk is recorded by absolute path and only when not already listed, so
        // paths from config.xml and files found in the folder merge without duplicates; listed
        // paths whose file is gone are kept.
        for (File file : nuevos.listFiles()) {
            String url = file.getAbsolutePath();
            if (!configData.savedGames.contains(url)) {
                configData.savedGames.add(url);
            }

        }
        if (configData.savedGames != null) {
            // The list order is the config entries first, then newly found files, and the combo
            // box shows them in that order.
            for (String url : configData.savedGames) {
                guardados.addElement(new File(url));
            }
        }



    }

    /**
     * Overwrites config.xml with the whole configuration, including every saved-game path; only
     * FileNotFoundException is reported and the stream is closed in the finally block either way.
     */
    void save() {

        FileOutputStream fos = null;


        try {
            File out = new File("config.xml");
            fos = new FileOutputStream(out);
            this.xs.toXML(this.configData, fos);


        } catch (java.io.FileNotFoundException ex) {
            System.err.println("Error al guardar configuracion");
        } finally {

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }


        }

    }

    /**
     * Adds each file whose absolute path is not yet listed to both configData.savedGames and the
     * combo model, so saving or adding the same file twice shows it once; relies on load() having
     * made savedGames non-null.
     */
    public void addnewFiles(File[] f) throws MalformedURLException {
        for (File file1 : f) {
            String url = file1.getAbsolutePath();
            if (!(configData.savedGames.contains(url))) {
                configData.savedGames.add(url);
                guardados.addElement(new File(url));
            }
        }
    }

    /**
     * load() fills guardados before the combo box exists, which works because the model is a field
     * created at construction; a failed load is reported in a dialog but the window is still
     * built.
     */
    public Centro() {

        try {
            load();
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("Error Cargando las Configuraciones");
            JOptionPane.showMessageDialog(this, "Error Cargando las Configuraciones");
        }
        initComponents();
        // Must follow initComponents, which is where jComboBox1 is created.
        jComboBox1.setModel(guardados);

        // Each call builds a new hand-painted JPanel for the row instead of reusing a label, so
        // every row is drawn from scratch.
        tacticas.setCellRenderer(new ListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList list, Object value,
                    int index, boolean isSelected, boolean cellHasFocus) {

                // Fonts and both bar images are created on every render call; the anonymous panel
                // below captures them as finals.
                final java.awt.Font f = new Font("dialog", Font.BOLD, 18);
                final java.awt.Font f2 = new Font("arial", Font.PLAIN, 12);
                final Image img1 = new ImageIcon(getClass().getResource("/uci/acm/challenge/Graphic/images/bar.png")).getImage();
                final Image img2 = new ImageIcon(getClass().getResource("/uci/acm/challenge/Graphic/images/bar2.png")).getImage();
                // Width 0 lets the list stretch the row; the height fixes each row at 34 px.
                final java.awt.Dimension dim = new java.awt.Dimension(0, 34);

                Class tacticaClass = (Class) value;
                // Looks up the cached instance keyed by the class that is the list value.
                Player tactic = tactics.get(value);
                if (tactic == null) {
                    try {
                        // newInstance needs an accessible no-argument constructor; if it fails,
                        // tactic stays null and the row falls back to the simple class name.
                        tactic = (Player) tacticaClass.newInstance();
                        tactics.put(tacticaClass, tactic);
                    } catch (Exception e) {
                        System.err.println("Error al instanciar táctica " + value);
                    }

                }

                // Example: an instance whose MyName() returns a team name shows that name, while a
                // class that could not be instantiated shows its simple class name.
                final String nombre = tactic == null ? tacticaClass.getSimpleName() : tactic.MyName();
                // Second line of the row always shows the simple class name in the form
                // clase(Name).
                final String otros = "clase(" + tacticaClass.getSimpleName() + ")";

                JPanel panel = new JPanel() {

                    public void paint(java.awt.Graphics g) {

                        // Tiles the 32 px bar image across the width with one extra tile to cover
                        // any remainder: a 200 px row gives 200/32+1 = 7 tiles reaching x = 224.
                        int cuadros = this.getWidth() / 32 + 1;

                        for (int i = 0; i < cuadros; i++) {
                            // The selected row is tiled with bar2 instead of bar, which is the
                            // only selection cue besides the text.
                            if (!isSelected) {
                                g.drawImage(img1, i * 32, 0, null);

                            } else {

                                g.drawImage(img2, i * 32, 0, null);

                            }
                        }

                        g.setFont(f);
                        g.setColor(java.awt.Color.darkGray);
                        // The name is drawn twice, dark gray one pixel down and right, then yellow
                        // on top, producing a drop shadow.
                        g.drawString(nombre, 5, 17);
                        g.setColor(java.awt.Color.yellow);
                        g.drawString(nombre, 4, 16);
                        g.setFont(f2);
                        g.setColor(java.awt.Color.white);
                        g.drawString(otros, 50, 30);
                        // Half-transparent black outline; the -1 keeps the right and bottom edges
                        // inside the panel bounds.
                        g.setColor(new java.awt.Color(0, 0, 0, 128));
                        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
                    }
                };

                panel.setPreferredSize(dim);
                return panel;

            }
        });
        // Runs after setCellRenderer and initComponents, so the first paint of the model already
        // uses the custom renderer.
        loadDefaultTactics();
        tacticas.setModel(tacticasModel);
    }

    /**
     * Builds one tab holding the tactic list in a scroll pane beside a fixed-width vertical
     * toolbar with the player buttons, size sliders, run/save buttons and the saved-game combo
     * box, and routes every listener to the handler methods below.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        configVisor = new javax.swing.JDialog();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tacticas = new javax.swing.JList();
        jToolBar3 = new javax.swing.JToolBar();
        jPanel5 = new javax.swing.JPanel();
        JugadorTwoSelect = new javax.swing.JButton();
        JugadorOneSelect = new javax.swing.JButton();
        SaveShow = new javax.swing.JButton();
        OnlySave = new javax.swing.JButton();
        OnlyShow = new javax.swing.JButton();
        dimensionX = new javax.swing.JSlider();
        dimensionLabel = new javax.swing.JLabel();
        dimensionY = new javax.swing.JSlider();
        dimensionCelda = new javax.swing.JSlider();
        dimensionCeldaLabel = new javax.swing.JLabel();
        jComboBox1 = new javax.swing.JComboBox();
        jPanel13 = new javax.swing.JPanel();
        jPanel17 = new javax.swing.JPanel();

        configVisor.setTitle("Configuracion del Visor");
        configVisor.setModal(true);
        configVisor.setResizable(false);

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Connect 4");
        setBackground(new java.awt.Color(153, 153, 255));
        setForeground(new java.awt.Color(102, 102, 102));
        // The frame icon is read from a path relative to the working directory, while the button
        // icons come from the classpath through getResource.
        this.setIconImage(new javax.swing.ImageIcon("recursos/imagenes/iconos/icon.png").getImage());
        setMinimumSize(new java.awt.Dimension(463, 459));
        setPreferredSize(new java.awt.Dimension(463, 459));
        setResizable(false);
        // Closing the window runs save() before EXIT_ON_CLOSE ends the program, which is how added
        // saved games and the library path reach config.xml.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        // The content pane is a CardLayout with a single card, so the tabbed pane fills the whole
        // frame.
        getContentPane().setLayout(new java.awt.CardLayout());

        jTabbedPane1.setBackground(new java.awt.Color(0, 0, 102));
        jTabbedPane1.setForeground(new java.awt.Color(255, 255, 255));
        jTabbedPane1.setFocusable(false);
        jTabbedPane1.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N

        jPanel1.setBorder(new LineBorder(new java.awt.Color(0, 0, 0), 1, true));
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.LINE_AXIS));

        jScrollPane1.setBorder(null);

        tacticas.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(102, 102, 102)));
        tacticas.setFont(new java.awt.Font("Verdana", 0, 11)); // NOI18N
        // Single selection guarantees getSelectedValue returns the one class the player buttons
        // assign.
        tacticas.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tacticas.setFocusable(false);
        tacticas.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                tacticasMouseReleased(evt);
            }
        });
        jScrollPane1.setViewportView(tacticas);

        jPanel1.add(jScrollPane1);

        jToolBar3.setBackground(new java.awt.Color(102, 102, 102));
        jToolBar3.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jToolBar3.setFloatable(false);
        jToolBar3.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jToolBar3.setRollover(true);
        jToolBar3.setMaximumSize(new java.awt.Dimension(200, 32925));
        jToolBar3.setMinimumSize(new java.awt.Dimension(200, 152));
        jToolBar3.setPreferredSize(new java.awt.Dimension(200, 25));

        jPanel5.setBackground(new java.awt.Color(0, 0, 102));

        JugadorTwoSelect.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        JugadorTwoSelect.setIcon(new javax.swing.ImageIcon(getClass().getResource("/uci/acm/challenge/Graphic/images/class.png"))); // NOI18N
        JugadorTwoSelect.setText("Jugador");
        JugadorTwoSelect.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        JugadorTwoSelect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                JugadorTwoSelectActionPerformed(evt);
            }
        });

        JugadorOneSelect.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        JugadorOneSelect.setIcon(new javax.swing.ImageIcon(getClass().getResource("/uci/acm/challenge/Graphic/images/class.png"))); // NOI18N
        JugadorOneSelect.setText("Jugador");
        JugadorOneSelect.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        JugadorOneSelect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                JugadorOneSelectActionPerformed(evt);
            }
        });

        SaveShow.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        SaveShow.setIcon(new javax.swing.ImageIcon(getClass().getResource("/uci/acm/challenge/Graphic/images/ver.png"))); // NOI18N
        SaveShow.setText("Ver ");
        SaveShow.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        SaveShow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SaveShowActionPerformed(evt);
            }
        });

        OnlySave.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        OnlySave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/uci/acm/challenge/Graphic/images/save.png"))); // NOI18N
        OnlySave.setText("Salvar Solamente");
        OnlySave.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        OnlySave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OnlySaveActionPerformed(evt);
            }
        });

        OnlyShow.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        OnlyShow.setIcon(new javax.swing.ImageIcon(getClass().getResource("/uci/acm/challenge/Graphic/images/evoIcon32.png"))); // NOI18N
        OnlyShow.setText("Ver Solamente");
        OnlyShow.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        OnlyShow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OnlyShowActionPerformed(evt);
            }
        });

        dimensionX.setBackground(jPanel5.getBackground());
        // Board width and height sliders both span 7 to 20 and start at 7, which is why the label
        // starts as 7 x 7; their values become RunGame's first two arguments.
        dimensionX.setMaximum(20);
        dimensionX.setMinimum(7);
        dimensionX.setValue(7);
        dimensionX.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                dimensionXMouseMoved(evt);
            }
        });
        dimensionX.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                dimensionXFocusLost(evt);
            }
        });
        dimensionX.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                dimensionXMouseClicked(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                dimensionXMouseReleased(evt);
            }
        });
        dimensionX.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                dimensionXPropertyChange(evt);
            }
        });
        dimensionX.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                dimensionXKeyReleased(evt);
            }
        });

        dimensionLabel.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        dimensionLabel.setText("Dimensiones 7 x 7");

        dimensionY.setBackground(jPanel5.getBackground());
        dimensionY.setMaximum(20);
        dimensionY.setMinimum(7);
        dimensionY.setValue(7);
        dimensionY.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                dimensionYMouseMoved(evt);
            }
        });
        dimensionY.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                dimensionYFocusLost(evt);
            }
        });
        dimensionY.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                dimensionYMouseClicked(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                dimensionYMouseReleased(evt);
            }
        });
        dimensionY.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                dimensionYPropertyChange(evt);
            }
        });
        dimensionY.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                dimensionYKeyReleased(evt);
            }
        });

        dimensionCelda.setBackground(jPanel5.getBackground());
        // Cell size ranges from 10 to 40 px and starts at 15, matching the initial label text
        // below.
        dimensionCelda.setMaximum(40);
        dimensionCelda.setMinimum(10);
        dimensionCelda.setToolTipText("");
        dimensionCelda.setValue(15);
        dimensionCelda.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                dimensionCeldaMouseMoved(evt);
            }
        });
        dimensionCelda.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                dimensionCeldaFocusLost(evt);
            }
        });
        dimensionCelda.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                dimensionCeldaMouseClicked(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                dimensionCeldaMouseReleased(evt);
            }
        });
        dimensionCelda.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                dimensionCeldaPropertyChange(evt);
            }
        });
        dimensionCelda.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                dimensionCeldaKeyReleased(evt);
            }
        });

        dimensionCeldaLabel.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        dimensionCeldaLabel.setText("Dimensiones Celda: 15 px");

        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(JugadorTwoSelect, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(JugadorOneSelect, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(SaveShow, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(OnlySave, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(OnlyShow, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(dimensionX, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(dimensionY, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(dimensionCelda, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(dimensionLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 162, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(dimensionCeldaLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 162, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBox1, javax.swing.GroupLayout.PREFERRED_SIZE, 171, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Top to bottom: player one, player two, cell size label and slider, board size label and
        // the two board sliders, then the show, save and view-saved buttons, with the saved-game
        // combo last.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addComponent(JugadorOneSelect, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(JugadorTwoSelect, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(dimensionCeldaLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 11, Short.MAX_VALUE)
                .addComponent(dimensionCelda, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(dimensionLabel)
                .addGap(18, 18, 18)
                .addComponent(dimensionX, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(dimensionY, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(OnlyShow, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(OnlySave, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(SaveShow, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(jComboBox1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        jToolBar3.add(jPanel5);

        jPanel13.setBackground(new java.awt.Color(0, 0, 102));

        javax.swing.GroupLayout jPanel13Layout = new javax.swing.GroupLayout(jPanel13);
        jPanel13.setLayout(jPanel13Layout);
        jPanel13Layout.setHorizontalGroup(
            jPanel13Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 190, Short.MAX_VALUE)
        );
        jPanel13Layout.setVerticalGroup(
            jPanel13Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 6, Short.MAX_VALUE)
        );

        jToolBar3.add(jPanel13);

        jPanel1.add(jToolBar3);

        // Empty card panel capped at 120 px wide, placed after the toolbar in the row.
        jPanel17.setMaximumSize(new java.awt.Dimension(120, 2048));
        jPanel17.setLayout(new java.awt.CardLayout());
        jPanel1.add(jPanel17);

        jTabbedPane1.addTab("Tacticas", jPanel1);

        getContentPane().add(jTabbedPane1, "card2");

        pack();
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        save();
    }

    /**
     * Every board-size handler rebuilds the whole label from both sliders, so a change on either
     * one yields the full text, e.g. X at 9 and Y at 12 gives Dimensiones 9 x 12.
     */
    private void dimensionYKeyReleased(java.awt.event.KeyEvent evt) {
        dimensionLabel.setText("Dimensiones " + dimensionX.getValue() + " x " + dimensionY.getValue());
    }

    private void dimensionYPropertyChange(java.beans.PropertyChangeEvent evt) {
        dimensionLabel.setText("Dimensiones " + dimensionX.getValue() + " x " + dimensionY.getValue());
    }

    private void dimensionYMouseReleased(java.awt.event.MouseEvent evt) {
        dimensionLabel.setText("Dimensiones " + dimensionX.getValue() + " x " + dimensionY.getValue());
    }

    private void dimensionYMouseClicked(java.awt.event.MouseEvent evt) {
    }

    private void dimensionYFocusLost(java.awt.event.FocusEvent evt) {
    }

    private void dimensionYMouseMoved(java.awt.event.MouseEvent evt) {
    }

    private void dimensionXKeyReleased(java.awt.event.KeyEvent evt) {
        dimensionLabel.setText("Dimensiones " + dimensionX.getValue() + " x " + dimensionY.getValue());
    }

    private void dimensionXPropertyChange(java.beans.PropertyChangeEvent evt) {
        dimensionLabel.setText("Dimensiones " + dimensionX.getValue() + " x " + dimensionY.getValue());
    }

    private void dimensionXMouseReleased(java.awt.event.MouseEvent evt) {
        dimensionLabel.setText("Dimensiones " + dimensionX.getValue() + " x " + dimensionY.getValue());
    }

    private void dimensionXMouseClicked(java.awt.event.MouseEvent evt) {
        dimensionLabel.setText("Dimensiones " + dimensionX.getValue() + " x " + dimensionY.getValue());
    }

    private void dimensionXFocusLost(java.awt.event.FocusEvent evt) {
        dimensionLabel.setText("Dimensiones " + dimensionX.getValue() + " x " + dimensionY.getValue());
    }

    private void dimensionXMouseMoved(java.awt.event.MouseEvent evt) {
        dimensionLabel.setText("Dimensiones " + dimensionX.getValue() + " x " + dimensionY.getValue());
    }

    /**
     * Builds a RunGame from both board sliders and the two chosen classes, calls Execute directly
     * on the event thread, and opens a Visor on its result without writing anything to disk; any
     * exception, including one from a player that was never chosen, is only logged.
     */
    private void OnlyShowActionPerformed(java.awt.event.ActionEvent evt) {
        try {

            RunGame gameRunning = new RunGame(dimensionX.getValue(), dimensionY.getValue(), playerOne, playerTwo);
            gameRunning.Execute();
            Visor visor = new Visor(gameRunning.getResult(), this);
            visor.show();

        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(Centro.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Runs a game like OnlyShow, serialises its result into the savedgames folder, registers the
     * new file, and then opens a Visor on the same result.
     */
    private void OnlySaveActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            RunGame gameRunning = new RunGame(dimensionX.getValue(), dimensionY.getValue(), playerOne, playerTwo);
            gameRunning.Execute();
            GameResult result = gameRunning.getResult();
            FileOutputStream fos = null;
            Date date = new Date();
            try {
                // The file name is the current time in milliseconds, so successive saves sort by
                // creation time.
                File out = new File("savedgames/" + date.getTime() + ".dat");
                fos = new FileOutputStream(out);

                // Java serialization needs the whole result object graph to be Serializable;
                // otherwise the exception reaches the outer catch and is logged, and no Visor
                // opens.
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(result);
                // Closing the object stream also closes fos, so the close in the finally block is
                // a second, harmless close.
                os.close();
                // Registering only after the write succeeds means the combo box and config list
                // never point to a file that failed to open.
                addnewFiles(new File[]{out});

            } catch (FileNotFoundException ex) {

                System.err.println("Error al guardar el archivo");
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException err) {
                    }
                }
            }

            // Reached even when the file could not be created, because the inner catch swallows
            // FileNotFoundException and the game is still shown.
            Visor visor = new Visor(result, this);
            visor.show();

        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(Centro.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Opens the file selected in the combo box, deserialises it as a GameResult and shows it; with
     * no selection, an unreadable file or a different object type, the failure message is printed
     * and nothing opens.
     */
    private void SaveShowActionPerformed(java.awt.event.ActionEvent evt) {
        FileInputStream fis = null;


        try {
            fis = new FileInputStream(((File) jComboBox1.getSelectedItem()).getPath());
            ObjectInputStream entrada = new ObjectInputStream(fis);
            GameResult game = (GameResult) entrada.readObject();
            Visor visor = new Visor(game, this);
            visor.show();

        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException err) {
                }
            }
        }
    }

    /**
     * Requires a list selection; stores the selected Class and shows its simple name on the button
     * so the user can see who plays first.
     */
    private void JugadorOneSelectActionPerformed(java.awt.event.ActionEvent evt) {
        if (tacticas.getSelectedIndex() > -1) {
            this.playerOne = (Class) tacticas.getSelectedValue();
            this.JugadorOneSelect.setText(playerOne.getSimpleName());
        } else {
            javax.swing.JOptionPane.showMessageDialog(this, "Debe seleccionar una estrategia");
        }
    }

    /**
     * Same rule as player one, but fills playerTwo, the fourth RunGame argument.
     */
    private void JugadorTwoSelectActionPerformed(java.awt.event.ActionEvent evt) {
        if (tacticas.getSelectedIndex() > -1) {
            this.playerTwo = (Class) tacticas.getSelectedValue();
            this.JugadorTwoSelect.setText(playerTwo.getSimpleName());
        } else {
            javax.swing.JOptionPane.showMessageDialog(this, "Debe seleccionar una estrategia");
        }
    }

    private void tacticasMouseReleased(java.awt.event.MouseEvent evt) {


    }

    private void dimensionCeldaMouseMoved(java.awt.event.MouseEvent evt) {
    }

    private void dimensionCeldaFocusLost(java.awt.event.FocusEvent evt) {
    }

    private void dimensionCeldaMouseClicked(java.awt.event.MouseEvent evt) {
    }

    /**
     * The cell size is written to the static ConstantsInPixels.PIXEL_PER_POINT, a shared value, so
     * it affects any view that reads it afterwards rather than only this window.
     */
    private void dimensionCeldaMouseReleased(java.awt.event.MouseEvent evt) {
        ConstantsInPixels.PIXEL_PER_POINT = this.dimensionCelda.getValue();
        this.dimensionCeldaLabel.setText("Dimensiones " + this.dimensionCelda.getValue() + " px ");

    }

    /**
     * Repeats the same update so a change reported through this event also reaches the shared
     * pixel size.
     */
    private void dimensionCeldaPropertyChange(java.beans.PropertyChangeEvent evt) {
        ConstantsInPixels.PIXEL_PER_POINT = this.dimensionCelda.getValue();
        this.dimensionCeldaLabel.setText("Dimensiones " + this.dimensionCelda.getValue() + " px ");
    }

    /**
     * Keyboard adjustment of the slider updates the shared pixel size and the label as well.
     */
    private void dimensionCeldaKeyReleased(java.awt.event.KeyEvent evt) {
        ConstantsInPixels.PIXEL_PER_POINT = this.dimensionCelda.getValue();
        this.dimensionCeldaLabel.setText("Dimensiones Celda" + this.dimensionCelda.getValue() + " px ");
    }

    /**
     * Tactics must be registered before the frame is built, because the constructor's
     * loadDefaultTactics reads Players' registered list only once; the frame is then created on
     * the event dispatch thread.
     */
    public static void main(String args[]) {
        Players.registTactic(PlayerDemo.class, DemoWithIA.class);
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new Centro().setVisible(true);
            }
        });
    }

    /**
     * Wraps a File so that any list or combo box displaying it shows only the file name through
     * toString.
     */
    private static class SavedGameItem {

        private File url;

        public SavedGameItem(File url) {
            this.url = url;
        }

        public File getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return url.getName();
        }
    }
    // Variables declaration - do not modify
    javax.swing.JButton JugadorOneSelect;
    javax.swing.JButton JugadorTwoSelect;
    javax.swing.JButton OnlySave;
    javax.swing.JButton OnlyShow;
    javax.swing.JButton SaveShow;
    javax.swing.JDialog configVisor;
    javax.swing.JLabel dimensionLabel;
    javax.swing.JLabel dimensionCeldaLabel;
    javax.swing.JSlider dimensionX;
    javax.swing.JSlider dimensionY;
    javax.swing.JSlider dimensionCelda;
    javax.swing.JComboBox jComboBox1;
    javax.swing.JPanel jPanel1;
    javax.swing.JPanel jPanel13;
    javax.swing.JPanel jPanel17;
    javax.swing.JPanel jPanel5;
    javax.swing.JScrollPane jScrollPane1;
    javax.swing.JTabbedPane jTabbedPane1;
    javax.swing.JToolBar jToolBar3;
    /**
     * After the constructor its model is tacticasModel and its rows are drawn by the custom
     * renderer.
     */
    javax.swing.JList tacticas;
    // End of variables declaration
}
