/*
 * Referees one two-player game over TCP: it listens for the second player, connects out to the
 * first, then alternately reads one move line from each, applies it to a StatoLoA and forwards it
 * to the opponent. Every timing, fault and result is reported as an EventoServer to the registered
 * listeners on the game thread. Callers must call prepareSecondPlayer, setIP1 and setPorta1 before
 * start. annullaPartita, called from another thread, aborts the game by closing the sockets. The
 * first-move block and the loop body repeat the same per-player sequence.
 */
package gameserver;

import game.CostantiLoA;
import game.StatoGioco;
import game.StatoLoA;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class Server extends Thread implements CostantiLoA {
	private Socket sGioc1;
	private Socket sGioc2;
	private BufferedReader in1;
	private BufferedReader in2;
	private PrintWriter out1;
	private PrintWriter out2;
	private ServerSocket server;
	private StatoGioco s = new StatoLoA();
	private List<ListenerEventiServer> listeners;
	private InetAddress ip1;
	private int porta1;
	private boolean partitaAnnullata = false;
	private boolean partitaIniziata = false;
	private boolean strictTiming;

	public Server() {
		listeners = new LinkedList<ListenerEventiServer>();
		strictTiming = false;
	}
	
	public void setIP1 (InetAddress ip1){
		this.ip1 = ip1;
	}
	
	public void setPorta1(int porta1){
		this.porta1 = porta1;
	}
	
	public int prepareSecondPlayer() throws IOException{
		// nextInt(Short.MAX_VALUE) gives 0..32766, so the port falls in 32767..65533; a draw of
		// 1000 gives port 33767. A port already in use makes this throw IOException to the caller.
		server = new ServerSocket(new Random().nextInt(Short.MAX_VALUE)+Short.MAX_VALUE);
		return server.getLocalPort();
	}
	
	/**
	 * Throws IllegalStateException if prepareSecondPlayer has not been called first.
	 */
	public int getPortaSecondPlayer() throws IllegalStateException{
		if (server != null){
			return server.getLocalPort();
		}
		throw new IllegalStateException();
	}

	public void attachListenerMisure(ListenerEventiServer l) {
		listeners.add(l);
	}

	public void detachListenerMisure(ListenerEventiServer l) {
		listeners.remove(l);
	}

	/**
	 * Listeners run in registration order on the game thread, so their work happens before the
	 * move is forwarded to the opponent.
	 */
	private void notifica(EventoServer m) {
		Iterator<ListenerEventiServer> it = listeners.iterator();
		while (it.hasNext()) {
			it.next().update(m);
		}
	}

	public void run() {
		try {
			// Set first, so annullaPartita is accepted even while accept is still blocking.
			partitaIniziata = true;
			long time1 = 0, time2 = 0;
			boolean finito = false;
			String mossa1 = null, mossa2 = null;
			sGioc2 = server.accept(); // controlla prima il secondo, cosi' e' lui che deve aspettare
			// Both connections exchange moves as one ISO-8859-1 line each.
			in2 = new BufferedReader(new InputStreamReader(sGioc2.getInputStream(),"ISO-8859-1"));
			out2 = new PrintWriter(new OutputStreamWriter(sGioc2.getOutputStream(),"ISO-8859-1"));
			// Player one is itself listening; the server connects out to ip1:porta1 only after
			// player two has connected.
			sGioc1 = new Socket(ip1, porta1);
			in1 = new BufferedReader(new InputStreamReader(sGioc1.getInputStream(),"ISO-8859-1"));
			out1 = new PrintWriter(new OutputStreamWriter(sGioc1.getOutputStream(),"ISO-8859-1"));
			// la prima mossa di ciascun giocatore ha un limite di 2000 ms,
			// le successive di 1000 ms
			time1 = System.currentTimeMillis();
			// The clock was started before this blocking read, so the time covers both thinking
			// and network delay.
			mossa1 = in1.readLine();
			
			time1 = System.currentTimeMillis() - time1;
			// Timeouts are enforced only when strictTiming is set; otherwise every move gets a
			// MISURAZIONE_TEMPO event. The array names the opponent first, with -1 in the other
			// entries.
			if (strictTiming && time1 > 2000){
				notifica(new EventoServer(EventoServer.SFORAMENTO_TEMPO,GIOCATORE_BIANCO, mossa1,
						time1, new int[]{GIOCATORE_NERO,-1,-1}));
				finito = true;
			} else {
				notifica(new EventoServer(EventoServer.MISURAZIONE_TEMPO,GIOCATORE_BIANCO, mossa1,
						time1, null));
				try {
					s.applicaMossa(mossa1, GIOCATORE_BIANCO);
					// A status below 0 means play continues; 0 or more means this move ended the
					// game.
					finito = s.getStatus() >= 0;
				} catch (IllegalArgumentException iAE) {
					// IllegalArgumentException is reported as a malformed message and
					// IllegalStateException as an illegal move; both end the game, with the time
					// field set to -1.
					notifica(new EventoServer(EventoServer.ERRORE_MESSAGGIO,GIOCATORE_BIANCO,mossa1,-1, new int[]{GIOCATORE_NERO,-1,-1}));
					finito = true; }
				 catch (IllegalStateException iSE) {
					notifica(new EventoServer(EventoServer.MOSSA_ILLEGALE, GIOCATORE_BIANCO,mossa1,-1, new int[]{GIOCATORE_NERO,-1,-1}));
					finito = true; }
			}
			// The move is relayed even when it ended the game, so the opponent still receives the
			// final line.
			out2.println(mossa1);
			out2.flush();
			// Black's clock starts only once white's move has been flushed to it.
			time2 = System.currentTimeMillis();
			// Skipped when white's first move already ended the game; the loop below then reports
			// the outcome at once.
			if (!finito) {
				mossa2 = in2.readLine();
				time2 = System.currentTimeMillis() - time2;
				if (strictTiming && time2 > 2000){
					notifica(new EventoServer(EventoServer.SFORAMENTO_TEMPO,GIOCATORE_NERO,mossa2,
							time2, new int[]{GIOCATORE_BIANCO,-1,-1}));
					finito = true;
				} else {
					notifica(new EventoServer(EventoServer.MISURAZIONE_TEMPO,GIOCATORE_NERO, mossa2,
							time2, null));
					try {
						s.applicaMossa(mossa2, GIOCATORE_NERO);
						finito = s.getStatus() >= 0;
					} catch (IllegalArgumentException iAE) {
						notifica(new EventoServer(EventoServer.ERRORE_MESSAGGIO,GIOCATORE_NERO,mossa2,-1, new int[]{GIOCATORE_BIANCO,-1,-1}));
						finito = true; }
					 catch (IllegalStateException iSE) {
						notifica(new EventoServer(EventoServer.MOSSA_ILLEGALE, GIOCATORE_NERO,mossa2,-1, new int[]{GIOCATORE_BIANCO,-1,-1}));
						finito = true; }
				}
				out1.println(mossa2);
				out1.flush();
				// White's clock restarts once black's move is flushed, so the next read measures
				// against the 1000 ms limit from here.
				time1 = System.currentTimeMillis();
			}
			// Each pass handles one white move and then one black move, with the same checks as
			// above but a 1000 ms limit.
			while (true) {
				if (finito) {
					// A status of 0 reports a draw, and a positive status reports a win for that
					// player with the final scores. If the status is negative, as it can be after
					// a timeout or fault, no further event follows the one already sent.
					int status = s.getStatus();
					if (status == 0){
						notifica(new EventoServer(EventoServer.PATTA,0,null,
								-1, s.getPunteggi()));
					} else if (status > 0){
						notifica(new EventoServer(EventoServer.VITTORIA,
								status, null, -1, s.getPunteggi()));
					}
					break;
				}
				mossa1 = in1.readLine();
				time1 = System.currentTimeMillis() - time1;
				if (strictTiming && time1 > 1000){
					notifica(new EventoServer(EventoServer.SFORAMENTO_TEMPO,GIOCATORE_BIANCO, mossa1,
							time1, new int[]{GIOCATORE_NERO,-1,-1}));
					finito = true;
				} else {
					notifica(new EventoServer(EventoServer.MISURAZIONE_TEMPO,GIOCATORE_BIANCO, mossa1,
							time1, null));
					try {
						s.applicaMossa(mossa1, GIOCATORE_BIANCO);
						finito = s.getStatus() >= 0;
					} catch (IllegalArgumentException iAE) {
						notifica(new EventoServer(EventoServer.ERRORE_MESSAGGIO,GIOCATORE_BIANCO,mossa1,-1, new int[]{GIOCATORE_NERO,-1,-1}));
						finito = true; }
					 catch (IllegalStateException iSE) {
						notifica(new EventoServer(EventoServer.MOSSA_ILLEGALE, GIOCATORE_BIANCO,mossa1,-1, new int[]{GIOCATORE_NERO,-1,-1}));
						finito = true; }
				}
				out2.println(mossa1);
				out2.flush();
				time2 = System.currentTimeMillis();
				
				// When white's move ends the game, black's read is skipped and the loop top emits
				// the result.
				if (finito)
					continue;
				mossa2 = in2.readLine();
				time2 = System.currentTimeMillis() - time2;
				if (strictTiming && time2 > 1000){
					notifica(new EventoServer(EventoServer.SFORAMENTO_TEMPO,GIOCATORE_NERO,mossa2,
							time2, new int[]{GIOCATORE_BIANCO,-1,-1}));
					finito = true;
				} else {
					notifica(new EventoServer(EventoServer.MISURAZIONE_TEMPO,GIOCATORE_NERO, mossa2,
							time2, null));
					try {
						s.applicaMossa(mossa2, GIOCATORE_NERO);
						finito = s.getStatus() >= 0;
					} catch (IllegalArgumentException iAE) {
						notifica(new EventoServer(EventoServer.ERRORE_MESSAGGIO,GIOCATORE_NERO,mossa2,-1, new int[]{GIOCATORE_BIANCO,-1,-1}));
						finito = true; }
					 catch (IllegalStateException iSE) {
						notifica(new EventoServer(EventoServer.MOSSA_ILLEGALE, GIOCATORE_NERO,mossa2,-1, new int[]{GIOCATORE_BIANCO,-1,-1}));
						finito = true; }
				}
				out1.println(mossa2);
				out1.flush();
				time1 = System.currentTimeMillis();
			}
		} catch (SocketException sE){
			// A SocketException caused by annullaPartita closing the sockets is expected and not
			// reported; any other I/O failure becomes ERRORE_COMUNICAZIONE with player 0.
			if (!partitaAnnullata)
				notifica(new EventoServer(EventoServer.ERRORE_COMUNICAZIONE,0, null,
						-1, null));
		} catch (IOException iOE) {
			notifica(new EventoServer(EventoServer.ERRORE_COMUNICAZIONE, 0, null, -1, null));
		} finally {
			// Runs on every exit. annullaPartita may already have closed some of these sockets,
			// which is why each one is checked with isClosed first.
			try {
				if (sGioc1 != null && !sGioc1.isClosed())
					sGioc1.close();
				if (sGioc2 != null && !sGioc2.isClosed())
					sGioc2.close();
				if (server != null && !server.isClosed())
					server.close();
			} catch (IOException e) {
				// non c'e' un modo per gestire questa eccezione perche' questa
				// è gia' la fase finale del thread.
			}
		}
	}
	
	/**
	 * Throws IllegalStateException if run has not begun. Otherwise it marks the game cancelled and
	 * closes everything, so the accept or readLine blocking in run fails without a
	 * communication-error event.
	 */
	public void annullaPartita() throws IllegalStateException {
		if (!partitaIniziata)
			throw new IllegalStateException();
		// Must be set before the sockets close, or run would report the resulting SocketException
		// as a communication error.
		partitaAnnullata = true;
		try { // provo a chiudere tutto
			if (sGioc1 != null && !sGioc1.isClosed())
				sGioc1.close();
			if (sGioc2 != null && !sGioc2.isClosed())
				sGioc2.close();
			if (server != null && !server.isClosed())
				server.close();
		} catch (IOException e) {
			// errori di chiusura ignorati
		}
	}
}
