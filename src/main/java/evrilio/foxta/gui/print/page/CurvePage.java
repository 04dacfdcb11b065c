/*
 * Builds a landscape page of curve pictures. The constructor resolves the title, scales each
 * picture to a bound set by the format and lines the pictures up left to right. It keeps the title
 * in a separate block list, which is the only list that later additions and removals change.
 */
package evrilio.foxta.gui.print.page;

import java.awt.Graphics2D;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.foxta.gui.print.block.Block;
import evrilio.foxta.gui.print.block.PictureBlock;
import evrilio.foxta.gui.print.block.TitleBlock;

public class CurvePage extends Page implements ModifiablePage {

	private final List2<PictureBlock> _imgs;
	private final String _titre;
	private final List2<Block> _blocs;

	/** Titre : titre tel quel, ou traduit si c'est une clé définie ; "courbes" traduit si null. */
	public CurvePage(String titre, List2<PictureBlock> imgs, Format format) {
		this(titre, imgs, format, 28);
	}

	/** Titre : titre tel quel, ou traduit si c'est une clé définie ; "courbes" traduit si null. */
	public CurvePage(String titre, List2<PictureBlock> imgs, Format format, int titleSize) {
		if(titre != null) {
			if(Resource.isDefined(titre)) {
				_titre = Resource.getLabel(titre);
			} else {
				_titre = titre;
			}
		} else {
			_titre = Resource.getLabel("courbes");
		}
		// The caller's list itself is kept, and its pictures are scaled and moved in place.
		_imgs = imgs;
		// A format not matched below, including null, leaves a 1 by 1 bound.
		int maxX = 1;
		int maxY = 1;
		if(format == Format.UNE_IMAGE) {
			maxX = PRINTABLE_WIDTH_LANDSCAPE - 30;
			maxY = PRINTABLE_HEIGHT_LANDSCAPE  - 130;
		} else if(format == Format.TROIS_EN_LONG) {
			maxX = (PRINTABLE_WIDTH_LANDSCAPE - 30) / 3;
			maxY = PRINTABLE_HEIGHT_LANDSCAPE - 130;
		} else if(format == Format.QUATRE_EN_LONG) {
			maxX = (PRINTABLE_WIDTH_LANDSCAPE - 30) / 4;
			maxY = PRINTABLE_HEIGHT_LANDSCAPE - 130;
		}
		// Pictures share y 85 and start at x 45, and each next x adds the previous picture's
		// scaled width: widths 200 and 180 place three pictures at 45, 245 and 425.
		int decalage = 45;
		for(int i=0; i<_imgs.size(); i++) {
			_imgs.get(i).setScale(maxX, maxY);
			_imgs.get(i).setX(decalage);
			_imgs.get(i).setY(85);
			decalage += _imgs.get(i).getWidth();
		}
		_blocs = new SmartList<Block>();
		TitleBlock bTitre = new TitleBlock(_titre, false, titleSize);
		bTitre.setX(40);
		bTitre.setY(40);
		_blocs.add(bTitre);
	}

	@Override
	public Block getBlocUnder(final int x, final int y) {
		// Blocks are tested before pictures, so an overlapping block wins; null when nothing
		// contains the point.
		for(int i=0; i<_blocs.size(); i++) {
			if(_blocs.get(i).contains(x, y)) {
				return _blocs.get(i);
			}
		}
		for(int i=0; i<_imgs.size(); i++) {
			if(_imgs.get(i).contains(x, y)) {
				return _imgs.get(i);
			}
		}
		return null;
	}

	@Override
	public void draw(Graphics2D g2d) {
		// Pictures are drawn first, so the title and added blocks paint over them.
		for(int i=0; i<_imgs.size(); i++) {
			_imgs.get(i).dessineBloc(g2d);
		}
		for(int i=0; i<_blocs.size(); i++) {
			_blocs.get(i).dessineBloc(g2d);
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

	public static enum Format {
		UNE_IMAGE,
		TROIS_EN_LONG,
		QUATRE_EN_LONG,
	}
}
