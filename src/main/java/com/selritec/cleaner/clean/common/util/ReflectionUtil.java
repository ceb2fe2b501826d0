/*
 * Looks up a public no-argument method, by a name taken from StringDecoder, on the target's
 * runtime class, invokes it and casts the result to String; on any failure it prints the stack
 * trace and returns "" instead of throwing.
 */
package com.selritec.cleaner.clean.common.util;

import com.selritec.wfoj.clean.StringDecoder;

import java.lang.reflect.InvocationTargetException;

public final class ReflectionUtil
{
  /**
   * A null target makes getClass throw, which the last catch handles, so the result is again "".
   */
  public static String invokeStringMethod(Object target)
  {
    try
    {
      return (String)target.getClass().getMethod(StringDecoder.decode("")).invoke(target, new Object[0]);
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return "";
  }
}
