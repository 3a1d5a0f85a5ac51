package game;

import java.util.StringTokenizer;

//Primitiva di gioco mossa
public class MossaLoA implements CostantiLoA {
	
	private int giocatore;
	private CasellaLoA casella_partenza;
	private CasellaLoA casella_destinazione;
	
	
	
	/**
	 * Instances come only from builderMossa, so both squares are always set when equals, toString
	 * and the getters run.
	 */
	private MossaLoA() {};
	
	/**
	 * Parses a move such as "B1-D3" into start and destination. It also rejects a move whose two
	 * squares are the same, which isStessaLinea alone would accept.
	 */
	public static MossaLoA builderMossa(String s, int g) throws IllegalArgumentException{
		//Controlli iniziali sul giocatore e la stringa
		if (g!=GIOCATORE_BIANCO && g!=GIOCATORE_NERO)
			throw new IllegalArgumentException("Giocatore non valido: "+g);	
		if (s==null)
			throw new IllegalArgumentException("Stringa mossa non valida: "+s);
		
		MossaLoA m = new MossaLoA();
		m.giocatore=g;
		// With returnDelims true the "-" comes back as its own token, so "A1--B2" reaches "-" as
		// destination and fails there, and "A1B2" fails the length check.
		StringTokenizer sT = new StringTokenizer(s,"-",true);

		//Prendo la casella di partenza dalla stringa
		if (!sT.hasMoreTokens())
			throw new IllegalArgumentException("Stringa mossa non valida: "+s);
		String partenza = sT.nextToken();
		// The square's own exception is replaced so that the message shows the whole move string.
		try {
			m.casella_partenza=new CasellaLoA(partenza);
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("Casella di partenza illegale nella mossa: "+s);
		}

		//Controllo che ci siano il separatore e la casella di destinazione
		if (!sT.hasMoreTokens()) 
			throw new IllegalArgumentException("Atteso \"-\"; mossa illegale: "+s);
		if (!sT.nextToken().equals("-")) 
			throw new IllegalArgumentException("Atteso \"-\"; mossa illegale: "+s);
		if (!sT.hasMoreTokens()) 
			throw new IllegalArgumentException("Attesa casella di destinazione; mossa illlegale: "+s);
		
		//Prendo la casella di destinazione dalla stringa
		String destinazione = sT.nextToken();
		try {
			m.casella_destinazione=new CasellaLoA(destinazione);
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("Casella di destinazione illegale nella mossa: "+s);
		}

		//Controllo che non ci sia altro scritto nella mossa
		if (sT.hasMoreTokens()) 
			throw new IllegalArgumentException("Attesa fine mossa; mossa illegale: "+s);

		
		//Controllo che la mossa sia su una linea (verticale, orizzontale o diagonale) quindi non "curva"
		if (!m.casella_partenza.isStessaLinea(m.casella_destinazione))
			throw new IllegalArgumentException("Le caselle della mossa non sono sulla stessa linea; mossa illegale: "+s);
		
		//Controllo che la casella di destinazione e di partenza non coincidano	
		if (m.casella_partenza.equals(m.casella_destinazione))
			throw new IllegalArgumentException("Casella di partenza e destinazione coincidono; mossa illegale: "+s);
		
		
		//Qui si controlla solo la forma della mossa, non la sua legalita' nella partita
		return m;
	}
	
	public int getGiocatore()
	{
		return giocatore;
	}
	
	public CasellaLoA getCasellaPartenza()
	{
		return casella_partenza;
	}
	
	public CasellaLoA getCasellaDestinazione()
	{
		return casella_destinazione;
	}
	
	public boolean equals(Object o)
	{
		if (o==null) return false;
		if (!(o instanceof MossaLoA)) return false;
		MossaLoA m = ((MossaLoA)o);
		if (giocatore==m.giocatore && casella_destinazione.equals(m.casella_destinazione) && casella_partenza.equals(m.casella_partenza)) return true;
		return false;
	}
	
	public String toString()
	{
		return (casella_partenza.toString()+"-"+casella_destinazione.toString());
	}
	
	public String toStringConGiocatore()
	{
		// For white moving B1 to D3 this gives "1,B1-D3".
		return (giocatore+","+toString());
	}
	
	public int getAmpiezzaMossa()
	{
		// This cannot throw, because the builder already checked that both squares share a line.
		// B1-D3 gives 2.
		return casella_partenza.getDistanzaDa(casella_destinazione);
	}
	
	public int getDirezioneMossa()
	{
		// The squares are distinct and on one line, so B1-D3 gives DIREZIONE_NORD_EST.
		return casella_partenza.direzioneVerso(casella_destinazione);
	}
	

}
