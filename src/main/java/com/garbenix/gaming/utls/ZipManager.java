/*
 * Unpacks zip archives, either from the app's assets or from a downloaded stream, into folders
 * under a "TB" folder in the app's private files directory, and checks or deletes those folders.
 * Every public method resolves its path through getDir, which also creates the folder, so even a
 * lookup leaves an empty folder behind. unzipFile copies entries to disk one by one and returns
 * the target folder, or null if any step throws. A level's folder name comes from
 * getZipFolderNameByLevel: level 3 gives "zip3.zip", which is used as a folder name, not a file.
 */
package com.garbenix.gaming.utls;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.garbenix.gaming.models.Level;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipManager {
    private final static String TAG = "Decompress";
    private Context mContext;
    private final static int BUFFER_SIZE = 10240;
    private final static String TB_FOLDER_PATH = "TB";

    public ZipManager(Context context) {
        this.mContext = context;
    }

    /**
     * The target folder is named after the asset path itself, so "zip1.zip" unpacks into
     * TB/zip1.zip/. Open failures are printed and swallowed, and the result of unzipFile is
     * ignored.
     */
    public void unzipFromAssets(String assetsPath) {
        String newPath = getDir(assetsPath);
        AssetManager assetManager = mContext.getAssets();
        InputStream inputStream;
        try {
            inputStream = assetManager.open(assetsPath);
            unzipFile(inputStream, newPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the level's folder path, or null if extraction failed, so a caller can then clear
     * the partial folder with deleteFolderOnError.
     */
    public String unzipFromDownload(Level level, InputStream is) {
        return unzipFile(is, getDir(getZipFolderNameByLevel(level.level)));
    }

    /**
     * Level 2 gives TB/zip2_download.zip. createNewFile leaves an existing file untouched, and the
     * path is returned even if creation failed.
     */
    public String getZipFolderNameDownload(int level) {
        File zipFile = new File(getDir(""), "zip" + level + "_download.zip");
        try {
            zipFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return zipFile.getAbsolutePath();
    }

    private String unzipFile(final InputStream is, String path) {

        try {
			ZipInputStream zin = new ZipInputStream(is);
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
                // Skip macOS metadata entries
                if (ze.getName().startsWith("._") || ze.getName().startsWith("__MACOSX")) {
                    zin.closeEntry();
                    continue;
                }
				Log.e(TAG, "Unzipping " + ze.getName());

				// The entry name is resolved against the target folder and may contain subfolders
				// or ".." segments, which the canonical path check below filters out.
				File unzipFile = new File(path, ze.getName());

				// Skip entries that would be written outside the target folder
				if (!unzipFile.getCanonicalPath().startsWith(new File(path).getCanonicalPath() + File.separator)) {
					zin.closeEntry();
					continue;
				}

				// A folder entry becomes a folder. Entry names may contain subfolders that have no
				// entry of their own, so parents are created first.
				if (ze.isDirectory()) {
					unzipFile.mkdirs();
					zin.closeEntry();
					continue;
				}
				unzipFile.getParentFile().mkdirs();
				unzipFile.createNewFile();

				FileOutputStream fout = new FileOutputStream(
						unzipFile.getAbsolutePath());
				BufferedOutputStream bufout = new BufferedOutputStream(fout);
				byte[] buffer = new byte[1024];
				int read = 0;
				// Copies the current entry in 1 KB chunks; read returns -1 at the end of this
				// entry, not the end of the archive.
				while ((read = zin.read(buffer)) != -1) {
					bufout.write(buffer, 0, read);
				}

				zin.closeEntry();
				bufout.close();
				fout.close();
			}
            zin.close();
		} catch (Exception e) {
			Log.e(TAG, "unzip", e);
			return null;
		}

		// The path is returned as passed in, not in canonical form.
		return path;
    }


    /**
     * A missing folder is created empty by getDir and so yields false, as does a folder with no
     * children; listFiles returns null when the path is not a readable directory.
     */
    public boolean isZipFolderExists(String zipFolderName) {
        File zipFolder = new File(getDir(zipFolderName));
        File[] subFolderFiles = zipFolder.listFiles();
        if (subFolderFiles == null){
            return false;
        }
        return subFolderFiles.length != 0;
    }

    public void deleteFolderOnError(String zipFolderName) {
        File zipFolder = new File(getDir(zipFolderName));
        delete(zipFolder);
    }

    /**
     * Depth-first: children go before their parent because File.delete fails on a non-empty
     * directory. Its results are not checked.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public String getDir(String assetsFolderName){
        // An empty name yields the TB folder itself, with a trailing separator.
        String finalPath = mContext.getFilesDir() + File.separator + TB_FOLDER_PATH + File.separator + assetsFolderName;
        new File(finalPath).mkdirs();
        return finalPath;
    }

    /**
     * Works like getZipFolderNameDownload, but for any file name directly inside TB.
     */
    public String getNewZipFileDir(String zipName) {
        File zipFile = new File(getDir(""), zipName);
        try {
            zipFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return zipFile.getAbsolutePath();
    }

    public static String getZipFolderNameByLevel(int level) {
        return "zip"+level+".zip";
    }
}
