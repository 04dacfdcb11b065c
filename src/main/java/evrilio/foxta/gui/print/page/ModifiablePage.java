package evrilio.foxta.gui.print.page;

import evrilio.foxta.gui.print.block.Block;

/**
 * Page dont les blocs peuvent être déplacés, ajoutés ou retirés dans l'aperçu.
 */
public interface ModifiablePage {

	/** Le bloc sous le point de la page, ou null. */
	Block getBlocUnder(int x, int y);

	void addBloc(Block bloc);

	void removeBloc(Block bloc);
}
