/*
 * Collects min/max envelopes of values grouped first by an item index, then by an (element index,
 * cotation) pair. The static processValue finds or creates the EnvelopeValues for the item in the
 * caller's list, which in turn finds or creates the matching EnvelopeValue and widens its bounds
 * with the value. Entries keep the order in which they were first seen, so the X, min and max
 * arrays of one EnvelopeValues line up index by index.
 */
package evrilio.foxta.file;

import java.io.File;
import java.io.IOException;

import evrilio.common.List2;
import evrilio.common.SmartList;

public abstract class AbstractGroupiePlusDecoder extends Decoder
{








	protected AbstractGroupiePlusDecoder( File fichier ) throws IOException
	{
		super( fichier );
	}








	/**
	 * Linear search on item index; an index not yet present appends a new EnvelopeValues at the
	 * end of list, so the list holds at most one entry per item index as long as it is only filled
	 * through this method.
	 */
	protected static void processValue( List2<EnvelopeValues> list,
	                                    int itemIndex, int elementIndex,
	                                    double cotation, double value )
	{
		for( EnvelopeValues envelopeValues : list )
			if( envelopeValues.getItemIndex() == itemIndex )
			{
				envelopeValues.processValue( elementIndex, cotation, value );
				return;
			}
		EnvelopeValues envelopeValues = new EnvelopeValues( itemIndex );
		envelopeValues.processValue( elementIndex, cotation, value );
		list.add( envelopeValues );
	}








	public static class EnvelopeValues
	{
		private final int itemIndex;
		private final List2<EnvelopeValue> envelopeValues;



		protected EnvelopeValues( int itemIndex )
		{
			this.itemIndex = itemIndex;
			this.envelopeValues = new SmartList<EnvelopeValue>();
		}



		protected void processValue( int elementIndex, double cotation,
		                             double value )
		{
			// Cotation is compared with ==, so 0.0 and -0.0 share one entry, while a NaN cotation
			// never matches and opens a new entry on each call.
			for( EnvelopeValue envelopeValue : envelopeValues )
				if( ( envelopeValue.getElementIndex() == elementIndex )
						&& ( envelopeValue.getCotation() == cotation ) )
				{
					envelopeValue.processValue( value );
					return;
				}
			EnvelopeValue envelopeValue = new EnvelopeValue( elementIndex,
					cotation );
			envelopeValue.processValue( value );
			envelopeValues.add( envelopeValue );
		}



		public int getItemIndex()
		{
			return itemIndex;
		}



		public double[] getXArray()
		{
			double[] array = new double[envelopeValues.size()];
			for( int i = 0; i < array.length; ++i )
				array[i] = envelopeValues.get( i ).getCotation();
			return array;
		}



		public double[] getMinArray()
		{
			double[] array = new double[envelopeValues.size()];
			for( int i = 0; i < array.length; ++i )
				array[i] = envelopeValues.get( i ).getMin();
			return array;
		}



		public double[] getMaxArray()
		{
			double[] array = new double[envelopeValues.size()];
			for( int i = 0; i < array.length; ++i )
				array[i] = envelopeValues.get( i ).getMax();
			return array;
		}

	}








	private static class EnvelopeValue
	{
		private final int elementIndex;
		private final double cotation;
		private double min;
		private double max;



		private EnvelopeValue( int elementIndex, double cotation )
		{
			this.elementIndex = elementIndex;
			this.cotation = cotation;
			// Sentinel bounds that the first processValue call normally replaces; a value of 2e100
			// sets max but leaves min at 1e100, and a NaN fails both comparisons and changes
			// neither.
			this.min = 1.0E100;
			this.max = -1.0E100;
		}



		private int getElementIndex()
		{
			return elementIndex;
		}



		private double getCotation()
		{
			return cotation;
		}



		private void processValue( double value )
		{
			if( value < min )
				min = value;
			if( value > max )
				max = value;
		}



		private double getMin()
		{
			return min;
		}



		private double getMax()
		{
			return max;
		}

	}








}
