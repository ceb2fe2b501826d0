/*
 * A thread that reads an input stream line by line, throwing each line away, until the stream
 * ends, and then closes the stream; any error while reading is printed or ignored, so nothing is
 * thrown out of the thread.
 */
package com.selritec.cleaner.clean.common.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamDrainer extends Thread
{
  InputStream stream;
  String label;

  /**
   * The constructor is package-private, so only classes in this package can create a drainer, and
   * the caller must call start() to begin reading.
   */
  StreamDrainer(InputStream stream, String label)
  {
    this.stream = stream;
    this.label = label;
  }

  @Override
  public final void run()
  {
    try
    {
      BufferedReader reader = new BufferedReader(new InputStreamReader(this.stream));
      // Read and discard every line until the stream ends
      while (reader.readLine() != null)
      {
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    catch (Throwable t)
    {
    }
    finally
    {
      // The stream is closed whether reading ended at end of stream or by an exception; a failure
      // to close it is ignored.
      if (this.stream != null)
      {
        try
        {
          this.stream.close();
        }
        catch (Exception e)
        {
        }
      }
    }
  }
}
