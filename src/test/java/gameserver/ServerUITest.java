/*
 * Checks that ServerUI turns timing events into per-player statistics, reading the label texts it
 * shows back out of its component tree.
 */
package gameserver;

import static org.junit.Assert.assertEquals;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.junit.Test;

public class ServerUITest {

	/** Legge i valori mostrati nel pannello di statistiche con il tooltip dato. */
	private static List<String> valori(Container contenitore, String pannello) {
		// Searches depth-first for the component with the given tooltip, takes the EAST child of
		// its BorderLayout as a column of JLabels, and returns null when the subtree holds no such
		// component.
		for (Component figlio : contenitore.getComponents()) {
			if (figlio instanceof JComponent && pannello.equals(((JComponent) figlio).getToolTipText())) {
				Container colonna = (Container) ((BorderLayout) ((Container) figlio).getLayout()).getLayoutComponent(BorderLayout.EAST);
				List<String> testi = new ArrayList<String>();
				for (Component etichetta : colonna.getComponents())
					testi.add(((JLabel) etichetta).getText());
				return testi;
			}
			if (figlio instanceof Container) {
				List<String> testi = valori((Container) figlio, pannello);
				if (testi != null)
					return testi;
			}
		}
		return null;
	}

	@Test
	public void statisticheDeiTempiDelBianco() {
		ServerUI finestra = new ServerUI();
		finestra.update(new EventoServer(EventoServer.MISURAZIONE_TEMPO, 1, "H6-F4", 100, null));
		finestra.update(new EventoServer(EventoServer.MISURAZIONE_TEMPO, 1, "H2-E5", 130, null));
		finestra.update(new EventoServer(EventoServer.MISURAZIONE_TEMPO, 1, "A5-D5", 50, null));
		// Times of 100, 130 and 50 ms are expected to show as 50, then 280 / 3 with the fraction
		// dropped as 93, then 130, a count of 3 and A5-D5 as the last move.
		assertEquals(Arrays.asList("50ms", "93ms", "130ms", "3", "A5-D5"), valori(finestra, "Statistiche Giocatore Bianco"));
		assertEquals(Arrays.asList("0ms", "0ms", "0ms", "0", ""), valori(finestra, "Statistiche Giocatore Nero"));
		finestra.dispose();
	}
}
