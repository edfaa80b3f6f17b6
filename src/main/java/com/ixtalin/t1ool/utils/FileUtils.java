package com.ixtalin.t1ool.utils;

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

/**
 * File helpers; the Context-based path getters point into internal app storage, the others into
 * external storage.
 */
public class FileUtils {

	/**
	 * Copies the data of srcFile, starting at position, into dstFile.
	 * 
	 * @param srcFile
	 *            File to copy from.
	 * @param position
	 *            Position inside srcFile where the data is copied from.
	 * @param dstFile
	 *            File to write to.
	 * @throws IOException
	 */
	public static void concat(String srcFile, long position, String dstFile)
			throws IOException {
		File source = new File(srcFile);
		File destination = new File(dstFile);
		concat(source, position, destination);
	}

	/**
	 * Appends source bytes from position onward to destination; a position past the end leaves
	 * destination untouched and returns without error.
	 */
	private static void concat(File source, long position, File destination)
			throws IOException {
		// Always appends, so repeated calls grow destination rather than overwrite it.
		boolean append = true;
		if (destination.exists() && destination.isDirectory()) {
			throw new IOException("Destination '" + destination
					+ "' exists but is a directory");
		}
		FileChannel input = null;
		FileChannel output = null;
		FileOutputStream fos = null;
		RandomAccessFile raf = new RandomAccessFile(source, "r");
		try {
			long len = raf.length();
			long size = len;

			// position equal to the length is allowed and copies zero bytes, but destination is
			// still created if absent.
			if (position > len) {
				return;
			}

			long pos = position;
			long count;

			raf.seek(position);
			fos = new FileOutputStream(destination, append);

			input = raf.getChannel();
			output = fos.getChannel();

			// transferTo may move fewer bytes than asked, so pos advances by the actual count;
			// chunks are at most 4096 bytes, e.g. 10000 bytes go as 4096, 4096, 1808.
			while (pos < size) {
				count = size - pos > 4096 ? 4096 : size - pos;
				// transferTo reads from input at pos but writes at output's own position, which
				// starts at the end because the stream was opened in append mode.
				pos += input.transferTo(pos, count, output);
			}

		} finally {
			if (output != null) {
				// Forces data and metadata to the device before closing, so the appended bytes
				// survive a crash right after return.
				output.force(true);
				output.close();
			}
			if (fos != null) {
				fos.flush();
				fos.close();
			}
			if (input != null) {
				input.close();
			}
			if (raf != null) {
				raf.close();
			}
		}
	}
	/**
	 * Overwrites filePath; inputStream is left open for the caller to close.
	 */
	public static final void write2File(InputStream inputStream,String filePath) throws IOException{
		FileOutputStream fileOutputStream = new FileOutputStream(filePath);
		byte[] buffer = new byte[1024];
		int len;
		while((len = inputStream.read(buffer))!=-1){
			fileOutputStream.write(buffer, 0, len);
		}
		fileOutputStream.flush();
		fileOutputStream.close();
	}
	
	public static void deleteFile(String dst){
		File f = new File(dst);
		if(f.exists()){
			f.delete();
		}
	}
	
	public static void copyFile(String srFile,String dtFile) throws Exception{
		  File f1 = new File(srFile);
		  File f2 = new File(dtFile);
		  InputStream in = new FileInputStream(f1);
		  OutputStream out = new FileOutputStream(f2);
		  
		  byte[] buf = new byte[1024];
		  int len;
		  // Stops on a zero-length read as well as end of stream.
		  while ((len = in.read(buf)) > 0){
		  out.write(buf, 0, len);
		  }
		  in.close();
		  out.close();
	}
	
	public static void deleteDir(String folderName){
	}
	
	/**
	 * Unlike write2File, this closes inputStream too, so callers must not reuse it.
	 */
	public static void save(InputStream inputStream,String dst) throws IOException{
		 File f =  new File(dst);
		 if(!f.exists()){
			 f.createNewFile();
		 }
		 OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(f));
		 byte[] buffer = new byte[1024];
		 int readIndex = 0;
		 while(true){
			readIndex = inputStream.read(buffer, 0, buffer.length);
			if(-1==readIndex){
				break;
			}
			outputStream.write(buffer, 0, readIndex);
		 }
		 outputStream.flush();
		 inputStream.close();
		 outputStream.close();
	}
	
	/**
	 * 是否有外置SDcard
	 */
	public static boolean hasExternalSdcard(boolean needWritable) {
		String state = Environment.getExternalStorageState();
	
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// Have SD card
			if (needWritable) {
				// A mounted state alone does not prove writability, so a probe file is actually
				// created.
				return checkFsWritable();
			} else {
				return true;
			}
		} else if (!needWritable && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// Have SD card
			return true;
		}
		return false;
	}

	private static boolean checkFsWritable() {
		// Create a temporary file to see whether a volume is really writeable.
		// It's important not to put it in the root directory which may have a limit on the number of files.
		String directoryName = getUploadCacheDirPath();
		// Null means external storage is not mounted.
		if(directoryName == null){
			return false;
		}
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
			return true;
		} catch (IOException e) {
		}
		return false;
	}
	
	public final static String getDownloadCacheDirPath(Context context){
		return context.getFilesDir().getAbsolutePath();
	}
	
	public final static String getAvatarDirPath(Context context){
		return context.getFilesDir().getAbsolutePath() + File.separator + "avatar.jpg";
	}
	
	public final static String getUploadDirPath(Context context){
		return context.getFilesDir().getAbsolutePath() + File.separator + "tmpIgaComment.jpg";
	}
	
	
	@SuppressLint("NewApi")
	public final static String getDownloadApkFilePath(Context context)throws NullPointerException{
		// 10 MB minimum free space, i.e. 10485760 bytes.
		long minRequiredLength = (long)10 * 1024 * 1024;
		// Throws NullPointerException if the external downloads dir is unavailable, as declared.
		long downloadPathSpace = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getFreeSpace();
		if(downloadPathSpace>minRequiredLength){
			return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
		}else{
			if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())&&Environment.getExternalStorageDirectory().getFreeSpace()>minRequiredLength){
				return Environment.getExternalStorageDirectory().getAbsolutePath();
			}
		}
		// Null when neither location has more than 10 MB free.
		return null;
	}
	
	public final static String getUploadCacheDirPath(){
		String state = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(state)){
			return Environment.getExternalStorageDirectory() + File.separator + "XiWei" + File.separator + "uploads";
		}
		return null;
	}
	
	public static String getTempFilePath() {
		// When storage is unmounted this yields a path starting with the text "null".
		return getUploadCacheDirPath() + File.separator + "temp";
	}
	
	public static String getIdentityFilePath(String fileName){
		return getUploadCacheDirPath() + File.separator + fileName +".png";
	}
	
}
