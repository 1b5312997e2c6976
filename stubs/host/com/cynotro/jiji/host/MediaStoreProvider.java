/*
 * Stand-in for the device's media store (the media provider at MediaStore.AUTHORITY), as small as the app needs:
 * when the app hands the camera a file:// output, Android asks the store to scan that file and hands the camera
 * the store's content URI for it instead. Scanning registers the file and answers
 * content://media/external/images/media/N; opening that URI opens the file, so the camera writes the photo
 * where the app reads it. StartApp.giveMediaStore registers it.
 */
package com.cynotro.jiji.host;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.cynotro.jiji.server.ReadOnlyProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ReadOnlyProvider {

	/** The method MediaStore.scanFile calls; its argument is the file's absolute path. */
	private static final String SCAN_FILE = "scan_file";

	/** The scanned files; a file's id is its place here plus one. */
	private final List<String> files = new ArrayList<>();

	/** The store's rows are not queried here: the app only hands the camera its URI. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return null;
	}

	@Override
	public synchronized Bundle call(String method, String arg, Bundle extras) {
		if (!SCAN_FILE.equals(method)) {
			return null;
		}
		if (!files.contains(arg)) {
			files.add(arg);
		}
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.indexOf(arg) + 1));
		return out;
	}

	@Override
	public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		long id = ContentUris.parseId(uri);
		if (!uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()) || id < 1 || id > files.size()) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File(files.get((int) id - 1)), ParcelFileDescriptor.parseMode(mode));
	}
}
