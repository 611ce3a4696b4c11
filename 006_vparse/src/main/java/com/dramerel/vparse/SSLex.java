package com.dramerel.vparse;

/**
 * Table-driven lexer that keeps the longest match: it scans until no transition exists, then backs
 * up to the last final state reached.
 */
public class SSLex
{
    public SSLexTable m_table;
    public SSLexConsumer m_consumer;

    /**
     * One-element array so translateClass can replace the character with its class in place.
     */
    public char m_currentChar[];
    public int m_state;

    public SSLex( SSLexTable table, SSLexConsumer consumer )
    {
        m_table = table;
        m_consumer = consumer;
        
        //  Working storage for table transitions
        //
        m_currentChar = new char[1];
    }
    
    public SSLexTable table()
    {
        return m_table;
    }
    
    public SSLexConsumer consumer()
    {
        return m_consumer;
    }
    
    //  Validate the lexeme.  Return true if the lexeme is okay, or false
    //  if the next lexeme should be returned.
    //  
    public boolean complete( SSLexLexeme lexeme )
    {
        return true;
    }

    //  Handle lookup error.
    //
    public boolean error( SSLexLexeme lexeme )
    {
        return (false);
    }

    //  Return the next lexeme
    //
    public SSLexLexeme next()
    {
        //  Pull in another char at a time from the input stream until
        //  we fail to match, then use the last final state to make the
        //  match.  If no final state was entered, then generate an error.
        //
        SSLexLexeme l = null;

        // Repeats only when a lexeme is ignored, rejected by complete, or an error is skipped.
        // Otherwise it returns a lexeme, or null at end of input.
        for (;;)
        {
            SSLexMark mark = null;
            // Stays false only when the consumer has no input at all, which ends scanning.
            boolean advanced = false;

            //  Reset the state machine
            m_state = 0;

            //  When entering the start node, mark the current position
            //  because we'll probably want to backup to this point if
            //  the state node proves to be final.
            //
            SSLexFinalState state = m_table.lookupFinal( m_state );
            // The returned mark is not kept, so a match of zero characters still takes the error
            // branch.
            if (state.isFinal())
                m_consumer.mark();

            //  Loop continuously until the state machine hits a
            //  state it cannot transition out of, or the input ends.
            while (m_consumer.next() == true)
            {
                //  Transition to the next state
                advanced = true;

                //  Get the character from the stream, translate it to the
                //  appropriate character class, and index into the state
                //  table to get the next state.
                m_currentChar[0] = m_consumer.getCurrent();
                m_table.translateClass( m_currentChar );
                m_state = m_table.lookup( m_state, m_currentChar[0] );
                // The failing character is not consumed, because flushing below goes only up to
                // the last mark.
                if (m_state == m_table.SSLexStateInvalid)
                    break;

                //  Get the final state.  Remember the last final state
                //  information.
                //
                SSLexFinalState nextState = m_table.lookupFinal( m_state );
                if (nextState.isFinal())
                {
                    // Overwritten at each final state, so mark ends at the longest match.
                    mark = m_consumer.mark();
                    state = nextState;
                }
                //  Mark the beginning of context for context states
                //
                if (nextState.isContextStart())
                    m_consumer.mark();
            }
            //  If we didn't advance the state, then we are done --
            //  we're at EOF.
            //
            if (advanced == false)
                return (l);

            //  Process ending of the current context
            //
            if (state.isContextEnd())
            {
                // Context end is flushed only when some final state was reached.
                if (mark != null)
                    m_consumer.flushEndOfLine( mark );
            }
            
            // Ignored text is consumed and any subtable change is still applied, then scanning
            // restarts without returning.
            if (state.isIgnore() && mark != null)
            {
                //  It is an ignore state.
                //
                m_consumer.flushLexeme( mark );
                // Pop plus push replaces the current subtable rather than nesting a new one.
                if (state.isPop() && state.isPush())
                    m_table.gotoSubtable( state.pushIndex() );
                else if (state.isPop())
                    m_table.popSubtable();
                else if (state.isPush())
                    m_table.pushSubtable( state.pushIndex() );
            }
            else if (state.isFinal() && mark != null)
            {
                //  Handle subtable transitions
                //
                if (state.isPop() && state.isPush())
                    m_table.gotoSubtable( state.pushIndex() );
                else if (state.isPop())
                    m_table.popSubtable();
                else if (state.isPush())
                    m_table.pushSubtable( state.pushIndex() );
                
                //  Flush the beginning of line if necessary
                //
                if (state.isStartOfLine() &&
                    m_consumer.line() != 0 &&
                    m_consumer.offset() != 0)
                    m_consumer.flushStartOfLine( mark );

                //  Generate the lexeme
                //
                l = new SSLexLexeme( m_consumer, state, mark );
                
                //  If it's a keyword, check to see if it really is
                //  a keyword or not.
                //
                if (state.isKeyword())
                    m_table.findKeyword( l );

                //  Consume the whole contiguous string of input.  Then
                //  if it is not complete, process another lexeme from
                //  the input string.  If it's complete, then we'll
                //  return the lexeme that was matched.
                //
                m_consumer.flushLexeme( mark );
                // A false result drops the lexeme, whose input is already consumed, and scans on.
                if (complete( l ) == false)
                    l = null;
                else
                    break;
            }
            else
            {
                //  The token wasn't a final state.  That is an error.
                //  See what the subclass wants to do about it...
                //
                l = new SSLexLexeme( m_consumer );
                // False skips one character and restarts; true returns the error lexeme.
                if (error( l ) == false)
                {
                    //  Consume the single character that started the
                    //  error, resume processing on the next character
                    //  in the input stream,
                    m_consumer.flushLexeme();
                    l = null;
                }
                else
                    break;
            }
        }
        // Reached only through a break, so l is not null here.
        return (l);
    }
}
