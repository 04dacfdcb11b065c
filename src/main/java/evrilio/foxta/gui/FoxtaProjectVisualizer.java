/*
 * Listens for the file chooser's selected-file changes and fills one top-aligned label with an
 * html summary read with JDOM from the file's XML: the root's title and businessNumber attributes,
 * then one line for each child of the modules element, giving its class attribute without the
 * package. A file that is not an existing .fxp, or whose parsing throws, leaves the label empty.
 */
package evrilio.foxta.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import evrilio.common.Resource;

/**
 * The file chooser's preview of a project: its title, business number and modules, read from the
 * selected .fxp file without loading it.
 */
public class FoxtaProjectVisualizer extends JComponent implements PropertyChangeListener {

	private final JLabel label = new JLabel("", SwingConstants.LEFT);

	public FoxtaProjectVisualizer() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(Resource.getLabel("projet")));
		setPreferredSize(new Dimension(220, 200));
		label.setVerticalAlignment(SwingConstants.TOP);
		add(label, BorderLayout.CENTER);
	}

	public void propertyChange(PropertyChangeEvent e) {
		File file = (File) e.getNewValue();
		// The new value is null when the selection is cleared, which also empties the label.
		label.setText(file != null && file.isFile() && file.getName().toLowerCase().endsWith(".fxp") ? describe(file) : "");
	}

	/** The html text of the project of that file, empty when it can't be read. */
	private static String describe(File file) {
		try {
			SAXBuilder builder = new SAXBuilder();
			// External entities are not fetched, so parsing reads only the selected file.
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Element root = builder.build(file).getRootElement();
			StringBuilder text = new StringBuilder("<html><b>").append(escape(root.getAttributeValue("title", "")))
					.append("</b><br>").append(escape(root.getAttributeValue("businessNumber", ""))).append("<br>");
			Element modules = root.getChild("modules");
			if (modules != null)
				for (Object item : modules.getChildren()) {
					String className = ((Element) item).getAttributeValue("class", "");
					// "a.b.Foo" gives "Foo"; a name with no dot gives -1 + 1 = 0 and stays whole.
					text.append("<br>").append(escape(className.substring(className.lastIndexOf('.') + 1)));
				}
			return text.append("</html>").toString();
		} catch (Exception e) {
			return "";
		}
	}

	private static String escape(String s) {
		// Ampersands are replaced first so that the "&lt;" produced next is not escaped again;
		// this keeps attribute text from being read as html tags.
		return s.replace("&", "&amp;").replace("<", "&lt;");
	}
}
