package evrilio.foxta.gui.resultpanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import evrilio.common.Formatter;
import evrilio.common.Tools;

/**
 * A map of the isovalues of a result over the plane: each point of the map takes the colour of
 * the value of the nearest result point, from blue (the least value of the colour range) to red
 * (the greatest), beside the colour scale. The panel shows the results of its current key; the
 * same drawing gives the printed images.
 *
 * @param <K> the key of a set of results (a physical quantity, a depth and a settlement type...)
 */
public abstract class AbstractIsovaluePanel<K> extends JPanel {

	/** The width of the colour scale at the right of the map. */
	private static final int SCALE_WIDTH = 120;
	/** The side of the squares the map is painted with. */
	private static final int STEP = 4;

	/**
	 * While the key is null, paintComponent draws nothing but the background.
	 */
	private K key;
	/** The map last painted, kept while the key and the size stay. */
	private BufferedImage painted;

	/** The results of key. */
	protected abstract IsovalueResultContainer getContainer(K key);

	/** The formatter of the values of key. */
	public abstract Formatter getFormatter(K key);

	/** The least and the greatest value of the results of key. */
	public ColorRange getDefaultColorRange(K key) {
		IsovalueResultContainer container = getContainer(key);
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < container.size(); i++) {
			min = Math.min(min, container.getIsovalueResult(i).getValue());
			max = Math.max(max, container.getIsovalueResult(i).getValue());
		}
		// An empty container gives the range 0..0, and color() then gives green. The check avoids
		// returning the infinite starting values.
		return container.size() == 0 ? new ColorRange(0, 0) : new ColorRange(min, max);
	}

	public K getKey() {
		return key;
	}

	public void setKey(K key) {
		this.key = key;
		// The cache is dropped even when the key is unchanged, so setting the same key forces a
		// new render.
		painted = null;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The panel must be wider than the colour scale to leave room for a map.
		if (key != null && getWidth() > SCALE_WIDTH && getHeight() > 0) {
			if (painted == null || painted.getWidth() != getWidth() || painted.getHeight() != getHeight())
				painted = render(getWidth(), getHeight(), key, getDefaultColorRange(key));
			g.drawImage(painted, 0, 0, null);
		}
	}

	/** The map of the results of key on a white image, its colours spread over range. */
	public BufferedImage render(int width, int height, K key, ColorRange range) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR_PRE);
		Graphics2D g2d = image.createGraphics();
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, width, height);
		IsovalueResultContainer container = getContainer(key);
		if (container.size() > 0) {
			double minX = Double.POSITIVE_INFINITY, maxX = Double.NEGATIVE_INFINITY, minY = minX, maxY = maxX;
			for (int i = 0; i < container.size(); i++) {
				Point2D point = container.getIsovalueResult2D(i);
				minX = Math.min(minX, point.getX());
				maxX = Math.max(maxX, point.getX());
				minY = Math.min(minY, point.getY());
				maxY = Math.max(maxY, point.getY());
			}
			// The margins are 10 on the left, 10 on the right and a 40-high title band plus 10
			// below. For example, 996 x 596 gives a map area of 856 x 546.
			int mapWidth = width - SCALE_WIDTH - 20, mapHeight = height - 50;
			// The smaller ratio keeps the aspect ratio, and 1E-9 keeps a single point or a line of
			// points from dividing by zero. For example, an extent of 100 x 50 in 856 x 546 gives
			// min(8.56, 10.92) = 8.56.
			double scale = Math.min(mapWidth / Math.max(maxX - minX, 1E-9), mapHeight / Math.max(maxY - minY, 1E-9));
			for (int px = 0; px <= (maxX - minX) * scale; px += STEP)
				for (int py = 0; py <= (maxY - minY) * scale; py += STEP) {
					// Each 4 x 4 cell takes the value of the result point nearest to the world
					// position of its corner.
					g2d.setColor(color(container.getNearestValue(minX + px / scale, minY + py / scale), range));
					// Rows are drawn from the bottom up, so a greater world y appears higher. The
					// map's bottom edge is at 40 + extentY * scale.
					g2d.fillRect(10 + px, 40 + (int) ((maxY - minY) * scale) - py - STEP, STEP, STEP);
				}
			g2d.setColor(Color.BLACK);
			g2d.setFont(new Font("Tahoma", Font.BOLD, 14));
			g2d.drawString(container.getName(), 10, 25);
			g2d.setFont(new Font("Tahoma", Font.PLAIN, 11));
			int scaleX = width - SCALE_WIDTH;
			// There are 11 swatches, each 25 high from y = 40: the top one shows the maximum and
			// the bottom one the minimum, ending at 315. Each label's baseline is 17 below the top
			// of its swatch.
			for (int i = 0; i <= 10; i++) {
				double value = range.getMax() - i * (range.getMax() - range.getMin()) / 10;
				g2d.setColor(color(value, range));
				g2d.fillRect(scaleX, 40 + i * 25, 20, 25);
				g2d.setColor(Color.BLACK);
				g2d.drawString(Tools.formatValue(value, getFormatter(key)), scaleX + 25, 57 + i * 25);
			}
		}
		g2d.dispose();
		return image;
	}

	/** Blue for the least value of range, red for the greatest, through green. */
	private static Color color(double value, ColorRange range) {
		// The ratio is clamped to 0..1, so values outside the range take the end colours. Equal
		// bounds give 0.5.
		double ratio = range.getMax() > range.getMin() ? (value - range.getMin()) / (range.getMax() - range.getMin()) : 0.5;
		// The hue runs from 0.67 (blue) at the minimum to 0 (red) at the maximum. For example, a
		// ratio of 0.25 gives a hue of 0.5025, which is cyan.
		return Color.getHSBColor((float) (0.67 * (1 - Math.max(0, Math.min(1, ratio)))), 1f, 1f);
	}

	/** The values that the colours spread over. */
	public static class ColorRange {
		private final double min;
		private final double max;

		public ColorRange(double min, double max) {
			this.min = min;
			this.max = max;
		}

		public double getMin() {
			return min;
		}

		public double getMax() {
			return max;
		}
	}

	/** A set of results over the plane, with its name and unit. */
	public interface IsovalueResultContainer {
		String getUnitString();

		String getName();

		int size();

		IsovalueResult getIsovalueResult(int index);

		Point2D getIsovalueResult2D(int index);

		double getIsovalueValueAt(double x, double y);

		double getNearestValue(double x, double y);

		double getNearestValue(double x, double y, boolean zero);
	}

	/** A result value at a point of the plane. */
	public interface IsovalueResult {
		double getX();

		double getY();

		double getValue();
	}
}
