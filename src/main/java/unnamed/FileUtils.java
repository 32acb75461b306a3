/*
 * File helpers. unzip extracts a zip archive into an output directory and rejects any entry whose
 * canonical path escapes that directory; it returns false on any IOException. The other methods
 * read a stream into a string, delete a tree, rename or delete children of a directory, and find
 * an .apk file by name.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class FileUtils {
  /**
   * Creates outPath if it is missing, then streams each entry in turn. A bad entry stops the loop
   * and the method returns false, but files written before it stay on disk.
   */
  public static Boolean unzip(String filePath, String outPath) {
    File file = new File(outPath);
    if (!file.exists()) {
      file.mkdirs();// 创建文件夹
    }
    Log.i("TAG", "LDPatchUtils unZip outPath: " + file.exists() + file.getAbsolutePath());
    Log.i("TAG", "LDPatchUtils unZip filePath" + filePath.toString());
    ZipInputStream inZip = null;
    try {
      inZip =
          new ZipInputStream(new FileInputStream(filePath));
      ZipEntry zipEntry;
      String szName = "";
      while ((zipEntry = inZip.getNextEntry()) != null) {
        szName = zipEntry.getName();
        // This check runs before anything is written for the entry. A name such as ../x resolves
        // outside outPath, so the IOException aborts the whole extraction.
        if (!isInsideDirectory(file, new File(outPath, szName))) {
          inZip.close();
          throw new IOException("Entry is outside of the target dir: " + szName);
        }
        if (zipEntry.isDirectory()) {
          //获取部件的文件夹名
          File folder = new File(outPath,szName);
          Log.i("TAG","LDPatchUtils unZip Entity directory"+folder.toString());
          if (!folder.exists()) {
            folder.mkdirs();
          }
          inZip.closeEntry();
        } else {
          //获取文件的输出流
          File localFile = new File(szName);
          FileOutputStream out =
              new FileOutputStream(new File(outPath, localFile.getPath()));
          DataOutputStream dos = new DataOutputStream(out);
          try {

          //读取（字节）字节到缓冲区
          int len = -1;
          // Copies through a 1024-byte buffer; the finally block closes the file streams even if a
          // read fails.
          byte[] buffer = new byte[1024];
          while ((len = inZip.read(buffer))!= -1) {
            dos.write(buffer, 0, len);
          }
          } finally {
          dos.close();
          out.close();
          }
          inZip.closeEntry();
        }
      }
      inZip.close();
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    } finally {
      if (inZip != null) {
        try {
          inZip.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return true;
  }

  private static boolean isInsideDirectory(File directory, File target) throws IOException {
    String basePath = directory.getCanonicalPath();
    String targetPath = target.getCanonicalPath();
    // Appending the separator stops a sibling such as /data/out2 from matching a base of
    // /data/out; the base path itself also counts as inside.
    return targetPath.equals(basePath)
        || targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
  }
  
/**
 * Reads to the end of the stream and always closes it; after a read error, the bytes read so far
 * are kept. The bytes are decoded with the platform default charset.
 */
public static String readStream(InputStream inputStream) {  
    byte[] buffer = new byte[1024];  
    int len = -1;  
    String filecontent = "";  
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try {  
        while ((len = inputStream.read(buffer)) != -1) {  
            bytes.write(buffer, 0, len);  
        }  
    } catch (IOException e) {  
        e.printStackTrace();  
    } finally{  
        try {  
            if(inputStream != null)  
                inputStream.close();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
    }  
    filecontent = new String(bytes.toByteArray());
    return filecontent;  
  }

/**
 * Deletes depth-first, so each directory is empty by the time its own delete runs; a path that is
 * neither a file nor a directory is left alone.
 */
public static void deleteRecursively(final File fileOrDirectory) {

	
	if (fileOrDirectory.isFile()) {
		fileOrDirectory.delete();
	}else if (fileOrDirectory.isDirectory()) {
		for (final String childFilename : fileOrDirectory.list()) {
			deleteRecursively(new File(fileOrDirectory.getAbsolutePath()
					+ File.separator + childFilename));
		}
		fileOrDirectory.delete();
	}
	
	
}


/**
 * Each child directory is renamed to defaultPath under rootPath; renameTo results are ignored.
 */
public static void renameSubDirectories(String rootPath,String defaultPath){
	File file = new File(rootPath);
	for (final String childFilename : file.list()) {
		File tempFile = new File(file.getAbsolutePath()
				+ File.separator + childFilename);
		if (tempFile.isDirectory()) {
			tempFile.renameTo(new File(file + File.separator + defaultPath));
		}
		
	}
}


public static void deleteZipFiles(String rootPath){
	File file = new File(rootPath);
	for (final String childFilename : file.list()) {
		File tempFile = new File(file.getAbsolutePath()
				+ File.separator + childFilename);
		// The check matches .zip anywhere in the name, so a.zip.bak is deleted too. A directory
		// with such a name goes only if it is empty.
		if (tempFile.getName().contains(".zip")) {
			tempFile.delete();
		}
		
	}
	
}


/**
 * Returns only the bare name of the first entry ending in .apk, in list() order, which is
 * unsorted. Returns null when rootPath does not exist or holds no match.
 */
public static String findApkFile(String rootPath){
	File file = new File(rootPath);
	if (file.exists()) {
		for (final String childFilename : file.list()) {
			if (childFilename.endsWith(".apk")) {
				Log.i("TAG", "childFilePath"+childFilename);
				return childFilename;
			}	
		}
		return null;
	}
	return null;
}


}
