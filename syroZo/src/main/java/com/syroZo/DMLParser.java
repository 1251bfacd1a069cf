/*
 * Turns the text of one command into an executable form in two passes. tokenize splits the whole
 * text into tokens and records where each one starts and ends. A recursive descent over those
 * tokens then builds either an SQL query of Operands and conditions, or a CatalogCommand for
 * INSERT, UPDATE, DELETE, CREATE TABLE or DROP TABLE; every parsing method shares and advances
 * pos. run must be called before the getters, which give -1 and nulls until then. Most syntax
 * errors come from error(), which names what was expected and the token actually found.
 */
package com.syroZo;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Parses one SQL command: a query (SELECT) into an SQL, any other command into a
 * CatalogCommand. Keywords are read in any case, names keep their case.
 */
class DMLParser {
  /**
   * Each symbol's position in this array is passed to BinaryCondition as its operator code, except
   * != (position 6), which is mapped to BinaryCondition.NOT_EQUAL; reordering the array changes
   * what each symbol means.
   */
  private static final String[] COMPARISONS = { "=", "<>", "<", ">", "<=", ">=", "!=" };
  /**
   * combine uses a symbol's index in this string as the Operand operator: + is 0, - is 1, * is 2
   * and / is 3.
   */
  private static final String ARITHMETIC = "+-*/";

  private String text;
  // words, numbers and symbols as written; a 'text literal and a "quoted name keep their
  // opening quote before their unquoted content
  private Vector tokens = new Vector();
  /**
   * Source offsets of token k, used to cut a select expression's own text out as its default
   * alias; sized to the text length because every token takes at least one character.
   */
  private int[] starts;
  private int[] ends;
  private int pos = 0;
  /**
   * -1 until run finishes, then 0 for a query and 1 for an update command.
   */
  private int commandType = -1;
  private SQL query = null;
  private CatalogCommand updateCommand = null;

  DMLParser(String command) {
    text = command;
  }

  int getCommandType() {
    return commandType;
  }

  SQL getQuery() {
    return query;
  }

  CatalogCommand getUpdateCommand() {
    return updateCommand;
  }

  /**
   * The whole text is tokenized before any parsing, so an unclosed quote fails even if the command
   * would fail to parse earlier.
   */
  void run() throws Exception {
    tokenize();
    if (tokens.size() == 0) {
      // a blank command is an update that changes nothing
      commandType = 1;
      updateCommand = new CatalogCommand() {
        void execute(Catalog c) {
          c.setRowProcessedCount(0);
        }
      };
      return;
    }
    if (isWord("SELECT")) {
      query = select();
      commandType = 0;
    } else {
      updateCommand = update();
      commandType = 1;
    }
    // Every token must be consumed: SELECT a FROM t x leaves x unread and fails here.
    if (pos < tokens.size())
      throw error("the end of the command");
  }

  private void tokenize() throws SQLEngineException {
    int n = text.length();
    starts = new int[n];
    ends = new int[n];
    int i = 0;
    while (i < n) {
      char c = text.charAt(i);
      int start = i;
      String token;
      if (Character.isWhitespace(c)) {
        i++;
        continue;
      } else if (c == '\'' || c == '"') {
        StringBuffer sb = new StringBuffer().append(c);
        // Runs until it reaches a quote that is not doubled. In 'it''s' the doubled pair is
        // stepped over and one quote appended, giving the token 'it's; running off the end of the
        // text is the unclosed-quote error.
        for (i++; i >= n || text.charAt(i) != c || (i + 1 < n && text.charAt(i + 1) == c); i++) {
          if (i >= n)
            throw new SQLEngineException("Unclosed quote " + text.substring(start));
          if (text.charAt(i) == c)
            i++; // a doubled quote stands for one
          sb.append(text.charAt(i));
        }
        // Steps past the closing quote.
        i++;
        token = sb.toString();
      } else if (Character.isLetterOrDigit(c) || c == '_' || c == '.') {
        // Letters, digits, _ and . run together, so 12.5 and t.name are each one token.
        while (i < n && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_' || text.charAt(i) == '.'))
          i++;
        token = text.substring(start, i);
      } else {
        // Only <=, >=, <> and != are read as two-character symbols; any other character, such as (
        // or a comma, is a token of its own.
        String two = text.substring(i, Math.min(i + 2, n));
        i += two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!=") ? 2 : 1;
        token = text.substring(start, i);
      }
      starts[tokens.size()] = start;
      ends[tokens.size()] = i;
      tokens.add(token);
    }
  }

  /**
   * Gives an empty string past the last token, so keyword tests simply fail at the end instead of
   * throwing.
   */
  private String peek() {
    return pos < tokens.size() ? (String) tokens.get(pos) : "";
  }

  /**
   * Matches whole tokens, ignoring case; quoted tokens keep their leading quote, so a literal
   * 'FROM or a name "FROM never matches a keyword.
   */
  private boolean isWord(String word) {
    return peek().equalsIgnoreCase(word);
  }

  private boolean accept(String word) {
    if (!isWord(word))
      return false;
    pos++;
    return true;
  }

  private void expect(String word) throws SQLEngineException {
    if (!accept(word))
      throw error(word);
  }

  private SQLEngineException error(String expected) {
    return new SQLEngineException("Expected " + expected + " but found "
        + (pos < tokens.size() ? peek() : "the end"));
  }

  /**
   * Accepts a quoted name with its quote removed, or a bare token that starts with a letter or _.
   * A bare keyword such as FROM passes too, so the caller must rule keywords out first, as the
   * alias test in select does.
   */
  private String identifier() throws SQLEngineException {
    String t = peek();
    if (!t.startsWith("\"") && !(t.length() > 0 && (Character.isLetter(t.charAt(0)) || t.charAt(0) == '_')))
      throw error("a name");
    pos++;
    return t.startsWith("\"") ? t.substring(1) : t;
  }

  /**
   * pos is advanced only after a successful parse, so the error names the offending token.
   */
  private int integer() throws SQLEngineException {
    try {
      int value = Integer.parseInt(peek());
      pos++;
      return value;
    } catch (NumberFormatException e) {
      throw error("a number");
    }
  }

  private SQL select() throws Exception {
    expect("SELECT");
    SQL q = new SQL();
    q.setDistinct(accept("DISTINCT"));
    Vector columns = new Vector();
    if (!accept("*")) {
      do {
        int first = pos;
        Operand op = expression();
        // An alias follows AS, or comes right after the expression when the next token is not
        // FROM, a comma or the end. Without one, a plain column takes its own name and any other
        // expression takes its source text, so SELECT a + 1 FROM t names the column a + 1.
        if (accept("AS") || (peek().length() > 0 && !isWord("FROM") && !isWord(",")))
          op.setAlias(identifier());
        else if (op instanceof ColumnRef)
          op.setAlias(((ColumnRef) op).column.getName());
        else
          op.setAlias(text.substring(starts[first], ends[pos - 1]));
        columns.add(op);
      } while (accept(","));
    }
    expect("FROM");
    q.setTableName(identifier());
    q.setColumns(columns);
    if (accept("WHERE"))
      q.setWhereConditions(conditions());
    if (accept("GROUP")) {
      expect("BY");
      ArrayList groupBy = new ArrayList();
      // GROUP BY takes bare column names only, not expressions.
      do
        groupBy.add(new Column(identifier()));
      while (accept(","));
      q.setGroupByColumns(groupBy);
    }
    if (accept("HAVING"))
      q.setHavingConditions(conditions());
    if (accept("ORDER")) {
      expect("BY");
      ColumnRefList order = new ColumnRefList();
      do {
        ColumnRef key = new ColumnRef(new Column(identifier()));
        // ASC gives true without looking for DESC, DESC gives false, and neither gives the default
        // true.
        key.ascending = accept("ASC") || !accept("DESC");
        order.add(key);
      } while (accept(","));
      q.setOrderBy(order);
    }
    return q;
  }

  private CatalogCommand update() throws Exception {
    if (accept("INSERT")) {
      expect("INTO");
      String table = identifier();
      Columns columns = new Columns();
      expect("(");
      do
        columns.add(new Column(identifier()));
      while (accept(","));
      expect(")");
      // The column list is required; the rows then come either from a nested SELECT or from a
      // single VALUES list of expressions.
      if (isWord("SELECT"))
        return new InsertSelectCommand(columns, select(), table);
      expect("VALUES");
      expect("(");
      Vector values = new Vector();
      do
        values.add(expression());
      while (accept(","));
      expect(")");
      return new InsertCommand(columns, values, table);
    }
    if (accept("UPDATE")) {
      String table = identifier();
      expect("SET");
      Vector assignments = new Vector();
      do {
        Column target = new Column(identifier());
        expect("=");
        assignments.add(new UpdateAssignment(target, expression()));
      } while (accept(","));
      // The conditions are null when the command has no WHERE.
      return new UpdateCommand(assignments, accept("WHERE") ? conditions() : null, table);
    }
    if (accept("DELETE")) {
      expect("FROM");
      String table = identifier();
      return new DeleteCommand(accept("WHERE") ? conditions() : null, table);
    }
    if (accept("CREATE")) {
      expect("TABLE");
      String table = identifier();
      if (accept("AS"))
        return new CreateTableSelectCommand(table, select());
      Columns columns = new Columns();
      expect("(");
      do {
        String name = identifier();
        String type = identifier();
        // A size of 0 and a scale of -1 stand for a type written without (size) or without (size,
        // scale).
        int size = 0, scale = -1;
        if (accept("(")) {
          size = integer();
          if (accept(","))
            scale = integer();
          expect(")");
        }
        columns.add(new Column(name, type, size, scale));
      } while (accept(","));
      expect(")");
      return new CreateTableCommand(table, columns);
    }
    if (accept("DROP")) {
      expect("TABLE");
      return new DropTableCommand(identifier());
    }
    throw error("a command");
  }

  // the conditions of a WHERE or HAVING: one condition that joins all the others
  private Vector conditions() throws Exception {
    Vector v = new Vector();
    v.add(condition());
    return v;
  }

  /**
   * OR binds more loosely than AND, so a OR b AND c becomes OR(a, AND(b, c)); a chain of ORs nests
   * to the left.
   */
  private BinaryCondition condition() throws Exception {
    BinaryCondition left = andCondition();
    while (accept("OR")) {
      LogicalCondition or = new LogicalCondition(left);
      or.setRightWithOperator(andCondition(), BinaryCondition.OR);
      left = or;
    }
    return left;
  }

  private BinaryCondition andCondition() throws Exception {
    BinaryCondition left = notCondition();
    while (accept("AND")) {
      LogicalCondition and = new LogicalCondition(left);
      and.setRightWithOperator(notCondition(), BinaryCondition.AND);
      left = and;
    }
    return left;
  }

  /**
   * NOT applies to the whole NOT-level condition that follows, so NOT NOT a parses as well.
   */
  private BinaryCondition notCondition() throws Exception {
    if (accept("NOT"))
      return new NotCondition(notCondition());
    if (isWord("(")) {
      // a condition in parentheses, else an expression in parentheses
      int start = pos++;
      // First tries a full condition. If that throws an SQLEngineException, pos goes back to the (
      // so predicate reads it as the start of an arithmetic expression. For (a + 1) > 2, the inner
      // try finds ) where a comparison should be and falls back.
      try {
        BinaryCondition c = condition();
        expect(")");
        return c;
      } catch (SQLEngineException e) {
        pos = start;
      }
    }
    return predicate();
  }

  private BinaryCondition predicate() throws Exception {
    Operand left = expression();
    // IsNullCondition, BetweenCondition and InCondition take true for their plain form
    if (accept("IS")) {
      boolean not = accept("NOT");
      expect("NULL");
      return new IsNullCondition(left, !not);
    }
    // A NOT in this position must be followed by BETWEEN or IN.
    boolean not = accept("NOT");
    if (accept("BETWEEN")) {
      Operand low = expression();
      // The AND of BETWEEN is consumed here, so andCondition never sees it as a logical AND.
      expect("AND");
      return new BetweenCondition(left, low, expression(), !not);
    }
    if (accept("IN")) {
      expect("(");
      Vector list = new Vector();
      do
        list.add(expression());
      while (accept(","));
      expect(")");
      return new InCondition(left, list, !not);
    }
    if (not)
      throw error("BETWEEN or IN");
    // Tokens are compared whole, so < cannot match the start of <=.
    for (int op = 0; op < COMPARISONS.length; op++)
      if (accept(COMPARISONS[op]))
        return new BinaryCondition(left, expression(), op == 6 ? BinaryCondition.NOT_EQUAL : op);
    throw error("a comparison");
  }

  /**
   * Additive operators associate to the left: each combine result becomes the new left operand, so
   * a - b - c groups as (a - b) - c.
   */
  private Operand expression() throws Exception {
    Operand left = term();
    while (isWord("+") || isWord("-"))
      left = combine(left, false);
    return left;
  }

  private Operand term() throws Exception {
    Operand left = factor();
    while (isWord("*") || isWord("/"))
      left = combine(left, true);
    return left;
  }

  // a group of the left operand and the next one, joined by the operator at hand
  private Operand combine(Operand left, boolean multiplicative) throws Exception {
    // The group's value is inner combined with outer by operator, as Operand.exec works it out.
    // For + and - the right side is a whole term, so a + b * c groups as a + (b * c).
    Operand group = new Operand();
    group.addInsideFunc(left);
    // Reads the operator token and moves past it before the right side is parsed.
    group.operator = ARITHMETIC.indexOf((String) tokens.get(pos++));
    group.outer = multiplicative ? factor() : term();
    return group;
  }

  private Operand factor() throws Exception {
    String t = peek();
    if (accept("(")) {
      Operand inside = expression();
      expect(")");
      return inside;
    }
    if (isWord("-")) {
      // Unary minus is built as 0 - x, where x is only the next factor, so -2 * 3 groups as (0 -
      // 2) * 3.
      return combine(new Literal(new Integer(0)), true);
    }
    // A text literal drops its opening quote; tokenize has already merged any doubled quotes.
    if (t.startsWith("'")) {
      pos++;
      return new Literal(t.substring(1));
    }
    if (t.length() > 0 && (Character.isDigit(t.charAt(0)) || t.charAt(0) == '.')) {
      pos++;
      return new Literal(new Value(t).number());
    }
    // Bare NULL is tested before names, so a column called NULL must be written quoted.
    if (accept("NULL"))
      return new Literal(null);
    String name = identifier();
    // Only MIN, in any case, followed by ( becomes a SelectColumn over its inner expression. Any
    // other name followed by ( is a FunctionCall, whose function class is looked up now, at parse
    // time.
    if (name.equalsIgnoreCase("MIN") && accept("(")) {
      Operand inside = expression();
      expect(")");
      return new SelectColumn(inside);
    }
    if (accept("(")) {
      Vector args = new Vector();
      if (!accept(")")) {
        do
          args.add(expression());
        while (accept(","));
        expect(")");
      }
      return new FunctionCall(name, args);
    }
    // Any other name becomes a column reference, which ColumnRef.exec resolves only when a row is
    // evaluated.
    return new ColumnRef(new Column(name));
  }
}
