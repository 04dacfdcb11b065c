/*
 * Small test program that prints the result of a natural-order comparison of two sample strings,
 * with the comparator printing a trace message for each branch it takes.
 */
package evrilio.foxta.gui;

import java.math.BigInteger;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DummyClass
{
	public static void main(String[] args)
	{
		System.out.println("⇒???");

		String s1 = "03     ergegggeff";
		String s2 ="3 ferg e 5 g";

		System.out.println(new AlphanumericStringComparator().compare(s1, s2));
	}

	public static class AlphanumericStringComparator implements Comparator<String>
	{
		public int compare(String o1, String o2)
		{
			// Splits a string into a non-digit prefix, its first digit run and the rest; a string
			// with no digit, or with a line break that "." cannot match, falls back to plain
			// compareTo.
			Pattern pattern = Pattern.compile("([^0-9]*)([0-9]+)(.*)");
			Matcher matcher1 = pattern.matcher(o1);
			Matcher matcher2 = pattern.matcher(o2);

			if (matcher1.matches() && matcher2.matches())
			{
				System.out.println("matché #" + matcher1.group(1) + "# @" + matcher1.group(2) + "@ $" + matcher1.group(3) + "$" +
						" #" + matcher2.group(1) + "# @" + matcher2.group(2) + "@ $" + matcher2.group(3) + "$");

				if (matcher1.group(1).equals(matcher2.group(1)))
				{
					System.out.println("premiers groupes identiques");
					// The number run has no length limit, so it is read as a BigInteger. Leading
					// zeros do not change the value: "03" equals "3".
					BigInteger i1 = new BigInteger(matcher1.group(2));
					BigInteger i2 = new BigInteger(matcher2.group(2));
					if (i1.equals(i2))
					{
						System.out.println("nombres identiques");
						// For the sample strings both prefixes are "" and 03 equals 3, so the
						// rests "     ergegggeff" and " ferg e 5 g" are compared: a space against
						// 'f' gives 32 - 102 = -70.
						return matcher1.group(3).compareTo(matcher2.group(3));
					}
					else
					{
						System.out.println("nombres différents");
						return i1.compareTo(i2);
					}
				}
				else
				{
					System.out.println("premiers groupes différents");
					return matcher1.group(1).compareTo(matcher2.group(1));
				}
			}
			else
			{
				System.out.println("quelconque");
				return o1.compareTo(o2);
			}
		}
	}
}
