/*
 * Exercises the LoA game state through its public calls: accepted and rejected moves, a capture
 * taken back with undoMossa, a win by connection and a draw. The shared sample game is replayed
 * move by move with gioca, and the server test reuses it too. getStatus reads -1 while play goes
 * on, 1 after White's win and 0 after the draw.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class StatoLoATest {

	/** Una partita breve, Bianco per primo: l'ultima mossa unisce tutte le pedine bianche. */
	public static final String[] PARTITA_VINTA_DAL_BIANCO = {
		"H6-F4", "B1-B3", "H2-E5", "B3-B1", "A5-D5", "B1-B3", "A4-D4", "B3-B1", "H4-E4", "B1-B3",
		"A6-C4", "B3-B1", "A2-E6", "B1-A2", "A3-C5", "A2-A4", "A7-E3", "A4-A3", "H7-F5", "A3-A2", "C4-G4" };

	/**
	 * Plays the sample moves with indices da to a-1 on the given state and returns it, so calls
	 * can be chained; even indices go to player 1 and odd ones to player 2, e.g. gioca(s, 0, 2)
	 * plays H6-F4 as 1, then B1-B3 as 2.
	 */
	private static StatoLoA gioca(StatoLoA stato, int da, int a) {
		for (int i = da; i < a; i++)
			stato.applicaMossa(PARTITA_VINTA_DAL_BIANCO[i], i % 2 + 1);
		return stato;
	}

	@Test
	public void mossaLegaleApplicata() {
		StatoLoA stato = new StatoLoA();
		assertTrue(stato.mossaLegale("H6-F4", 1));
		stato.applicaMossa("H6-F4", 1);
		assertTrue(stato.mossaLegale("B1-B3", 2));
		assertFalse(stato.mossaLegale("H5-F3", 1));
		assertEquals(-1, stato.getStatus());
	}

	@Test
	public void mosseRifiutate() {
		StatoLoA stato = gioca(new StatoLoA(), 0, 2);
		assertFalse("pedine sulla linea", stato.mossaLegale("A2-B2", 1));
		assertFalse("pedina avversaria sul tragitto", stato.mossaLegale("A2-D5", 1));
		assertFalse("pedina propria sulla destinazione", stato.mossaLegale("H2-H7", 1));
		assertFalse("fuori turno", stato.mossaLegale("H2-E5", 2));
		assertFalse("casella vuota", stato.mossaLegale("B2-D2", 1));
		// An illegal move must raise IllegalStateException and leave the state unchanged, which
		// the catch block checks by finding White's next sample move still legal.
		try {
			stato.applicaMossa("A2-D5", 1);
			fail();
		} catch (IllegalStateException e) {
			assertTrue(stato.mossaLegale("H2-E5", 1));
		}
		// Each malformed notation, null included, must raise IllegalArgumentException instead of
		// returning false.
		for (String notazione : new String[] { "A2C2", "A2-B4", "A2-A2", "a2-c2", "A2-C2-E2", null }) {
			try {
				stato.mossaLegale(notazione, 1);
				fail(notazione);
			} catch (IllegalArgumentException e) {
			}
		}
	}

	@Test
	public void mangiataEUndo() {
		StatoLoA stato = gioca(new StatoLoA(), 0, 1);
		// Black's C1-A3 lands on a white piece, so after it White can no longer move from A3.
		stato.applicaMossa("C1-A3", 2);
		assertFalse("la pedina mangiata non e' piu' del bianco", stato.mossaLegale("A3-C3", 1));
		stato.undoMossa();
		assertEquals("con la pedina rimessa il bianco vince ancora", 1, gioca(stato, 1, PARTITA_VINTA_DAL_BIANCO.length).getStatus());
		try {
			new StatoLoA().undoMossa();
			fail();
		} catch (IllegalStateException e) {
		}
	}

	@Test
	public void vittoriaPerConnessione() {
		StatoLoA stato = gioca(new StatoLoA(), 0, PARTITA_VINTA_DAL_BIANCO.length - 1);
		assertEquals(-1, stato.getStatus());
		assertEquals(1, gioca(stato, PARTITA_VINTA_DAL_BIANCO.length - 1, PARTITA_VINTA_DAL_BIANCO.length).getStatus());
		assertFalse("a partita finita nessuna mossa e' legale", stato.mossaLegale("B1-B3", 2));
	}

	@Test
	public void pattaDopoCentoMosseCiascuno() {
		StatoLoA stato = new StatoLoA();
		// Both sides shuttle one piece back and forth; the status is still -1 right after White's
		// hundredth move and turns 0 only once Black has made its hundredth too.
		for (int i = 0; i < 100; i++) {
			stato.applicaMossa(i % 2 == 0 ? "H2-F2" : "F2-H2", 1);
			assertEquals(-1, stato.getStatus());
			stato.applicaMossa(i % 2 == 0 ? "B1-B3" : "B3-B1", 2);
		}
		assertEquals(0, stato.getStatus());
		assertFalse(stato.mossaLegale("H2-F2", 1));
	}
}
