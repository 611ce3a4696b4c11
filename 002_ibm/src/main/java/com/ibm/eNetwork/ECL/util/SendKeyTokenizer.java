package com.ibm.eNetwork.ECL.util;

import com.ibm.eNetwork.ECL.ECLErr;

/**
A SendKeyTokenizer is used to break a String into substrings
representing commands or single characters.
<pre>

  <b>Rules for interpreting SendKey string</b>

  IS INTERPRETED AS
   [[ 			refers to the character [

   ]] 			refers to the character ]

   [hello]	 	refers to the command name hello, returned with its
                   brackets (also known as a replaceable key)

   hello	 	refers to the characters h, e, l, l, o, one token each
</pre>
*/

public class SendKeyTokenizer {

    private String sendKeyString;
    private int position;
    private int length;
    protected String className = this.getClass().getName();

   /**
     Construct a SendKeyTokenizer with no string to parse.
     */

    public SendKeyTokenizer() {
        // A null string gives length 0, so hasMoreTokens is false and nextToken returns null until
        // a real string is set.
        setSendKeyString( null);
    }

   /**
     Set or reset the SendKeyTokenizer for the characters of
     <i>sendKeyString</i>.
     */

    public void setSendKeyString( String sendKeyString) {

        if( sendKeyString != null ) {
            this.length = sendKeyString.length();
        } else {
            this.length = 0;
        }

        this.sendKeyString = sendKeyString;
        this.position = 0;
    }

    /**
    Returns the remainder of the String being parsed.
    */


    public String remainder() {
        // Returns an empty string once all input is consumed, instead of calling substring past
        // the end.
        if( this.position >= this.length ) {
            return new String("");
        }
        return this.sendKeyString.substring(this.position);
    }


    /**
    Returns <code>true</code> if there are more tokens in the
    SendKeyString being parsed.
    */

    public boolean hasMoreTokens() {
       return this.length > this.position;
    }

    /**
     Return the next String token in the keySend String.
     */

    public String nextToken() throws ECLErr
    {
        String token = null;
        char currCh;
        StringBuffer buff;
        boolean sentinelFound = false;

        // Returns null, not an error, when no input is left; callers should test hasMoreTokens
        // first.
        if( this.length <= this.position) {
            return token;
        }

        // Sized to the whole input because a bracketed key name can run to the end of the string.
        buff = new StringBuffer(this.length);

        currCh = this.sendKeyString.charAt(this.position);


        switch( currCh ) {

            case '[':

                // The opening bracket is kept, so "[enter]" comes back as the token "[enter]".
                buff.append( currCh );
                this.position++;

                // '[[' is output as a single [

                if( this.position >= this.length )
                    throw new ECLErr(this.className+":1",
		                     "ECL0012",
                                     1);

                currCh = this.sendKeyString.charAt(this.position);

                // For "[[" only the first bracket is in the buffer, so the token is "[" and both
                // characters are consumed.
                if(currCh == '[') {
                    // consume '['
                    this.position++;
                    break;
                }

                // All characters up to and including the next ]
                // are taken literally as part of the key name.

                while( sentinelFound == false ) {

                    if( currCh == ']' ) {
                        // The closing ']' ends the key name

                        buff.append( currCh );
                        this.position++;
                        sentinelFound = true;
                        continue;
                    }

                    // We have a normal character within
                    // the square brackets
                    // Concatenate it to the result
                    // and continue scanning.

                    buff.append( currCh );
                    this.position++;

                    // Reaching the end before a closing ']' throws, so "[abc" is an error.
                    if( this.position >= this.length )
                        throw new ECLErr(this.className+":2",
			                 "ECL0012",
                                         1);

                    currCh = this.sendKeyString.charAt(this.position);

                }

                break;

            // A ']' outside brackets is valid only when doubled; "]]" gives "]", while "]x" or a
            // trailing "]" throws.
            case ']':
                this.position++;       //consume ']'

                if( this.position >= this.length )
                    throw new ECLErr(this.className+":3",
		                     "ECL0012",
                                     1);

                currCh = this.sendKeyString.charAt(this.position);
                if(currCh == ']')
                {
                    buff.append(currCh);
                    this.position++;
                }
                else
                {
                    throw new ECLErr(this.className+":4",
                                     "ECL0012",
                                     1);
                };

                break;

            default:

                buff.append( currCh );
                this.position++;
                break;
        }

        // buff is never null here, so a token is always returned once input remains.
        if( buff != null )
            token = new String (buff);

        return token;
    }

}
