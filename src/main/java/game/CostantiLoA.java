/*
 * Shared game constants: player ids, starting piece count, turn limit, board side length, and
 * eight move directions numbered clockwise from north (0) to north-west (7).
 */
package game;

public interface CostantiLoA {

	//Costanti
		public static final int GIOCATORE_BIANCO=1;
		public static final int GIOCATORE_NERO=2;
		public static final int NUMERO_GIOCATORI=2; 
		public static final int NUM_PEDINE_INIZIALE=12;
		public static final int LIMITE_TURNI=100;    
	
		public static final int DIMENSIONE_LATO_SCACCHIERA=8;
		
	//Costanti per la direzione della mossa
		public static final int DIREZIONE_NORD=0, DIREZIONE_NORD_EST=1, DIREZIONE_EST=2, DIREZIONE_SUD_EST=3,
		DIREZIONE_SUD=4, DIREZIONE_SUD_OVEST=5, DIREZIONE_OVEST=6, DIREZIONE_NORD_OVEST=7;
}
