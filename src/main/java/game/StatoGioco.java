package game;

/**
 * The winner codes of getStatus, 1 and 2, are the same values as GIOCATORE_BIANCO and
 * GIOCATORE_NERO in CostantiLoA. 0 means nobody has won yet.
 */
public interface StatoGioco {
/*
 * Questa e' l'interfaccia di una classe che rappresenta l'evoluzione di una partita
 * La classe deve poter indicare in ogni momento qual e' lo stato della partita e come e' distribuito il punteggio
 * Permette di applicare della mosse ad una partita e di annullare quelle già fatte
 * E' possibile anche valutare se una mossa e' legale
 */
	
	
	//applica la mossa al gioco
	public void applicaMossa(String mossa, int giocatore) throws IllegalArgumentException, IllegalStateException;
	
	//annulla l'ultima mossa inserita
	public void undoMossa() throws IllegalStateException;
	
	//Restituisce 0 se nessuno ha vinto, 1 se il bianco ha vinto, 2 se ha vinto il nero
	public int getStatus();
	
	//Restituisce il punteggio di ogni giocatore
	public int[] getPunteggi();
	
	//Restituisce vero se la mossa è totalmente legale altrimenti restituisce falso
	public boolean mossaLegale(String mossa, int giocatore) throws IllegalArgumentException;
}
