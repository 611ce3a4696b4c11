/*
 * Holds a date given as a fixed-position digit string with a three-digit year offset from 1900,
 * then month, day, hour, minute and second. An empty input instead takes the current time and
 * builds such a string for it. toString shows the parsed date in the default locale's date-time
 * format. ObjToProp writes the original string back unchanged.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertySet;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Converts the Candle Date to the standard Java date
 * and user friendly format
 *
 */
class CandleDate implements ObjectToPropertyInterface
{
    private static DateFormat _formatter = DateFormat.getDateTimeInstance();
    private Date     _candleDate;
    private String   _originalFormat;

    /**
     * A non-empty argument must have at least 13 leading digits. A shorter string throws
     * StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
     */
    public CandleDate(String Candledate)
    {
        Calendar cal = Calendar.getInstance();
        if (Candledate.length() == 0)
        {
            _candleDate = cal.getTime();
            int century, month, day, hour, minute, second;
            String tmpString = "";
            
            // For 2024 the offset is 124, with no padding. The year 1999 gives 99, padded to
            // "099". For 15 March 2024 at 14:30:05 the result is "1240315143005000".
            century = cal.get(Calendar.YEAR)-1900;
            tmpString += ((century < 100) ? "0" : "") + century;
            month = cal.get(Calendar.MONTH) + 1;
            tmpString += ((month < 10) ? "0" : "") + month;
            day = cal.get(Calendar.DAY_OF_MONTH);
            tmpString += ((day < 10) ? "0" : "") + day;
            // HOUR runs 0–11, so adding 12 for PM gives a 0–23 value.
            hour = cal.get(Calendar.HOUR) + ((cal.get(Calendar.AM_PM) == Calendar.PM) ? 12 : 0 );
            tmpString += ((hour < 10) ? "0" : "")+ hour;
            minute = cal.get(Calendar.MINUTE);
            tmpString += ((minute < 10) ? "0" : "") + minute;
            second = cal.get(Calendar.SECOND);
            tmpString += ((second < 10) ? "0" : "") + second;
            // Three zeros follow the seconds; the parser reads nothing past index 13.
            tmpString += "000";
            _originalFormat = new String(tmpString);
        }
        else
        {
            _originalFormat = Candledate;
            // Month is reduced by one because Calendar months start at 0.
            cal.set(Integer.parseInt(Candledate.substring(0,3)) + 1900 // century + year
                , Integer.parseInt(Candledate.substring(3,5)) - 1 // month
                , Integer.parseInt(Candledate.substring(5,7))     // day
                , Integer.parseInt(Candledate.substring(7,9))     // hour
                , Integer.parseInt(Candledate.substring(9,11))    // minute
                , Integer.parseInt(Candledate.substring(11,13))   // second
            );
            _candleDate = cal.getTime();
        }
        return;
    }

    public String toString()
    {
      return _formatter.format(_candleDate);
    }

    public boolean ObjToProp(PropertySet PropSet, String PSName)
    {
      // Stores the string as received rather than reformatting it, so a value the user did not
      // change keeps its exact digits.
      PropSet.putProperty(PSName, _originalFormat);
      return true;
    }

    public void ResetAfterSave() {}
}
