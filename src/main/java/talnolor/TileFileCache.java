/*
 * Disk cache for map tiles stored as ".tile" files in the tile cache directory, with a running
 * byte total in the static totalSize. Construction starts a low-priority thread that measures the
 * directory and starts a trim when it exceeds TILES_MAX_FILE_CACHE; saveTile updates the total on
 * each write and can trigger the same trim. TrimThread deletes files, oldest modification first,
 * until the total is at or below TILES_TRIM_FILE_CACHE. loadTile gives tiles older than the
 * configured maximum age a different state set.
 */
package talnolor;

import android.content.Context;
import android.util.Log;

import de.talnolor.app.MainConfig;
import de.talnolor.utils.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public final class TileFileCache {

	/**
	 * Shared by all instances; an estimate of cached bytes that each construction recomputes from
	 * the directory.
	 */
	public static long totalSize;

	public final TileCacheConfig config = ExternalContentMapper.getTileCacheConfig();
	public Context context;

	public TileFileCache(Context context) {
		this.context = context;
		new SizeCalculatorThread().start();
	}

	/**
	 * Sums file lengths recursively; a directory whose listFiles returns null adds 0.
	 */
	public static long directorySize(File file) {
		long sum = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				if (child.isFile()) {
					sum += child.length();
				} else if (child.isDirectory()) {
					sum += directorySize(child);
				}
			}
		}
		return sum;
	}

	/**
	 * Flattens the directory tree into a list containing only files.
	 */
	public static ArrayList collectFiles(File file) {
		ArrayList arrayList = new ArrayList<>();
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				if (child.isFile()) {
					arrayList.add(child);
				} else if (child.isDirectory()) {
					arrayList.addAll(collectFiles(child));
				}
			}
		}
		return arrayList;
	}

	public final void clear() {
		ArrayList collectFiles = collectFiles(ExternalContentMapper.getTileCacheDir(this.context));
		int size = collectFiles.size();
		for (int i = 0; i < size; i++) {
			File file = (File) collectFiles.get(i);
			long length = file.length();
			try {
				// The length is subtracted only when the delete succeeds, so files that remain
				// stay counted.
				if (file.delete()) {
					totalSize -= length;
				}
			} catch (SecurityException e) {
				Log.e("FileWriterCache", StringBuilderFactory.newStringBuilder("Error clearing cache: ").append(e.getMessage()).toString());
			}
		}
	}

	public final StatefulBitmapDrawable loadTile(TileProviderBase tileProvider, TileCoordinate tileCoordinates) {
		File file = new File(ExternalContentMapper.getTileCacheDir(this.context), tileProvider.getTileKey(tileCoordinates) + ".tile");
		if (file.exists()) {
			try {
				StatefulBitmapDrawable tile = tileProvider.readTile(file.getPath());
				// A tile whose file is older than maxAgeMillis gets the state set {-1}; newer
				// tiles keep theirs.
				if (file.lastModified() < System.currentTimeMillis() - this.config.maxAgeMillis) {
					tile.stateSet = new int[]{-1};
				}
				return tile;
			} catch (Exception e) {
				e.getMessage();
				return null;
			}
		}
		return null;
	}

	public final synchronized boolean saveTile(TileProviderBase tileProvider, TileCoordinate tileCoordinates, ByteArrayInputStream byteArrayInputStream) {
		File file = new File(ExternalContentMapper.getTileCacheDir(this.context), tileProvider.getTileKey(tileCoordinates) + ".tile");
		File parentFile = file.getParentFile();
		// Fails when the parent directory is missing and can't be created.
		if (!(parentFile.exists() || parentFile.mkdirs())) {
			return false;
		}
		BufferedOutputStream bufferedOutputStream = null;
		try {
			// 0 when no file exists yet, so the total grows by the size difference, e.g. replacing
			// a 3000-byte tile with 5000 bytes adds 2000.
			long oldLength = file.length();
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file.getPath()), 8192);
			totalSize += StreamUtils.copyToStream(byteArrayInputStream, bufferedOutputStream) - oldLength;
			// The default limit is 104857600 bytes, which is 100 MiB.
			if (totalSize > MainConfig.instance.getLong("TILES_MAX_FILE_CACHE", 104857600L)) {
				new TrimThread().start();
			}
			return true;
		} catch (IOException e) {
			Log.e("FileWriterCache", "@saveFile: " + e.getMessage());
			return false;
		} finally {
			// Closes the stream after success and after failure alike.
			StreamUtils.closeStream(bufferedOutputStream);
		}
	}

	public final class SizeCalculatorThread extends Thread {

		public SizeCalculatorThread() {
			setPriority(Thread.MIN_PRIORITY);
		}

		@Override
		public final void run() {
			long directorySize = directorySize(ExternalContentMapper.getTileCacheDir(TileFileCache.this.context));
			// Replaces any total built up by saves that finished before this measurement.
			totalSize = directorySize;
			if (directorySize > MainConfig.instance.getLong("TILES_MAX_FILE_CACHE", 104857600L)) {
				new TrimThread().start();
			}
		}
	}

	public final class TrimThread extends Thread {

		public TrimThread() {
			setPriority(Thread.MIN_PRIORITY);
		}

		@Override
		public final void run() {
			// Holding the cache lock keeps the synchronized saveTile from writing while files are
			// deleted.
			synchronized (TileFileCache.this) {
				synchronized (ExternalContentMapper.getTileCacheDir(TileFileCache.this.context)) {
					// Trims only above TILES_TRIM_FILE_CACHE, 26214400 bytes by default, e.g. at a
					// total of 110 MiB files are deleted until at most 25 MiB remain.
					if (TileFileCache.totalSize > MainConfig.instance.getLong("TILES_TRIM_FILE_CACHE", 26214400L)) {
						ArrayList collectFiles = TileFileCache.collectFiles(ExternalContentMapper.getTileCacheDir(TileFileCache.this.context));
						File[] fileArr = (File[]) collectFiles.toArray(new File[collectFiles.size()]);
						FileEntry[] fileEntryArr = new FileEntry[fileArr.length];
						for (int i = 0; i < fileArr.length; i++) {
							fileEntryArr[i] = new FileEntry(fileArr[i]);
						}
						// oldest files first
						Arrays.sort(fileEntryArr);
						for (FileEntry fileEntry : fileEntryArr) {
							if (TileFileCache.totalSize <= MainConfig.instance.getLong("TILES_TRIM_FILE_CACHE", 26214400L)) {
								break;
							}
							long length = fileEntry.file.length();
							if (fileEntry.file.delete()) {
								TileFileCache.totalSize -= length;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Reads lastModified once at construction, so the sort key stays fixed during sorting.
	 */
	public final class FileEntry implements Comparable {
		public File file;
		public long lastModified;

		public FileEntry(File file) {
			this.file = file;
			this.lastModified = file.lastModified();
		}

		@Override
		public final int compareTo(Object other) {
			long otherLastModified = ((FileEntry) other).lastModified;
			if (this.lastModified < otherLastModified) {
				return -1;
			}
			return this.lastModified == otherLastModified ? 0 : 1;
		}
	}
}
