/*
 * Extracts a ZIP archive found at path + zipname into path, copying each entry through a 1 KB
 * buffer. Both public methods read entries in order and call isWithinBase before writing, so an
 * entry whose canonical location falls outside the base is skipped. Each returns false after
 * logging the first IOException, and true once every entry has been handled.
 */
package com.garriza.zipfile;

import com.garriza.android.AndroidUtilities;
import com.garriza.android.FileLog;
import com.garriza.util.MyUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ReadFileInArchive {
	public static final String TAG = ReadFileInArchive.class.getName();


	/**
	 * Entry names are appended to path as plain strings, so path normally ends with a separator.
	 * File entries are opened without creating parent directories, so an entry whose directory is
	 * absent throws; the method then returns false, and files already written stay on disk.
	 */
	public static boolean unpackZip(String path, String zipname){
	    InputStream is = null;
	    ZipInputStream zis = null;
	    FileOutputStream fout = null;
	    try{
	        String filename;
	        is = new FileInputStream(path + zipname);
	        zis = new ZipInputStream(new BufferedInputStream(is));
	        ZipEntry ze;
	        byte[] buffer = new byte[1024];
	        int count;
	        while ((ze = zis.getNextEntry()) != null)
	        {
	            filename = ze.getName();
	            File target = new File(path + filename);
	            // Skipped entries do not turn the result to false.
	            if (!isWithinBase(path, target)) {
	                zis.closeEntry();
	                continue;
	            }
	            if (ze.isDirectory()) {
	                target.mkdirs();
	                continue;
	            }
	            fout = new FileOutputStream(target);
	            while ((count = zis.read(buffer)) != -1)
	            {
	                fout.write(buffer, 0, count);
	            }
	            fout.close();
	            zis.closeEntry();
	        }
	        zis.close();
	    } catch (IOException e)
	    {
	        FileLog.e(TAG, e);
	        return false;
	    } finally {
	        closeQuietly(fout);
	        // Falls back to the raw file stream when the ZipInputStream was never built.
	        closeQuietly(zis != null ? zis : is);
	    }
	    return true;
	}

	/**
	 * Works like unpackZip, but creates each file entry's directory itself, skips MACOSX entries
	 * and may rename some .mp4 files.
	 */
	public static boolean unpackZipWithHack(String path, String zipname){
		InputStream is = null;
		ZipInputStream zis = null;
		FileOutputStream fout = null;
		try{
			String filename;
			is = new FileInputStream(path + zipname);
			zis = new ZipInputStream(new BufferedInputStream(is));
			ZipEntry ze;
			byte[] buffer = new byte[1024];
			int count;
			while ((ze = zis.getNextEntry()) != null)
			{
				filename = ze.getName();
				String destdir="";
				String destFileName="";
				if(filename.contains("MACOSX")){
					continue;
				}else if(ze.isDirectory()) {
					File fmd = new File(path+ filename);
					if (isWithinBase(path, fmd)) {
						fmd.mkdirs();
					}
					continue;
				}else if (filename.contains("/")) {


					String[] strings = new String[2];
					int lastindex = filename.lastIndexOf("/");
					// Always true here because the name contains a slash: "ch1/12-a.mp4" splits
					// into "ch1" and "12-a.mp4".
					if ( lastindex != -1 ) {
						strings[0] = filename.substring( 0,  lastindex );
						strings[1] = filename.substring( lastindex + 1 );
					}

					destdir						=	path+strings[0];
					File or = new File(destdir);
					if (!isWithinBase(path, or)) {
						zis.closeEntry();
						continue;
					}
					or.mkdirs();
					destFileName				=	 strings[1];


					// Outside one hard-coded app_content path, an .mp4 whose text before the first
					// hyphen passes MyUtils.isNumeric is stored as AndroidUtilities.md5 of its
					// name plus .pdf: "12-a.mp4" is renamed, but "intro.mp4" is not.
					if (!path.equals("/storage/emulated/0/Android/data/com.garriza.oxfordareal/files/local/app_content/") && destFileName.contains(".mp4")) {
						String[] destFileSplit = destFileName.split("-");
						if (destFileSplit.length > 0) {
							String dd=destFileSplit[0];
							if (MyUtils.isNumeric(dd)) {

								destFileName = AndroidUtilities.md5(destFileName) + ".pdf";

							}
						}
					}
					File outFile = new File( path              + "/"+   strings[0] + "/" + destFileName);
					// Checked again because the final file name may differ from the entry name.
					if (!isWithinBase(path, outFile)) {
						zis.closeEntry();
						continue;
					}
					fout = new FileOutputStream(outFile);

					while ((count = zis.read(buffer)) != -1)
					{
						fout.write(buffer, 0, count);
					}


					fout.close();
					zis.closeEntry();
					continue;
				} else {
					File outFile = new File(path + filename);
					if (!isWithinBase(path, outFile)) {
						zis.closeEntry();
						continue;
					}
					fout = new FileOutputStream(outFile);
					while ((count = zis.read(buffer)) != -1) {
						fout.write(buffer, 0, count);
					}
					fout.close();
					zis.closeEntry();
				}
			}

			zis.close();
		} catch (IOException e)
		{
			FileLog.e(TAG, e);
			return false;
		} finally {
			closeQuietly(fout);
			closeQuietly(zis != null ? zis : is);
		}
		return true;
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	/**
	 * Canonical paths resolve .. segments and symbolic links before the comparison. The base is
	 * path itself when it ends in a separator, otherwise its parent, matching the string joins:
	 * path "/d/out" plus entry "x" gives "/d/outx", which lies under "/d". An empty path means the
	 * current directory.
	 */
	private static boolean isWithinBase(String path, File target) throws IOException {
		File base = new File(path.isEmpty() ? "." : path);
		if (!path.isEmpty() && !path.endsWith("/") && !path.endsWith(File.separator)) {
			File parent = base.getAbsoluteFile().getParentFile();
			if (parent != null) {
				base = parent;
			}
		}
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		// The trailing separator on the prefix keeps "/d/outside" from counting as inside
		// "/d/out".
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}
}
