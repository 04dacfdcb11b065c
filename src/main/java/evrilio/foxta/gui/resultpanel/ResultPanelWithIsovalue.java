/*
 * Default result container for isovalue panels. Values are added as (x, y, value) points in
 * insertion order and read back by index, either as the point itself or as a 2D position. They can
 * also be looked up by coordinates, either as an approximate match or as the nearest point.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.geom.Point2D;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.foxta.metier.PointXYZ;

public interface ResultPanelWithIsovalue {
	public static class DefaultIsovalueResultContainer implements AbstractIsovaluePanel.IsovalueResultContainer {
		private final String unitString;
		private final String name;
		private final List2<PointXYZ> points;
		
		public DefaultIsovalueResultContainer(String name, String unitString) {
			this.name = name;
			this.unitString = unitString;
			points = new SmartList<PointXYZ>();
		}
		
		public String getUnitString() {
			return unitString;
		}
		
		public String getName() {
			return name;
		}
		
		public int size() {
			return points.size();
		}
		
		public AbstractIsovaluePanel.IsovalueResult getIsovalueResult(int index) {
			return points.get(index);
		}
		
		public Point2D getIsovalueResult2D(int index) {
			PointXYZ point = points.get(index);
			return new Point2D.Double(point.getX(), point.getY());
		}
		
		/**
		 * Returns the first point whose x and y both match per Tools.areApproximatelyEqual, else
		 * 0.0, so a missing point and a stored zero look alike.
		 */
		public double getIsovalueValueAt(double x, double y) {
			for (PointXYZ point : points) {
				if (Tools.areApproximatelyEqual(point.getX(), x) && Tools.areApproximatelyEqual(point.getY(), y)) return point.getValue();
			}
			return 0.0;
		}
		
		public double getNearestValue(double x, double y) {
			return getNearestValue(x, y, true);
		}
		
		/**
		 * Linear scan by Euclidean distance. With zero false, zero-valued points are skipped. NaN
		 * is returned when the list is empty, or when every point is zero and zero is false. Ties
		 * keep the earlier point because the comparison is strict.
		 */
		public double getNearestValue(double x, double y, boolean zero) {
			if (points.isEmpty()) return Double.NaN;
			int firstIndex = 0;
			PointXYZ nearestValue = points.get(firstIndex);
			if (!zero) while (nearestValue.getValue() == 0.0) {
				try {
					nearestValue = points.get(++firstIndex);
				} catch (IndexOutOfBoundsException e) {
					return Double.NaN;
				}
			}
			double nearestDistance = Math.sqrt(Math.pow(x-nearestValue.getX(), 2) + Math.pow(y-nearestValue.getY(), 2));
			for (int i = firstIndex+1 ; i < points.size() ; i++) {
				PointXYZ currentValue = points.get(i);
				if (!zero && currentValue.getValue() == 0.0) continue;
				double currentDistance = Math.sqrt(Math.pow(x-currentValue.getX(), 2) + Math.pow(y-currentValue.getY(), 2));
				if (currentDistance < nearestDistance) {
					nearestValue = currentValue;
					nearestDistance = currentDistance;
				}
			}
			return nearestValue.getValue();
		}
		
		public void addValue(double x, double y, double value) {
			points.add(new PointXYZ(x, y, value));
		}
	}
}
