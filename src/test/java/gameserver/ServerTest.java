/*
 * Drives a Server through whole games over loopback sockets, playing both sides, and checks the
 * events sent to the listener together with the lines the server forwards. Each test starts the
 * server with avvia or avviaConBianco, writes moves on one player's stream and reads the forwarded
 * copy on the other's. verificaFine then waits for the server thread to end with no event left
 * over.
 */
package gameserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import game.StatoLoATest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Il test gioca entrambe le parti: Bianco ascolta e il server lo chiama, Nero si collega al server. */
public class ServerTest {

	private final InetAddress locale = InetAddress.getLoopbackAddress();
	private final BlockingQueue<EventoServer> eventi = new LinkedBlockingQueue<EventoServer>();
	private final Server server = new Server();
	/**
	 * Indexed by player number, 1 for White and 2 for Black; slot 0 stays unused.
	 */
	private final BufferedReader[] in = new BufferedReader[3];
	private final PrintWriter[] out = new PrintWriter[3];

	private void avvia(int portaBianco) throws IOException {
		server.setIP1(locale);
		server.setPorta1(portaBianco);
		server.attachListenerMisure(eventi::add);
		// The second player's port is read after this call, and Black connects to it right after
		// start.
		server.prepareSecondPlayer();
		server.start();
		collega(2, new Socket(locale, server.getPortaSecondPlayer()));
	}

	private void avviaConBianco() throws IOException {
		// Port 0 picks a free port; White's socket is accepted only after avvia has started the
		// server that dials it, and the timeout makes accept fail instead of hanging.
		ServerSocket ascolto = new ServerSocket(0, 1, locale);
		ascolto.setSoTimeout(5000);
		avvia(ascolto.getLocalPort());
		collega(1, ascolto.accept());
		ascolto.close();
	}

	private void collega(int giocatore, Socket socket) throws IOException {
		socket.setSoTimeout(5000);
		in[giocatore] = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
		// Autoflush sends each println at once, which the lockstep reads in the tests rely on.
		out[giocatore] = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "ISO-8859-1"), true);
	}

	private void verificaEvento(int tipo, int giocatore, String mossa) throws InterruptedException {
		// On timeout poll returns null and the next line throws NullPointerException, so a missing
		// event fails the test within five seconds.
		EventoServer evento = eventi.poll(5, TimeUnit.SECONDS);
		assertEquals(tipo, evento.getTipoEvento());
		assertEquals(giocatore, evento.getGiocatore());
		assertEquals(mossa, evento.getMossa());
	}

	private void verificaFine() throws Exception {
		server.join(5000);
		assertFalse(server.isAlive());
		assertTrue(eventi.isEmpty());
	}

	@Test
	public void partitaFinoAllaVittoria() throws Exception {
		avviaConBianco();
		String[] partita = StatoLoATest.PARTITA_VINTA_DAL_BIANCO;
		for (int i = 0; i < partita.length; i++) {
			int giocatore = i % 2 + 1;
			out[giocatore].println(partita[i]);
			// 3 - giocatore gives the opponent: 1 becomes 2 and 2 becomes 1.
			assertEquals("mossa inoltrata all'avversario", partita[i], in[3 - giocatore].readLine());
			verificaEvento(EventoServer.MISURAZIONE_TEMPO, giocatore, partita[i]);
		}
		verificaEvento(EventoServer.VITTORIA, 1, null);
		// After the win White's stream reads null, as its connection has been closed.
		assertNull(in[1].readLine());
		verificaFine();
	}

	@Test
	public void mossaIllegaleTerminaLaPartita() throws Exception {
		avviaConBianco();
		out[1].println("H6-F4");
		assertEquals("H6-F4", in[2].readLine());
		// The server forwards Black's B1-B4 to White before judging it; its timing event comes
		// before the MOSSA_ILLEGALE event.
		out[2].println("B1-B4");
		assertEquals("B1-B4", in[1].readLine());
		verificaEvento(EventoServer.MISURAZIONE_TEMPO, 1, "H6-F4");
		verificaEvento(EventoServer.MISURAZIONE_TEMPO, 2, "B1-B4");
		verificaEvento(EventoServer.MOSSA_ILLEGALE, 2, "B1-B4");
		verificaFine();
	}

	@Test
	public void messaggioMalformatoTerminaLaPartita() throws Exception {
		avviaConBianco();
		out[1].println("ciao");
		verificaEvento(EventoServer.MISURAZIONE_TEMPO, 1, "ciao");
		verificaEvento(EventoServer.ERRORE_MESSAGGIO, 1, "ciao");
		verificaFine();
	}

	@Test
	public void biancoNonInAscolto() throws Exception {
		// Closing the socket frees its port, so the server finds nobody listening there and
		// reports a communication error with player 0.
		ServerSocket chiuso = new ServerSocket(0, 1, locale);
		chiuso.close();
		avvia(chiuso.getLocalPort());
		verificaEvento(EventoServer.ERRORE_COMUNICAZIONE, 0, null);
		verificaFine();
	}

	@Test
	public void annullaPartitaInAttesaDelNero() throws Exception {
		try {
			server.annullaPartita();
			fail("annullata prima dell'avvio");
		} catch (IllegalStateException e) {
		}
		server.attachListenerMisure(eventi::add);
		server.prepareSecondPlayer();
		server.start();
		// Cancelling is retried for up to 50 rounds of 100 ms while the server thread is alive,
		// ignoring IllegalStateException between tries.
		for (int i = 0; i < 50 && server.isAlive(); i++) {
			try {
				server.annullaPartita();
			} catch (IllegalStateException e) {
			}
			server.join(100);
		}
		verificaFine();
	}
}
