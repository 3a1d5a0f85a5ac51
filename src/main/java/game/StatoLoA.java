package game;

import java.util.LinkedList;
import java.util.Stack;

/**
 * Rappresenta una configurazione sulla scacchiera di Line of Action.
 */
public class StatoLoA implements StatoGioco, CostantiLoA {
	
	/** Turno corrente. */
	private int turno = GIOCATORE_BIANCO;
	/** Numero di mosse di ogni giocatore per ogni partita. Indici 1 e 2. */
	private int[] numero_mosse;
	/** Numero di pedine di un giocatore ancora sulla scacchiera. Indici 1 e 2. */
	private int numero_pedine[] = new int[3];
	/** 3Array di booleani che rappresenta la disposizione della pedine sulla scacchiera.
	 * La prima dimensione indica il giocatore, la seconda la riga, la terza la colonna. */
	private boolean[][][] disposizione_pedine;
	/** Stack che rappresenta lo storico delle mosse. */
	private Stack<MossaLoAFlagged> storico_mosse;
	
	
	/**
	 * Crea una configurazione iniziale di Line of Action.
	 */
	public StatoLoA() {
		
		// Inizializzo la lista di pedine in gioco.
		numero_pedine[0] = -1;
		// Index 0 is unused in both counters and is set to -1; the players are 1 and 2.
		for (int i=1; i<numero_pedine.length; i++)
			numero_pedine[i] = NUM_PEDINE_INIZIALE;
		
		// Inizializzo un 3array di booleani che rappresenta la disposizione delle pedine sulla schacchiera.
		disposizione_pedine = new boolean[3][DIMENSIONE_LATO_SCACCHIERA][DIMENSIONE_LATO_SCACCHIERA];
		for (int i=0; i<disposizione_pedine.length; i++)
			for (int j=0; j<disposizione_pedine[0].length; j++)
				for (int k=0; k<disposizione_pedine[0][0].length; k++)
					disposizione_pedine[i][j][k] = false;
		// Player 1 starts on columns A and H, rows 2 to 7. Player 2 starts on rows 1 and 8,
		// columns B to G. That gives six pieces per edge and twelve per player, matching
		// numero_pedine.
		for (int i=1; i<=6; i++) {
			disposizione_pedine[GIOCATORE_BIANCO][i][0] = true;
			disposizione_pedine[GIOCATORE_BIANCO][i][7] = true;
			disposizione_pedine[GIOCATORE_NERO][7][i] = true;
			disposizione_pedine[GIOCATORE_NERO][0][i] = true;
		}
		
		// Inizializzo la lista delle mosse.
		numero_mosse = new int[3];
		numero_mosse[0] = -1;
		for (int i=1; i<numero_mosse.length; i++)
			numero_mosse[i] = 0;
		storico_mosse = new Stack<MossaLoAFlagged>();
		
	}
	
	public void applicaMossa(String notazione, int giocatore) throws IllegalArgumentException, IllegalStateException {	
		MossaLoA mossa = MossaLoA.builderMossa(notazione, giocatore);	
		this.applicaMossa(mossa);
	}
	
	public void applicaMossa(MossaLoA mossa) throws IllegalStateException {
		
		// Legality is checked before any change, so a rejected move leaves the state untouched.
		if (!this.mossaLegale(mossa))
			throw new IllegalStateException("Mossa illegale: "+mossa);
		
		// Notation characters become array indices: row '1' and column 'A' are index 0. So square
		// C5 maps to row 4, column 2.
		int riga_partenza = mossa.getCasellaPartenza().getRiga()-'1';
		int colonna_partenza = mossa.getCasellaPartenza().getColonna()-'A';
		int riga_destinazione = mossa.getCasellaDestinazione().getRiga()-'1';
		int colonna_destinazione = mossa.getCasellaDestinazione().getColonna()-'A';
		int avversario = (turno==GIOCATORE_BIANCO)?GIOCATORE_NERO:GIOCATORE_BIANCO;
		
		// Applico la nuova mossa alla disposizione delle pedine.
		disposizione_pedine[turno][riga_partenza][colonna_partenza] = false;
		disposizione_pedine[turno][riga_destinazione][colonna_destinazione] = true;
		
		// Verifico se si tratta della mangiata di una pedina, nel caso aggiorno la lisa di pedine in gioco.
		if (disposizione_pedine[avversario][riga_destinazione][colonna_destinazione]) {
			disposizione_pedine[avversario][riga_destinazione][colonna_destinazione] = false;
			numero_pedine[avversario]--;
			// The capture flag is stored with the move so that undoMossa can put the captured
			// piece back.
			storico_mosse.push(new MossaLoAFlagged(mossa, true));
		} else
			storico_mosse.push(new MossaLoAFlagged(mossa, false));
		
		numero_mosse[turno]++;
		turno = avversario;
		
	}

	public void undoMossa() throws IllegalStateException {
		
		// The stack holds one entry per applied move, so an undo with no applied move is rejected.
		if (storico_mosse.isEmpty())
			throw new IllegalStateException("Nessuna mossa di cui fare l'undo");
		
		MossaLoAFlagged mossaFlagged = storico_mosse.pop();
		
		// Ripristino la situazione pre mossa.
		disposizione_pedine[mossaFlagged.getMossa().getGiocatore()][mossaFlagged.getMossa().getCasellaDestinazione().getRiga()-'1'][mossaFlagged.getMossa().getCasellaDestinazione().getColonna()-'A'] = false;
		disposizione_pedine[mossaFlagged.getMossa().getGiocatore()][mossaFlagged.getMossa().getCasellaPartenza().getRiga()-'1'][mossaFlagged.getMossa().getCasellaPartenza().getColonna()-'A'] = true;
		
		// Se la mossa contava una mangiata, rimetto in partita la pedina mangiata.
		if (mossaFlagged.getMangia()) {
			// turno still holds the opponent of the player who made this move, because
			// applicaMossa switched it. So the captured piece goes back to that opponent. This
			// must run before turno is reassigned below.
			disposizione_pedine[turno][mossaFlagged.getMossa().getCasellaDestinazione().getRiga()-'1'][mossaFlagged.getMossa().getCasellaDestinazione().getColonna()-'A'] = true;
			numero_pedine[turno]++;
		}
		
		// Gives the turn back to the player who made the undone move. The move counter is
		// decremented only after this, so it hits that player.
		turno = mossaFlagged.getMossa().getGiocatore();
		numero_mosse[turno]--;
		
	}

	public boolean mossaLegale(String notazione, int giocatore) throws IllegalArgumentException {
		MossaLoA mossa = MossaLoA.builderMossa(notazione, giocatore);
		return this.mossaLegale(mossa);
	}

	/**
	 * Rejects moves when the game is over, when it is out of turn, or when the mover already has
	 * 100 moves. getStatus runs the connection search and the mobility scan on every call. Those
	 * scans use pedinaIsMobileInDirezione, not this method, so there is no recursion.
	 */
	public boolean mossaLegale(MossaLoA mossa) {
		
		// Partita terminata.
		if (this.getStatus()>=0)
			return false;
		
		// Turno errato.
		if (turno != mossa.getGiocatore())
			return false;
		
		// Oltre le 100 mosse.
		if (numero_mosse[turno]>=LIMITE_TURNI)
			return false;
		
		// Casella di partenza non contiene una pedina del giocatore.
		if (!disposizione_pedine[turno][mossa.getCasellaPartenza().getRiga()-'1'][mossa.getCasellaPartenza().getColonna()-'A'])
			return false;
		
		// Casella di destinazione contiene già una pedina del giocatore.
		if (disposizione_pedine[turno][mossa.getCasellaDestinazione().getRiga()-'1'][mossa.getCasellaDestinazione().getColonna()-'A'])
			return false;
		
		// Numero di pedine sulla retta di movimento diverso dall'ampiezza di movimento.
		if (this.contaPedineSullaDirezione(mossa.getCasellaPartenza(), mossa.getDirezioneMossa()) != mossa.getAmpiezzaMossa())
			return false;
		
		// Pedine avversarie presenti sul tragitto della mossa.
		int avversario = (turno==GIOCATORE_BIANCO)?GIOCATORE_NERO:GIOCATORE_BIANCO;
		// Only opponent pieces strictly between the two squares block the move. Own pieces may be
		// jumped, and an opponent on the destination is captured.
		if (this.presenzaPedineSulTragitto(avversario, mossa.getCasellaPartenza(), mossa.getCasellaDestinazione()))
			return false;
		
		return true;
		
	}

	/**
	 * Conta le pedine poste sull'intera retta di gioco che passa per una casella
	 * nella direzione di gioco indicata.
	 * @param casella casella per cui passa la retta.
	 * @param direzione direzione della retta; un numero da 0 a 7 secondo l'apposita rosa dei venti.
	 * @return numero di pedine, di entrambi i giocatori, presenti sulla retta.
	 * @throws IllegalArgumentException se la direzione è errata.
	 */
	private int contaPedineSullaDirezione(CasellaLoA casella, int direzione) throws IllegalArgumentException {
		
		// Direction codes in this class: 0 raises the row index, 4 lowers it, 2 raises the column,
		// 6 lowers it, 1 and 5 change both the same way, 3 and 7 change them oppositely. Opposite
		// codes share a line, so the count covers both sides of the square and its own piece.
		if (direzione<DIREZIONE_NORD || direzione>DIREZIONE_NORD_OVEST)
			throw new IllegalArgumentException("Direzione illegale: "+direzione);
		
		int conteggio = 0;
		int indice_colonna;
		int indice_riga;
		
		// direzione verticale
		if (direzione == DIREZIONE_NORD || direzione == DIREZIONE_SUD) {
			
			indice_colonna = casella.getColonna()-'A';
			for (int i=0; i<DIMENSIONE_LATO_SCACCHIERA; i++)
				if (disposizione_pedine[GIOCATORE_BIANCO][i][indice_colonna] || disposizione_pedine[GIOCATORE_NERO][i][indice_colonna])
					conteggio++;
			
			return conteggio;
			
		}
		
		// direzione orizzontale
		if (direzione == DIREZIONE_EST || direzione == DIREZIONE_OVEST) {
			
			indice_riga = casella.getRiga()-'1';
			for (int i=0; i<DIMENSIONE_LATO_SCACCHIERA; i++)
				if (disposizione_pedine[GIOCATORE_BIANCO][indice_riga][i] || disposizione_pedine[GIOCATORE_NERO][indice_riga][i])
					conteggio++;
			
			return conteggio;
			
		}
		
		// diagonale
		if (direzione == DIREZIONE_NORD_EST || direzione == DIREZIONE_SUD_OVEST) {
			
			// Walks back until the row or the column reaches 0, then counts to the far edge.
			// Example: from row 3, column 5 the walk starts at row 0, column 2 and counts up to
			// row 5, column 7.
			int riga = casella.getRiga()-'1';
			int colonna = casella.getColonna()-'A';
		
			// porto il punto riga,colonna al primo punto di inizio diagonale
			while (riga>0 && colonna>0) {
				riga--;
				colonna--;
			}
			
			// raggiungo e conto le pedine sulla diagonale
			while (riga<DIMENSIONE_LATO_SCACCHIERA && colonna<DIMENSIONE_LATO_SCACCHIERA) {
				if (disposizione_pedine[GIOCATORE_BIANCO][riga][colonna] || disposizione_pedine[GIOCATORE_NERO][riga][colonna])
					conteggio++;
				riga++;
				colonna++;
			}
			
			return conteggio;
			
		}
		
		// anti-diagonale
		int riga = casella.getRiga()-'1';
		// Directions 3 and 7 end up here. Example: from row 2, column 4 the walk starts at row 0,
		// column 6 and counts down to row 6, column 0.
		int colonna = casella.getColonna()-'A';
		
		// porto il punto riga,colonna al primo punto di inizio anti-diagonale
		while (riga>0 && colonna<DIMENSIONE_LATO_SCACCHIERA-1) {
			riga--;
			colonna++;
		}
		
		// raggiungo e conto le pedine sull'anti-diagonale
		while (riga<DIMENSIONE_LATO_SCACCHIERA && colonna>=0) {
			if (disposizione_pedine[GIOCATORE_BIANCO][riga][colonna] || disposizione_pedine[GIOCATORE_NERO][riga][colonna])
				conteggio++;
			riga++;
			colonna--;
		}
		
		return conteggio;
		
	}
	
	/**
	 * Verifica se vi sono pedine di un certo giocatore lungo la retta di movimento da un punto di partenza a uno
	 * di destinazione nella stessa direzione di gioco.
	 * @param giocatore_pedine giocatore di cui verificare l'eventuale presenza di pedine.
	 * @param partenza casella di partenza della mossa.
	 * @param destinazione casella di arrivo della mossa.
	 * @return true se vi sono pedine tra @param partenza e @param destinazione, estremi esclusi; false altrimenti.
	 * @throws IllegalArgumentException se @param partenza e @param destinazione non sono sulla stessa linea
	 * di gioco oppure se @param giocatore_pedine non è valido.
	 */
	private boolean presenzaPedineSulTragitto(int giocatore_pedine, CasellaLoA partenza, CasellaLoA destinazione) throws IllegalArgumentException {

		if (giocatore_pedine != GIOCATORE_BIANCO && giocatore_pedine != GIOCATORE_NERO)
			throw new IllegalArgumentException("Giocatore non valido: "+giocatore_pedine);
		
		if (!partenza.isStessaLinea(destinazione))
			throw new IllegalArgumentException("Casella di partenza e di destinazione non sono sulla stessa linea");
		
		int direzione = partenza.direzioneVerso(destinazione);
		
		int riga = partenza.getRiga()-'1';
		int colonna = partenza.getColonna()-'A';
		// Only squares strictly between the endpoints are checked. For a distance of 3 the loop
		// inspects 2 squares; for adjacent squares it inspects none.
		int distanza_residua = partenza.getDistanzaDa(destinazione)-1;
		
		// Esco quando la distanza residua esce dal tragitto o ho trovato una pedina sulla riga,
		// colonna o diagonale specificata.
		while (distanza_residua>0) {
			
			// Muovo coordinate riga/colonna
			if (direzione==DIREZIONE_SUD_EST || direzione==DIREZIONE_SUD || direzione==DIREZIONE_SUD_OVEST)
				riga--;
			if (direzione==DIREZIONE_SUD_OVEST || direzione==DIREZIONE_OVEST || direzione==DIREZIONE_NORD_OVEST)
				colonna--;
			if (direzione==DIREZIONE_NORD_OVEST || direzione==DIREZIONE_NORD || direzione==DIREZIONE_NORD_EST)
				riga++;
			if (direzione==DIREZIONE_NORD_EST || direzione==DIREZIONE_EST || direzione==DIREZIONE_SUD_EST)
				colonna++;
			
			distanza_residua--;
			
			if (disposizione_pedine[giocatore_pedine][riga][colonna])
				return true;
			
		}
		
		return false;
		
	}
	
	/**
	 * Returns -1 while the game goes on, 0 for a draw, and 1 or 2 for the winner. Connection is
	 * checked before the move limit and before immobility.
	 */
	public int getStatus() {
		
		// Vittoria: tutte le pedine rimaste di un giocatore formano un unico gruppo connesso.

		/*
		 * L'idea è di verificare quante pedine riusciamo a raggiungere con un primo baluardo
		 * e poi se equivale al numero di pedine rimaste in gioco.
		 */
		
		boolean bianco_vince = false;
		boolean nero_vince = false;
		
		// Bianco
		CasellaLoA casella = null;
		boolean trovato = false;
		// Takes the first white piece in row-major order; any piece would serve as the search
		// start.
		for (int i=0; i<DIMENSIONE_LATO_SCACCHIERA && !trovato; i++)
			for(int j=0; j<DIMENSIONE_LATO_SCACCHIERA && !trovato; j++)
				if (disposizione_pedine[GIOCATORE_BIANCO][i][j]) {
					casella = new CasellaLoA((char)('A'+j),(char)('1'+i));
					trovato = true;
				}
		// All remaining white pieces are connected exactly when the search from the first one
		// reaches as many squares as numero_pedine[1] counts. The search adds each square at most
		// once.
		if (this.caselleRaggiungibiliDa(casella, GIOCATORE_BIANCO).size() == numero_pedine[GIOCATORE_BIANCO])
			bianco_vince = true;
		
		// Nero
		trovato = false;
		casella = null;
		for (int i=0; i<DIMENSIONE_LATO_SCACCHIERA && !trovato; i++)
			for(int j=0; j<DIMENSIONE_LATO_SCACCHIERA && !trovato; j++)
				if (disposizione_pedine[GIOCATORE_NERO][i][j]) {
					casella = new CasellaLoA((char)('A'+j),(char)('1'+i));
					trovato = true;
				}
		if (this.caselleRaggiungibiliDa(casella, GIOCATORE_NERO).size() == numero_pedine[GIOCATORE_NERO])
			nero_vince = true;
		
		// Verifico se il giocatore di turno o l'avversario ha vinto.
		if (bianco_vince && !nero_vince)
			return GIOCATORE_BIANCO;
		if (!bianco_vince && nero_vince)
			return GIOCATORE_NERO;
		// With both groups connected, turno already holds the next player, so the win goes to the
		// player who made the last move.
		if (bianco_vince && nero_vince)
			return (turno==GIOCATORE_BIANCO)?GIOCATORE_NERO:GIOCATORE_BIANCO;
		
		// Pareggio: entrambi i giocatori hanno esaurito le mosse a disposizione.
		if (numero_mosse[GIOCATORE_BIANCO] >= LIMITE_TURNI && numero_mosse[GIOCATORE_NERO] >= LIMITE_TURNI)
			return 0;
		
		// Stallo: perde il giocatore che non può muovere.
		if (!this.giocatoreIsMobile(GIOCATORE_BIANCO))
			return GIOCATORE_NERO;
		// Player 1 is checked first, so if neither side can move, 2 is returned.
		if (!this.giocatoreIsMobile(GIOCATORE_NERO))
			return GIOCATORE_BIANCO;

		return -1;
		
	}
	
	/**
	 * Restituisce lo stato della partita seguito da due punteggi non significativi.
	 * @return array di punteggi [stato, -1, -1].
	 */
	public int[] getPunteggi() {
		return new int[] {getStatus(), -1, -1};
	}
	
	/**
	 * Partendo da una determinata pedina amica, individua tutte le pedine dello stesso giocatore
	 * ad essa connesse tramite caselle adiacenti, anche in diagonale.
	 * @param casella casella di partenza della pedina da cui iniziare la ricerca.
	 * @param giocatore giocatore di cui seguire e rintracciare le pedine raggiunte.
	 * @return lista delle caselle delle pedine connesse alla pedina di @param casella, inclusa questa.
	 * @throws IllegalArgumentException se @param giocatore non è valido,
	 * oppure se in @param casella non è contenuta una pedina del giocatore.
	 */
	private LinkedList<CasellaLoA> caselleRaggiungibiliDa(CasellaLoA casella, int giocatore) throws IllegalArgumentException {
		
		if (giocatore != GIOCATORE_BIANCO && giocatore != GIOCATORE_NERO)
			throw new IllegalArgumentException("Giocatore non valido: "+giocatore);
		
		// The start square must hold a piece of the given player.
		if (!disposizione_pedine[giocatore][casella.getRiga()-'1'][casella.getColonna()-'A'])
			throw new IllegalArgumentException("La casella "+casella+" non contiene una pedina del giocatore "+giocatore);
		
		// Visita in ampiezza iterativa con due linked list, una per le caselle già raggiunte e una
		// per le caselle raggiungibili in attesa.
		
		LinkedList<CasellaLoA> raggiungibili = new LinkedList<CasellaLoA>();
		// A side has at most 12 pieces, so the linear contains checks stay cheap.
		raggiungibili.add(casella);

		LinkedList<CasellaLoA> raggiunti = new LinkedList<CasellaLoA>();
		
		// Each square enters raggiunti once, because a neighbour is queued only when it is in
		// neither list. contains relies on equals, so CasellaLoA must compare by value for the
		// size check in getStatus to hold.
		while (!raggiungibili.isEmpty()) {
			
			// Recupero la prossima pedina e la segno come raggiunta.
			CasellaLoA cella = raggiungibili.removeFirst();
			raggiunti.add(cella);
			
			int riga = cella.getRiga()-'1';
			int colonna = cella.getColonna()-'A';
					
			// Superiore.
			if (riga+1<DIMENSIONE_LATO_SCACCHIERA) {
									
				// Sinistra.
				if (colonna-1>=0 && disposizione_pedine[giocatore][riga+1][colonna-1]) {
					CasellaLoA vicina = new CasellaLoA((char)((colonna-1)+'A'),(char)((riga+1)+'1'));
					// Verifico se già individuata o già attuato il percorso.
					if (!raggiunti.contains(vicina) && !raggiungibili.contains(vicina))
						raggiungibili.add(vicina);
				}
				
				// Destra.
				if (colonna+1<DIMENSIONE_LATO_SCACCHIERA && disposizione_pedine[giocatore][riga+1][colonna+1]) {
					CasellaLoA vicina = new CasellaLoA((char)((colonna+1)+'A'),(char)((riga+1)+'1'));
					// Verifico se già individuata o già attuato il percorso.
					if (!raggiunti.contains(vicina) && !raggiungibili.contains(vicina))
						raggiungibili.add(vicina);
				}
				
				// Centrale.
				if (disposizione_pedine[giocatore][riga+1][colonna]) {
					CasellaLoA vicina = new CasellaLoA((char)((colonna)+'A'),(char)((riga+1)+'1'));
					// Verifico se già individuata o già attuato il percorso.
					if (!raggiunti.contains(vicina) && !raggiungibili.contains(vicina))
						raggiungibili.add(vicina);
				}
				
			}
			
			// Inferiore.
			if (riga-1>=0) {
									
				// Sinistra.
				if (colonna-1>=0 && disposizione_pedine[giocatore][riga-1][colonna-1]) {
					CasellaLoA vicina = new CasellaLoA((char)((colonna-1)+'A'),(char)((riga-1)+'1'));
					// Verifico se già individuata o già attuato il percorso.
					if (!raggiunti.contains(vicina) && !raggiungibili.contains(vicina))
						raggiungibili.add(vicina);
				}
				
				// Destra.
				if (colonna+1<DIMENSIONE_LATO_SCACCHIERA && disposizione_pedine[giocatore][riga-1][colonna+1]) {
					CasellaLoA vicina = new CasellaLoA((char)((colonna+1)+'A'),(char)((riga-1)+'1'));
					// Verifico se già individuata o già attuato il percorso.
					if (!raggiunti.contains(vicina) && !raggiungibili.contains(vicina))
						raggiungibili.add(vicina);
				}
				
				// Centrale.
				if (disposizione_pedine[giocatore][riga-1][colonna]) {
					CasellaLoA vicina = new CasellaLoA((char)((colonna)+'A'),(char)((riga-1)+'1'));
					// Verifico se già individuata o già attuato il percorso.
					if (!raggiunti.contains(vicina) && !raggiungibili.contains(vicina))
						raggiungibili.add(vicina);
				}
				
			}

			// Sinistra.
			if (colonna-1>=0 && disposizione_pedine[giocatore][riga][colonna-1]) {
				CasellaLoA vicina = new CasellaLoA((char)((colonna-1)+'A'),(char)(riga+'1'));
				// Verifico se già individuata o già attuato il percorso.
				if (!raggiunti.contains(vicina) && !raggiungibili.contains(vicina))
					raggiungibili.add(vicina);
			}
			
			// Destra.
			if (colonna+1<DIMENSIONE_LATO_SCACCHIERA && disposizione_pedine[giocatore][riga][colonna+1]) {
				CasellaLoA vicina = new CasellaLoA((char)((colonna+1)+'A'),(char)(riga+'1'));
				// Verifico se già individuata o già attuato il percorso.
				if (!raggiunti.contains(vicina) && !raggiungibili.contains(vicina))
					raggiungibili.add(vicina);
			}
			
		}
		
		return raggiunti;
		
	}
	
	/**
	 * Indica se una pedina in una casella può muoversi in una certa direzione, ossia se la casella
	 * di destinazione è sulla scacchiera, non contiene una pedina amica e il tragitto è libero da pedine avversarie.
	 * @param casella casella in cui si trova la pedina.
	 * @param giocatore giocatore proprietario della pedina di @param casella.
	 * @param direzione direzione di cui verificare la fattibilità.
	 * @return true se la pedina in @param casella risulta mobile in @param direzione;
	 * false altrimenti.
	 * @throws IllegalArgumentException se @param direzione o @param giocatore non sono validi secondo le regole del gioco,
	 * oppure se la casella di partenza non contiene una pedina del giocatore.
	 */
	private boolean pedinaIsMobileInDirezione(CasellaLoA casella, int giocatore, int direzione) throws IllegalArgumentException {
		
		// Controllo parametri.
		if (giocatore != GIOCATORE_BIANCO && giocatore != GIOCATORE_NERO)
			throw new IllegalArgumentException("Giocatore non valido: "+giocatore);
		
		if (direzione<DIREZIONE_NORD || direzione>DIREZIONE_NORD_OVEST)
			throw new IllegalArgumentException("Direzione illegale: "+direzione);
		
		if (!disposizione_pedine[giocatore][casella.getRiga()-'1'][casella.getColonna()-'A'])
			throw new IllegalArgumentException("La casella "+casella+" non contiene una pedina del giocatore "+giocatore);
		
		// The move length equals the number of pieces on the whole line, as mossaLegale requires.
		int conteggio = this.contaPedineSullaDirezione(casella, direzione);
		
		// -100 marks a coordinate that the direction leaves unchanged. Computed values lie between
		// -8 and 15, so the marker never collides with them.
		int riga_destinazione = -100;
		int colonna_destinazione = -100;
		
		if (direzione==DIREZIONE_NORD || direzione==DIREZIONE_NORD_EST || direzione==DIREZIONE_NORD_OVEST)
			riga_destinazione = casella.getRiga()-'1' + conteggio;
		if (direzione==DIREZIONE_SUD || direzione==DIREZIONE_SUD_EST || direzione==DIREZIONE_SUD_OVEST)
			riga_destinazione = casella.getRiga()-'1' - conteggio;
		if (direzione==DIREZIONE_EST || direzione==DIREZIONE_NORD_EST || direzione==DIREZIONE_SUD_EST)
			colonna_destinazione = casella.getColonna()-'A' + conteggio;
		if (direzione==DIREZIONE_OVEST || direzione==DIREZIONE_NORD_OVEST || direzione==DIREZIONE_SUD_OVEST)
			colonna_destinazione = casella.getColonna()-'A' - conteggio;
		
		// Movimenti orizzontali o verticali: una delle due coordinate resta invariata.
		if (riga_destinazione==-100)
			riga_destinazione = casella.getRiga()-'1';
		if (colonna_destinazione==-100)
			colonna_destinazione = casella.getColonna()-'A';
		
		// Destinazione fuori dalla scacchiera.
		if (riga_destinazione<0 || riga_destinazione>=DIMENSIONE_LATO_SCACCHIERA || colonna_destinazione<0 || colonna_destinazione>=DIMENSIONE_LATO_SCACCHIERA)
			return false;
		
		// Destinazione contiene una pedina amica.
		if (disposizione_pedine[giocatore][riga_destinazione][colonna_destinazione])
			return false;
		
		// The bounds check above must come first, so that the destination indexes and the
		// CasellaLoA built here stay on the board.
		int avversario = (giocatore==GIOCATORE_BIANCO)?GIOCATORE_NERO:GIOCATORE_BIANCO;
		if (this.presenzaPedineSulTragitto(avversario, casella, new CasellaLoA(((char)('A'+colonna_destinazione)), ((char)('1'+riga_destinazione)))))
			return false;
		
		// Destinazione raggiungibile e tragitto libero da pedine avversarie.
		return true;
		
	}

	/**
	 * Verifica se la pedina in una casella è mobile in almeno una direzione.
	 * @param casella casella in cui si trova il pedone da testare.
	 * @param giocatore giocatore proprietario della pedina in @param casella.
	 * @return true se la pedina in @param casella è mobile in almeno una direzione di gioco;
	 * false altrimenti.
	 * @throws IllegalArgumentException se @param giocatore non è valido o se la casella di partenza
	 * non contiene una pedina del giocatore.
	 */
	private boolean pedinaIsMobile(CasellaLoA casella, int giocatore) throws IllegalArgumentException {
		
		if (giocatore != GIOCATORE_BIANCO && giocatore != GIOCATORE_NERO)
			throw new IllegalArgumentException("Giocatore non valido: "+giocatore);
		
		if (!disposizione_pedine[giocatore][casella.getRiga()-'1'][casella.getColonna()-'A'])
			throw new IllegalArgumentException("La casella "+casella+" non contiene una pedina del giocatore "+giocatore);
		
		// Stops at the first direction that works.
		return (pedinaIsMobileInDirezione(casella, giocatore, DIREZIONE_NORD)
				|| pedinaIsMobileInDirezione(casella, giocatore, DIREZIONE_NORD_EST)
				|| pedinaIsMobileInDirezione(casella, giocatore, DIREZIONE_EST)
				|| pedinaIsMobileInDirezione(casella, giocatore, DIREZIONE_SUD_EST)
				|| pedinaIsMobileInDirezione(casella, giocatore, DIREZIONE_SUD)
				|| pedinaIsMobileInDirezione(casella, giocatore, DIREZIONE_SUD_OVEST)
				|| pedinaIsMobileInDirezione(casella, giocatore, DIREZIONE_OVEST)
				|| pedinaIsMobileInDirezione(casella, giocatore, DIREZIONE_NORD_OVEST)
				);
		
	}
	
	/**
	 * Verifica se un certo giocatore ha almeno una mossa a disposizione.
	 * @param giocatore giocatore rispetto a cui verificare la mobilità.
	 * @return true se @param giocatore ha almeno una mossa libera; false altrimenti.
	 */
	private boolean giocatoreIsMobile(int giocatore) {
		
		if (giocatore != GIOCATORE_BIANCO && giocatore != GIOCATORE_NERO)
			throw new IllegalArgumentException("Giocatore non valido: "+giocatore);
		
		// Returns true at the first mobile piece. A player with no pieces counts as immobile.
		for (int i=0; i<DIMENSIONE_LATO_SCACCHIERA; i++)
			for (int j=0; j<DIMENSIONE_LATO_SCACCHIERA; j++)
				if ((disposizione_pedine[giocatore][i][j]) && pedinaIsMobile(new CasellaLoA(((char)('A'+j)), ((char)('1'+i))), giocatore))
					return true;
		
		return false;
		
	}
	
}
