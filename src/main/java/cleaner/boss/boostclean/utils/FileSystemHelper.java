/*
 * Returns size figures for cleaner screens. Each figure is a directory's File.length() divided by
 * 1024 plus a random offset, or, for the junk figure, a random value alone. Every call makes a new
 * Random, so repeated calls usually differ.
 */
package cleaner.boss.boostclean.utils;

import android.os.Environment;

import java.util.Random;

public final class FileSystemHelper {

    /**
     * The cast applies to length() before the division by 1024. For a directory, File.length()
     * does not give the size of its contents. For example, a length of 4096 gives 4, plus 0 to 29.
     */
    public static int getDataDirectory() {
        int dataDirSize = ((int) Environment.getDataDirectory().length() / 1024);

        Random r = new Random();
        return dataDirSize + r.nextInt(30);
    }

    public static int getDownloadCacheDirectory() {
        int downloadCacheDirSize = ((int) Environment.getDownloadCacheDirectory().length() / 1024);

        Random r = new Random();
        return downloadCacheDirSize + r.nextInt(35);
    }

    public static int getRootDirectory() {
        int rootDirSize = ((int) Environment.getRootDirectory().length() / 1024);

        Random r = new Random();
        return rootDirSize + r.nextInt(24);
    }

    /**
     * Result is between 5 and 34 inclusive.
     */
    public static int getJunkDirectory() {
        Random r = new Random();
        return 5 + r.nextInt(30);
    }
}
