/*
 * Serves files from the app's assets through a content provider, where a URI's path minus its
 * leading slash names the asset. openAssetFile and openTypedAssetFile open that asset as an
 * AssetFileDescriptor. query returns a one-row cursor with display name, MIME type and data, plus
 * size when the length is known. Every file is reported as image/jpeg. Insert, delete and update
 * change nothing, and openFile returns null.
 */
package com.mivorio.dev706007.app826014;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	private AssetManager assetManager;
	
	private static String getOpenErrorMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
	    Context context = getContext();
	    assetManager = context.getAssets();
	    return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// A path /img/a.jpg names the asset img/a.jpg; query below reports a.jpg as both display
		// name and data.
		String file = uri.getPath().substring(1); // skip the beginning '/'
		if (file != null) {
			try {
				// openFd throws IOException when the asset is missing or stored compressed; this
				// is reported as FileNotFoundException.
				return assetManager.openFd(file);
			} catch (IOException e) {
				throw new FileNotFoundException(getOpenErrorMessage(uri));
			}
		}
		throw new FileNotFoundException(getOpenErrorMessage(uri));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		String file = uri.getPath().substring(1); // skip the beginning '/'
		if (file != null) {
			try {
				return assetManager.openFd(file);
			} catch (IOException e) {
				throw new FileNotFoundException(getOpenErrorMessage(uri));
			}
		}
		throw new FileNotFoundException(getOpenErrorMessage(uri));
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String file = uri.getPath().substring(1); // skip the beginning '/'
		// Stays 0 when the asset cannot be opened, which drops the SIZE column below.
		long length = 0;
		if (file != null) {
			try {
				AssetFileDescriptor descriptor = assetManager.openFd(file);
				if (descriptor != null) {
					length = descriptor.getLength();
					try {
						// Only the length is needed, so the descriptor is closed at once.
						descriptor.close();
					} catch (IOException e) {
					}
				}
			} catch (IOException e) {
			}
		}
		
		String[] cols = null;
		if (length == 0) {
			cols = new String[] { 
				MediaStore.MediaColumns.DISPLAY_NAME, 
				MediaStore.MediaColumns.MIME_TYPE,
				MediaStore.MediaColumns.DATA
			};
		} else {
			cols = new String[] { 
				MediaStore.MediaColumns.DISPLAY_NAME,
				MediaStore.MediaColumns.SIZE, 
				MediaStore.MediaColumns.MIME_TYPE,
				MediaStore.MediaColumns.DATA
			};
		}
	    MatrixCursor cursor = new MatrixCursor(cols);
	    
		Object[] rowData = null;
		// Values follow the column order chosen above, so the size sits second only when that
		// column exists.
		if (length == 0) {
		    rowData = new Object[] { 
		    	uri.getLastPathSegment(),
		    	"image/jpeg",
		    	uri.getLastPathSegment()
		    };
		} else {
		    rowData = new Object[] { 
		    	uri.getLastPathSegment(),
		    	length,
		    	"image/jpeg",
		    	uri.getLastPathSegment()
		    };			
		}
	    cursor.addRow(rowData);
	    return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
