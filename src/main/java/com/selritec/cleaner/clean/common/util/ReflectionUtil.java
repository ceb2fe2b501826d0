package com.selritec.cleaner.clean.common.util;

import com.selritec.wfoj.clean.StringDecoder;

import java.lang.reflect.InvocationTargetException;

public final class ReflectionUtil
{
  public static String invokeStringMethod(Object target)
  {
    try
    {
      return (String)target.getClass().getMethod(StringDecoder.decode("")).invoke(target, new Object[0]);
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      localNoSuchMethodException.printStackTrace();
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      localIllegalAccessException.printStackTrace();
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      localIllegalArgumentException.printStackTrace();
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      localInvocationTargetException.printStackTrace();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return "";
  }
}
