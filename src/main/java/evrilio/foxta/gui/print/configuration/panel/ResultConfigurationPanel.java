package evrilio.foxta.gui.print.configuration.panel;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import evrilio.foxta.gui.print.printshot.GraphicalResultPrintShot;
import evrilio.foxta.gui.resultpanel.ResultPanel;
import evrilio.foxta.metier.module.Module;

/**
 * Base des panneaux de réglage des clichés de résultats : une ligne « libellé, champ » par réglage.
 */
public abstract class ResultConfigurationPanel<P extends GraphicalResultPrintShot<M, R>, M extends Module, R extends ResultPanel> extends JPanel {

	protected final P printShot;

	protected ResultConfigurationPanel(P printShot) {
		this.printShot = printShot;
		// The vertical BoxLayout stacks the rows built by constructStandardPanel one under
		// another, in the order they are added.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/** Une ligne : le libellé à gauche, le champ à droite. */
	protected JComponent constructStandardPanel(Component label, Component field) {
		// One row and two columns give the label and the field equal halves of the width, 20
		// pixels apart.
		JPanel panel = new JPanel(new GridLayout(1, 2, 20, 0));
		// Three pixels of padding on every side keep neighbouring rows apart.
		panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		panel.add(label);
		panel.add(field);
		return panel;
	}
}
