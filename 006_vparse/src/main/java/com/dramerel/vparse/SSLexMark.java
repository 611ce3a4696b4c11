package com.dramerel.vparse;

/**
 * A position in the consumer's input, taken by SSLexConsumer.mark(): the end of a possible lexeme.
 */
public class SSLexMark
{
    /**
     * This field is mutable: flushEndOfLine moves it back in place.
     */
    public int m_index;

    public SSLexMark( int index )
    {
        m_index = index;
    }
}
