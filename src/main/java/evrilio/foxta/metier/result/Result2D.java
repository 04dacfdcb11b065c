package evrilio.foxta.metier.result;

/**
 * A named curve of points (x, y). Its x values are shown multiplied by a factor, and its mirror
 * in x can be appended to it.
 */
public class Result2D {

	private String titre;

	private final double[] x;

	private final double[] y;

	private double factorX = 1.0;

	/** Whether the mirrored points follow the points. */
	private boolean miroirX;

	/** The curve through the points (x[i], y[i]). */
	public Result2D(String titre, double[] x, double[] y) {
		this.titre = titre;
		// The arrays are kept as given, not copied; y must be at least as long as x.
		this.x = x;
		this.y = y;
	}

	public String getTitre() {
		return titre;
	}

	/** The title, shown in the chart's legend. */
	public void setTitre(String titre) {
		this.titre = titre;
	}

	/** Sets the factor that the x values are shown multiplied by. */
	public void setFactorX(double factorX) {
		this.factorX = factorX;
	}

	/**
	 * Appends to the points their mirror (-x, y), in reverse order, so that the curve runs down
	 * one side and back up the other. Once done, further calls do nothing.
	 */
	public void addMiroirX() {
		// Only sets a flag, so a second call changes nothing and the points themselves are never
		// altered.
		miroirX = true;
	}

	/** A copy of the curve as shown, with another title, whose x values are multiplied by factor. */
	public Result2D duplicateWithXFactor(String titre, double factor) {
		int n = getPointCount();
		double[] copyX = new double[n];
		double[] copyY = new double[n];
		for (int i = 0; i < n; i++) {
			// Reads the points as shown, so the copy holds the mirrored points and the factor
			// already applied; its own factor multiplies again, e.g. factor 2 here and 3 on the
			// copy shows x times 6.
			copyX[i] = getX(i);
			copyY[i] = getY(i);
		}
		Result2D copy = new Result2D(titre, copyX, copyY);
		copy.setFactorX(factor);
		return copy;
	}

	public int getPointCount() {
		// The mirror doubles the count: 3 points become 6.
		return miroirX ? 2 * x.length : x.length;
	}

	/** The x value of point index, multiplied by the factor. */
	public double getX(int index) {
		if (index < x.length)
			return factorX * x[index];
		// Mirrored indices run backwards: with 3 points, index 3 reads x[2] and index 5 reads
		// x[0], both negated.
		return -factorX * x[2 * x.length - 1 - index];
	}

	public double getY(int index) {
		if (index < y.length)
			return y[index];
		return y[2 * y.length - 1 - index];
	}

	public double getMinX() {
		// A curve with no points gives +Infinity here and -Infinity from getMaxX.
		double min = Double.POSITIVE_INFINITY;
		for (int i = 0; i < getPointCount(); i++)
			min = Math.min(min, getX(i));
		return min;
	}

	public double getMaxX() {
		double max = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < getPointCount(); i++)
			max = Math.max(max, getX(i));
		return max;
	}
}
