/*
 * Parses a list of lengths separated by whitespace or commas into two parallel arrays, one of
 * numbers and one of unit types, filled once by the constructor.
 */
package ice.pilots.html4;

import java.util.StringTokenizer;

final class CoordsList
{
    private   int[]     values;
    private   int[]     types;

    /**
     * Results of the latest parseToken call, which the constructor copies into the arrays.
     */
    private   int       number;
    private   int       type;


    CoordsList(String text)
    {
        int     i;
        
        StringTokenizer st = new StringTokenizer(text, " \t\n\r,");
    
        // Both arrays are sized from the token count, so index i matches the i-th token.
        values = new int[st.countTokens()];
        types = new int[st.countTokens()];
        
        try {
            i = 0;
            // tokenize and set list
            while ( st.hasMoreElements() ) {
                String token = st.nextToken();
                parseToken( token );
                values[i] = number;
                types[i] = type;
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // a single zero value means 100 percent
        if (values.length == 1 && types[0] == 0 && values[0] == 0) {
            types[0] = 1;
            values[0] = 100;
        }
    }


    // type: 0 = pixels, 1 = percentage, 2 = relative ('*')
    private void parseToken(String token) 
    {
        // The unit is chosen by '%' first, then '*', and the unit char is cut off as the last
        // char, so "50%" gives type 1 and 50. For pixels a trailing "px" is removed. If parsing
        // throws, the number keeps its default: 0, or 1 for relative values.
        number = 0;
        
        if (token.indexOf("%") != -1) {
            // type %
            type = 1;
        } else if (token.indexOf("*") != -1) {
            // A relative value defaults to 1, so "*" alone is 1 and "3*" is 3.
            type = 2;
            number = 1;
        } else {
            type = 0;
            if (token.endsWith("px")) 
                token = token.substring(0, token.length() - 2);
        }

        if (type > 0)
            token = token.substring(0, token.length() - 1);

        try {
            number = (int) CSSUtil.parseIntAsFloat(token);
        } catch (Exception e) {
        }
    }


    int[] getListOfValues()
    {
        return values;
    }
    
    
    int[] getListOfTypes()
    {
        return types;
    }
}
