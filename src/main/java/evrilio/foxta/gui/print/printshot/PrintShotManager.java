package evrilio.foxta.gui.print.printshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Les clichés gardés pour l'impression.
 */
public class PrintShotManager {

	private final List<PrintShot<?>> _printShots = new ArrayList<PrintShot<?>>();

	public synchronized void add(PrintShot<?> printShot) {
		// contains uses equals. That is identity for most shots, but
		// Tasplaq3DGraphicalResultPrintShot keeps only the first shot of each physical quantity.
		if (!_printShots.contains(printShot)) {
			_printShots.add(printShot);
		}
	}

	/** Les clichés encore valides ; les autres sont oubliés. */
	public synchronized PrintShot<?>[] getPrintShots() {
		// Invalid shots are removed for good, so they do not come back when their module is
		// current again.
		for (Iterator<PrintShot<?>> it = _printShots.iterator(); it.hasNext();) {
			if (!it.next().isValid()) {
				it.remove();
			}
		}
		return _printShots.toArray(new PrintShot<?>[_printShots.size()]);
	}

	/** Oublie tous les clichés ; faux s'il n'y en avait aucun. */
	public synchronized boolean clear() {
		// This is computed before clear(), so the result tells whether anything was dropped.
		boolean any = !_printShots.isEmpty();
		for (PrintShot<?> printShot : _printShots) {
			ThumbnailManager.removeThumbnail(printShot.getPreviewImage());
		}
		_printShots.clear();
		return any;
	}
}
