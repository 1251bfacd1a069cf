package com.syroZo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/** This class represents a catalog of tables and executable methods. */

public class Catalog
{

   static Catalog                          instance;
   private Hashtable tables = new Hashtable();
   private Hashtable variables = new Hashtable();
   private static Hashtable functions = new Hashtable();
   private static String msgList[] =
      {
         xorToString( toXorChars( "" ) ),
         xorToString( toXorChars( "" ) ),
         xorToString( toXorChars( "" ) ),
         xorToString( toXorChars( "" ) ),
         xorToString( toXorChars( "" ) ),
         xorToString( toXorChars( "" ) ),
         xorToString( toXorChars( "" ) ),
         xorToString( toXorChars( "" ) ),
         xorToString( toXorChars( "" ) ),
         xorToString( toXorChars( "" ) ),
         xorToString( toXorChars( "" ) ),
         xorToString( toXorChars( "" ) )
      };

   static
   {
      instance = new Catalog();
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );
      functions.put( xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) );

      // Creates the system information table and inserts its initial row.
      try
      {
         instance = new Catalog();
         instance.executeUpdate( xorToString( toXorChars( "" ) ) );

         SQLTable systemInfo = instance.getTable( msgList[1] );

         Columns cols = new Columns();
         cols.add( new Column( msgList[9] ) );
         cols.add( new Column( msgList[11] ) );
         cols.add( new Column( msgList[10] ) );
         Object[] values = { "", xorToString( toXorChars( "" ) ), xorToString( toXorChars( "" ) ) };
         systemInfo.insert( cols, values );
      }
      catch ( Exception exception )
      {
         // initialization failures are ignored
      }
   }

   /** Sets a system variable. */

   void setVariable( String variableName, Object value )
   {
      variables.put( variableName, value );
   }

   /**
    Gets a system variable previously set by setVariable.
    */

   Object getVariable( String variableName )
   {
      return variables.get( variableName );
   }

   /**
    Returns the state recorded in the system information table
    for the last executed command.
    */

   public String getState() throws Exception
   {
      return instance.getTable( msgList[1] ).getRecord( 0 ).getString( 1 );
   }

   /**
    Stores the number of rows processed by the last update command.
    The value is retrieved with getRowProcessedCount().
    */

   void setRowProcessedCount( int number )
   {
      setVariable( msgList[0], new Integer( number ) );
   }

   /** Returns the rows processed (count) of the last update command, or -1 if none was recorded. */

   public int getRowProcessedCount()
   {
      Object obj = getVariable( msgList[0] );

      if ( obj == null )
         return -1;
      else
         return ( (Integer) obj ).intValue();
   }

   /**
    Returns a previously registered table, or null if no table
    is registered under that name.
    */

   public SQLTable getTable( String tableName )
   {
      Object obj = tables.get( tableName.toUpperCase() );
      if ( obj != null )
         return (SQLTable) obj;
      else
         return null;
   }

   /**
    Registers a table under the given name. Names are not case sensitive.
    If a table with that name is already registered, the new table
    replaces the previously registered one.
    */

   public void registerTable( SQLTable table, String tableName )
   {
      tables.put( tableName.toUpperCase(), table );
      table.setTableName( tableName );
   }

   /**
    Registers a function class name under the given function name.
    */
   public static void registerFunction( String functionName, String className )
   {
      functions.put( functionName.toUpperCase(), className );
   }

   /**
    Removes a previously registered table from the catalog.
    */

   public void dropTable( String tableName ) throws Exception
   {
      try
      {
         tables.remove( tableName.toUpperCase() );
      }
      catch ( Exception exception )
      {
         throw new SQLEngineException( msgList[8] );
      }
   }

   public SQLTable executeQuery( SQL query ) throws Exception
   {
      return query.select( this );
   }

   /**
    Parses and executes a query and returns its results.
    */

   public SQLTable executeQuery( String queryString ) throws Exception
   {
      return prepareQuery( queryString ).select( this );
   }

   public int executeUpdate( CatalogCommand catalogCommand ) throws Exception
   {
      catalogCommand.execute( this );
      return getRowProcessedCount();
   }

   /**
    Returns an integer representing the number of rows processed by the
    <i>updateCommand</i>.
    */

   public int executeUpdate( String updateCommand ) throws Exception
   {
      prepareUpdate( updateCommand ).execute( this );
      return getRowProcessedCount();
   }

   /**
    Executes one or more SQL commands and returns the results of
    the last query, or null if no query was executed.
    */

   public SQLTable execute( String commands ) throws Exception
   {
      StringTokenizer st = new StringTokenizer( commands, "" );
      SQLTable results = null;
      DMLParser nextCommand;

      if ( st.countTokens() == 0 )
         throw new SQLEngineException( msgList[2] );

      while ( st.hasMoreTokens() )
      {
         String str = st.nextToken();

         if ( str.trim().length() == 0 )
            continue;

         if ( msgList[3].length() > 0 && str.trim().startsWith( msgList[3] ) == true )
            continue;

         nextCommand = new DMLParser( str );
         nextCommand.run();

         int commandType = nextCommand.getCommandType();

         if ( commandType == 0 )
            results = executeQuery( nextCommand.getQuery() );
         else if ( commandType == 1 )
            executeUpdate( nextCommand.getUpdateCommand() );
         else
            throw new SQLEngineException( msgList[2] );
      }
      return results;
   }

   /**
    Parses a query for later execution. Throws an exception if the
    command is not a query.
    */

   public SQL prepareQuery( String queryString ) throws Exception
   {
      DMLParser parser = new DMLParser( queryString );
      parser.run();

      if ( parser.getCommandType() != 0 )
         throw new SQLEngineException( msgList[4] );

      return parser.getQuery();
   }

   /**
    Parses an update command for later execution. Throws an exception
    if the command is not an update command.
    */

   public CatalogCommand prepareUpdate( String updateString ) throws Exception
   {
      DMLParser parser = new DMLParser( updateString );

      parser.run();

      if ( parser.getCommandType() != 1 )
         throw new SQLEngineException( msgList[4] );

      return parser.getUpdateCommand();
   }

   /** loads a function class only giving the registered function name. */

   static Class loadFunctionClass( String functionName ) throws Exception
   {
      Object className = functions.get( functionName.toUpperCase() );
      if ( className == null )
         throw new Exception( msgList[5] + functionName + msgList[6] );
      else
         return Class.forName( (String) className );
   }

   /** resolves a registered function name into a Class, or into its class name if the class cannot be loaded. */

   static Object resolveFunction( String functionName ) throws Exception
   {
      Object classOrString, className = functions.get( functionName.toUpperCase() );

      if ( className == null )
         throw new Exception( msgList[5] + functionName + msgList[6] );

      try
      {
         classOrString = Class.forName( (String) className );
      }
      catch ( Exception exception )
      {
         classOrString = className;
      }
      return classOrString;
   }

   static String[] functionNames()
   {
      String[] names = new String[ functions.size() ];
      Enumeration enumeration = functions.keys();
      int i = 0;

      while ( enumeration.hasMoreElements() )
      {
         names[i] = (String) enumeration.nextElement();
         i++;
      }
      return names;
   }

   /** Loads one registered function class and prints any error. */

   public static void main( String[] argv )
   {
      try
      {
         Catalog.loadFunctionClass( msgList[7] );
      }
      catch ( Exception exception )
      {
         exception.printStackTrace();
      }
   }

   /** Prepares an obfuscated string literal for decoding. */

   private static char[] toXorChars( String text )
   {
      char[] data = text.toCharArray();
      if ( data.length == 1 )
      {
         data[0] = (char) ( data[0] ^ 45 );
      }
      return data;
   }

   /** Decodes an obfuscated string literal. */

   private static String xorToString( char[] xorText )
   {
      int key;
      char[] data = xorText;

      for ( int i = 0, len = data.length; i < len; i++ )
      {
         switch ( i % 5 )
         {
            case 0:
               key = 116;
               break;
            case 1:
               key = 59;
               break;
            case 2:
               key = 92;
               break;
            case 3:
               key = 119;
               break;
            default:
               key = 45;
               break;
         }
         data[i] = (char) ( data[i] ^ key );
      }
      return new String( data ).intern();
   }

}
