/*
 * Base for panels that show a module's results. It turns the module's results date into a
 * locale-formatted label or a relative "time ago" label built from Resource labels. It also
 * supplies shared chart strokes and helpers that fill Stroke and Paint arrays for plotted series.
 * Subclasses supply the curve images for each ResultType and the way back to data input; the
 * result table model defaults to none.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JPanel;

import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.metier.module.Module;

/**
 * Cette classe donne un modèle d'organisation des messages de sortie.
 */
public abstract class ResultPanel extends JPanel implements ActionListener {
	public static final Stroke FINE_LINE_STROKE = new BasicStroke(0.8f);
	public static final Stroke LINE_STROKE = new BasicStroke(1.7f);
	/**
	 * Reads LINE_STROKE's width during class initialisation, so LINE_STROKE must stay declared
	 * above this field. The dash pattern draws 5 units and skips 7, starting at phase 0, with butt
	 * caps.
	 */
	public static final Stroke DASHED_STROKE = new BasicStroke(
			((BasicStroke) LINE_STROKE).getLineWidth(),
			BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_MITER, 1.0f, new float[] {5.0f, 7.0f}, 0.0f);
	
	/**
	 * Formats the date the module reports for the current project with DEFAULT date and time
	 * styles. The locale is French when the manager's language equals "FR" and English for any
	 * other value; a null date gives date_calcul_inconnue.
	 */
	protected String getResultsDateString(Module module) {
		Date date = module.getResultsDate(MainFrame.getMainFrame().getProject());
		if (date != null) return Resource.getLabel("date_calcul")+" : "+
	    	DateFormat.getDateTimeInstance (DateFormat.DEFAULT, DateFormat.DEFAULT,
	    			MainFrame.getMainFrame().getManager().getLangue().equals("FR")?Locale.FRENCH:Locale.ENGLISH).format(date);
		else return Resource.getLabel("date_calcul_inconnue");
	}
	
	/**
	 * A null date returns date_inconnue before reaching getTimeAgoString, and any exception while
	 * fetching the date maps to the same label.
	 */
	protected String getResultsTimeAgoString(Module module) {
		try {
			Date resultsDate = module.getResultsDate(MainFrame.getMainFrame().getProject());
			if (resultsDate == null) return Resource.getLabel("date_inconnue");
			return getTimeAgoString(resultsDate);
		} catch (Exception e) {
			return Resource.getLabel("date_inconnue");
		}
	}
	
	/**
	 * Picks the coarsest fitting unit: elapsed seconds, then minutes, then hours on the same
	 * calendar day, then comparisons of day, month and year fields. Example: 5400 s becomes 90
	 * minutes, then 1 hour, so on the same day the singular heure label is used. Any exception,
	 * such as the NullPointerException from setTime on a null date, yields date_inconnue.
	 */
	protected String getTimeAgoString(Date resultsDate) {
		try {
			GregorianCalendar resultsCalendar = new GregorianCalendar();
			resultsCalendar.setTime(resultsDate);
			Date now = new Date();
			GregorianCalendar nowCalendar = new GregorianCalendar();
			nowCalendar.setTime(now);
			long diff = now.getTime() - resultsDate.getTime();
			diff /= 1000;
			// 0 - 60 : en secondes
			if (diff < 60) {
				// On n'affiche pas 0 secondes
				if (diff <= 1) {
					return Resource.getLabel("il_y_a")+" "+diff+" "+Resource.getLabel("seconde")+" "+Resource.getLabel("il_y_a2");
				} else {
					return Resource.getLabel("il_y_a")+" "+diff+" "+Resource.getLabel("secondes")+" "+Resource.getLabel("il_y_a2");
				}
			// 60 - 3600 : en minutes
			} else {
				diff /= 60;
				if (diff < 60) {
					if (diff == 1) {
					return Resource.getLabel("il_y_a")+" "+diff+" "+Resource.getLabel("minute")+" "+Resource.getLabel("il_y_a2");
					} else {
						return Resource.getLabel("il_y_a")+" "+diff+" "+Resource.getLabel("minutes")+" "+Resource.getLabel("il_y_a2");
					}
				// Plus d'une heure
				} else {
					// From here diff is in hours; 24 or more fails the test below and falls out of
					// every branch to the calendar-field comparisons after this block.
					diff /= 60;
					// Example: results from 23:00 checked at 08:00 are 9 hours old but on another
					// day, so hier is returned instead of an hour count.
					if (diff < 24) {
						// Hors jour, on préfère afficher Hier
						if (resultsCalendar.get(Calendar.DAY_OF_YEAR) == nowCalendar.get(Calendar.DAY_OF_YEAR) 
								&& resultsCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)) {
							if (diff == 1) {
								return Resource.getLabel("il_y_a")+" "+diff+" "+Resource.getLabel("heure")+" "+Resource.getLabel("il_y_a2");
							} else {
								return Resource.getLabel("il_y_a")+" "+diff+" "+Resource.getLabel("heures")+" "+Resource.getLabel("il_y_a2");
							}
						} else {
							return Resource.getLabel("hier");
						}
						
					}
				}
			}
			// 24H - 30 jours : en jours
			// Hier
			if (nowCalendar.get(Calendar.DAY_OF_YEAR) - resultsCalendar.get(Calendar.DAY_OF_YEAR) == 1 
					&& resultsCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)) {
				return Resource.getLabel("hier");
			} else {
				// Days are a DAY_OF_YEAR difference taken only within the same month and year,
				// e.g. the 3rd to the 10th gives 7 and the jours label.
				if ((nowCalendar.get(Calendar.DAY_OF_YEAR) - resultsCalendar.get(Calendar.DAY_OF_YEAR) < 30) 
					&& (resultsCalendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH)) 
					&& (resultsCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR))) {
					return Resource.getLabel("il_y_a")+" "+(nowCalendar.get(Calendar.DAY_OF_YEAR) - resultsCalendar.get(Calendar.DAY_OF_YEAR))+" "+Resource.getLabel("jours")+" "+Resource.getLabel("il_y_a2");
				// 30 jours - 12 mois : en mois
				} else {
					// Same year, other month: the count is the MONTH difference, with mois_dernier
					// when it is exactly 1.
					if (resultsCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)) {
						if (nowCalendar.get(Calendar.MONTH) - resultsCalendar.get(Calendar.MONTH) == 1) {
							return Resource.getLabel("mois_dernier");
						} else {
							return Resource.getLabel("il_y_a")+" "+(nowCalendar.get(Calendar.MONTH) - resultsCalendar.get(Calendar.MONTH))+" "+Resource.getLabel("mois_pluriel")+" "+Resource.getLabel("il_y_a2");
						}
					// > 12 mois : en années
					} else {
						// Si la différence vaut une année, on affiche année dernière
						if( nowCalendar.get(Calendar.YEAR) - resultsCalendar.get(Calendar.YEAR) == 1) {
							return Resource.getLabel("annee_derniere");
						} else {
							// Two or more calendar years apart gives only the longtemps label,
							// with no number.
							return Resource.getLabel("il_y_a")+" "+Resource.getLabel("longtemps");
						}
					}
				}
			}
		} catch (Exception e) {
			return Resource.getLabel("date_inconnue");
		}
	}
	
	public abstract BufferedImage[] getCurveImages(ResultType type);
	
	/**
	 * Returns null unless a subclass overrides it, so callers must handle a panel with no result
	 * table.
	 */
	public DirectTableModel getResultTableModel(Object label) {
		return null;
	}
	
	public abstract void returnToDataInput();
	
	/**
	 * Instances de cette classe utilisables pour exporter dans le presse-papier
	 */
	protected static class JTextArea extends javax.swing.JTextArea {
		protected JTextArea() {
			// Police à chasse fixe
			setFont(new Font("Lucida Console", Font.PLAIN, 11));
		}
		
		/**
		 * NUL characters become spaces, and the caret returns to 0 so the view starts at the top;
		 * a null argument throws NullPointerException from replace.
		 */
		public void setText(String t) {
			super.setText(t.replace((char) 0, ' '));
			setCaretPosition(0);
		}
		
		/**
		 * Copies through a throwaway area, so this area's selection and caret stay as the user
		 * left them; copy() puts the temporary selection on the system clipboard.
		 */
		protected void copyTextWithoutAlterCursor() {
			JTextArea temp = new JTextArea();
			temp.setText(getText());
			temp.selectAll();
			temp.copy();
			temp = null;
		}
	}
	
	public static enum ResultType {
		TASPIE_STANDARD(), TASPIE_AVANCEES(), TASPIE_CHARGEMENT(),
		PIECOEF_STANDARD(), PIECOEF_FLAMBEMENT(),
		GROUPIE_TABLEAU(), GROUPIE_PLUS_TABLEAU_1(), GROUPIE_PLUS_TABLEAU_2(), GROUPIE_COURBES_1(), GROUPIE_COURBES_2(), GROUPIE_COURBES_3(), GROUPIE_RAIDEURS_GLOBALES(),
		TASPLAQ_ISOVALUES(), TASPLAQ_COURBES(),
		FONDPROF_COURBES(),
		TASSELDO_CURVE_1(), TASSELDO_CURVE_2(),
		TASNEG_CURVE_1(), TASNEG_CURVE_2(), TASNEG_CURVE_3()
		;
	}

	/**
	 * Puts the same Stroke instance in every slot; a call with exactly one Stroke argument
	 * resolves here, not to the varargs overload.
	 */
	public static Stroke[] getStrokeArray(int size, Stroke typicalStroke) {
		Stroke[] returnedArray = new Stroke[size];
		for (int i = 0 ; i < returnedArray.length ; i++) {
			returnedArray[i] = typicalStroke;
		}
		return returnedArray;
	}

	/**
	 * Repeats the pattern size times, so the length is strokes.length*size; e.g. size 2 with A and
	 * B gives A, B, A, B.
	 */
	public static Stroke[] getStrokeArray(int size, Stroke... strokes) {
		Stroke[] returnedArray = new Stroke[strokes.length*size];
		for (int i = 0 ; i < size ; i++) {
			for (int j = 0 ; j < strokes.length ; j++) {
				returnedArray[i*strokes.length+j] = strokes[j];
			}
		}
		return returnedArray;
	}

	public static Paint[] getPaintArray(int size, Paint typicalPaint) {
		Paint[] returnedArray = new Paint[size];
		for (int i = 0 ; i < returnedArray.length ; i++) {
			returnedArray[i] = typicalPaint;
		}
		return returnedArray;
	}

	/**
	 * Same layout as the Stroke version: slot i*paints.length+j holds paints[j].
	 */
	public static Paint[] getPaintArray(int size, Paint... paints) {
		Paint[] returnedArray = new Paint[paints.length*size];
		for (int i = 0 ; i < size ; i++) {
			for (int j = 0 ; j < paints.length ; j++) {
				returnedArray[i*paints.length+j] = paints[j];
			}
		}
		return returnedArray;
	}
}
