package evrilio.foxta.gui.print.configuration.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.printshot.TasplaqIsovaluesPrintShot;
import evrilio.foxta.gui.resultpanel.AbstractIsovaluePanel;
import evrilio.foxta.gui.resultpanel.PhysicalQuantity;
import evrilio.foxta.gui.resultpanel.TasplaqResultPanel;
import evrilio.foxta.metier.module.Tasplaq;

/**
 * Object that allows the user to configure the {@link TasplaqIsovaluesPrintShot}
 * specific parameters. It allows him to choose the data panel that supports the
 * printing as well as the type of physical quantity that the isovalues must represent.
 * This panel should be used by a Dialog.
 */
public class TasplaqIsovaluesConfigurationPanel
		extends ResultConfigurationPanel<TasplaqIsovaluesPrintShot, Tasplaq, TasplaqResultPanel> {
	/**
	 * Combo box that allows the user to choose the physical quantity the isovalues represent
	 */
	protected final GUIFactory.PJComboBox<PhysicalQuantity> physicalQuantityComboBox;

	/**
	 * Spinner that allows the user to choose the lower bound of the colors' range
	 */
	protected final GUIFactory.PJSpinner colorsLowerBoundSpinner;

	/**
	 * Spinner that allows the user to choose the upper bound of the colors' range
	 */
	protected final GUIFactory.PJSpinner colorsUpperBoundSpinner;

	/**
	 * Button that allows the user to reset the colors' range to the one of the
	 * result panel
	 */
	protected final JButton resetColorsRangeButton;

	/**
	 * Create a configuration panel for the given print shot.
	 * @param printShot Corresponding print shot
	 */
	public TasplaqIsovaluesConfigurationPanel(final TasplaqIsovaluesPrintShot printShot) {
		// The superclass sets up the shared result configuration controls before the specific ones
		// are added below.
		super(printShot);


		// Combo box - physical quantity
		JLabel physicalQuantityLabel = new JLabel(Resource.getLabel("grandeur"));
		// Only these physical quantities are offered for isovalue printing, in this order.
		PhysicalQuantity[] physicalQuantities = new PhysicalQuantity[] {PhysicalQuantity.FLECHE, PhysicalQuantity.MOMENT_X,
			PhysicalQuantity.MOMENT_Y, PhysicalQuantity.TASSEMENT, PhysicalQuantity.REACTION, PhysicalQuantity.REACTION_APPUIS_SURFACIQUES};
		physicalQuantityComboBox = GUIFactory.createComboBox(physicalQuantities);
		// Preselect the print shot's current quantity before the listener is attached, so
		// initialisation does not reset the colour range.
		physicalQuantityComboBox.setSelectedItem2(printShot.getPhysicalQuantity());
		physicalQuantityComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() != ItemEvent.SELECTED) {
					return;
				}

				// A new quantity changes both the unit format and the sensible range, hence the
				// reset that follows.
				TasplaqIsovaluesConfigurationPanel.this.printShot.setPhysicalQuantity(physicalQuantityComboBox.getSelectedItem2());
				//We reset the colors' range
				resetColorsRangeButton.doClick();
				//we repaint our property of the main fame
				SwingUtilities.getWindowAncestor(TasplaqIsovaluesConfigurationPanel.this).repaint();
			}
		});
		add(constructStandardPanel(physicalQuantityLabel, physicalQuantityComboBox));


		// Spinner - lower bound of the colors' range
		JLabel colorsLowerBoundLabel = new JLabel(Resource.getLabel("borne_inferieure_degrade"));
		// The bounds from -1E100 to 1E100 leave the range practically unbounded; step 1 and width
		// 30, formatted like the result panel for the current quantity.
		colorsLowerBoundSpinner = GUIFactory.createSpinnerNum(
				printShot.getColorsLowerBound(),
				-1E100, 1E100, 1, 30,
				MainFrame.getMainFrame().getResultPanel(
						TasplaqResultPanel.class).getIsovaluePanel().getFormatter(
						printShot.getPhysicalQuantity()));
		// Every spinner change, including those made by the reset button, is written straight into
		// the print shot.
		colorsLowerBoundSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				TasplaqIsovaluesConfigurationPanel.this.printShot.setColorsLowerBound(
						(Double) colorsLowerBoundSpinner.getValue());
				SwingUtilities.getWindowAncestor(TasplaqIsovaluesConfigurationPanel.this).repaint();
			}
		});
		add(constructStandardPanel(colorsLowerBoundLabel, colorsLowerBoundSpinner));


		// Spinner - upper bound of the colors' range
		JLabel colorsUpperBoundLabel = new JLabel(Resource.getLabel("borne_superieure_degrade"));
		colorsUpperBoundSpinner = GUIFactory.createSpinnerNum(
				printShot.getColorsUpperBound(),
				-1E100, 1E100, 1, 30,
				MainFrame.getMainFrame().getResultPanel(
						TasplaqResultPanel.class).getIsovaluePanel().getFormatter(
						printShot.getPhysicalQuantity()));
		colorsUpperBoundSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				TasplaqIsovaluesConfigurationPanel.this.printShot.setColorsUpperBound(
						(Double) colorsUpperBoundSpinner.getValue());
				SwingUtilities.getWindowAncestor(TasplaqIsovaluesConfigurationPanel.this).repaint();
			}
		});
		add(constructStandardPanel(colorsUpperBoundLabel, colorsUpperBoundSpinner));


		// Button - Reset the colors' range
		resetColorsRangeButton = new JButton(Resource.getLabel("reinitialiser_bornes_degrade"));
		// Although created last, this button is already used by the combo box listener above; that
		// listener can only fire after construction, when the field is assigned.
		resetColorsRangeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// We reset the colors' range (format of the spinners)
				Formatter formatter = MainFrame.getMainFrame().getResultPanel(
						TasplaqResultPanel.class).getIsovaluePanel().getFormatter(
						TasplaqIsovaluesConfigurationPanel.this.printShot.getPhysicalQuantity());
				// The formatter is updated before the values so the new bounds display in the new
				// quantity's format.
				colorsLowerBoundSpinner.setFormatter(formatter);
				colorsUpperBoundSpinner.setFormatter(formatter);

				// We reset the colors' range (values of the spinners)
				AbstractIsovaluePanel.ColorRange defaultColorsRange = MainFrame.getMainFrame().getResultPanel(
						TasplaqResultPanel.class).getIsovaluePanel().getDefaultColorRange(
						TasplaqIsovaluesConfigurationPanel.this.printShot.getPhysicalQuantity());
				// Setting the spinner values fires their change listeners, which copy the defaults
				// into the print shot; no direct setter call is needed.
				colorsLowerBoundSpinner.setValue(defaultColorsRange.getMin());
				colorsUpperBoundSpinner.setValue(defaultColorsRange.getMax());
			}
		});
		// An empty panel takes the label slot so the button lines up with the other controls.
		add(constructStandardPanel(new JPanel(), resetColorsRangeButton));
	}
}
