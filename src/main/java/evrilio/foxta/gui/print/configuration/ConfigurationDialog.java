package evrilio.foxta.gui.print.configuration;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.PrintElement;
import evrilio.foxta.gui.print.block.PictureBlock;
import evrilio.foxta.gui.print.page.CurvePage;
import evrilio.foxta.gui.print.page.Page;
import evrilio.foxta.gui.print.printshot.PrintShot;

/**
 * Boîte modale de configuration d'un élément imprimable : « OK » remplace les pages de l'élément
 * par celles que donnent les réglages.
 */
public abstract class ConfigurationDialog extends JDialog {

	protected final PrintElement printElement;
	private final JPanel _content = new JPanel(new BorderLayout());

	protected ConfigurationDialog(final PrintElement printElement) {
		// The box is modal and owned by the main frame, so the caller waits until it is closed.
		super(MainFrame.getMainFrame(), printElement.getTitle(), true);
		this.printElement = printElement;
		// Closing the window acts like Cancel: the element's pages stay unchanged.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JButton ok = new JButton(Resource.getLabel("ok"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Pages are built only on OK, from the settings at that moment.
				printElement.setPages(createPages());
				dispose();
			}
		});
		JButton cancel = new JButton(Resource.getLabel("annuler"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(_content, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/** Les pages de l'élément selon les réglages. */
	protected abstract Page[] createPages();

	/** Met en place le contenu de la boîte, la dimensionne et la centre. */
	protected void setContent(Component content) {
		// Subclasses call this once their content is built, since pack sizes the box from it.
		_content.add(content, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/** Une page d'une image titrée, comme les pages de clichés de PrintElementFactory. */
	protected static Page createPage(String title, BufferedImage image, int titleSize) {
		List2<PictureBlock> images = new SmartList<PictureBlock>();
		// The title serves as both the page title and the picture legend.
		images.add(new PictureBlock(title, image));
		return new CurvePage(title, images, CurvePage.Format.UNE_IMAGE, titleSize);
	}

	/** Ajoute au panneau une case à cocher, cochée, sous la vignette d'une image. */
	protected static JCheckBox addChoice(JPanel panel, String text, Image thumbnail) {
		// The box starts checked, so every choice is printed unless the user unchecks it.
		JCheckBox checkBox = new JCheckBox(text, true);
		JPanel choice = new JPanel(new BorderLayout());
		// Without a thumbnail only the check box is shown.
		if (thumbnail != null) {
			choice.add(new JLabel(new ImageIcon(thumbnail)), BorderLayout.CENTER);
		}
		choice.add(checkBox, BorderLayout.SOUTH);
		panel.add(choice);
		return checkBox;
	}

	protected static Page createPage(PrintShot<?> printShot) {
		// Print shot pages use a title size of 28.
		return createPage(printShot.getTitle(), printShot.getPreviewImage().getBufferedImage(), 28);
	}
}
