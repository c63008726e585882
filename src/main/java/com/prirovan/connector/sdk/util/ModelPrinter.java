/*
 * Builds readable text dumps of objects through reflection, listing instance field names and
 * values. printLimitedObject gathers fields from the runtime class, and from superclasses only up
 * to a named class, then hands the name and value arrays to printCustomObject, which formats each
 * entry through printSingleParameter. The two printComplete methods only supply an empty skip list
 * and the stop class.
 */
package com.prirovan.connector.sdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ModelPrinter {
  private static int level = 0;

  private static void extractFields(Object o, ArrayList<String> skipFields, Field[] fields, List<String> names, List<Object> values) throws IllegalAccessException {
    for (final Field field : fields) {
      // Needed so private fields can be read by field.get.
      field.setAccessible(true);
      final int modifiers = field.getModifiers();

      if (!skipFields.contains(field.getName()) && !Modifier.isStatic(modifiers)) {
        names.add(field.getName());
        values.add(field.get(o));
      }
    }
  }

  public synchronized static String printCustomObject(String name, String[] valuesName, Object[] valuesData) {
    StringBuilder sb = new StringBuilder();

    sb.append(name).append(" [\n");
    for (int i = 0; i < valuesName.length; i++) {
      sb.append(ModelPrinter.printSingleParameter(valuesName[i], valuesData[i]));
      if (i + 1 < valuesName.length) {
        sb.append(", \n");
      }
    }
    sb.append("\n").append("]");

    return sb.toString();
  }

  public static String printLimitedObject(Object o, String[] arrayOfSkipFields, String topClassName) {
    if (o == null) {
      return "null";
    }

    String result = "";
    try {
      ArrayList<String> skipFields = new ArrayList<String>();
      Collections.addAll(skipFields, arrayOfSkipFields);

      ArrayList<String> names = new ArrayList<String>();
      ArrayList<Object> values = new ArrayList<Object>();

      Class<?> c = o.getClass();
      String name = c.getSimpleName();
      // With topClassName null the loop stops after the runtime class, so inherited fields are
      // left out; otherwise it climbs until a class whose simple name matches, including that
      // class, or past Object when none does.
      while (c != null) {
        Field[] fields = c.getDeclaredFields();
        extractFields(o, skipFields, fields, names, values);
        if (topClassName != null && !c.getSimpleName().equals(topClassName)) {
          c = c.getSuperclass();
        } else {
          break;
        }
      }

      // names and values are filled in step, so index i of each belongs to the same field.
      result = printCustomObject(name, names.toArray(new String[] {}), values.toArray(new Object[] {}));
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      // On failure the stack trace is printed and the empty result string is returned.
      e.printStackTrace();
    }
    return result;
  }

  private static String printSingleParameter(String name, Object data) {
    StringBuilder sb = new StringBuilder();

    // Iterable values print as a bracketed list of element strings without the field name, so a
    // list of "a" and "b" gives "[\na, \nb\n]".
    if (data instanceof Iterable<?>) {
      sb.append("[\n");
      for (Iterator<?> it = ((Iterable<?>) data).iterator(); it.hasNext(); ) {
        Object o = it.next();
        sb.append(o.toString());
        if (it.hasNext()) {
          sb.append(", \n");
        }
      }
      sb.append("\n").append("]");

      return sb.toString();
    }
    sb.append(name).append("=");
    sb.append(data == null ? "null" : data.toString());

    return sb.toString();
  }

  public static String printCompleteObject(Object o) {
    return printLimitedObject(o, new String[] {}, null);
  }

  public static String printCompleteObjectWithSuperclass(Object o, String topClassName) {
    return printLimitedObject(o, new String[] {}, topClassName);
  }
}
