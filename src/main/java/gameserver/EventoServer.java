/*
 * Carries one game-server event to listeners: a type code from the constants below, the player
 * concerned, the move line as received, a time in milliseconds or -1, and an optional score array.
 */
package gameserver;

public class EventoServer {
	
	public static int VITTORIA = 0;
	public static int PATTA = 1;
	public static int ERRORE_MESSAGGIO = 2;
	public static int MOSSA_ILLEGALE = 3;
	public static int MISURAZIONE_TEMPO = 4;
	public static int ERRORE_COMUNICAZIONE = 5;
	public static int SFORAMENTO_TEMPO = 6;
	
	private int tipoEvento;
	private int giocatore;
	private String mossa;
	/**
	 * Null for time readings; after a fault, three entries whose first names the opponent of the
	 * player at fault.
	 */
	private int[] punteggi;
	private long tempo;

	public EventoServer(int tipoEvento, int giocatore, String mossa, long tempo, int[] punteggi) {
		this.tipoEvento = tipoEvento;
		this.giocatore = giocatore;
		this.tempo = tempo;
		this.punteggi = punteggi;
		this.mossa = mossa;
	}

	public int getTipoEvento() {
		return tipoEvento;
	}

	public int getGiocatore() {
		return giocatore;
	}

	public long getTempo() {
		return tempo;
	}
	
	public int[] getPunteggi() {
		return punteggi;
	}
	
	public String getMossa() {
		return mossa;
	}
}
