/*
 * Runs a Swing control window for a two-player game server. The start button asks for the Bianco
 * player's address and port, creates a Server, has it open a listening port for the Nero player,
 * and then starts it. The Server reports back through update with EventoServer objects, which feed
 * per-player response-time statistics and end-of-game dialogs. The partitaInCorso flag decides
 * whether the start and cancel buttons act, and s always refers to the Server of the latest game.
 * Statistics fields and value labels are zeroed at every start, so figures never carry over
 * between games.
 */
package gameserver;

import game.CostantiLoA;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Implementing ListenerEventiServer lets a Server deliver events to update. The player constants
 * GIOCATORE_NERO and GIOCATORE_BIANCO, compared against event players, are used unqualified and
 * come from the implemented interfaces.
 */
public class ServerUI extends JFrame implements ListenerEventiServer, CostantiLoA {
	
	/*** ATTRIBUTI ***/
	
	// flag che indica se c'è una partita in corso
	private boolean partitaInCorso;
	// oggetto server che gestisce la partita
	private Server s;
	
	// attributi per salvare le statistiche
	private double mediaNero;
	/**
	 * Count of Nero's time measurements since the last start; it is both the divisor of the
	 * running mean and the move count shown on screen.
	 */
	private int numeroMisureNero;
	/**
	 * Nero's most recent response time in milliseconds, truncated to int from the event value.
	 */
	private int lastNero;
	/**
	 * Highest Nero time since the last start; it begins at 0, so the shown maximum is never
	 * negative.
	 */
	private int maxNero;
	/**
	 * Bianco counterparts of the Nero statistics above, updated the same way and reset together at
	 * each start.
	 */
	private double mediaBianco;
	private int numeroMisureBianco;
	private int lastBianco;
	private int maxBianco;
	
	
	/**
	 * Components are built before anything else, and the flag starts false, so only the start
	 * button can create a Server.
	 */
	public ServerUI() {
		initComponents();
		partitaInCorso = false;
	}
	
	/*** IMPOSTAZIONI INTERFACCIA GRAFICA ***/
	
	// Dichiarazione variabili GUI
	private JButton annullaPartitaButton;
	private JButton avviaPartitaButton;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JPanel jPanel9;
	private JLabel lastRespBianco;
	private JLabel lastRespNero;
	private JLabel maxRespBianco;
	private JLabel maxRespNero;
	private JLabel meanRespBianco;
	private JLabel meanRespNero;
	private JLabel numRespNero;
	private JLabel numRespBianco;
	private JPanel pannelloStatisticheBianco;
	private JPanel pannelloStatisticheNero;
	private JLabel statusLabel;
	private JLabel mossaNeroLabel;
	private JLabel mossaBiancoLabel;
	private JLabel mossaNero;
	private JLabel mossaBianco;
	
	
	
    /**
     * Lays out three areas: a top row with the two buttons, a centre grid with the two statistics
     * panels, and a bottom status bar. In each statistics panel the captions sit in a CENTER
     * column and the values in an EAST column. Each column is a vertical BoxLayout, so a caption
     * lines up with its value only because both are added in the same order.
     */
    private void initComponents(){
    	
    	jPanel1 = new JPanel();
    	jPanel3 = new JPanel();
        avviaPartitaButton = new JButton();
        jPanel4 = new JPanel();
        annullaPartitaButton = new JButton();
        jPanel2 = new JPanel();
        pannelloStatisticheNero = new JPanel();
        jPanel6 = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        mossaNeroLabel = new JLabel();
        jPanel7 = new JPanel();
        lastRespNero = new JLabel();
        meanRespNero = new JLabel();
        maxRespNero = new JLabel();
        numRespNero = new JLabel();
        mossaNero = new JLabel();
        pannelloStatisticheBianco = new JPanel();
        jPanel8 = new JPanel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        mossaBiancoLabel = new JLabel();
        jPanel9 = new JPanel();
        lastRespBianco = new JLabel();
        meanRespBianco = new JLabel();
        maxRespBianco = new JLabel();
        numRespBianco = new JLabel();
        mossaBianco = new JLabel();
        jPanel5 = new JPanel();
        statusLabel = new JLabel();

        // Closing the window ends the whole JVM, including any running Server.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Server LoA");
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setResizable(false);

        jPanel3.setPreferredSize(new java.awt.Dimension(400, 33));
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        avviaPartitaButton.setText("Avvia Partita");
        avviaPartitaButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                avviaPartitaButtonActionPerformed(evt);
            }
        });
        jPanel3.add(avviaPartitaButton);

        jPanel1.add(jPanel3);

        jPanel4.setPreferredSize(new java.awt.Dimension(400, 33));
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        annullaPartitaButton.setText("Annulla Partita");
        annullaPartitaButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                annullaPartitaButtonActionPerformed(evt);
            }
        });
        jPanel4.add(annullaPartitaButton);

        jPanel1.add(jPanel4);

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(800, 110));
        // One row with as many columns as components, so the two 400-pixel statistics panels share
        // the width equally.
        jPanel2.setLayout(new java.awt.GridLayout(1, 0));

        pannelloStatisticheNero.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Statistiche Giocatore Nero", javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION));
        pannelloStatisticheNero.setToolTipText("Statistiche Giocatore Nero");
        pannelloStatisticheNero.setMinimumSize(new java.awt.Dimension(400, 110));
        pannelloStatisticheNero.setPreferredSize(new java.awt.Dimension(400, 110));
        pannelloStatisticheNero.setLayout(new java.awt.BorderLayout());

        jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6, javax.swing.BoxLayout.Y_AXIS));

        jLabel2.setText("Tempo ultima risposta: ");
        jPanel6.add(jLabel2);

        jLabel3.setText("Tempo medio di risposta: ");
        jPanel6.add(jLabel3);

        jLabel4.setText("Tempo massimo di risposta: ");
        jPanel6.add(jLabel4);

        jLabel5.setText("Numero mosse: ");
        jPanel6.add(jLabel5);

        mossaNeroLabel.setText("Mossa: ");
        jPanel6.add(mossaNeroLabel);
        
        pannelloStatisticheNero.add(jPanel6, java.awt.BorderLayout.CENTER);

        jPanel7.setLayout(new javax.swing.BoxLayout(jPanel7, javax.swing.BoxLayout.Y_AXIS));

        lastRespNero.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lastRespNero.setText("0ms");
        jPanel7.add(lastRespNero);

        meanRespNero.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        meanRespNero.setText("0ms");
        jPanel7.add(meanRespNero);

        maxRespNero.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        maxRespNero.setText("0ms");
        jPanel7.add(maxRespNero);

        numRespNero.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        numRespNero.setText("0");
        jPanel7.add(numRespNero);

        mossaNero.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        mossaNero.setText("");
        jPanel7.add(mossaNero);

        pannelloStatisticheNero.add(jPanel7, java.awt.BorderLayout.EAST);

        pannelloStatisticheBianco.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Statistiche Giocatore Bianco", javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION));
        pannelloStatisticheBianco.setToolTipText("Statistiche Giocatore Bianco");
        pannelloStatisticheBianco.setMinimumSize(new java.awt.Dimension(400, 110));
        pannelloStatisticheBianco.setPreferredSize(new java.awt.Dimension(400, 110));
        pannelloStatisticheBianco.setLayout(new java.awt.BorderLayout());

        jPanel8.setLayout(new javax.swing.BoxLayout(jPanel8, javax.swing.BoxLayout.Y_AXIS));

        jLabel6.setText("Tempo ultima risposta: ");
        jPanel8.add(jLabel6);

        jLabel7.setText("Tempo medio di risposta: ");
        jPanel8.add(jLabel7);

        jLabel8.setText("Tempo massimo di risposta: ");
        jPanel8.add(jLabel8);

        jLabel9.setText("Numero mosse: ");
        jPanel8.add(jLabel9);

        mossaBiancoLabel.setText("Mossa: ");
        jPanel8.add(mossaBiancoLabel);
        
        
        pannelloStatisticheBianco.add(jPanel8, java.awt.BorderLayout.CENTER);

        jPanel9.setLayout(new javax.swing.BoxLayout(jPanel9, javax.swing.BoxLayout.Y_AXIS));

        lastRespBianco.setText("0ms");
        jPanel9.add(lastRespBianco);

        meanRespBianco.setText("0ms");
        jPanel9.add(meanRespBianco);

        maxRespBianco.setText("0ms");
        jPanel9.add(maxRespBianco);

        numRespBianco.setText("0");
        jPanel9.add(numRespBianco);

        mossaBianco.setText("");
        jPanel9.add(mossaBianco);
        
        pannelloStatisticheBianco.add(jPanel9, java.awt.BorderLayout.EAST);
        
        // Bianco's panel is added first, so it appears on the left and Nero's on the right.
        jPanel2.add(pannelloStatisticheBianco);
        jPanel2.add(pannelloStatisticheNero);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel5.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.LINE_AXIS));

        statusLabel.setText("Nessuna partita in corso");
        statusLabel.setFocusable(false);

        jPanel5.add(statusLabel);
        getContentPane().add(jPanel5, java.awt.BorderLayout.SOUTH);

        // Sizes the frame from the preferred sizes, giving about 800 pixels of width from the two
        // statistics panels.
        pack();
        
    }
	
	
	
	/**
	 * Does nothing beyond an error dialog while a game is running. Any cancelled or invalid input
	 * returns before a Server exists or the flag changes, so the operator can simply press the
	 * button again.
	 */
	private void avviaPartitaButtonActionPerformed(ActionEvent evt) {
		
		if (!partitaInCorso) {
			
			String text;
			InetAddress ip1 = null;
			int porta1 = -1;
			
			
			// IP giocatore bianco
			text = JOptionPane.showInputDialog(this, "Inserire IP giocatore Bianco:");
			
			// A null result means the dialog was cancelled; the method returns quietly without an
			// error message.
			if (text == null)
				return;
			try {
				// An empty string is turned into the invalid-address path, because
				// InetAddress.getByName would otherwise resolve it to the loopback address.
				if (text.equals(""))
					throw new UnknownHostException();
				// Accepts either a literal IP or a host name; a host name is resolved here and an
				// unknown one reaches the catch below.
				ip1 = InetAddress.getByName(text);
			} catch (UnknownHostException uHE) {
				JOptionPane.showMessageDialog(this, "Indirizzo IP non valido", "Errore", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// porta giocatore bianco
			text = JOptionPane.showInputDialog(this, "Inserire porta di ascolto giocatore Bianco:");
			
			if (text == null)
				return;
			try {
				// Sends empty input down the same error path as non-numeric text.
				if (text.equals(""))
					throw new NumberFormatException();
				porta1 = Integer.parseInt(text);
			} catch (NumberFormatException nFE) {
				JOptionPane.showMessageDialog(this, "Numero porta non valida", "Errore", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// A new Server is created for every game, replacing the reference to any earlier one.
			s = new Server();
			// The listener is registered before start, so update receives events from the very
			// beginning of the game.
			s.attachListenerMisure(this);
			
			s.setIP1(ip1);
			s.setPorta1(porta1);
			
			try {
				// Opens the socket on which Nero will connect. On failure the method returns
				// before the flag is set, so the game counts as not started.
				s.prepareSecondPlayer();
			} catch (IOException iOE) {
				JOptionPane.showMessageDialog(this, "Impossibile aprire un socket per il giocatore Nero", "Errore", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// This modal dialog blocks until OK is pressed. It shows the port that
			// prepareSecondPlayer opened, and its text asks that Nero connect before OK, because
			// start runs right after.
			JOptionPane.showMessageDialog(this, "Porta in ascolto per il giocatore Nero: " + s.getPortaSecondPlayer() + "\n\n" +
												"Far collegare PRIMA il giocatore nero a questa porta,\n" + 
												"e POI premere OK.", "Connessione giocatore Nero", JOptionPane.INFORMATION_MESSAGE);
			
			// The flag is set only once both inputs are valid and Nero's socket is open.
			partitaInCorso = true;
			statusLabel.setText("Partita in corso");
			
			// resetta le label
			lastRespNero.setText("0ms");
			// Clears the figures of the previous game from the screen.
			lastRespBianco.setText("0ms");
			meanRespNero.setText("0ms");
			meanRespBianco.setText("0ms"); 
			maxRespNero.setText("0ms");
			maxRespBianco.setText("0ms");
			numRespNero.setText("0");
			numRespBianco.setText("0");
			mossaNero.setText("");
			mossaBianco.setText("");
			
			// resetta le statistiche
			mediaNero = 0;
			// The running-mean formula in update assumes that both the mean and the count start at
			// 0.
			numeroMisureNero = 0;
			lastNero = 0;
			maxNero = 0;
			mediaBianco = 0;
			numeroMisureBianco = 0;
			lastBianco = 0;
			maxBianco = 0;
			
			// avvia la comunicazione
			s.start();
			
			
		} else
			JOptionPane.showMessageDialog(this, "Annullare la partita corrente\n" +
					                      "prima di avviarne un'altra", "Partita in corso", JOptionPane.ERROR_MESSAGE);
		
	}
	
	
	/**
	 * When the flag is true, s is non-null, because the flag is only set after a Server has been
	 * created and started.
	 */
	private void annullaPartitaButtonActionPerformed(ActionEvent evt) {
		
		if (!partitaInCorso)
			JOptionPane.showMessageDialog(this, "Non ci sono partite in corso", 
                    "Impossibile annulare la partita", JOptionPane.ERROR_MESSAGE);
		else {
			s.annullaPartita();
			partitaInCorso = false;
			statusLabel.setText("Nessuna partita in corso");
		}
		
	}
	
	
	/**
	 * @param args the command line arguments
	 */
	public static void main( String args[] ) {
	
	      /* Create and display the form */
	      java.awt.EventQueue.invokeLater(new Runnable() {
	          // Runs on the Swing event dispatch thread, where all later UI calls in this class
	          // are made through listeners.
	          public void run() {
	              new ServerUI().setVisible(true);
	          }
	      });
	}


	/**
	 * Chooses what to do from the event type. ERRORE_MESSAGGIO, MOSSA_ILLEGALE and
	 * SFORAMENTO_TEMPO only show a dialog and leave partitaInCorso as it is. PATTA, VITTORIA and
	 * ERRORE_COMUNICAZIONE mark the game as over. An event with any other player value shows
	 * nothing.
	 */
	@Override
	public void update(EventoServer evento) {
		
		int tipoEvento = evento.getTipoEvento();
		
		if (tipoEvento == EventoServer.ERRORE_MESSAGGIO) {
			
			// The player named in the event is the one at fault, so the message declares the other
			// player the winner.
			if (evento.getGiocatore() == GIOCATORE_NERO)
				JOptionPane.showMessageDialog(this, "Errore messaggio giocatore Nero\n\nMossa: " + evento.getMossa() +
						                      "\n\nVince giocatore Bianco", "Partita finita", JOptionPane.ERROR_MESSAGE);
			else if (evento.getGiocatore() == GIOCATORE_BIANCO)
				JOptionPane.showMessageDialog(this, "Errore messaggio giocatore Bianco\n\nMossa: " + evento.getMossa() +
						                      "\n\nVince giocatore Nero", "Partita finita", JOptionPane.ERROR_MESSAGE);
			
		} else if (tipoEvento == EventoServer.MOSSA_ILLEGALE) {
			
			if (evento.getGiocatore() == GIOCATORE_NERO)
				JOptionPane.showMessageDialog(this, "Mossa illegale giocatore Nero\n\nMossa: " + evento.getMossa() +
						                      "\n\nVince giocatore Bianco", "Partita finita", JOptionPane.ERROR_MESSAGE);
			else if (evento.getGiocatore() == GIOCATORE_BIANCO)
				JOptionPane.showMessageDialog(this, "Mossa illegale giocatore Bianco\n\nMossa: " + evento.getMossa() +
						                      "\n\nVince giocatore Nero", "Partita finita", JOptionPane.ERROR_MESSAGE);
			
		} else if (tipoEvento == EventoServer.MISURAZIONE_TEMPO) {
			
			if (evento.getGiocatore() == GIOCATORE_NERO) {
				// Truncates the event time to whole milliseconds, for example 152.9 becomes 152.
				lastNero = (int) evento.getTempo();
				maxNero = lastNero > maxNero ? lastNero : maxNero;
				// Updates the running mean. The post-increment multiplies by the old count and
				// divides by the new one. For example, with mean 100 over 2 moves and a new time
				// of 160, the result is (100*2+160)/3 = 120. On the first move it gives (0*0+x)/1
				// = x.
				mediaNero = ((mediaNero * (numeroMisureNero++) + lastNero)) / numeroMisureNero;
				lastRespNero.setText(lastNero + "ms");
				// The mean is kept as a double but shown truncated, so 120.67 appears as 120ms.
				meanRespNero.setText( ((int)mediaNero) + "ms");
				maxRespNero.setText(maxNero + "ms"); 
				// Shows the count just incremented by the mean update, so it already includes this
				// move.
				numRespNero.setText("" + numeroMisureNero);
				mossaNero.setText(evento.getMossa());
			} else if (evento.getGiocatore() == GIOCATORE_BIANCO) {
				lastBianco = (int) evento.getTempo();
				maxBianco = lastBianco > maxBianco ? lastBianco : maxBianco;
				// Same running-mean update as for Nero, using Bianco's own mean and count.
				mediaBianco = ((mediaBianco * (numeroMisureBianco++) + lastBianco)) / numeroMisureBianco;
				lastRespBianco.setText(lastBianco + "ms");
				meanRespBianco.setText( ((int)mediaBianco) + "ms");
				maxRespBianco.setText(maxBianco + "ms"); 
				numRespBianco.setText("" + numeroMisureBianco);
				mossaBianco.setText(evento.getMossa());
			}
			
		} else if (tipoEvento == EventoServer.PATTA) {
			
			// A draw ends the game, so the start button becomes usable again.
			partitaInCorso = false;
			statusLabel.setText("Nessuna partita in corso");
			JOptionPane.showMessageDialog(this, "Partita patta", "Partita finita", JOptionPane.INFORMATION_MESSAGE);
			
		} else if (tipoEvento == EventoServer.VITTORIA) {
			
			// The flag is cleared only when the winner matches one of the two players; any other
			// player value leaves the game marked as running.
			if (evento.getGiocatore() == GIOCATORE_NERO) {
				partitaInCorso = false;
				statusLabel.setText("Nessuna partita in corso");
				JOptionPane.showMessageDialog(this, "Vince giocatore Nero", "Partita finita", JOptionPane.INFORMATION_MESSAGE);
			} else if (evento.getGiocatore() == GIOCATORE_BIANCO) {
				partitaInCorso = false;
				statusLabel.setText("Nessuna partita in corso");
				JOptionPane.showMessageDialog(this, "Vince giocatore Bianco", "Partita finita", JOptionPane.INFORMATION_MESSAGE);
			}
			
		} else if (tipoEvento == EventoServer.ERRORE_COMUNICAZIONE) {
			// The modal error dialog comes first, then the Server is told to cancel, and only then
			// is the game marked as over.
			JOptionPane.showMessageDialog(this, "Errore di I/O", "Errore comunicazione", JOptionPane.ERROR_MESSAGE);
			s.annullaPartita();
			partitaInCorso = false;
			statusLabel.setText("Nessuna partita in corso");
		} else if (tipoEvento == EventoServer.SFORAMENTO_TEMPO) {
			
			// The message shows the measured time that went over the limit, alongside the move
			// that was being made.
			if (evento.getGiocatore() == GIOCATORE_NERO)
				JOptionPane.showMessageDialog(this, "Tempo sforato dal giocatore Nero (" + evento.getTempo() + "ms)\n\n" +
											  "Mossa: " + evento.getMossa() + "\n\nVince giocatore Bianco",
						                      "Partita finita", JOptionPane.ERROR_MESSAGE);
			else if (evento.getGiocatore() == GIOCATORE_BIANCO)
				JOptionPane.showMessageDialog(this, "Tempo sforato dal giocatore Bianco (" + evento.getTempo() + "ms)\n\n" +
											  "Mossa: " + evento.getMossa() + "\n\nVince giocatore Nero",
						                      "Partita finita", JOptionPane.ERROR_MESSAGE);
			
		}
		
				
		
	}
	
	
}
