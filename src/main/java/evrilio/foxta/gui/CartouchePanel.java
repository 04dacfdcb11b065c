/*
 * Builds a one-line status strip of three bordered labels: licence holder on the left, current
 * project in the middle, latest message on the right. Messages go through addHistoryLine, which
 * stores them in a list and shows the newest; a left click on the message label opens a
 * HistoryWindow listing every stored line just above that label, and a second left click, a right
 * click or loss of focus hides it. The project and company labels change only when
 * updateProjectInfo and updateCompanyInfo are called.
 */
package evrilio.foxta.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import evrilio.common.DllLink;
import evrilio.common.List2;
import evrilio.common.LoggedWindow;
import evrilio.common.Resource;
import evrilio.common.SmartList;

public class CartouchePanel extends JPanel
{
	private final JLabel projectLabel;
	private final JLabel _jlCompagnie;
	private final JLabel _jlInfo;
	/**
	 * Every non-null line passed to addHistoryLine, in arrival order; each HistoryWindow reads it
	 * when it is built.
	 */
	private final List2<HistoryLine> history;
	/**
	 * Most recently opened history window, kept so the next click can hide it instead of opening
	 * another.
	 */
	private HistoryWindow lastHistoryWindow;

	public CartouchePanel(String langage)
	{
		super(new BorderLayout());

		Font typo = new Font("sansserif", Font.PLAIN, 10);
		Color couleur = this.getBackground().darker();

		this.projectLabel = new JLabel(" ");
		this.projectLabel.setBorder(BorderFactory.createLineBorder(couleur));
		this.projectLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		this.projectLabel.setFont(typo);

		this._jlCompagnie = new JLabel(" ");
		this._jlCompagnie.setBorder(BorderFactory.createLineBorder(couleur));
		this._jlCompagnie.setPreferredSize(new Dimension(280, 18));
		this._jlCompagnie.setMinimumSize(new Dimension(280, 18));
		this._jlCompagnie.setMaximumSize(new Dimension(280, 18));
		this._jlCompagnie.setVerticalAlignment(SwingConstants.BOTTOM);
		this._jlCompagnie.setFont(typo);

		this._jlInfo = new JLabel(" ");
		this._jlInfo.setBorder(BorderFactory.createLineBorder(couleur));
		this._jlInfo.setPreferredSize(new Dimension(400, 18));
		this._jlInfo.setMinimumSize(new Dimension(400, 18));
		this._jlInfo.setMaximumSize(new Dimension(400, 18));
		this._jlInfo.setVerticalAlignment(SwingConstants.BOTTOM);
		this._jlInfo.setFont(typo);
		this._jlInfo.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// A left click toggles: a visible window is hidden, otherwise a new one is built
				// from the current history, so reopening always includes lines added since.
				if (SwingUtilities.isLeftMouseButton(e))
				{
					if ((lastHistoryWindow != null) && (lastHistoryWindow.isVisible()))
					{
						lastHistoryWindow.setVisible(false);
						return;
					}

					lastHistoryWindow = new HistoryWindow();
				}
				// A right click only hides an open window; it never opens one.
				if (SwingUtilities.isRightMouseButton(e) &&
						(lastHistoryWindow != null) && (lastHistoryWindow.isVisible()))
					lastHistoryWindow.setVisible(false);
			}
		});

		this.history = new SmartList<>();

		this.setPreferredSize(new Dimension(10000, 18));
		this.setMinimumSize(new Dimension(500, 18));
		this.add(_jlCompagnie, BorderLayout.WEST);
		this.add(this.projectLabel, BorderLayout.CENTER);
		this.add(this._jlInfo, BorderLayout.EAST);
	}

	public void updateProjectInfo()
	{
		// With no open project the label is blanked; otherwise it shows the localised project
		// label, the business number and the title.
		if (MainFrame.getMainFrame().getProject() == null)
			this.projectLabel.setText(" ");
		else
			this.projectLabel.setText(
					Resource.getLabel("projet") + " : " +
							MainFrame.getMainFrame().getProject().getBusinessNumber() + " / " +
							MainFrame.getMainFrame().getProject().getTitle());
	}

	public void updateCompanyInfo(DllLink.LicenseType licenseType)
	{
		// A null licence type blanks the label; otherwise the company names come from
		// DllLink.getKeyInfo(), and the licence type's own value is not used further.
		if (licenseType == null)
			this._jlCompagnie.setText(" ");
		else
		{
			if ((DllLink.getKeyInfo() != null) && (DllLink.getKeyInfo().getCompanyName1() != null))
			{
				// With a second name the two are joined by a space and trimmed, so a blank second
				// name leaves no trailing space: "X" and "" give "X".
				if (DllLink.getKeyInfo().getCompanyName2() != null)
					this._jlCompagnie.setText(Resource.getLabel("licence_accordee_a_") + " : " +
							(DllLink.getKeyInfo().getCompanyName1() + " " +
									DllLink.getKeyInfo().getCompanyName2()).trim());
				else
					this._jlCompagnie.setText(Resource.getLabel("licence_accordee_a_") + " : " +
							DllLink.getKeyInfo().getCompanyName1());
			}
			else
				this._jlCompagnie.setText(" ");
		}
	}

	/**
	 * Synchronized so lines from several threads are appended one call at a time; the label ends
	 * up showing the last non-null line of the call, and null entries are skipped without touching
	 * the list or the label.
	 */
	public synchronized void addHistoryLine(HistoryLine... historyLines)
	{
		for (HistoryLine historyLine : historyLines)
		{
			if (historyLine == null)
				continue;

			this.history.add(historyLine);
			this._jlInfo.setText(historyLine.toString());
		}
	}

	/**
	 * A null message is ignored; otherwise it is wrapped in a new HistoryLine and passed to the
	 * varargs overload.
	 */
	public void addHistoryLine(String message)
	{
		if (message == null)
			return;

		this.addHistoryLine(new HistoryLine(message));
	}

	/**
	 * Popup listing the history; it hides itself when it loses focus or on a right click in its
	 * text.
	 */
	private class HistoryWindow extends LoggedWindow
	{
		private HistoryWindow()
		{
			super(MainFrame.getMainFrame());

			this.addWindowFocusListener(new WindowAdapter()
			{
				public void windowLostFocus(WindowEvent e)
				{
					HistoryWindow.this.setVisible(false);
				}
			});

			JPanel mainPanel = new JPanel(new GridLayout(1, 1));
			this.setContentPane(mainPanel);

			// The text is a snapshot taken now, so lines added while the window is open do not
			// appear until another click rebuilds it.
			String text = "";
			for (HistoryLine historyLine : CartouchePanel.this.history)
				text += historyLine.toString() + "\n";

			final JTextArea list = new JTextArea(text);
			list.setEditable(false);
			list.setFont(new Font("Lucida Console", Font.PLAIN, 11));
			JScrollPane listScrollPane = new JScrollPane(list);
			// Moving the caret to the end scrolls the text area to the newest line.
			list.setCaretPosition(text.length());

			mainPanel.add(listScrollPane);

			list.addMouseListener(new MouseAdapter()
			{
				public void mousePressed(MouseEvent e)
				{
					if (SwingUtilities.isRightMouseButton(e))
						HistoryWindow.this.setVisible(false);
				}
			});

			this.setSize(new Dimension(580, 250));
			// The size is set first because its height is needed to place the window so that its
			// bottom edge meets the top of the message label.
			Point anchorLocation = CartouchePanel.this._jlInfo.getLocationOnScreen();
			anchorLocation.y -= this.getSize().height;

			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Only the right edge is kept on screen: with screen width 1920, label x 1500 and
			// window width 580, 2080 exceeds 1920, so x becomes 1340.
			if (anchorLocation.x + this.getSize().width > screenSize.width)
				anchorLocation.x = screenSize.width - this.getSize().width;

			this.setLocation(anchorLocation);

			this.setVisible(true);
			this.requestFocus();
		}
	}
}
