/*
 * Models one board square as a two-character string, a column letter A–H followed by a row digit
 * 1–8. Either constructor checks it, and it is never changed afterwards. The line tests compare
 * these characters as numbers, so neighbouring letters or digits differ by one. getDistanzaDa and
 * direzioneVerso build on those tests and throw IllegalArgumentException when the squares share no
 * column, row or diagonal.
 */
package game;

//Primitiva di gioco Casella
public class CasellaLoA implements CostantiLoA{
	
	private String text_casella;
	/**
	 * Character indexes into text_casella: the column letter comes first and the row digit second.
	 */
	private static int LUNGHEZZA_STRINGA_CASELLA=2;
	private static int POSIZIONE_COLONNA=0;
	private static int POSIZIONE_RIGA=1;
	
	
	public CasellaLoA(String casella) throws IllegalArgumentException
	{
		if(casella==null)
			throw new IllegalArgumentException("Stringa casella null");
		if (casella.length()!=LUNGHEZZA_STRINGA_CASELLA)
			throw new IllegalArgumentException("Stringa casella illegale: "+casella);
		if (casella.charAt(POSIZIONE_COLONNA)<'A' || casella.charAt(POSIZIONE_COLONNA)>'H' || casella.charAt(POSIZIONE_RIGA)<'1' || casella.charAt(POSIZIONE_RIGA)>'8')
			throw new IllegalArgumentException("Stringa casella illegale: "+casella);
		text_casella=casella;
	}
	
	public CasellaLoA(char colonna, char riga) throws IllegalArgumentException
	{
		if (riga<'1' || riga>'8' || colonna<'A' || colonna>'H')
			throw new IllegalArgumentException("Casella illegale: "+riga+colonna);
		// String concatenation joins the two chars as text, so 'C' and '5' give "C5" rather than a
		// numeric sum.
		text_casella=""+colonna+riga;
	}
	
	public String toString()
	{
		return text_casella;
	}
	
	public char getColonna()
	{
		return text_casella.charAt(POSIZIONE_COLONNA);
	}
	
	public char getRiga()
	{
		return text_casella.charAt(POSIZIONE_RIGA);
	}
	
	public boolean equals(Object o)
	{
		if (o==null) return false;
		if (!(o instanceof CasellaLoA)) return false;
		return text_casella.equals(((CasellaLoA)o).text_casella);
	}
	
	public boolean isStessaColonna(CasellaLoA c)
	{
		if (getColonna()==c.getColonna()) return true;
		return false;
	}
	
	public boolean isStessaRiga(CasellaLoA c)
	{
		if (getRiga()==c.getRiga()) return true;
		return false;
	}
	
	public boolean isStessaDiagonale(CasellaLoA c)
	{
		// Equal absolute gaps mean a diagonal, so B2 to E5 gives 3 and 3; a square also counts as
		// on its own line.
		if (Math.abs(getColonna()-c.getColonna())==Math.abs(getRiga()-c.getRiga())) return true;
		return false;
	}
	
	public boolean isStessaLinea(CasellaLoA c)
	{
		if (isStessaColonna(c) || isStessaRiga(c) || isStessaDiagonale(c)) return true;
		return false;
	}
	
	
	
	public int getDistanzaDa(CasellaLoA c) throws IllegalArgumentException
	{
		if (isStessaColonna(c)) return Math.abs(getRiga()-c.getRiga());
		if (isStessaRiga(c)) return Math.abs(getColonna()-c.getColonna());
		// On a diagonal the column and row gaps are equal, so either one works: A1 to D4 gives 3.
		if (isStessaDiagonale(c))	return Math.abs(getColonna()-c.getColonna());
		
		throw new IllegalArgumentException("Le due caselle non stanno sulla stessa linea");
	}
	
	public int direzioneVerso(CasellaLoA c) throws IllegalArgumentException
	{
		if (this.equals(c)) throw new IllegalArgumentException("Richiesta la direzione fra due caselle identiche");
		if (!isStessaLinea(c)) throw new IllegalArgumentException("Richiesta la direzione di due caselle che non sono sulla stessa linea: "+this.text_casella+"->"+c.text_casella);
		
		// A higher row digit is north and a higher column letter is east, so C2 towards C6 gives
		// DIREZIONE_NORD.
		if (isStessaColonna(c)){
			if (getRiga()<c.getRiga()) return DIREZIONE_NORD;
			else return DIREZIONE_SUD;
		}
		
		if (isStessaRiga(c)){
			if (getColonna()<c.getColonna()) return DIREZIONE_EST;
			else return DIREZIONE_OVEST;
		}
		
		if (getColonna()<c.getColonna() && getRiga()<c.getRiga()) return DIREZIONE_NORD_EST;
		if (getColonna()<c.getColonna() && getRiga()>c.getRiga()) return DIREZIONE_SUD_EST;
		if (getColonna()>c.getColonna() && getRiga()>c.getRiga()) return DIREZIONE_SUD_OVEST;
		
		// Reached only with a larger column and a smaller row, for example D2 towards B4.
		return DIREZIONE_NORD_OVEST;
	}
}
