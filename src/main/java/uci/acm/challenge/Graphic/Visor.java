/*
 * Plays back a game in a frame: the constructor hides centro, opens the statistics and control
 * windows, sizes an offscreen image from the board dimensions plus one extra top row, loads images
 * and starts a Swing timer. On each tick the timer advances gameResult to its next stage, but only
 * once the current animation has reached its target, then refreshes the other windows and
 * repaints. Painting redraws the offscreen image from scratch, ground first and cells on top, and
 * paintCell moves the animated piece or column two pixels per paint toward its target. Closing the
 * frame stops the timer and restores centro.
 */
package uci.acm.challenge.Graphic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.Timer;

import uci.acm.challenge.Logic.Constants;
import uci.acm.challenge.Logic.ConstantsInPixels;

@SuppressWarnings("serial")
class Visor extends javax.swing.JFrame {

    Centro centro = null;
    Estadisticas estadisticas;
    Control control;
    private GameResult gameResult;
    private int graphicsWidth;
    private int graphicsHeight;
    private BufferedImage bufferedImage;
    private Image groundImage;
    private Map<String, Image> groundTabImage;
    /**
     * Assigned once in the constructor; the tick listener reads this field to change its own
     * delay.
     */
    private final Timer timer;
    public int fps = (int) Constants.ITERATION_PER_SECOND;
    /**
     * movX/movY hold the pixel position of the piece being animated and destX/destY its target.
     * paintCell moves the first pair toward the second, and the timer moves to the next stage only
     * when they are equal, so all four starting at 0 makes the first tick advance at once.
     */
    int movX = 0;
    int destX = 0;
    int movY = 0;
    int destY = 0;

    public Visor(final GameResult newGameResult, final Centro newCentro) {

        System.gc();

        this.gameResult = newGameResult;
        this.centro = newCentro;
        centro.setVisible(false);
        // The board spans dimX cells across and dimY + 1 cells down, the extra row being where a
        // dropping piece starts, plus 10 pixels shared by both margins; for instance, 7 columns at
        // 50 pixels per point would give 360.
        graphicsWidth = (int) ConstantsInPixels.pointsToPixels(gameResult.getDimX()) + 10;
        graphicsHeight = (int) ConstantsInPixels.pointsToPixels(gameResult.getDimY() + 1) + 10;
        // ARGB offscreen image reused every frame; render repaints all of it before copying it to
        // the screen.
        bufferedImage = new BufferedImage(graphicsWidth, graphicsHeight, BufferedImage.TYPE_INT_ARGB);

        // -----------------------------------------------------------------
        //  Data, constructor of others windows.
        // -----------------------------------------------------------------
        estadisticas = new Estadisticas(gameResult);
        // The statistics window sits at the screen's top-left corner; both helper windows are
        // refreshed on every timer tick.
        estadisticas.setLocation(0, 0);
        estadisticas.setVisible(true);
        control = new Control(gameResult);
        control.setVisible(true);
        // -----------------------------------------------------------------

        initComponents();

        // -----------------------------------------------------------------
        // Load Images
        // -----------------------------------------------------------------
        try {
            // Creates the image cache that loadImage relies on, so it has to run before the timer
            // starts painting.
            loadImages();
            System.out.println(this.getClass().toString() + ": Cargadas las Imagenes");
        } catch (IOException ex) {
            Logger.getLogger(Visor.class.getName()).log(Level.SEVERE, null, ex);
        }
        // -----------------------------------------------------------------

        final int waitTime = 920 / fps;

        // The first delay is 920 / fps milliseconds in integer division, for example 230 ms at 4
        // iterations per second. Each tick recomputes it from Constants.ITERATION_PER_SECOND, so
        // changing that value changes the speed while the timer is running.
        timer = new Timer(waitTime, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {

                // ---------------------------------------------------------
                //  Perform moves.
                // ---------------------------------------------------------

                if (movX == destX && movY == destY) {
                    // When the target is reached, the next stage is taken; on the following paint,
                    // paintCell sees that the target no longer matches the new stage and resets
                    // positions for the new move.
                    gameResult.next();
                }

                // ---------------------------------------------------------
                timer.setDelay((int) (920 / Constants.ITERATION_PER_SECOND));

                // ---------------------------------------------------------
                //  Update graphic statistical.
                // ---------------------------------------------------------
                estadisticas.Update();
                // The helper windows update before the repaint, so they show the same stage as the
                // board.
                control.Update();
                // ---------------------------------------------------------

                repaint();
            }
        });

        // Runs!
        timer.start();
    }

    // -----------------------------------------------------------------
    // Load and store Images
    // -----------------------------------------------------------------
    private Image loadImage(final String path, final String image) {
        // Images are cached under "path-image", so each file is read from the classpath once and
        // every later call returns the same Image.
        if (groundTabImage.containsKey(path + "-" + image)) {
            return groundTabImage.get(path + "-" + image);
        } else {
            try {
                // Resources are looked up under images/<path>/<image>.png next to this package on
                // the classpath.
                groundTabImage.put(path + "-" + image, ImageIO.read(getClass().getResource("/uci/acm/challenge/Graphic/images/" + path + "/" + image + ".png")));
                return groundTabImage.get(path + "-" + image);
            } catch (IOException ex) {
                // An unreadable image is drawn as nothing.
            }
        }

        return null;
    }

    private void loadImages() throws IOException {

        // Only this image's width and height are used, as the tile step when paintGround fills the
        // board.
        groundImage = ImageIO.read(getClass().getResource("/uci/acm/challenge/Graphic/images/terreno.png"));
        groundTabImage = new HashMap<>();

    }
    // -----------------------------------------------------------------

    private void render(final Graphics g) {

        // The frame is built offscreen and then copied in one drawImage call; the graphics is
        // disposed before the copy.
        Graphics2D graphics = (Graphics2D) bufferedImage.getGraphics();

        // Order matters: the ground is painted first so the cells painted next stay visible on top
        // of it.
        paintGround(graphics);
        paintCell(graphics);
        graphics.dispose();

        // -----------------------------------------------------------------
        // Render elements
        // -----------------------------------------------------------------
        Rectangle bounds = g.getClipBounds();

        // Centres the image in the clip, with the offset clamped to 0 when the clip is smaller;
        // for example, a clip 400 wide with a 360-wide image gives x = 20.
        int x = Math.max(bounds.width - graphicsWidth, 0) / 2;
        int y = Math.max(bounds.height - graphicsHeight, 0) / 2;

        //Clearing the panel.
        g.setColor(Color.DARK_GRAY);
        // The whole clip is cleared to dark gray, so the area around the centred image never keeps
        // old content.
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);

        g.drawImage(bufferedImage, x, y, null);
        // -----------------------------------------------------------------
    }

    private void paintCell(final Graphics2D graphics) {

        // Top-left corner of the board inside the image: half of the 10-pixel margin, about 5
        // pixels. paintGround computes the same values.
        final int xfrom = (int) ((graphicsWidth - ConstantsInPixels.pointsToPixels(gameResult.getDimX())) / 2.0);
        final int yfrom = (int) ((graphicsHeight - ConstantsInPixels.pointsToPixels(gameResult.getDimY() + 1)) / 2.0);

        // A cell is one point square in pixels.
        final int celdaWidth = (int) ConstantsInPixels.pointsToPixels(1);
        final int celdaHeight = (int) ConstantsInPixels.pointsToPixels(1);

        String gameCellType;

        int moveCelX;
        int moveCelY;

        // -------------------------------------------------------------
        if (!gameResult.current().isMoveColumns()) {
            // A target that still matches the current stage means this move is already animating.
            // X advances 2 pixels per paint until it reaches destX, and only then does Y advance,
            // so the piece slides along the top row and then drops; each step is clamped so it
            // never passes the target.
            if (destX == xfrom + (int) ConstantsInPixels.pointsToPixels(gameResult.current().getCol()) && destY == yfrom + (int) ConstantsInPixels.pointsToPixels(gameResult.current().getRow() + 1)) {
                if (destX != movX) {
                    movX += 2;
                    if (movX > destX) {
                        movX = destX;
                    }
                }
                if (destX == movX && destY != movY) {
                    movY += 2;
                    if (movY > destY) {
                        movY = destY;
                    }
                }

            } else {
                // A new stage: the target is the column and row + 1, the row shifted by the extra
                // top row, and the piece restarts from the position of point 0. At 50 pixels per
                // point, column 3 and row 2 give destX = xfrom + 150 and destY = yfrom + 150.
                destX = xfrom + (int) ConstantsInPixels.pointsToPixels(gameResult.current().getCol());
                destY = yfrom + (int) ConstantsInPixels.pointsToPixels(gameResult.current().getRow() + 1);
                movX = xfrom + (int) ConstantsInPixels.pointsToPixels(0);
                movY = yfrom + (int) ConstantsInPixels.pointsToPixels(0);
            }

            moveCelX = movX;
            moveCelY = movY;

            // getGameCell takes the row first and then the column; the moving piece is drawn with
            // the image of its target cell's label.
            gameCellType = gameResult.getGameCell(gameResult.current().getRow(), gameResult.current().getCol());
            graphics.drawImage(loadImage("Cell", gameCellType), moveCelX, moveCelY, celdaWidth, celdaHeight, null);

        } else {
            // Column mode moves only Y. While the column is still moving, every non-empty cell of
            // the current column is drawn shifted up by the remaining distance destY - movY, so
            // the pieces slide down together.
            if (destX == xfrom + (int) ConstantsInPixels.pointsToPixels(gameResult.current().getCol()) && destY == yfrom + (int) ConstantsInPixels.pointsToPixels(gameResult.current().getRow() + 1)) {
                if (destY != movY) {
                    movY += 2;
                    if (movY > destY) {
                        movY = destY;
                    }

                    for (int i = 0; i < gameResult.getDimY(); i++) {

                        gameCellType = gameResult.getGameCell(i, gameResult.current().getCol());
                        if (!("Free".equals(gameCellType))) {
                            graphics.drawImage(loadImage("Cell", gameCellType), xfrom + (int) ConstantsInPixels.pointsToPixels(gameResult.current().getCol()), yfrom + (int) ConstantsInPixels.pointsToPixels(i + 1) - (destY - movY), celdaWidth, celdaHeight, null);
                        }
                    }
                }
            } else {
                // X is fixed at the target and Y starts one cell above it, so the column falls
                // exactly one cell.
                destX = xfrom + (int) ConstantsInPixels.pointsToPixels(gameResult.current().getCol());
                destY = yfrom + (int) ConstantsInPixels.pointsToPixels(gameResult.current().getRow() + 1);
                movX = destX;
                movY = yfrom + (int) ConstantsInPixels.pointsToPixels(gameResult.current().getRow());
            }

        }
        // -------------------------------------------------------------

        for (int x = 0; x < gameResult.getDimX(); x++) {
            for (int y = 0; y < gameResult.getDimY(); y++) {
                // Grid cell (x, y) is drawn at row y + 1, below the extra top row.
                moveCelX = xfrom + (int) ConstantsInPixels.pointsToPixels(x);
                moveCelY = yfrom + (int) ConstantsInPixels.pointsToPixels(y + 1);

                // Row-first access again: y is the row and x the column.
                gameCellType = gameResult.getGameCell(y, x);
                // In column mode, occupied cells of the other columns are drawn as the piece with
                // the "Free" image over it. Occupied cells of the current column get only the
                // "Free" image, because the sliding loop above draws their pieces.
                if (gameResult.current().isMoveColumns()) {
                    if (x != gameResult.current().getCol() && !"Free".equals(gameCellType)) {
                        graphics.drawImage(loadImage("Cell", gameCellType), moveCelX, moveCelY, celdaWidth, celdaHeight, null);
                        graphics.drawImage(loadImage("Cell", "Free"), moveCelX, moveCelY, celdaWidth, celdaHeight, null);
                    } else if (x == gameResult.current().getCol() && !"Free".equals(gameCellType)) {
                        /*Nueva Caida*/
                        graphics.drawImage(loadImage("Cell", "Free"), moveCelX, moveCelY, celdaWidth, celdaHeight, null);
                    }
                } else {
                    // In single-cell mode the target cell gets only the "Free" image. The grid is
                    // painted after the moving piece, so this layer is drawn over the piece once
                    // it arrives.
                    if (x == gameResult.current().getCol() && y == gameResult.current().getRow()) {
                        graphics.drawImage(loadImage("Cell", "Free"), moveCelX, moveCelY, celdaWidth, celdaHeight, null);
                    } else {
                        if (!"Free".equals(gameCellType)) {
                            graphics.drawImage(loadImage("Cell", gameCellType), moveCelX, moveCelY, celdaWidth, celdaHeight, null);
                            graphics.drawImage(loadImage("Cell", "Free"), moveCelX, moveCelY, celdaWidth, celdaHeight, null);
                        }
                    }
                }

                // Empty cells always get the "Free" image, in either mode.
                if ("Free".equals(gameCellType)) {
                    graphics.drawImage(loadImage("Cell", "Free"), moveCelX, moveCelY, celdaWidth, celdaHeight, null);
                }
            }
        }
    }

    private void paintGround(final Graphics2D graphics) {

        // xto/yto are the far edges of the board, so the board fills [xfrom, xto) by [yfrom, yto).
        final int xfrom = (int) ((graphicsWidth - ConstantsInPixels.pointsToPixels(gameResult.getDimX())) / 2.0);
        final int yfrom = (int) ((graphicsHeight - ConstantsInPixels.pointsToPixels(gameResult.getDimY() + 1)) / 2.0);
        final int xto = (int) (xfrom + ConstantsInPixels.pointsToPixels(gameResult.getDimX()));
        final int yto = (int) (yfrom + ConstantsInPixels.pointsToPixels(gameResult.getDimY() + 1));

        // ---------------------------------------------------------------------
        // Paint background
        // ---------------------------------------------------------------------
        graphics.setColor(new Color(0, 14, 155));
        // The board is filled with solid blue rectangles the size of the terrain image; the image
        // itself is never drawn.
        for (int x = xfrom; x < xto; x += groundImage.getWidth(null)) {
            for (int y = yfrom; y < yto; y += groundImage.getHeight(null)) {
                graphics.fillRect(x, y, groundImage.getWidth(null), groundImage.getHeight(null));
            }
        }
        // ---------------------------------------------------------------------

        // ---------------------------------------------------------------------
        //  Paint borders of scenario
        // ---------------------------------------------------------------------
        graphics.setColor(Color.GRAY);
        // Four gray strips cover the left, right, top and bottom margins. Each is as wide as xfrom
        // or yfrom, which keeps the margins symmetric.
        graphics.fillRect(0, 0, xfrom, yto + yfrom);
        graphics.fillRect(xto, 0, xfrom, yto + yfrom);
        graphics.fillRect(0, 0, xto + xfrom, yfrom);
        graphics.fillRect(0, yto, xto + xfrom, yfrom);
        // ---------------------------------------------------------------------

        graphics.setColor(Color.BLACK);
        // A black outline around the board area.
        graphics.drawRect(xfrom, yfrom, xto - xfrom, yto - yfrom);

    }

    private void initComponents() {

        jPanel3 = new javax.swing.JPanel();

        // paint is overridden to call render, so every repaint redraws the board, and the panel's
        // own background is never painted.
        jPanel1 = new javax.swing.JPanel() {
            @Override
            public void paint(Graphics g) {
                render(g);
            }
        };

        setTitle("Connect 4");
        // The frame cannot be resized because the panel has a fixed size taken from the board.
        setResizable(false);

        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanel3.setBackground(java.awt.Color.darkGray);

        jPanel1.setBackground(new java.awt.Color(255, 255, 0));
        jPanel1.setAlignmentX(0.0F);
        jPanel1.setAlignmentY(0.0F);
        // Minimum, preferred and maximum sizes are all set to the image size, so pack fits the
        // frame exactly around the board.
        jPanel1.setMaximumSize(new java.awt.Dimension(graphicsWidth, graphicsHeight));
        jPanel1.setMinimumSize(new java.awt.Dimension(graphicsWidth, graphicsHeight));
        jPanel1.setPreferredSize(new java.awt.Dimension(graphicsWidth, graphicsHeight));

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 203, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 144, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
        );

        // pack must run before the window is centred, so that centring uses the final size.
        pack();
        setLocationRelativeTo(null);
    }

    private void formWindowClosing(WindowEvent evt) {
        // Brings centro back and stops the timer so no further next or repaint calls happen. It
        // then closes both helper windows and this frame.
        centro.setVisible(true);
        timer.stop();
        centro.setEnabled(true);
        estadisticas.dispose();
        control.dispose();
        dispose();
    }

    // Variables declaration - do not modify
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    // End of variables declaration
}
