package com.ibm.eNetwork.HOD.common;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Locale;

public class HODCollator
	implements Comparator
{
	private static Collator collator;

	private static Locale locale;

	public static void localeStatus()
	{
		// Record the Locale currently in use by the HOD environment.
		locale = Environment.createEnvironment().getLocale();
	}

	public static boolean isLocaleAvailable()
	{
		// This must run before stringsSort() or compare(); those use the static collator, which is
		// only created here once a matching locale is found.
		localeStatus();
		for (int i = 0; (i <= Collator.getAvailableLocales().length - 1); i++)
		{
			if (Collator.getAvailableLocales()[i].equals(locale))
			{
				try
				{
					collator = Collator.getInstance(locale);
					collator.setStrength(Collator.TERTIARY);
					// Case and accent differences are both significant.

					collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
					return true;
				}
				catch (Exception e)
				{
					// try the remaining locales
				}
			}
		}
		return false;
	}

	public static void stringsSort(Object[] strArray)
	{
		// Sort an array of strings using an insertion sort.
		localeStatus();

		CollationKey[] keyArray = new CollationKey[strArray.length];

		// An empty array throws here. The collator must already be set by isLocaleAvailable().
		keyArray[0] = collator.getCollationKey((String) strArray[0]);

		for (int i = 1; i < strArray.length; i++)
		{
			keyArray[i] = collator.getCollationKey((String) strArray[i]);

			CollationKey key = keyArray[i];
			int j;

			// This is an insertion sort on the keys, stable for equal keys. It costs O(n²)
			// comparisons but compares collation keys cheaply.
			for (j = i-1; (j >= 0) && (keyArray[j].compareTo(key)>0); j--)
				keyArray[j+1] = keyArray[j];

			keyArray[j+1] = key;
		}

		for (int i  = 0; i < strArray.length; i++)
			strArray[i] = keyArray[i].getSourceString();
	}

	public int compare(Object o1, Object o2)
	{
		// If the first Object (o1) logically precedes the second Object (o2)
		// then a negative number is returned. If they compute as the same
		// then zero is returned. And if the first Object (o1) logically
		// follows the second Object (o2) then a positive integer is returned.
		localeStatus();

		int result;
		CollationKey[] keyPair = new CollationKey[2];

		keyPair[0] = collator.getCollationKey((String) o1);
		keyPair[1] = collator.getCollationKey((String) o2);

		// Differences are normalised to -1, 0 or 1 regardless of the key comparison's magnitude.
		if (keyPair[0].compareTo(keyPair[1])>0)
			result = 1;		// o1 was greater than o2
		else if (keyPair[0].compareTo(keyPair[1])==0)
			result = 0;		// o1 was equal to o2
		else
			result = -1;	// o1 was less than o2

		return result;
	}
}
