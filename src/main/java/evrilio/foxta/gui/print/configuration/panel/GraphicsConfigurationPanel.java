/*
 * Builds a vertical panel for a GraphicsPrintShot: a row with the data-tab combo box, then a grid
 * of visibility checkboxes. Picking a tab calls setDataPanel on the shot, which refills its object
 * list. The checkbox grid is then rebuilt from that list, and the enclosing window is repainted so
 * the dialog preview shows the new image. Each checkbox writes straight into its
 * StatedFoxtaObject. Both listeners repaint through getWindowAncestor, so the panel must already
 * sit in a window when they fire.
 */
package evrilio.foxta.gui.print.configuration.panel;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.ModuleTabsPanel;
import evrilio.foxta.gui.datapanel.DataPanel;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.StatedFoxtaObject;
import evrilio.foxta.metier.module.Module;

/**
 * Réglages communs des clichés graphiques : l'onglet de données dont la vue est imprimée, et les
 * objets visibles. Ce panneau sert dans une boîte de dialogue.
 */
public class GraphicsConfigurationPanel<P extends GraphicsPrintShot<M>, M extends Module> extends JPanel {

	/**
	 * The shot that every control here edits; subclasses reach it too.
	 */
	protected final P printShot;
	/** Les onglets du module ; son premier écouteur applique le choix au cliché. */
	protected final GUIFactory.PJComboBox<Class<? extends DataPanel>> panelDataComboBox;
	/** Une case par objet du cliché. */
	protected final JPanel statedFoxtaObjectPanel;

	@SuppressWarnings("unchecked")
	public GraphicsConfigurationPanel(final P printShot, M module) {
		this.printShot = printShot;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// The combo holds each open tab's class, in tab order, not the tab itself;
		// getPanelDataInstanceFromClass maps a class back to the live tab.
		ModuleTabsPanel<?> tabs = MainFrame.getMainFrame().getInputPanel().getModuleTabsPanel();
		Class<? extends DataPanel>[] classes = new Class[tabs.getTabCount()];
		for (int i = 0; i < classes.length; i++) {
			classes[i] = tabs.getDataPanelAt(i).getClass();
		}
		panelDataComboBox = GUIFactory.createComboBox(classes);
		// Opens on the tab the shot currently draws.
		panelDataComboBox.setSelectedItem2(printShot.getDataPanel().getClass());
		panelDataComboBox.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// Each class is shown as the title of the tab of that class, looked up again on
				// every render.
				return super.getListCellRendererComponent(list, getPanelDataInstanceFromClass((Class<?>) value).getTitle(), index, isSelected,
						cellHasFocus);
			}
		});
		// Subclasses replace the first item listener with theirs, so the default one goes before those
		// the look and feel installed.
		ItemListener[] uiListeners = panelDataComboBox.getItemListeners();
		// The listeners installed so far are taken off here and re-added after the default one,
		// keeping their own relative order.
		for (ItemListener listener : uiListeners) {
			panelDataComboBox.removeItemListener(listener);
		}
		// Added while the combo has no other item listener, so it sits first in getItemListeners,
		// where subclasses expect to find it.
		panelDataComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// A change also fires DESELECTED for the old item; acting only on SELECTED updates
				// the shot once per change.
				if (e.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				// The shot refills its objects from the new tab, so the checkbox rebuild has to
				// come after this call; if the tab is unchanged, setDataPanel returns at once.
				GraphicsConfigurationPanel.this.printShot.setDataPanel(getPanelDataInstanceFromClass(panelDataComboBox.getSelectedItem2()));
				updateStatedFoxtaObjectPanel();
				// Repainting the window makes the dialog preview draw the shot's new image.
				SwingUtilities.getWindowAncestor(GraphicsConfigurationPanel.this).repaint();
			}
		});
		for (ItemListener listener : uiListeners) {
			panelDataComboBox.addItemListener(listener);
		}
		// The label and the combo share one row in two equal columns, 20 pixels apart.
		JPanel panelDataPanel = new JPanel(new GridLayout(1, 2, 20, 0));
		panelDataPanel.setBorder(constructStandardBorder());
		panelDataPanel.add(new JLabel(Resource.getLabel("onglet_donnees")));
		panelDataPanel.add(panelDataComboBox);
		add(panelDataPanel);

		// Filled here and again on every tab change.
		statedFoxtaObjectPanel = new JPanel();
		statedFoxtaObjectPanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("objets_affiches")));
		updateStatedFoxtaObjectPanel();
		add(statedFoxtaObjectPanel);
	}

	/** L'onglet du module courant qui est de cette classe. */
	@SuppressWarnings("unchecked")
	public DataPanel<M, ? extends DataPanel<M, ?>> getPanelDataInstanceFromClass(Class<?> clazz) {
		// Returns the first open tab whose class equals clazz exactly, so a subclass does not
		// match, or null when none does.
		ModuleTabsPanel<?> tabs = MainFrame.getMainFrame().getInputPanel().getModuleTabsPanel();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			if (tabs.getDataPanelAt(i).getClass() == clazz) {
				return (DataPanel<M, ? extends DataPanel<M, ?>>) tabs.getDataPanelAt(i);
			}
		}
		return null;
	}

	/** Refait une case à cocher par objet du cliché. */
	public synchronized void updateStatedFoxtaObjectPanel() {
		// The old boxes are removed first, because the objects may now come from a different tab.
		statedFoxtaObjectPanel.removeAll();
		statedFoxtaObjectPanel.setLayout(new GridLayout(0, 2, 20, 0));
		for (final StatedFoxtaObject statedFoxtaObject : printShot.getStatedFoxtaObjects()) {
			// Each box starts from the object's stored visibility, in the shot's sorted order.
			final JCheckBox checkBox = new JCheckBox(statedFoxtaObject.toString(), statedFoxtaObject.isVisible());
			checkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The new state goes into the object the shot keeps, then the window repaints
					// so the preview follows.
					statedFoxtaObject.setVisible(checkBox.isSelected());
					SwingUtilities.getWindowAncestor(GraphicsConfigurationPanel.this).repaint();
				}
			});
			statedFoxtaObjectPanel.add(checkBox);
		}
		// Relayout is needed because the number of rows may have changed.
		revalidate();
	}

	protected Border constructStandardBorder() {
		// An etched line with 3 pixels of padding on every side, used around the tab row.
		return BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(3, 3, 3, 3));
	}
}
