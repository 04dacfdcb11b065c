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
import evrilio.foxta.gui.print.printshot.TasplaqGraphicsPrintShot;
import evrilio.foxta.metier.module.Tasplaq;

/**
 * Object that allows the user to configure the {@link TasplaqGraphicsPrintShot}
 * specific parameters. It allows him to choose the type of graphic that must be printed
 * and to manage standard parameters. This panel should be used by a Dialog.
 */
public class TasplaqGraphicsConfigurationPanel extends GraphicsConfigurationPanel<TasplaqGraphicsPrintShot, Tasplaq> {
	/**
	 * Panel containing the choices for view type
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
	public TasplaqGraphicsConfigurationPanel(final TasplaqGraphicsPrintShot printShot) {
		// The superclass constructor registers one item listener on panelDataComboBox; the next
		// line assumes it is the first one and replaces it, so adding another listener earlier in
		// the superclass would remove the wrong one.
		super(printShot, Tasplaq.MODULE);

		//we reinitialize the item listener
		panelDataComboBox.removeItemListener(panelDataComboBox.getItemListeners()[0]);
		// Only SELECTED events are handled, because a combo box change also fires a DESELECTED
		// event for the previous item and would otherwise rebuild everything twice.
		panelDataComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() != ItemEvent.SELECTED) {
					return;
				}

				//change of the class panel
				TasplaqGraphicsConfigurationPanel.this.printShot.setDataPanel(getPanelDataInstanceFromClass(panelDataComboBox.getSelectedItem2()));
				//updating of the displayed objects
				updateStatedFoxtaObjectPanel();
				//updating of the displayed view types
				updateViewTypePanel();
				//repaint our property of the main frame
				SwingUtilities.getWindowAncestor(TasplaqGraphicsConfigurationPanel.this).repaint();
			}
		});

		// Panel - view types
		viewTypePanel = new JPanel(null);
		// The view type panel has a null layout until updateViewTypePanel sets a GridLayout sized
		// to the current view types.
		viewTypePanel.setBorder(constructStandardBorder());
		// Must run after viewTypePanel is assigned, since the rebuild reads and clears that field.
		updateViewTypePanel();
		add(viewTypePanel);
	}

	/**
	 * Update the view type panel
	 */
	protected synchronized void updateViewTypePanel() {
		// Rebuilds from scratch each time the data panel changes, so old labels and radio buttons
		// are dropped first.
		viewTypePanel.removeAll();
		//creation of the view types list
		List2<GraphicalPanel.ViewType> viewTypes =
				new SmartList<GraphicalPanel.ViewType>(Arrays.asList(
						printShot.getDataPanel()
								.getViewChoiceType().getViewTypes()));
		//display
		viewTypePanel.setLayout(new GridLayout(viewTypes.size(), 2, 20, 10));
		// Height grows 23 pixels per view type plus 6 for the border; for example, 3 view types
		// give 560 by 75.
		viewTypePanel.setPreferredSize(new Dimension(560, viewTypes.size() * 23 + 6));
		
		//construction
		viewTypeButtonGroup = new ButtonGroup();
		JRadioButton viewTypeRadioButton;
		// Each row holds a label then its radio button, filling the two grid columns in order.
		for (int i = 0; i < viewTypes.size(); i++) {
			viewTypePanel.add(new JLabel(viewTypes.get(i).toString()));
			//control the selection
			viewTypeRadioButton = new JRadioButton();
			// Identity comparison works because view types are compared as the same constants; if
			// none matches, no button starts selected.
			if (printShot.getViewType() == viewTypes.get(i)) {
				viewTypeRadioButton.setSelected(true);
			}
			viewTypeButtonGroup.add(viewTypeRadioButton);
			// The print shot and view type are passed as arguments so each listener keeps its own
			// view type rather than reading the loop variable.
			viewTypeRadioButton.addActionListener(new ActionListenerWithArguments(printShot, viewTypes.get(i)) {
				@Override
				public void actionPerformed(ActionEvent e) {
					TasplaqGraphicsPrintShot graphicsPrintShot = (TasplaqGraphicsPrintShot) getArgument(0);
					GraphicalPanel.ViewType viewType = (GraphicalPanel.ViewType) getArgument(1);
					graphicsPrintShot.setViewType(viewType);
					//repaint our property of the main frame
					SwingUtilities.getWindowAncestor(TasplaqGraphicsConfigurationPanel.this).repaint();
				}
			});
			viewTypePanel.add(viewTypeRadioButton);
		}
		// Revalidate so the new preferred size and children are laid out.
		revalidate();
	}
}
