package evrilio.common;

import java.awt.GridBagConstraints;

/**
 * Grid bag constraints that start at a given cell.
 */
public class SmartConstraints extends GridBagConstraints {

	private static final long serialVersionUID = 1L;

	public SmartConstraints(int gridx, int gridy) {
		// Every other field keeps its GridBagConstraints default; set it after construction.
		this.gridx = gridx;
		this.gridy = gridy;
	}
}
