/*
 * Turns CSS text into a stream of callback events. It first loads the whole input into one char
 * array. A single cursor (position) and the current char (ch) then walk that array, and every
 * helper moves the shared cursor and leaves ch on the char where it stopped, so the caller can
 * branch on it without reading again. parse drives the top level (whitespace, comments, @rules,
 * selector lists and declaration blocks) and reports each piece to the CSSLexCallback as an offset
 * and length into the shared array. parseInlineDeclaration runs only the declaration parser, for a
 * single declaration list. A callback must be set before either parse method is called.
 */
package ice.pilots.html4;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Stylesheet lexer.
 */
class CSSLex {

    /**
     * Read to the end by loadInput, then closed and set to null.
     */
    private Reader reader = null;
    /**
     * Byte source that loadInput reads when no reader is set; it is also closed and cleared after
     * reading.
     */
    private InputStream input = null;

    /**
     * Callback events point into this array by offset and length instead of building new strings.
     */
    private char[] text = null;
    /**
     * position is the cursor, end is the exclusive limit, and ch is the char last read at or
     * before the cursor.
     */
    private int position = 0;
    private int end = 0;
    private char ch = 0;
    private int depth = 0;

    private CSSLexCallback callback = null;

    /**
     * Quote kind per nesting level for skipString: true for a double quote, false for a single
     * quote. Entry 0 holds the opening quote.
     */
    private boolean[] quoteStack = new boolean[32];


    /**
     * Create lex for parsing stylesheets.
     */
    public CSSLex() {
    };


    /**
     * Set lex callback that will be notified about parsed stylesheets.
     */
    public void setLexCallback(CSSLexCallback callback) {
        this.callback = callback;
    }


    /**
     * Set reader that will supply stylesheet.
     */
    void setReader(Reader reader) {
        this.reader = reader;
    }


    /**
     * Parse inline declaration and notify callback.
     */
    public void parseInlineDeclaration(String inlineDeclaration) {

        // The cursor state is reset here because an earlier parse may have left it anywhere. Only
        // declaration events are sent, with no stylesheet or block events around them.
        text = inlineDeclaration.toCharArray();
        depth = 0;
        position = 0;
        end = text.length;

        // Each call handles one declaration and returns true only after a ';', so "color:red" with
        // no trailing ';' is still reported and then ends the loop.
        while (parseDeclaration() == true) {
        }

        // Drops the char array once the declarations have been reported.
        text = null;

    }


    /**
     * Parse stylesheet and notify callback.
     */
    public void parse() throws IOException {

        loadInput();

        // When no text was loaded nothing is reported, not even startStylesheet.
        if (text == null) {
            return;
        }

        callback.startStylesheet();

        depth = 0;
        position = 0;
        end = text.length;

        // lastPos guards progress: if an iteration leaves position unchanged, the loop steps over
        // one char so it cannot spin on a char that no branch consumes.
        int lastPos = 0;

        while (position < end) {

            ch = text[position];

            if (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n' || ch == '\f') {
                // white space
                skipWhitespace();
            } else if (ch == '/' && nextCharIs('*')) {
                // comment
                skipComment();
            } else if (ch == '@') {
                // @rule
                parseAtRule();
            } else if (ch == '}') {
                // end of @rule block; an unmatched '}' is ignored
                if (depth > 0) {
                    depth--;
                    callback.endBlock();
                }
                position++;
            } else if (ch == '<' && nextCharIs('!')) {
                // '<!--' -> skip
                position = position + 4;
            } else if (ch == '-' && nextCharIs('-')) {
                // '-->' -> skip
                position = position + 3;
                // parseSelectors returns early at '--' without ending its selector, and this
                // branch then calls resetSelector after skipping the "-->".
                callback.resetSelector();
            } else {
                // Any other char starts a rule. parseSelectors stops with ch on '{' when a block
                // follows. For "a{color:red}" it reports type a; the declaration loop reports
                // color/red and stops on '}', which is then stepped over.
                parseSelectors();
                if (ch == '{') {
                    callback.startDeclBlock();
                    position++;
                    while (parseDeclaration() == true) {
                    }
                    callback.endDeclBlock();
                    // Steps past the '}' that made parseDeclaration return false.
                    position++;
                }
            }

            if (lastPos == position) {
                position++;
            }

            lastPos = position;

        }

        callback.endStylesheet();

    }


    /**
     * Returns false at the last char instead of reading past the array.
     */
    private final boolean nextCharIs(char c) {
        return position + 1 < end && text[position + 1] == c;
    }


    private final void skipComment() {

        position = position + 2;

        while (position < end) {
            ch = text[position];
            if (ch == '*' && position + 1 < end && text[position + 1] == '/') {
                position = position + 2;
                if (position < end) {
                    ch = text[position];
                }
                return;
            }
            position++;
        }

    }


    /**
     * If the end is reached, ch keeps the last whitespace char read, so callers must test position
     * and not ch to know the text ran out.
     */
    private final void skipWhitespace() {

        while (position < end) {
            ch = text[position];
            if (ch != ' ' && ch != '\t' && ch != '\n' && ch != '\r' && ch != '\f') {
                return;
            }
            position++;
        }

    }


    private final void parseAtRule() {

        int start = position;
        while (position < end) {
            ch = text[position];
            if (ch == ';' || ch == '{') {
                break;
            } else if (ch == '\'' || ch == '"') {
                skipString();
            } else {
                position++;
            }
        }
        callback.atRule(text, start + 1, position - start - 1);

        // A '{' opens a block counted in depth; parse handles the closing '}'.
        if (ch == '{') {
            depth++;
            callback.startBlock();
        }
        // Steps over the ';' or '{' that ended the prelude.
        position++;
    }



    /**
     * Wraps each comma-separated selector in a startSelector/endSelector pair. Each pass reads one
     * compound selector and then what follows it. Whitespace not followed by '+', '>', ',' or '{'
     * becomes the descendant combinator ' '. For "div > p, a {" the events are: div, '>', p,
     * end/start, a, then the loop stops at '{'.
     */
    private final void parseSelectors() {
        
        callback.startSelector();

        while (position < text.length - 1) {
            parseSimpleSelector();

            skipWhitespace();
            if (ch == '/' && nextCharIs('*')) {
                // comment
                skipComment();
            } 

            // The early return skips the final endSelector; parse's '--' branch then resets the
            // selector.
            if (ch == '-' && nextCharIs('-')) {
                // prevent next loop
                return;
            }

            if (ch == '{') {
                break;
            }

            if (ch == '+' || ch == '>') {
                callback.selectorCombinator(ch);
                position++;
                skipWhitespace();
                if (ch == '/' && nextCharIs('*')) {
                    // comment
                    skipComment();
                }
            } else if (ch == ',') {
                callback.endSelector();
                position++;
                callback.startSelector();
                skipWhitespace();
                if (ch == '/' && nextCharIs('*')) {
                    // comment
                    skipComment();
                }
            } else {
                // Whitespace followed by something other than a combinator, a comma or a brace
                // means another compound selector follows, joined as a descendant.
                callback.selectorCombinator(' ');
            }
        }

        callback.endSelector();

    }


    /**
     * Works in two phases: first the element name up to a delimiter or the start of a '.', '#',
     * '[' or ':' part, then a loop over those parts. namespaceLen covers the text up to and
     * including the last '|'. For "svg|rect", '|' is at 3, so namespaceLen = 3 - 0 + 1 = 4.
     */
    private final void parseSimpleSelector() {

        int start = position;
        int namespaceLen = 0;
        boolean hitDelim = false;
        
        while (position < end) {
            ch = text[position];
            if (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n' || ch == '\f') {
                hitDelim = true;
                break;
            }
            if (ch == '+' || ch == '>') {
                hitDelim = true;
                break;
            }
            if (ch == ',') {
                hitDelim = true;
                break;
            }
            if (ch == '{') {
                hitDelim = true;
                break;
            }
            if (ch == '.' || ch == '#' || ch == '[' || ch == ':') {
                break;
            }
            if (ch == '|') {
                namespaceLen = position - start + 1;
            }
            if (ch == '-' && position + 1 < end && text[position + 1] == '-') {
                // prevent next loop
                return;
            }
            position++;
        }
        // Only a non-empty name is reported, so ".x" sends a class event but no type event.
        if (start < position) {
            // element
            callback.typeSelector(text, start, position - start, namespaceLen); 
        }
        // A delimiter ended the name, so no suffix parts follow; ch is left on that delimiter for
        // parseSelectors.
        if (hitDelim == true) {
            return;
        }

        // Each branch leaves ch on the char that ended its name. "a.b#c:hover" gives type a, class
        // b, id c and pseudo hover.
        while (position < end) {

            if (ch == '/' && nextCharIs('*')) {
                skipComment();
            }

            if (ch == '{') {
                break;
            } else if (ch == ',') {
                break;
            } else if (ch == '.') {
                // class
                position++;
                int nameStart = position;
                while (position < end) {
                    ch = text[position];
                    if (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n' || ch == '\f' || ch == '+' || ch == '>' ||
                        ch == '.' || ch == '#' || ch == '[' || ch == '/' || ch == '{' || ch == ',' || ch == ':') {
                        break;
                    }
                    position++;
                }
                if (position > nameStart) {
                    callback.classSelector(text, nameStart, position - nameStart);
                }
            } else if (ch == '#') {
                // id
                position++;
                int nameStart = position;
                while (position < end) {
                    ch = text[position];
                    if (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n' || ch == '\f' || ch == '+' || ch == '>' ||
                        ch == '.' || ch == '#' || ch == '[' || ch == '/' || ch == '{' || ch == ',' || ch == ':') {
                        break;
                    }
                    position++;
                }
                if (position > nameStart) {
                    callback.idSelector(text, nameStart, position - nameStart);
                }
            } else if (ch == ':') {
                // pseudo
                position++;
                int nameStart = position;
                while (position < end) {
                    ch = text[position];
                    if (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n' || ch == '\f' || ch == '+' || ch == '>' ||
                        ch == '.' || ch == '#' || ch == '[' || ch == '/' || ch == '{' || ch == ',' || ch == ':') {
                        break;
                    }
                    position++;
                }
                if (position > nameStart) {
                    callback.pseudoSelector(text, nameStart, position - nameStart);
                }
            } else if (ch == '[') {
                // attribute
                position++;
                // The text between the brackets is passed on raw. Quoted parts are skipped whole,
                // so in "[title=']']" the inner ']' does not end the attribute.
                int nameStart = position;
                while (position < end) {
                    ch = text[position];
                    if (ch == ']') {
                        break;
                    } else if (ch == '\'' || ch == '"') {
                        skipString();
                    } else {
                        position++;
                    }
                }
                if (position > nameStart) {
                    callback.attributeSelector(text, nameStart, position - nameStart);
                }
                // Steps over the ']' and refreshes ch for the next pass.
                position++;
                if (position < end) {
                    ch = text[position];
                }
            } else {
                // Any other char, such as whitespace or a combinator, ends the compound selector.
                break;
            }

        }

    }


    /**
     * Parses one "name: value" pair and reports it. It returns true only when it consumed a ';'
     * (including an empty declaration), so callers loop while it is true. It returns false at '}',
     * at the end of the text, when the separator is missing, when the value is empty, or when the
     * value ended at '}' or at the end, leaving the cursor on '}' for parse.
     */
    private final boolean parseDeclaration() {

        skipWhitespace();

        while (ch == '/' && nextCharIs('*')) {
            skipComment();
            skipWhitespace();
        }

        if (position >= end) {
            // out of bounds
            return false;
        }

        if (ch == '}') {
            // end of declaration block
            return false;
        }

        if (ch == ';') {
            // empty declaration 
            position++;
            return true;
        }

        int start = position;
        int nameLen;

        // parse name
        while (position < end) {
            ch = text[position];
            if (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n' || ch == '\r' || ch =='\f') {
                break;
            }
            // '=' ends the name just as ':' does, and is accepted as the separator as well.
            if (ch == '/' || ch == ':' || ch == '=') {
                break;
            }
            position++;
        }
        if (position >= end) {
            // out of bounds
            return false;
        }

        nameLen = position - start;

        // parse separator ':' or '='
        boolean hasSep = false;
        // Skips any mix of separators, whitespace and comments. hasSep requires at least one ':'
        // or '=', so "color red" returns false.
        while (position < end) {
            ch = text[position];
            if (ch == ':' || ch == '=') {
                hasSep = true;
                position++;
            } else if (ch == '/' && nextCharIs('*')) {
                skipComment();
            } else if (ch == ' ' || ch == '\t' || ch == '\n' || ch == '\r' || ch == '\f') {
                position++;
            } else {
                break;
            }
        }
        if (position >= end || hasSep == false) {
            // out of bounds or syntax error
            return false;
        }

        // parse value
        int valueStart = position;
        int valueEnd;
        // The value runs to the first '}' or ';' outside quotes, so "content: ';'" keeps its
        // semicolon.
        while (position < end) {
            ch = text[position];
            if (ch == '}' || ch == ';') {
                break;
            } else if (ch == '\'' || ch == '"') {
                skipString();
            } else {
                position++;
            }
        }

        if (position > end) {
            // out of bounds
            return false;
        }

        // strip of trailing whitespace
        valueEnd = position;
        // Scans back to trim trailing whitespace; the separator loop has already skipped leading
        // whitespace.
        while (valueEnd > valueStart) {
            valueEnd--;
            char c = text[valueEnd];
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n' && c !='\f') {
                valueEnd++;
                break;
            }
        }

        if (valueEnd == valueStart) {
            // value without any characters
            return false;
        }

        int valueLen = valueEnd - valueStart;

        char firstChar = text[valueStart];
        char lastChar = text[valueStart + valueLen - 1];

        // A value wrapped in matching quotes is passed without them. For "'Arial'", valueLen is 7,
        // so the slice starts one later with length 5.
        if ((firstChar == '\'' && lastChar == '\'') || (firstChar == '"' && lastChar == '"')) {
            // value quoted
            callback.declaration(text, start, nameLen, valueStart + 1, valueLen - 2);
        } else {
            // value not quoted
            callback.declaration(text, start, nameLen, valueStart, valueLen);
        }

        // ch still holds the terminator. Only a ';' lets the caller go on; a '}' is left for parse
        // to step over.
        if (ch == ';') {
            position++;
            return true;
        }
        
        return false;

    }


    /**
     * Called with the cursor on an opening quote. It advances past the closing quote of the same
     * kind, or to the end if the string is never closed. It does not update ch, so callers read
     * text[position] again.
     */
    private final void skipString() {

        int depth = 1;

        char c = text[position];

        if (c == '\'') {
            quoteStack[0] = false;
        } else if (c == '"') {
            quoteStack[0] = true;
        } else {
            return;
        }
        position++;

        // skip string with quote nesting
        while (depth > 0 && position < end) {
            c = text[position++];
            // Doubles the stack before a level at its current capacity would be read.
            if (depth == quoteStack.length) {
                boolean[] newStack = new boolean[quoteStack.length * 2];
                System.arraycopy(quoteStack, 0, newStack, 0, quoteStack.length);
                quoteStack = newStack;
            }
            // Only a quote of the enclosing kind closes the string; the other kind is an ordinary
            // character, so 'a"b"c' and "don't" are each one string.
            if (c == '\'') {
                // single quote in string
                if (!quoteStack[depth-1]) {
                    depth--;
                }
            } else if (c == '"') {
                // double quote in string
                if (quoteStack[depth-1]) {
                    depth--;
                }
            }
        }

    }


    /**
     * Load stylesheet.
     */
    private final void loadInput() throws IOException {

        // Reads the whole source into a buffer that starts at 2048 and doubles whenever it is
        // full, then copies exactly the chars read into text. position is reused as the running
        // count and reset by parse. For 3000 chars: the first read fills 2048, the buffer grows to
        // 4096, the next read adds 952, the next returns -1, and text gets 3000 chars.
        int n = 0;
        position = 0;

        if (reader != null) {
            char[] inputBuf = new char[2048];
            n = reader.read(inputBuf, n, inputBuf.length - position);
            while (n > 0) {
                n = n + position;
                position = n;
                if (n == inputBuf.length) {
                    char[] newBuf = new char[inputBuf.length * 2];
                    System.arraycopy(inputBuf, 0, newBuf, 0, inputBuf.length);
                    inputBuf = newBuf;
                }
                n = reader.read(inputBuf, n, inputBuf.length - position);
            }
            text = new char[position];
            System.arraycopy(inputBuf, 0, text, 0, position);
            // The reader is closed and dropped after reading, so reading it again needs a new
            // setReader call.
            reader.close();
            reader = null;
        } else {
            byte[] inputBuf = new byte[2048];
            n = input.read(inputBuf, n, inputBuf.length - position);
            while (n > 0) {
                n = n + position;
                position = n;
                if (n == inputBuf.length) {
                    byte[] newBuf = new byte[inputBuf.length * 2];
                    System.arraycopy(inputBuf, 0, newBuf, 0, inputBuf.length);
                    inputBuf = newBuf;
                }
                n = input.read(inputBuf, n, inputBuf.length - position);
            }
            input.close();
            text = new char[position];
            // Each byte becomes one char by a plain cast; no charset decoder is applied.
            for (int i = 0; i < position; i++) {
                text[i] = (char)inputBuf[i];
            }
            input = null;
        }

    }


}
