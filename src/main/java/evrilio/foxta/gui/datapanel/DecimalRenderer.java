package evrilio.foxta.gui.datapanel;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.SwingConstants;

/**
 * The renderer of decimal numbers with a given count of decimals; subclasses write very large or
 * small values through the scientific format.
 */
public class DecimalRenderer extends FoxtaRenderer {

	protected final NumberFormat _format = NumberFormat.getNumberInstance();

	/**
	 * Two decimals and a two-digit exponent: 12345 gives 1.23E04, with the default locale's
	 * separator.
	 */
	protected final NumberFormat _formatScientifique = new DecimalFormat("0.00E00");

	public DecimalRenderer(int decimals) {
		super(SwingConstants.RIGHT);
		// Minimum and maximum are both set. With 2 decimals, 1.5 shows as 1.50 and 1.234 as 1.23,
		// with the default locale's separator.
		_format.setMinimumFractionDigits(decimals);
		_format.setMaximumFractionDigits(decimals);
	}
}
