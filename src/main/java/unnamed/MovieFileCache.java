/*
 * Static file store under a folder on external storage, created when the class loads. Helpers
 * write and read text files (optionally encrypted with Security and Base642-encoded), write byte
 * files, load bitmaps, report sizes, delete one file or the whole folder and start a background
 * cleanup. Every file name is appended directly to movieDir, which already ends in a separator.
 * Write methods return int codes: 0 success, -1 card not mounted (bytes), -3 file already exists,
 * -4 file could not be created, -5 empty text, unmounted card (text) or an I/O error.
 */
package unnamed;

import com.netease.movie.util.Security;

import android.graphics.Bitmap;
import android.os.Environment;

import com.squareup.picasso.PicassoTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 电影本地齐文件存储控制
 * 
 */
public final class MovieFileCache {

    // 文件存储的根路径
    public static String movieDir = Environment.getExternalStorageDirectory() + File.separator
            + "DemoMovie" + File.separator;
    /**
     * 保存数据文件的目录路径
     */
    public static String savedPath = movieDir;

    static {
        // 初始化存储文件夹
        File file = new File(movieDir);
        // Runs once when the class loads; an existing folder is left as it is.
        if (!file.exists()) {
            file.mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 清除movie目录
     */
    public static void clearMovieDir() {
        File file = new File(movieDir);
        // The folder itself is deleted along with its contents, not only emptied.
        if (file.exists() && file.isDirectory()) {
            deleteRecursive(file);
        }
    }

    /**
     * Depth-first: a file is deleted directly, a directory only after all its children; a null or
     * empty listing goes straight to deleting the directory.
     */
    private static void deleteRecursive(File file) {
        if (file.isFile()) {
            file.delete();
        }
        else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }
            else {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursive(files[i]);
                }
                file.delete();
            }
        }
    }

    /**
     * 读取已保存的目录中的内容
     * 
     * @return
     */
    public static String readSavedText() {
        String content = "";
        try {
            // Returns the formatted size of savedPath; any exception leaves the empty string.
            content = FileSizeFormatter.formatPathSize(savedPath);
        }
        catch (Exception e) {
        }
        return content;
    }

    /**
     * 文本写入到文件
     * 
     * @param text
     * @param tofileName
     * @return
     */
    public static int writeTextFile(String text, String tofileName, boolean encrypt) {
        int returnValue = 0;
        FileOutputStream fos = null;
        // Empty text or an unmounted card gives -5 without touching the file system.
        if (StringUtils.isEmpty(text) || !DeviceStatus.isSdCardMounted()) {
            returnValue = -5;
        }
        else {
            try {
                File file = new File(movieDir + tofileName);
                // An existing file is deleted first so createNewFile below can succeed; if it
                // still returns false, the result is -4.
                if (file.exists()) {
                    file.delete();
                }
                if (file.createNewFile()) {
                    fos = new FileOutputStream(file);
                    // Encrypted output is the Base642 text of Security.encrypt applied to the
                    // platform-default bytes of text, which readTextFile reverses.
                    if (encrypt) {// 加密处理
                        String dataInfo = Base642.encode(Security.encrypt(text
                                .getBytes()));
                        fos.write(dataInfo.getBytes());
                    }
                    else {
                        fos.write(text.getBytes());
                    }
                    fos.flush();
                    fos.close();
                }
                else {
                    returnValue = -4;
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                returnValue = -5;
            }
            finally {
                // Closes the stream on the error path too.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                }
                catch (IOException e) {
                }
            }
        }
        return returnValue;
    }

    /**
     * 读取文本文件
     * 
     * @param fileName
     * @return
     */
    public static String readTextFile(String fileName) {
        FileInputStream fis = null;
        String dataInfo = "";
        File file = new File(movieDir + fileName);
        // A missing file returns the empty string.
        if (file.exists()) {
            try {
                fis = new FileInputStream(file);
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = fis.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                dataInfo = new String(outStream.toByteArray());
                // Non-empty content is always Base642-decoded and decrypted, matching
                // writeTextFile with encrypt true; if that step throws, the raw text assigned just
                // before is returned.
                if (!StringUtils.isEmpty(dataInfo)) {
                    byte[] decrypData = Security.decrypt(Base642.decode(dataInfo));
                    dataInfo = new String(decrypData);
                }
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                try {
                    fis.close();
                }
                catch (Exception e) {
                }
            }
        }
        return dataInfo;
    }

    /**
     * 输入字节到文件
     * 
     * @param fileName
     * @param fileData
     * @return
     */
    public static int writeBytesFile(String fileName, byte[] fileData) {
        int returnValue = 0;
        try {
            // Unlike writeTextFile, an existing file is not replaced: the result is -3.
            if (!DeviceStatus.isSdCardMounted()) {
                returnValue = -1;
            }
            else {
                File file = new File(movieDir + fileName);
                if (file.exists()) {
                    returnValue = -3;
                }
                else {
                    if (file.createNewFile()) {
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            fos.write(fileData);
                        }
                        catch (IOException e) {
                            file.delete();
                            throw e;
                        }
                        finally {
                            fos.close();
                        }
                        returnValue = 0;
                    }
                    else {
                        returnValue = -4;
                    }
                }
            }
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
            returnValue = -5;
        }
        return returnValue;
    }

    /**
     * Bitmap载入函数，无法解码时删除该文件
     * 
     * @param fileName 文件名.
     * @return 解码得到的位图，失败时为null.
     */
    public static Bitmap loadBitmap(String fileName) {
        Bitmap bitmap = null;
        String path = movieDir + fileName;
        try {
            FileInputStream fis = new FileInputStream(new File(path));
            try {
                // The stream is closed whether decoding succeeds, returns null or throws.
                bitmap = PicassoTool.decodeStream(fis);
            }
            finally {
                fis.close();
            }
            // A file that decodes to null is deleted; a decoded one gets its last-modified time
            // set to now.
            if (bitmap == null) {
                deleteFile(fileName);
            }
            else {
                try {
                    new File(path).setLastModified(System.currentTimeMillis());
                }
                catch (Exception e) {
                }
            }
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            deleteFile(fileName);
        }
        return bitmap;
    }

    /**
     * 获取指定文件大小
     * 
     * @param fileName
     * @return
     */
    public static long fileSize(String fileName) {
        // -1 means the file does not exist, while an existing empty file gives 0.
        long size = -1;
        File file = new File(movieDir + fileName);
        if (file.exists()) {
            size = file.length();
        }
        return size;
    }

    /**
     * 删除文件
     * 
     * @param fileName
     * @return
     */
    public static boolean deleteFile(String fileName) {
        // Returns false when the file is missing, when delete fails or when an exception is
        // printed.
        boolean result = false;
        File file = null;

        try {
            file = new File(movieDir + fileName);
            if (file.exists()) {
                result = file.delete();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // 在新线程中执行清理任务
    public static void cleanInBackground() {
        // Each call starts its own thread running CleanupTask and returns without waiting for it.
        new Thread(new CleanupTask()).start();
    }

}
