package evrilio.foxta.gui.print.configuration.panel;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.event.ActionListenerWithArguments;
import evrilio.foxta.gui.GraphicalPanel;
import evrilio.foxta.gui.print.printshot.TasseldoGraphicsPrintShot;
import evrilio.foxta.metier.module.Tasseldo;

/**
 * Object that allows the user to configure the {@link TasseldoGraphicsPrintShot}
 * specific parameters. It allows him to choose the type of graphic that must be printed
 * and to manage standard parameters. This panel should be used by a Dialog.
 */
public class TasseldoGraphicsConfigurationPanel extends GraphicsConfigurationPanel<TasseldoGraphicsPrintShot, Tasseldo> {
	/**
	 * Panel containing choices for view types.
	 */
	protected final JPanel viewTypePanel;

	/**
	 * Group of buttons concerning view type choices.
	 */
	protected ButtonGroup viewTypeButtonGroup;


	/**
	 * Create a configuration panel for the given print shot.
	 * @param printShot Corresponding print shot
	 */
	public TasseldoGraphicsConfigurationPanel(final TasseldoGraphicsPrintShot printShot) {
		// Replaces the item listener that the superclass registered first on panelDataComboBox; it
		// relies on that listener being at index 0.
		super(printShot, Tasseldo.MODULE);

		//we remove the itemListener
		panelDataComboBox.removeItemListener(panelDataComboBox.getItemListeners()[0]);
		panelDataComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Ignore DESELECTED events so each selection change is handled once.
				if (e.getStateChange() != ItemEvent.SELECTED) {
					return;
				}

				//change of class panel
				TasseldoGraphicsConfigurationPanel.this.printShot.setDataPanel(getPanelDataInstanceFromClass(panelDataComboBox.getSelectedItem2()));
				//updating of the displayed objects
				updateStatedFoxtaObjectPanel();
				//updating of the displayed view types
				updateViewTypePanel();
				//repaint out property of the main frame
				SwingUtilities.getWindowAncestor(TasseldoGraphicsConfigurationPanel.this).repaint();
			}
		});

		// Panel - view types
		viewTypePanel = new JPanel(null);
		viewTypePanel.setBorder(constructStandardBorder());
		updateViewTypePanel();
		add(viewTypePanel);
	}

	/**
	 * Update the field for view types radiobuttons.
	 */
	protected synchronized void updateViewTypePanel() {
		viewTypePanel.removeAll();

		//creation of the view type list
		List2<GraphicalPanel.ViewType> viewTypes =
				new SmartList<GraphicalPanel.ViewType>(Arrays.asList(
						printShot.getDataPanel()
								.getViewChoiceType().getViewTypes()));
		//display
		viewTypePanel.setVisible(!viewTypes.isEmpty());
		// Hide the whole panel when the data panel offers no view types, and revalidate so the
		// hidden panel gives up its space.
		revalidate();
		viewTypePanel.setLayout(new GridLayout(viewTypes.size(), 2, 20, 10));
		// Height is 23 pixels per view type plus 6; with none it stays at 6 but the panel is
		// hidden.
		viewTypePanel.setPreferredSize(new Dimension(560, viewTypes.size() * 23 + 6));
		
		//construction
		viewTypeButtonGroup = new ButtonGroup();
		JRadioButton viewTypeRadioButton;
		for (int i = 0; i < viewTypes.size(); i++) {
			viewTypePanel.add(new JLabel(viewTypes.get(i).toString()));
			//controls the selection
			viewTypeRadioButton = new JRadioButton();
			// Only the button matching the print shot's current view type starts selected.
			if (printShot.getViewType() == viewTypes.get(i)) {
				viewTypeRadioButton.setSelected(true);
			}
			viewTypeButtonGroup.add(viewTypeRadioButton);
			// The print shot and view type are captured as listener arguments, so each button sets
			// its own type.
			viewTypeRadioButton.addActionListener(new ActionListenerWithArguments(printShot, viewTypes.get(i)) {
				@Override
				public void actionPerformed(ActionEvent e) {
					TasseldoGraphicsPrintShot graphicsPrintShot = (TasseldoGraphicsPrintShot) getArgument(0);
					GraphicalPanel.ViewType viewType = (GraphicalPanel.ViewType) getArgument(1);
					graphicsPrintShot.setViewType(viewType);
					//repaint our property of the main frame
					SwingUtilities.getWindowAncestor(TasseldoGraphicsConfigurationPanel.this).repaint();
				}
			});
			viewTypePanel.add(viewTypeRadioButton);
		}
		revalidate();
	}
}
