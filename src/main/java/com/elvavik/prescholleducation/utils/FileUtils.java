/*
 * Static helpers that copy streams and files into local storage, delete files, check external
 * storage state and build cache paths. concat appends the tail of one file, from a byte offset,
 * onto another through FileChannel transfers. write2File, copyFile and save copy a stream or file
 * in 1 KB chunks and overwrite the target. hasExternalSdcard decides availability from the storage
 * state and, when write access is asked for, creates and deletes a probe file under the directory
 * from getUploadCacheDirPath. The temp and identity paths are built on that same directory, so
 * they depend on external storage being mounted.
 */
package com.elvavik.prescholleducation.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class FileUtils {

    /**
     * Public entry that takes paths and wraps them as File objects for the worker below.
     */
    public static void concat(String srcFile, long start, String destPath)
            throws IOException {
        concat(new File(srcFile), start, new File(destPath));
    }

    /**
     * Appends the bytes of srcFile from offset start to its end onto destFile, and creates
     * destFile if it is absent. Example: a 10,000-byte source with start 6,000 appends 4,000
     * bytes. When start equals the size, nothing is copied, but the destination is still opened
     * and so created.
     */
    private static void concat(File srcFile, long start, File destFile)
            throws IOException {
        // Rejects a directory target up front; a missing file is accepted because append mode
        // creates it.
        if (destFile.exists() && destFile.isDirectory()) {
            throw new IOException("Destination '" + destFile
                    + "' exists but is a directory");
        }
        // Opened read-only before the try, so if this throws there is nothing to close; once it is
        // open, the finally block closes it on every path.
        RandomAccessFile fileOutputStream = new RandomAccessFile(srcFile, "r");
        FileOutputStream outputStream = null;
        FileChannel fcin = null;
        FileChannel fcout = null;
        try{
            long size = fileOutputStream.length();
            long pos = start;
            long count;
            // An offset past the end leaves nothing to copy; this return still passes through
            // finally, which closes the source.
            if(start>size)return;

            fileOutputStream.seek(start);
            // The true flag opens in append mode, so existing destination content is kept and the
            // new bytes go after it.
            outputStream = new FileOutputStream(destFile, true);

            fcin = fileOutputStream.getChannel();
            fcout = outputStream.getChannel();
            while (pos < size) {
                // Caps each transfer at 4,096 bytes (1024*2*2). With 10,000 bytes left, the chunks
                // are 4,096, 4,096 and 1,808.
                count = size - pos > 1024*2*2 ? 1024*2*2 : size - pos;
                // transferTo may move fewer bytes than asked, so pos advances by the real count.
                // pos is the source offset; the destination channel is in append mode, so the
                // bytes land at its end.
                pos += fcin.transferTo(pos, count, fcout);
            }
        }finally{
            // Close order: the destination channel after forcing its data and metadata to the
            // device, then its stream, then the source channel and file. The null checks cover the
            // early return and any failure before the output was opened.
            if (fcout  != null) {
                fcout.force(true);
                fcout.close();
            }
            if (outputStream  != null) {
                outputStream.flush();
                outputStream.close();
            }
            if(fcin  != null){
                fcin.close();
            }
            if(fileOutputStream  != null){
                fileOutputStream.close();
            }

        }
    }



    /**
     * Copies the whole stream into fileName in 1 KB reads until end of stream, replacing any
     * existing content. The input stream is left open for the caller.
     */
    public static final void write2File(InputStream is , String fileName) throws IOException{
        FileOutputStream fos = new FileOutputStream(fileName);
        byte[] buffer = new byte[1024];
        int len;
        while((len = is.read(buffer))!=-1){
            fos.write(buffer, 0, len);
        }
        fos.flush();
        fos.close();
    }

    /**
     * Deletes only if the file is present; the result of delete is ignored, so a failed delete
     * gives no signal.
     */
    public static void deleteFile(String dst) {
        File f=new File(dst);
        if(f.exists()){
            f.delete();
        }
    }

    public static void deleteDir(String folderName) {
    }

    /**
     * Copies srFile over dtFile in 1 KB chunks; the loop stops on a read that returns 0 or -1.
     */
    public static void copyFile(String srFile, String dtFile) throws Exception{
        File f1 = new File(srFile);
        File f2 = new File(dtFile);
        InputStream in = new FileInputStream(f1);
        OutputStream out = new FileOutputStream(f2);

        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * Writes the stream to dst through a buffer and creates the file first if it is missing.
     * Unlike write2File, it closes inputStream as well as its own output when done.
     */
    public static void save(InputStream inputStream, String dst) throws IOException {
        byte[] buffer = new byte[1024];
        int readIndex = 0;

        File f=new File(dst);
        if(!f.exists()){
            f.createNewFile();
        }
        OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(f));

        while (true) {
            readIndex = inputStream.read(buffer, 0, buffer.length);
            if (-1 == readIndex) {
                break;
            }
            outputStream.write(buffer, 0, readIndex);
        }
        outputStream.flush();
        inputStream.close();
        outputStream.close();
    }

    /**
     * Example: state MEDIA_MOUNTED_READ_ONLY with writable false gives true. The same state with
     * writable true falls to the last branch and gives false. A mounted volume with writable true
     * returns whatever the probe write reports.
     */
    public static boolean hasExternalSdcard(boolean writable) {
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
            if (writable) {
                mExternalStorageAvailable = checkFsWritable();
            }
        } else if (!writable
                && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media, which is enough here
            mExternalStorageAvailable = true;
        } else {
            // Something else is wrong. It may be one of many other states, but
            // all we need
            // to know is we can neither read nor write
            mExternalStorageAvailable = false;
        }

        return mExternalStorageAvailable;
    }

    /**
     * Tests real write access. It creates the upload cache directory if needed, then creates and
     * deletes a .probe file there. It returns false if storage is not mounted (null path), the
     * directory can't be made, the file can't be created, or an IOException occurs.
     */
    private static boolean checkFsWritable() {
        // Create a temporary file to see whether a volume is really writeable.
        boolean isWritable = false;

        String directoryName = getUploadCacheDirPath();
        if (directoryName != null) {
            File directory = new File(directoryName);
            if (!directory.isDirectory()) {
                if (!directory.mkdirs()) {
                    return false;
                }
            }
            File f = new File(directoryName, ".probe");
            try {
                // Remove stale file if any
                if (f.exists()) {
                    f.delete();
                }
                if (!f.createNewFile()) {
                    return false;
                }
                f.delete();
                isWritable = true;
            } catch (IOException e) {
            }
        }

        return isWritable;
    }


    /**
     * Uses the app's internal files directory rather than external storage.
     */
    public static final String getDownloadCacheDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static final String getAvatarDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.pathSeparator + "avatar.jpg";
    }

    public static final String getUploadDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.pathSeparator + "tmpIgaComment.jpg";
    }

    /**
     * get a path where to download apk file.
     */
    @SuppressLint("NewApi")
    public static final String getDownloadApkFilePath(Context context)
            throws NullPointerException {
        // Requires 10 MB free: 1024*1024*5*2 = 10,485,760 bytes.
        long supposeLength = 1024*1024*5*2;
        // getExternalFilesDir can return null when that storage is unavailable, and this call then
        // throws the declared NullPointerException.
        long phoneMemory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getFreeSpace();
        // Prefers the app-specific downloads directory. It falls back to the external storage root
        // when that root is mounted and has room, and otherwise returns null, so callers must
        // handle null.
        if (phoneMemory > supposeLength) {
            return context
                    .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                    .getAbsolutePath();
        } else
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && Environment.getExternalStorageDirectory()
                    .getFreeSpace() > supposeLength) {
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        return null;
    }

    /**
     * Returns a fixed uploads folder under the external storage root when storage is mounted, else
     * null. checkFsWritable probes this directory, and the temp and identity paths are built on
     * it.
     */
    public static final String getUploadCacheDirPath() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
            return Environment.getExternalStorageDirectory() + File.separator
                    + "XiWei" + File.separator + "uploads";
        else
            return null;
    }

    public static String getTempFilePath() {
        return FileUtils.getUploadCacheDirPath() + File.separator + "temp";
    }

    /**
     * Example: pid 42 gives <external root>/…/uploads/42.png.
     */
    public static String getIdentityFilePath(String pid) {
        return FileUtils.getUploadCacheDirPath() + File.separator + pid
                + ".png";
    }
}
