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

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Selector;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.printshot.TasseldoIsovaluesPrintShot;
import evrilio.foxta.gui.resultpanel.AbstractIsovaluePanel;
import evrilio.foxta.gui.resultpanel.TasseldoIsovaluePanel;
import evrilio.foxta.gui.resultpanel.TasseldoResultPanel;
import evrilio.foxta.metier.module.Tasseldo;

/**
 * Object that allows the user to configure the {@link TasseldoIsovaluesPrintShot}
 * specific parameters. It allows him to choose the data panel that supports the
 * printing as well as the type of Z and settlement that the isovalues must represent.
 * This panel should be used by a Dialog.
 */
public class TasseldoIsovaluesConfigurationPanel
		extends ResultConfigurationPanel<TasseldoIsovaluesPrintShot, Tasseldo, TasseldoResultPanel> {
	/**
	 * Combo box that allows the user to choose the Z that the isovalues represent
	 */
	protected final GUIFactory.PJComboBox<TasseldoResultPanel.ZComboBoxItem> zItemComboBox;

	/**
	 * Combo box that allows the user to choose the settlement that the isovalues represent
	 */
	protected final GUIFactory.PJComboBox<TasseldoResultPanel.SettlementType> settlementTypeComboBox;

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
	public TasseldoIsovaluesConfigurationPanel(final TasseldoIsovaluesPrintShot printShot) {
		// The superclass builds the common result configuration controls first.
		super(printShot);

		// Combo box - z
		JLabel zItemLabel = new JLabel(Resource.getLabel("cote_nuage_points_tasseldo"));
		// The Z choices come from the open Tasseldo result panel, so it must already exist in the
		// main frame.
		zItemComboBox = GUIFactory.createComboBox(
				MainFrame.getMainFrame().getResultPanel(TasseldoResultPanel.class).getZItems());
		// Preselect before adding the listener so construction does not trigger a colour range
		// reset.
		zItemComboBox.setSelectedItem2(printShot.getZItem());
		zItemComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				TasseldoIsovaluesConfigurationPanel.this.printShot.setZItem(zItemComboBox.getSelectedItem2());
				//We reset the colors' range
				resetColorsRangeButton.doClick();
				//repaint our property of the main fame
				SwingUtilities.getWindowAncestor(TasseldoIsovaluesConfigurationPanel.this).repaint();
			}
		});
		add(constructStandardPanel(zItemLabel, zItemComboBox));

		// Combo box - pointsCloudType
		JLabel pointsCloudTypeLabel = new JLabel(Resource.getLabel("type_nuage_points_tasseldo"));
		settlementTypeComboBox = GUIFactory.createComboBox(TasseldoResultPanel.SettlementType.class,
				new Selector<TasseldoResultPanel.SettlementType>() {
			// When the calculation type is ELASTIC_3D_1D, T_OEDOMETRICAL_TYPE is left out of the
			// choices; every other type is always offered.
			public boolean shouldSelect(TasseldoResultPanel.SettlementType t) {
				if (Tasseldo.MODULE.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D) {
					return t != TasseldoResultPanel.SettlementType.T_OEDOMETRICAL_TYPE;
				}
				return true;
			}
		});
		// If the print shot's settlement type was filtered out, the selection cannot match any
		// offered item.
		settlementTypeComboBox.setSelectedItem2(printShot.getSettlementType());
		settlementTypeComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				// The Z item and settlement type together form the key for the colour range, so
				// changing either resets it.
				TasseldoIsovaluesConfigurationPanel.this.printShot.setSettlementType(settlementTypeComboBox.getSelectedItem2());
				//We reset the colors' range
				resetColorsRangeButton.doClick();
				//we repaint our property of the main fame
				SwingUtilities.getWindowAncestor(TasseldoIsovaluesConfigurationPanel.this).repaint();
			}
		});
		add(constructStandardPanel(pointsCloudTypeLabel, settlementTypeComboBox));


		// Spinner - lower bound of the colors' range
		JLabel colorsLowerBoundLabel = new JLabel(Resource.getLabel("borne_inferieure_degrade"));
		// The formatter depends on the settlement type and Z item pair current at construction,
		// and this button's reset does not refresh it afterwards.
		colorsLowerBoundSpinner = GUIFactory.createSpinnerNum(
				printShot.getColorsLowerBound(),
				-1E100, 1E100, 1, 30,
				MainFrame.getMainFrame().getResultPanel(
						TasseldoResultPanel.class).getIsovaluePanel().getFormatter(new TasseldoIsovaluePanel.TasseldoKey(
						printShot.getSettlementType(), printShot.getZItem())));
		// Reset-button changes also pass through here, keeping the print shot bound in sync.
		colorsLowerBoundSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				TasseldoIsovaluesConfigurationPanel.this.printShot.setColorsLowerBound(
						(Double) colorsLowerBoundSpinner.getValue());
				SwingUtilities.getWindowAncestor(TasseldoIsovaluesConfigurationPanel.this).repaint();
			}
		});
		add(constructStandardPanel(colorsLowerBoundLabel, colorsLowerBoundSpinner));


		// Spinner - upper bound of the colors' range
		JLabel colorsUpperBoundLabel = new JLabel(Resource.getLabel("borne_superieure_degrade"));
		colorsUpperBoundSpinner = GUIFactory.createSpinnerNum(
				printShot.getColorsUpperBound(),
				-1E100, 1E100, 1, 30,
				MainFrame.getMainFrame().getResultPanel(
						TasseldoResultPanel.class).getIsovaluePanel().getFormatter(new TasseldoIsovaluePanel.TasseldoKey(
				printShot.getSettlementType(), printShot.getZItem())));
		colorsUpperBoundSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				TasseldoIsovaluesConfigurationPanel.this.printShot.setColorsUpperBound(
						(Double) colorsUpperBoundSpinner.getValue());
				SwingUtilities.getWindowAncestor(TasseldoIsovaluesConfigurationPanel.this).repaint();
			}
		});
		add(constructStandardPanel(colorsUpperBoundLabel, colorsUpperBoundSpinner));


		// Button - Reset the colors' range
		resetColorsRangeButton = new JButton(Resource.getLabel("reinitialiser_bornes_degrade"));
		// Referenced by both combo box listeners before this assignment; they only fire after
		// construction completes.
		resetColorsRangeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// We reset the colors' range (values of the spinners)
				AbstractIsovaluePanel.ColorRange defaultColorsRange = MainFrame.getMainFrame().getResultPanel(
						TasseldoResultPanel.class).getIsovaluePanel().getDefaultColorRange(new TasseldoIsovaluePanel.TasseldoKey(
						TasseldoIsovaluesConfigurationPanel.this.printShot.getSettlementType(),
						TasseldoIsovaluesConfigurationPanel.this.printShot.getZItem()));
				// Setting each value fires its spinner's change listener, which stores the default
				// bound in the print shot.
				colorsLowerBoundSpinner.setValue(defaultColorsRange.getMin());
				colorsUpperBoundSpinner.setValue(defaultColorsRange.getMax());
			}
		});
		// An empty panel fills the label position so the button aligns with the fields above.
		add(constructStandardPanel(new JPanel(), resetColorsRangeButton));
	}
}
