/*
 * Shows the bundled gallery photos as a grid of thumbnails, opens the content activity when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. A long-press on a
 * thumbnail adds menu items whose item id is the adapter position and whose group id picks the
 * action; onContextItemSelected reads both back. Setting a wallpaper may first need the storage
 * permission, so the position is kept in a field and onRequestPermissionsResult finishes the job.
 * The wallpaperPending flag is shared with WallpaperReceiver, which is registered in onCreate and
 * unregistered in onDestroy, so a success toast appears only after this activity asked for a
 * change.
 */
package com.mivorio.dev706007.app826014;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity passes itself to PhotoAdapter as the ItemClickListener, so taps on any holder
 * arrive in onItemClick with the adapter position.
 */
public class Gallery159427 extends MivorioActivity implements ItemClickListener

{

    /**
     * These flags are static because the static nested PhotoViewHolder reads them to decide
     * whether to attach a context menu and which entries to add; wallpaperEnabled is fixed once,
     * when the class loads, from DeviceCompat.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !DeviceCompat.isWallpaperUnsupported();
    
    /**
     * Static and shared by every instance; isOptionsMenuEnabled asks it with the key "none".
     */
    private static ActivityHelper optionsHelper = new ActivityHelper();

    /**
     * Set to 2 before the storage permission is requested, so the rationale dialog's listener
     * passes the same code that onRequestPermissionsResult handles.
     */
    int permissionRequestCode;

    /**
     * Position of the long-pressed photo, kept across the asynchronous permission request so the
     * callback sets the same photo.
     */
    private int selectedPosition;

    PhotoAdapter adapter;
	
    protected RecyclerView.LayoutManager layoutManager;
	

    protected RecyclerView recyclerView;
    /**
     * Filled from AppIdProvider in onCreate only while it still holds -1.
     */
    int configId = -1;

    private int lastIndex = -1;
    /**
     * Set true just before WallpaperManager.setStream and cleared again if that fails;
     * WallpaperReceiver shows the success toast only while it is true and then resets it.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 0 gives a vertical list, 1 a grid with spacing decoration; any other value falls back to the
     * list.
     */
    private int layoutType =1;

    private Uri saveImageToPictures(int index, boolean isForWallpaper) {
        Uri imageUri = null;
        String assetUriString =getAssetPath(index);
        if (assetUriString != "") {
            Uri assetUri = Uri.parse(assetUriString);
            if (assetUri != null) {
                String destFileTitle = assetUri.getLastPathSegment();
                // The extension keeps its leading dot, taken from the last dot in the name onward.
                String destFileExtension = destFileTitle.substring(destFileTitle.lastIndexOf("."));

                if (isForWallpaper) {
                    if (destFileTitle == null || "".equals(destFileTitle)) {
                        destFileTitle = "wallpaper";
                        destFileExtension = ".jpg";
                    }
                    else {
                        destFileExtension = destFileTitle.substring(destFileTitle.lastIndexOf("."));
                        destFileTitle = "wallpaper";
                    }
                }
                else {
                    if (destFileTitle == null || "".equals(destFileTitle)) {
                        destFileTitle = "image";
                        destFileExtension = ".jpg";
                    }
                }
                File pictureDir = null;
                // From API 8 the public Pictures directory comes from Environment; older builds
                // assemble the same path from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Classic Cars Wallpaper");
                }
                else {
                    pictureDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Classic Cars Wallpaper");
                }
                // The folder tree is created when absent so the output stream can open a file
                // inside it.
                if (!pictureDir.exists()) {
                    pictureDir.mkdirs();
                }
                String destPath = pictureDir.getAbsolutePath();
                String destFileUrlString = null;
                if (destPath != null) {
                    destFileUrlString = uniqueFileName(destPath, destFileTitle, destFileExtension);
                }
                File destFile = null;
                if (destFileUrlString != null) {
                	imageUri = Uri.parse(destFileUrlString);
                	if (imageUri != null) {
                 		String file = imageUri.getPath();
                        destFile = new File(file);
                    }
                }
                if (destFile != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed in the package;
                        // otherwise it throws an IOException, which lands in the catch below.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetUriString);
                        copyAssetToFile(afd, destFile);
                        // The scan adds the file to the media store; setWallpaper then looks it up
                        // there by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy must not be offered as the photo.
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            }
        }
        return imageUri;
    }

    private static String uniqueFileName(String basePath, String destFileTitle, String destFileExtension) {
        String nameWithExt = destFileTitle + destFileExtension;
        String dest_file_path = nameWithExt;
        File dest_file = new File(basePath, dest_file_path);
        int num = 0;
        while (dest_file.exists()) {
            num++;
            nameWithExt = destFileTitle + num + destFileExtension;
            dest_file_path = nameWithExt;
            dest_file = new File(basePath, dest_file_path);
        }
        String path = "file://" + basePath + File.separator + dest_file_path;
        return path;
    }

    /**
     * Streams the asset into dst in 8 KB chunks; an IOException from copying or closing is logged
     * and rethrown so saveImageToPictures can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));

            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                // The input is closed before the output, and the buffered output is flushed to the
                // file by its close.
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps index to "Gallery159427/gallery_826014_706007_159427/" plus the file name at that index
     * in the photo_files array; an empty entry yields "", which every caller checks before going
     * on. Index must be a valid position in that array.
     */
    private String getAssetPath(int index) {
        String assetUriString = "";
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery159427_photo_files);
        if (!"".equals(photoFiles[index])) {
            assetUriString = "Gallery159427/gallery_826014_706007_159427/" + photoFiles[index];
        }
        return assetUriString;
    }

    /*
     * Set the wallpaper of the device to the image at the specified index
     */
    private void setWallpaper(int index) {

        // Two routes: write the asset straight into WallpaperManager, or save it as a picture and
        // hand it to another app through an ATTACH_DATA chooser.
        if (wallpaperEnabled) {
            // The direct route is taken only below Gingerbread and only when WallpaperCompat
            // reports no ATTACH_DATA support; every other device uses the chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                    && !WallpaperCompat.supportsAttachData()) {

                String assetUriString = getAssetPath(index);
                if (assetUriString != "") {
                    try {
                        // On older SDKs set the wallpaper directly
                        // with the wallpaper manager
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(assetUriString);
                        try {
                            WallpaperManager.getInstance(this).setStream(in);
                        }
                        finally {
                            in.close();
                        }
                    }
                    catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else {
                // Otherwise offer the saved image through the ATTACH_DATA
                // Intent
                if (wallpaperEnabled) {
                    String assetUriString = getAssetPath(index);
                    String mimeType = "image/*";
                    if (assetUriString != "") {
                        // wallpaperEnabled is true inside this branch, so the copy is always saved
                        // under the "wallpaper" name.
                        Uri imageUri = saveImageToPictures(index, wallpaperEnabled);
                        String pathToImage = imageUri.getPath();
                        Uri destUri = null;
                        File imageFile = new File(pathToImage);
                        String filePathString = imageFile.getAbsolutePath();
                        // Looks for an existing media store row whose DATA column equals the saved
                        // file's absolute path.
                        Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { filePathString }, null);
                        // A found row gives a content Uri from its _ID; otherwise a new row is
                        // inserted if the file exists. If neither happens, destUri stays null and
                        // no chooser is shown.
                        if (cur != null && cur.moveToFirst()) {
                            int id = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                            destUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        else if (imageFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.ImageColumns.DATA, filePathString);
                            destUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cur != null) {
                            cur.close();
                        }
                        if (destUri != null) {
                            // The chooser gets a content Uri, not the file Uri, with read and
                            // write grants so the receiving app can open the image.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(destUri, mimeType);
                            intent.putExtra("mimeType", mimeType);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chosen app start in its own task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooserIntent);
                            }
                            catch (ActivityNotFoundException e) {
                                // No APPs can handle the Intent,
                                // check if we have a wallpaper fallback...
                                if (WallpaperCompat.hasFallback()) {
                                    // WallpaperCompat's fallback is tried first when no app
                                    // accepts ATTACH_DATA; only without one does the code fall
                                    // back to WallpaperManager.
                                    WallpaperCompat.runFallback(this);
                                }
                                else {
                                    // no luck resort to using the
                                    // WallpaperManager instead
                                    try {
                                        if (assetUriString != "") {
                                            try {
                                                // Same direct stream route as on older devices, with
                                                // the same flag handling for the success toast.
                                                wallpaperPending = true;
                                                InputStream in = getResources().getAssets().open(assetUriString);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(in);
                                                }
                                                finally {
                                                    in.close();
                                                }
                                            }
                                            catch (IOException e1) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    catch (NullPointerException e1) {
                                        // extreme fallback failure .. just
                                        // do nothing
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /*
     * Open the selected image in the gallery's content activity
     */
    @Override
    public final void onItemClick(int position) {
        // The content activity is resolved by class name; if it cannot be found, the tap is
        // ignored.
        try {
            Class<?> clss = Class.forName("com.mivorio.dev706007.app826014.Gallery159427_Content");
            // Create an intent to start the activity
            Intent intent = new Intent(Gallery159427.this, clss);

            // Set FLAG_ACTIVITY_CLEAR_TOP so that any currently
            // running activity will be popped off the activity
            // stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The content activity reads the tapped adapter position from the "index_position"
            // extra.
            intent.putExtra("index_position", position);
            Navigator.startActivity(Gallery159427.this, intent);
        }
        catch (ClassNotFoundException e) {
            // do nothing
        }
    }

    @Override
    protected final boolean isHomeActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        // Supplies the activity_000_classes array to the base activity.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery159427_activity_title);
    }

    @Override
    protected final boolean isOptionsMenuEnabled() {
    	return optionsHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // After the base refresh, the banner is shown again in contentAdLayout.
        AdBanner.show(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position and the group id the action, both set in
     * onCreateContextMenu; an id of -1, or an unknown group, is passed to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = item.getItemId();
        if (index != -1) {
            switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // The request code and position are saved before the permission check because
                    // either permission path returns early and the wallpaper is then set from
                    // onRequestPermissionsResult.
                    permissionRequestCode = 2;
                    selectedPosition = index;
                    // Without the storage permission the method shows a rationale dialog or
                    // requests directly, returning true either way; only with the permission
                    // already granted does it reach setWallpaper below.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // One listener serves both buttons; only the positive button starts
                            // the request, and Cancel just closes the dialog.
                            DialogInterface.OnClickListener positiveOnClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery159427.this,
                                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        break;
                                    default:
                                        break;
                                    }
                                }
                            };
                            final String message = getString(R.string.file_save_permission_request);
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, positiveOnClickListener)
                                    .setNegativeButton(android.R.string.cancel, positiveOnClickListener)
                                    .create().show();
                            return true;
                        } else {
                            // No explanation needed, we can request the
                            // permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    2);
                            return true;
                        }
                    }
                    setWallpaper(selectedPosition);
                }
                return true;
            // Group 2 is consumed with no action; PhotoViewHolder adds no items in that group.
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        // The type is image/jpeg whatever the asset's extension is.
                        shareIntent.setType("image/jpeg");
                        String assetUriString = getAssetPath(index);
                        if (assetUriString != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev706007.app826014.provider.FileAssetProvider/" + assetUriString));

                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                        else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        return true;
                    }
                }
                return true;
            default:
                break;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before any wallpaper can be set here and stays registered
        // until onDestroy.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (configId == -1) {
            configId = AppIdProvider.getId(this);
        }


        // initActivity runs before the view lookup; the recycler view is searched for only
        // afterwards.
        initActivity();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();


            // Starts from a third of the shorter display side, then fits whole columns across the
            // width. On 1080x1920: min(360, 640) = 360, span 1080/360 = 3, no remainder, size 360.
            // On 1000x1500: 333, span 3, but 3 < 1000/333.0, so span 4 and size 1000/4 = 250.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < (double) display.getWidth() / (double) thumbnailSize) {
                spanCount++;
            }
            // Recomputed so spanCount thumbnails fill the width exactly.
            thumbnailSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);


            switch (layoutType)
            {
                case (0):
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case (1):
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);


            // The adapter passes thumbnailSize to each holder, which sizes its ImageView square.
            adapter = new PhotoAdapter(this, thumbnailSize, this);

				/*	Decoration only for the grid layout */
            if (layoutType == 1) {
                // Spacing of 4.0F between grid cells.
                SpacingDecoration spacingDecoration = new SpacingDecoration(this, 4.0F);
                recyclerView.addItemDecoration(spacingDecoration);
            }
            recyclerView.setAdapter(adapter);
        }

        AdBanner.show(this, (LinearLayout) findViewById(R.id.contentAdLayout));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only request code 2 is handled here; other codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On grant, the photo saved in selectedPosition before the request is set; a
                    // refusal or cancelled request, which gives empty arrays, does nothing.
                    setWallpaper(selectedPosition);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Inner class so it can read and clear the activity's wallpaperPending flag; a wallpaper
     * change started elsewhere shows no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

	/**
	 * Lists the photo_index_files array under the gallery asset folder; each bind asks ImageLoader
	 * for a drawable and passes a ThumbnailTask for when none is ready.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        private ImageLoader imageLoader = null;

        Resources resources;
        int photoIndexArrayId = R.array.Gallery159427_photo_index_files;
        String[] photoFiles;
        private ItemClickListener clickListener;

        private int thumbnailSize;

        /**
         * Initialize the adapter
         */
        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.create(context);
            resources = context.getResources();
            // Read once here; getItemCount and onBindViewHolder both index this array.
            photoFiles = resources.getStringArray(photoIndexArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        /**
         * Number of photos in the index
         */
        @Override
		public int getItemCount() {
            return photoFiles.length;
        }


		
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewholder,
				int i) {
			// The tag holds the path while the image comes from ThumbnailTask and is cleared to
			// null when ImageLoader returns a drawable straight away.
			PhotoViewHolder itemHolder = (PhotoViewHolder) viewholder;
			if (itemHolder != null && itemHolder.thumbnail != null) {
					String path= "Gallery159427/gallery_826014_706007_159427/" + photoFiles[i];
					ThumbnailTask task = new ThumbnailTask(itemHolder.thumbnail, path);
					itemHolder.thumbnail.setTag(path);

					BitmapDrawable result = imageLoader.load(path, task);
					if (result != null) {

						itemHolder.thumbnail.setImageDrawable(result);
						itemHolder.thumbnail.setTag(null);
					}
			}
		}	


		
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
				int viewType) {
				// A fresh inflater from the parent's context is used here rather than the
				// adapter's field.
				final LayoutInflater inflater = LayoutInflater.from(
	                    viewGroup.getContext());

	            // Inflate the custom layout
	            View view = inflater.inflate(R.layout.index_grid_entry,
	                    viewGroup, false);

	            // Return a new holder instance

	    		return new PhotoViewHolder(view, thumbnailSize, clickListener);
	    		
	        }   

		
		/**
		 * Sends taps to the listener and builds the long-press menu from the static flags of the
		 * outer activity.
		 */
		public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements
				View.OnClickListener, View.OnCreateContextMenuListener {

			
			ImageView thumbnail = null;

			private ItemClickListener clickListener;

			public PhotoViewHolder(View v, int thumbnailSize, ItemClickListener listener) {
				super(v);
				this.clickListener = listener;
				v.setOnClickListener(this);
	            // The context menu is attached only when at least one of its actions is enabled.
	            if (wallpaperEnabled || shareEnabled) {
	                v.setOnCreateContextMenuListener(this);
	            }
				thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
				if (null != thumbnail) {
					// Square layout parameters make every thumbnail thumbnailSize by
					// thumbnailSize.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
							thumbnailSize, thumbnailSize));
				}
			}



			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
		            // May be RecyclerView.NO_POSITION (-1) while the item is being laid out; it is
		            // passed on unchanged.
		            int position = getAdapterPosition(); // gets item position
	
		            clickListener.onItemClick(position);
				}

			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo menuInfo) {
	            // The position becomes the item id and the group id picks the action, 1 for
	            // wallpaper and 3 for share, matching the cases in onContextItemSelected.
	            int index = getAdapterPosition();
	            menu.setHeaderTitle(R.string.photo_context_menu_title);
	            // WALLPAPER
	            if (wallpaperEnabled) {
	                menu.add(1, (index), 0,
	                        R.string.photo_context_menu_wallpaper);
	            }
	            // SHARE
	            if (shareEnabled) {
	                menu.add(3, index, 0,
	                        R.string.photo_context_menu_share);
	            }
			}
		}
	    }
}
