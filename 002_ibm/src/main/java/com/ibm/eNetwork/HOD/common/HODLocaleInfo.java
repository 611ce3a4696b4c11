package com.ibm.eNetwork.HOD.common;

import java.util.Locale;

/**
 * This class contains the current locale, with the ability for 
 * HOD applications to set/get the current locale
 */
public class HODLocaleInfo
   {
   
   /**
    * Shared by the whole JVM; setCurrentLocale changes the result for every caller, with no
    * synchronization.
    */
   private static Locale currentLocale = Locale.getDefault( );
   
   public static Locale getCurrentLocale()
       {
       return currentLocale;
       }
   
   /**
    * A null locale is stored as given; getHODLocaleString would then throw NullPointerException.
    */
   public static void setCurrentLocale(Locale newLocale)
       {
       currentLocale = newLocale;
       }
   
   public static final String HOD_EN_STRING =  "en";
   public static final String HOD_US_STRING = "US"; 
   
   /**
    * Maps the current locale to a bundle suffix, falling back to "en" when no bundle matches. For
    * example, zh_TW gives "zh_TW", pt_BR gives "pt", and de_CH gives "de".
    */
   public static String getHODLocaleString()
       {
       String myLanguage           = currentLocale.getLanguage().toLowerCase();
       String myCountry            = currentLocale.getCountry().toLowerCase();
       String myVariant            = currentLocale.getVariant().toLowerCase();
       
        // if 3 letter country, use the first 2 letters only          
        if (myCountry.length() == 3)
           {
           myCountry = myCountry.substring(0,2);
           }
       
        // The "tu" country code is mapped to Turkish
        if (myCountry.equals("tu"))
          {
          myCountry = "tr";
          myLanguage = "tr";
          }
       
        // English in the "es" country uses the Spanish bundle
        if (myCountry.equals("es") && myLanguage.equals("en"))
           {
           myLanguage = "es";
           }
       
        // English in the "sv" country uses the "sl" bundle
        if (myCountry.equals("sv") && myLanguage.equals("en"))
           {
           myLanguage = "sl";
           }
       
       // Only zh_TW and pt_PT keep a country suffix; every other locale reduces to its language
       // alone.
       String localeString         = myLanguage;
       
        // Set special locale string for cases with different language
        //  depending on the country
        if (myLanguage.equals("zh") && myCountry.equals("tw"))
           localeString += "_TW"; 
        
        if (myLanguage.equals("pt") && myCountry.equals("pt"))
           localeString += "_PT"; 
       
        // First make sure that a bundle is available for the current locale
        String [] hodLocales = { "cs", "da", "de", "el", HOD_EN_STRING, "es",
                                 "fi", "fr","hu","it","ja","ko", "nl","no",
                                 "pl","pt","pt_PT", "ru","sl","sv","tr",
                                 "zh", "zh_TW"      
                                };
        // The last pass is where the fallback to English happens, once no earlier entry has
        // matched.
        for (int i = 0; i <  hodLocales.length; i++)
           {
           if (localeString.equals(hodLocales[i]))
              break;
           // This check runs after the equality test, so a match on the final entry ("zh_TW")
           // still breaks before the fallback.
           if (i == hodLocales.length -1)
              localeString = HOD_EN_STRING;           
           }
       
       return localeString;
       }
   }
