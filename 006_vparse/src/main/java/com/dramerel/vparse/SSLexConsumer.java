package com.dramerel.vparse;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

/**
 * The lexer's input. The lexeme under scan starts at m_start; next() reads on from there, and a
 * flush consumes input up to a mark and rewinds the scan to the new start. line() and offset()
 * give the start's line (from 1) and offset within that line (from 0).
 */
public class SSLexConsumer
{
    /**
     * m_start <= m_index always. m_current is the character at m_index - 1 after a successful
     * next().
     */
    char m_buffer[];
    int m_start;
    int m_index;
    char m_current;
    /**
     * m_line and m_offset describe the position of m_start, not of m_index.
     */
    int m_line = 1;
    int m_offset;

    public SSLexConsumer( String input )
    {
        m_buffer = input.toCharArray();
    }

    public SSLexConsumer( Reader input ) throws IOException
    {
        StringWriter text = new StringWriter();
        // The whole Reader is read into memory here. transferTo does not close it.
        input.transferTo( text );
        m_buffer = text.toString().toCharArray();
    }

    //  Read one more character; false at the end of input.
    //
    public boolean next()
    {
        // At the end of input m_current keeps the last character read.
        if (m_index >= m_buffer.length)
            return false;
        m_current = m_buffer[m_index++];
        return true;
    }

    public char getCurrent()
    {
        return m_current;
    }

    //  The position after the last character read.
    //
    public SSLexMark mark()
    {
        return new SSLexMark( m_index );
    }

    //  Consume the input up to the mark.
    //
    public void flushLexeme( SSLexMark mark )
    {
        flushTo( mark.m_index );
    }

    //  Consume the single character at the start.
    //
    public void flushLexeme()
    {
        // This skips one unmatched character. There must be a character at m_start.
        flushTo( m_start + 1 );
    }

    //  A start-of-line match begins with the line end before it: consume
    //  that, so the lexeme begins at the start of the line.
    //
    public void flushStartOfLine( SSLexMark mark )
    {
        int index = m_start;
        // The loop stops at the mark, so it never consumes past the match. Both characters of
        // "\r\n" are skipped.
        while (index < mark.m_index && isLineEnd( m_buffer[index] ))
            index++;
        flushTo( index );
    }

    //  An end-of-line match ends with the line end after it: move the mark
    //  back before that, so it is left in the input.
    //
    public void flushEndOfLine( SSLexMark mark )
    {
        // The mark never moves before m_start, so a match made only of line ends becomes empty.
        while (mark.m_index > m_start && isLineEnd( m_buffer[mark.m_index - 1] ))
            mark.m_index--;
    }

    public int line()
    {
        return m_line;
    }

    public int offset()
    {
        return m_offset;
    }

    private void flushTo( int index )
    {
        while (m_start < index)
        {
            if (m_buffer[m_start++] == '\n')
            {
                m_line++;
                m_offset = 0;
            }
            else
                m_offset++;
        }
        // Rewinding to the new start drops any characters read past the mark.
        m_index = m_start;
    }

    private static boolean isLineEnd( char c )
    {
        return c == '\n' || c == '\r';
    }
}
