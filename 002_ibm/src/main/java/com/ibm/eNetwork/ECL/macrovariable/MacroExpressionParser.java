/*
 * Turns the text of a macro value into an evaluable tree by recursive descent. next splits the
 * text into tokens, and the grammar methods from or down to primary build Node objects one
 * precedence level at a time. parse then requires that the whole text was used. Each $name$ met
 * becomes a SmartMacroVariable bound to vars and kept in smartVars, so ConditionalClause can
 * rebind it. Nodes are evaluated on each getValue, so a tree built once follows later changes to
 * its variables. The pos, tok and tokString fields are a cursor shared by next, at and the grammar
 * methods, so one parser can work through only one text at a time.
 */
package com.ibm.eNetwork.ECL.macrovariable;

import com.ibm.eNetwork.ECL.ParseException;
import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroValueIntf;

import java.util.Vector;

/**
 * Reads the text of a macro value. While the macro uses no variables the text is a literal of
 * the given type (0 string, 1 integer, 3 boolean). Otherwise it is an expression:
 * 'string', numbers, true/false, $variable$, ( ), unary - and !, * / %, + (joins when either
 * side is a string), -, comparisons == != < > <= >=, && and ||.
 */
public class MacroExpressionParser
{
   private MacroVariables vars;
   private String text;
   private int type;
   private Vector chainedVars;
   private Vector smartVars = new Vector();

   private int pos;
   private String tok;       // current token; null at the end
   private boolean tokString; // the token is a quoted string

   public MacroExpressionParser(MacroVariables vars, String text, int type, Vector chainedVars)
   {
      this.vars = vars;
      this.text = text;
      this.type = type;
      this.chainedVars = chainedVars;
   }

   public MacroEvaluableIntf createEvaluable()
   {
      // In literal mode the text is not parsed: type 1 with "42" gives a MacroValueInteger holding
      // the text "42", read as a number only on use. Any other type, including the -1 that
      // ConditionalClause.clone passes, gives a string.
      if (vars == null || !vars.isUseVars())
      {
         if (type == 1)
            return new MacroValueInteger(text);
         if (type == 3)
            return new MacroValueBoolean(text);
         return new MacroValueString(text);
      }
      // Grammar errors become VariableException; tokenizer errors are
      // MacroExpressionTokenMgrError, an Error, and pass through uncaught.
      try
      {
         return parse();
      }
      catch (ParseException e)
      {
         throw new VariableException(e.getMessage());
      }
   }

   /** Plain text (a screen extract, a prompt answer) as a value of the parser's type. */
   public MacroValueIntf createValue(String text)
   {
      if (type == 1)
         return new MacroValueInteger(text);
      if (type == 3)
         return new MacroValueBoolean(text);
      return new MacroValueString(text);
   }

   /**
    * The clause shares this parser's smartVars vector, which parse never clears, so it also holds
    * the references found by any earlier parse on this parser.
    */
   public void setClause(String clause, ConditionalClause[] result) throws ParseException
   {
      text = clause;
      result[0] = new ConditionalClause(parse(), smartVars);
   }

   public Vector getSmartVars()
   {
      return smartVars;
   }

   private MacroEvaluableIntf parse() throws ParseException
   {
      // Resets the cursor and loads the first token; a token still left after or() returns, such
      // as the second < of 1 < 2 < 3, means the text was not one expression.
      pos = 0;
      next();
      Node n = or();
      if (tok != null)
         throw new ParseException("unexpected '" + tok + "' in " + text);
      // Only the root keeps the source text, so toRawString on the tree gives back the text as
      // written instead of an evaluated value.
      n.raw = text;
      return n;
   }

   // ---- tokens

   private void next()
   {
      tokString = false;
      while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
         ++pos;
      if (pos >= text.length())
      {
         tok = null;
         return;
      }
      char c = text.charAt(pos);
      int start = pos;
      // Inside quotes a backslash takes the next character literally, so 'it\'s' gives the token
      // it's, matching MacroVariables.doConvertForVars; tokString then keeps at() from taking a
      // quoted ( as an operator.
      if (c == '\'')
      {
         StringBuffer sb = new StringBuffer();
         for (++pos; pos < text.length() && text.charAt(pos) != '\''; ++pos)
         {
            if (text.charAt(pos) == '\\' && pos + 1 < text.length())
               ++pos;
            sb.append(text.charAt(pos));
         }
         if (pos >= text.length())
            throw new MacroExpressionTokenMgrError("unterminated string in " + text);
         ++pos;
         tok = sb.toString();
         tokString = true;
      }
      else if (c == '$')
      {
         // A variable token runs to the next '$' and keeps both signs, e.g. $count$.
         int end = text.indexOf('$', pos + 1);
         if (end < 0)
            throw new MacroExpressionTokenMgrError("unterminated variable in " + text);
         pos = end + 1;
         tok = text.substring(start, pos);
      }
      else if (Character.isLetterOrDigit(c) || c == '.')
      {
         // Letters, digits and dots run together, so 3.5, true and abc are each one token; primary
         // decides which of them are valid.
         while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '.'))
            ++pos;
         tok = text.substring(start, pos);
      }
      else if ("=!<>&|".indexOf(c) >= 0 && pos + 1 < text.length()
               && ("==!=<=>=&&||".indexOf(text.substring(pos, pos + 2)) % 2 == 0))
      {
         // The pair must be found at an even index of the table, so <= (index 4) matches while =<
         // (index 3, across two entries) does not, and a miss (-1) falls to the one-character
         // operators.
         pos += 2;
         tok = text.substring(start, pos);
      }
      else if ("+-*/%()<>!".indexOf(c) >= 0)
      {
         // A lone =, & or | is not in this set and ends in the error below.
         ++pos;
         tok = String.valueOf(c);
      }
      else
         throw new MacroExpressionTokenMgrError("bad character '" + c + "' in " + text);
   }

   private boolean at(String op)
   {
      return tok != null && !tokString && tok.equals(op);
   }

   // ---- grammar

   private Node or() throws ParseException
   {
      // Each level calls the next tighter one, so || binds loosest and unary tightest; the while
      // loops fold to the left, so a || b || c becomes (a || b) || c.
      Node n = and();
      while (at("||")) { next(); n = new Node("||", n, and()); }
      return n;
   }

   private Node and() throws ParseException
   {
      Node n = cmp();
      while (at("&&")) { next(); n = new Node("&&", n, cmp()); }
      return n;
   }

   private Node cmp() throws ParseException
   {
      Node n = add();
      // No loop here: one comparison per level, so in a chained comparison parse rejects the
      // second operator.
      if (at("==") || at("!=") || at("<") || at(">") || at("<=") || at(">="))
      {
         String op = tok;
         next();
         n = new Node(op, n, add());
      }
      return n;
   }

   private Node add() throws ParseException
   {
      Node n = mul();
      // 8 - 3 - 2 builds (8 - 3) - 2 and gives 3.
      while (at("+") || at("-")) { String op = tok; next(); n = new Node(op, n, mul()); }
      return n;
   }

   private Node mul() throws ParseException
   {
      Node n = unary();
      while (at("*") || at("/") || at("%")) { String op = tok; next(); n = new Node(op, n, unary()); }
      return n;
   }

   private Node unary() throws ParseException
   {
      // Unary operators nest by recursion, so --2 is neg(neg(2)), and they bind tighter than *, so
      // -2 * 3 is (-2) * 3.
      if (at("-")) { next(); return new Node("neg", unary(), null); }
      if (at("!")) { next(); return new Node("!", unary(), null); }
      return primary();
   }

   private Node primary() throws ParseException
   {
      // An operand is required here, so empty text or text ending in an operator, such as 1 +,
      // fails.
      if (tok == null)
         throw new ParseException("unexpected end of " + text);
      Node n;
      if (tokString)
         n = new Node(new MacroValueString(tok));
      else if (at("("))
      {
         // Parentheses start again at the loosest level; the shared next() below consumes the
         // closing ).
         next();
         n = or();
         if (!at(")"))
            throw new ParseException("missing ) in " + text);
      }
      else if (tok.startsWith("$"))
      {
         // The reference is bound to vars now; an undefined name leaves it unbound and fails only
         // when evaluated.
         SmartMacroVariable v = new SmartMacroVariable(tok);
         v.associate(vars);
         smartVars.addElement(v);
         n = new Node(v);
      }
      else if (tok.equalsIgnoreCase("true") || tok.equalsIgnoreCase("false"))
         n = new Node(new MacroValueBoolean(tok.equalsIgnoreCase("true")));
      else if (Character.isDigit(tok.charAt(0)) || tok.charAt(0) == '.')
         n = new Node(new MacroValueString(tok), tok.indexOf('.') < 0 ? (Object) Integer.valueOf(tok) : (Object) Double.valueOf(tok));
      else
         throw new ParseException("unexpected '" + tok + "' in " + text);
      // Every branch leaves its last token current, so this steps past it. Numbers keep their text
      // as leaf plus a parsed constant, Integer without a dot and Double with one, so 7 becomes
      // Integer 7 and 7.0 becomes Double 7.0.
      next();
      return n;
   }

   /** One node of a parsed expression; evaluated at each use. */
   static class Node extends MacroValue
   {
      /**
       * An operator node has op and left, plus right for binary ops (neg and ! leave it null); a
       * leaf node has leaf and perhaps a constant.
       */
      String op;
      Node left, right;
      MacroEvaluableIntf leaf;
      Object constant;
      String raw;

      Node(MacroEvaluableIntf leaf) { this.leaf = leaf; }
      Node(MacroEvaluableIntf leaf, Object constant) { this.leaf = leaf; this.constant = constant; }
      Node(String op, Node left, Node right) { this.op = op; this.left = left; this.right = right; }

      /**
       * Dynamic when any leaf is: $x$ + 1 is dynamic, 1 + 2 is not.
       */
      public boolean isDynamic()
      {
         if (leaf != null)
            return leaf.isDynamic();
         return left.isDynamic() || (right != null && right.isDynamic());
      }

      public String toRawString()
      {
         return raw != null ? raw : toStr();
      }

      public Object getValue()
      {
         // The constant wins over its text leaf, so 7 evaluates to Integer 7 rather than "7" and
         // takes part in arithmetic instead of joining.
         if (leaf != null)
            return constant != null ? constant : leaf.getValue();
         if (op.equals("!"))
            return Boolean.valueOf(!left.toBoolean());
         if (op.equals("neg"))
         {
            Object v = left.getValue();
            // Negation keeps whole numbers whole: -(5) gives Integer -5, -(2.5) gives Double -2.5.
            return isWhole(v) ? (Object) Integer.valueOf(-left.toInteger()) : (Object) Double.valueOf(-left.toDouble());
         }
         // Java && and || skip the right side once the left decides, so false && $y$ gives false
         // without looking $y$ up.
         if (op.equals("&&"))
            return Boolean.valueOf(left.toBoolean() && right.toBoolean());
         if (op.equals("||"))
            return Boolean.valueOf(left.toBoolean() || right.toBoolean());
         Object a = left.getValue(), b = right.getValue();
         boolean numbers = isNumber(a) && isNumber(b);
         // + joins text when either side is not numeric or is a Java String, such as a quoted
         // literal: '5' + 3 gives "53" while 5 + 3 gives 8.
         if (op.equals("+") && (!numbers || a instanceof String || b instanceof String))
            return left.toStr() + right.toStr();
         if (op.equals("==") || op.equals("!=") || op.equals("<") || op.equals(">") || op.equals("<=") || op.equals(">="))
         {
            int c;
            // Numeric text counts as a number, so '10' < '9' compares 10 with 9 and is false, and
            // 2 == 2.0 is true. With a boolean side, c is 0 when equal and 1 otherwise, so > and
            // != hold for any unequal pair. Other text compares lexically: 'abc' < 'abd'.
            if (numbers)
               c = Double.compare(left.toDouble(), right.toDouble());
            else if (a instanceof Boolean || b instanceof Boolean)
               c = left.toBoolean() == right.toBoolean() ? 0 : 1;
            else
               c = left.toStr().compareTo(right.toStr());
            if (op.equals("==")) return Boolean.valueOf(c == 0);
            if (op.equals("!=")) return Boolean.valueOf(c != 0);
            if (op.equals("<")) return Boolean.valueOf(c < 0);
            if (op.equals(">")) return Boolean.valueOf(c > 0);
            if (op.equals("<=")) return Boolean.valueOf(c <= 0);
            if (op.equals(">=")) return Boolean.valueOf(c >= 0);
         }
         // Both sides whole gives int arithmetic: 7 / 2 is 3 and 7 % 2 is 1, and int division by
         // zero throws ArithmeticException. Only + - * / % reach here, and % takes the default
         // case.
         if (isWhole(a) && isWhole(b))
         {
            int x = left.toInteger(), y = right.toInteger();
            switch (op.charAt(0))
            {
               case '+': return Integer.valueOf(x + y);
               case '-': return Integer.valueOf(x - y);
               case '*': return Integer.valueOf(x * y);
               case '/': return Integer.valueOf(x / y);
               default:  return Integer.valueOf(x % y);
            }
         }
         double x = left.toDouble(), y = right.toDouble();
         switch (op.charAt(0))
         {
            case '+': return Double.valueOf(x + y);
            case '-': return Double.valueOf(x - y);
            case '*': return Double.valueOf(x * y);
            case '/': return Double.valueOf(x / y);
            default:  return Double.valueOf(x % y);
         }
      }

      /**
       * Text that parses as a double after trim counts, so a string variable holding " 42 " takes
       * part in arithmetic.
       */
      private static boolean isNumber(Object v)
      {
         if (v instanceof Number)
            return true;
         if (!(v instanceof String))
            return false;
         try { Double.parseDouble(((String) v).trim()); return true; }
         catch (NumberFormatException e) { return false; }
      }

      /**
       * Whole means an Integer, or text that Integer.parseInt accepts after trim; a Double such as
       * 4.0 is not whole.
       */
      private static boolean isWhole(Object v)
      {
         if (v instanceof Integer)
            return true;
         if (!(v instanceof String))
            return false;
         try { Integer.parseInt(((String) v).trim()); return true; }
         catch (NumberFormatException e) { return false; }
      }
   }
}
