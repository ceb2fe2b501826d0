/*
 * Gets a StorageManager from a service name supplied by StringDecoder and resolves, by reflection,
 * a no-argument method on it once in the constructor, so that getVolumeList can call it again and
 * again without another lookup; the result comes back as a plain Object array.
 */
package com.selritec.cleaner.clean.common.util;

import android.content.Context;
import android.os.storage.StorageManager;

import com.selritec.wfoj.clean.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StorageVolumes
{
  private Context context;
  private StorageManager storageManager;
  private Method volumeListMethod;

  public StorageVolumes(Context context)
  {
    this.context = context;
    // With a null context, storageManager and volumeListMethod both stay null.
    if (this.context != null)
    {
      this.storageManager = ((StorageManager)this.context.getSystemService(StringDecoder.decode("")));
      try
      {
        this.volumeListMethod = this.storageManager.getClass().getMethod(StringDecoder.decode(""));
        // Returns once the lookup succeeds; if the method is not found, volumeListMethod stays
        // null.
        return;
      }
      catch (NoSuchMethodException e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns null on any failure; a null volumeListMethod left by the constructor throws a
   * NullPointerException, which the final catch handles, so callers must check for null.
   */
  public final Object[] getVolumeList()
  {
    try
    {
      // A result that is not an Object[] throws a ClassCastException, which the final catch also
      // handles.
      return (Object[]) volumeListMethod.invoke(storageManager, new Object[0]);
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
      return null;
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
      return null;
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
      return null;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
}
