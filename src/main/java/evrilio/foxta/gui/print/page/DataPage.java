/*
 * Stacks data blocks in up to two columns on a landscape page, then hit-tests, draws, adds or
 * removes them. Only the list constructor prepends a translated title.
 */
package evrilio.foxta.gui.print.page;

import java.awt.Graphics2D;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.foxta.gui.print.block.Block;
import evrilio.foxta.gui.print.block.TitleBlock;

/**
* Page de données.
*/
public class DataPage extends Page implements ModifiablePage {

	private final List2<Block> _blocs;

	public DataPage(List2<Block> blocs) {
		this(blocs, true);
	}

	public DataPage(Block[] blocs) {
		this(new SmartList<Block>(blocs), false);
	}

	private DataPage(List2<Block> blocs, boolean withTitle) {
		_blocs = new SmartList(blocs);
		if(withTitle) {
			_blocs.add(0, new TitleBlock(Resource.getLabel("donnees"), false, 30));
		}
		// Blocks stack from y 40 with 5 between them. A block that would pass 650 moves to the
		// column at x 560, restarting at y 40, or 75 when titled. Example: a title 30 high at y 40
		// puts the next block at 75.
		int decalage = 5;
		boolean aDroite = false;
		for(Block bloc : _blocs) {
			if(decalage + bloc.getHeight() > (getOrientation()==1 ? 963 : 650)) {
				aDroite = true;
				decalage = 5 + (withTitle ? 35 : 0);
			}
			bloc.setX((aDroite ? (getOrientation()==1 ? 380 : 560) : 40));
			bloc.setY(35 + decalage);
			decalage += 5 + bloc.getHeight();
		}
	}

	@Override
	public Block getBlocUnder(final int x, final int y) {
		for(int i=0; i<_blocs.size(); i++) {
			if(_blocs.get(i).contains(x, y)) {
				return _blocs.get(i);
			}
		}
		return null;
	}

	@Override
	public void draw(Graphics2D g2d) {
		for(Block bloc : _blocs) {
			bloc.dessineBloc(g2d);
		}
	}

	@Override
	public void addBloc(Block bloc) {
		_blocs.add(bloc);
	}

	@Override
	public void removeBloc(Block bloc) {
		_blocs.remove(bloc);
	}

	/** Paysage. */
	@Override
	public int getOrientation() {
		return 0;
	}
}
