/*
 * Evaluates a call to a user function by reflection. The class is found when the call is parsed.
 * At run time each argument is evaluated against the current record. The first public static
 * method with the lower-cased name whose parameters accept those values is then invoked, and its
 * result is wrapped in a Value.
 */
package com.syroZo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

/**
 * A call of a function registered with Catalog.registerFunction: the public static
 * method of that name, in lower case, that takes the arguments.
 */
class FunctionCall extends Operand {
  String name;
  Class functionClass;
  Vector args;

  FunctionCall(String functionName, Vector arguments) throws Exception {
    functionClass = Catalog.loadFunctionClass(functionName);
    name = functionName.toLowerCase();
    args = arguments;
  }

  Value exec(SQLTable table, Record r) throws Exception {
    Object[] values = new Object[args.size()];
    for (int i = 0; i < values.length; i++)
      values[i] = ((Operand) args.get(i)).exec(table, r).getObject();
    Method[] methods = functionClass.getMethods();
    // getMethods lists methods in no fixed order, so when two overloads both accept the values,
    // either one may be chosen.
    for (int i = 0; i < methods.length; i++) {
      if (methods[i].getName().equals(name) && Modifier.isStatic(methods[i].getModifiers())
          && takes(methods[i].getParameterTypes(), values)) {
        try {
          return new Value(methods[i].invoke(null, values));
        } catch (InvocationTargetException e) {
          // An exception thrown inside the function is passed on as its message only.
          throw new SQLEngineException(e.getCause().getMessage());
        }
      }
    }
    throw new SQLEngineException("No function " + name + " takes these arguments");
  }

  /**
   * A null argument fits any parameter type. isInstance is false for primitive types, so a
   * function needs object parameters such as Integer to take non-null values.
   */
  private static boolean takes(Class[] types, Object[] values) {
    if (types.length != values.length)
      return false;
    for (int i = 0; i < types.length; i++)
      if (values[i] != null && !types[i].isInstance(values[i]))
        return false;
    return true;
  }

  void reset() {
    Operand.resetAllFunc(args);
  }

  Vector collectColumns(int type) {
    Vector cols = new Vector();
    for (int i = 0; i < args.size(); i++)
      cols.addAll(((Operand) args.get(i)).collectColumns(type));
    return cols;
  }
}
