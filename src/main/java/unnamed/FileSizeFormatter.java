/*
 * Measures a file, or a directory recursively, in bytes and formats the total as MB or GB with two
 * decimals. formatPathSize picks the file or directory path, and formatSize turns the byte count
 * into text. Sizes under 1 MiB and any failure give an empty string.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;

/** 获取文件或目录的size */
public final class FileSizeFormatter
{
  /** 获取指定文件夹,或文件大小(M) */
  public static String formatPathSize(String path)
  {
    String FILESIZE = null;
    File file = new File(path);
    long size = 0;
    try
    {
      if (file.isDirectory())
      {
        // listFiles returns null for a directory that cannot be listed; the resulting exception is
        // caught below and gives "".
        size = getDirectorySize(file);
      }
      else
      {
        size = getFileLength(file);
      }

      FILESIZE = formatSize(size);
    }
    catch (Exception e)
    {
      e.printStackTrace();

      FILESIZE = "";
      Log.e("获取文件大小", "获取失败!");
    }

    // 转换文件大小
    return FILESIZE;
  }

  /**
   * 返回指定文件的大小
   */
  private static long getFileLength(File file)
  {
    long FILESIZE = 0;

    if (file.exists())
    {
      // A missing path counts as 0 bytes.
      return file.length();
    }
    return FILESIZE;
  }

  /** 获取文件目录大小 */
  private static long getDirectorySize(File f)
  {
    long size = 0;
    File flist[] = f.listFiles();
    for (int i = 0; i < flist.length; i++)
    {
      if (flist[i].isDirectory())
      {
        // Nested directories are summed by recursion over every level.
        size = size + getDirectorySize(flist[i]);
      }
      else
      {
        size = size + getFileLength(flist[i]);
      }
    }
    return size;
  }

  /** 转换文件大小M或G */
  private static String formatSize(long filesize)
  {
    String strSize = "";
    DecimalFormat df = new DecimalFormat("#.00");
    try
    {
      // Sizes under 1024 * 1024 bytes print as ""; 1572864 bytes is 1.5 MiB and prints as
      // "1.50MB".
      if (filesize < 1024 * 1024)
      {
        strSize = "";
      }
      else if (filesize < 1024 * 1024 * 1024)
      {
        strSize = df.format((double) filesize / (1024 * 1024)) + "MB";
      }
      else
      {
        strSize = df.format((double) filesize / (1024 * 1024 * 1024)) + "GB";
      }
    }
    catch (Exception e)
    {
    }
    return strSize;
  }
}
