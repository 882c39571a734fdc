/*
 * Shows bundled asset photos in a swipeable pager, and lets the user toggle captions, share the
 * current photo or set it as wallpaper. Photo file names, titles and captions come from three
 * parallel string-array resources indexed by pager position. The adapter builds one viewer
 * fragment per position and keeps weak references to them, so a caption toggle can reach every
 * live page. Setting a wallpaper first needs the external-storage write permission. It then copies
 * the asset to a public pictures folder, registers it with the media store and offers an
 * attach-data chooser, falling back to writing the asset straight to WallpaperManager. A
 * wallpaper-change receiver, registered in onCreate and unregistered in onDestroy, shows a success
 * toast only while a direct write is pending.
 */
package com.mivorio.dev706007.app826014;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery159427_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    int currentPosition = -1;
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;

    /**
     * When true, onCreate moves the pager to the page named by the "index_position" intent extra,
     * if one is present.
     */
    private boolean restorePositionFromIntent = true;

    /**
     * Computed once per instance; the context menu, the options menu item and setAsWallpaper all
     * check it before offering or doing anything with wallpapers.
     */
    private boolean wallpaperEnabled = !DeviceCompat.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    /**
     * Static, so all instances of this activity share one helper; handleAds passes it the argument
     * "none".
     */
    private static ActivityHelper adHelper = new MivorioActivity.ActivityHelper();

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set true just before a direct WallpaperManager write, and cleared by the receiver or on
     * IOException, so wallpaper changes made elsewhere produce no toast here.
     */
    private boolean wallpaperPending = false;
    /**
     * The initializer only supplies a starting value; onCreate and onRestoreInstanceState
     * overwrite it from the saved "CaptionState" when there is one.
     */
    private boolean captionsVisible = captionsEnabled;

    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing the flag after the toast means a later, unrelated WALLPAPER_CHANGED
            // broadcast is ignored.
            if (wallpaperPending) {
                Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                toast.show();
                wallpaperPending = false;
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps each position to the fragment last instantiated there. The references are weak so
         * the map does not keep destroyed pages alive, and onOptionsItemSelected walks it to
         * update captions on pages that still exist.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Only the reference is cleared and the map entry stays, so later lookups find a
            // reference whose get() returns null.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter returns the fragment already held for this position when
            // there is one, and otherwise creates it through getItem; refreshPhotoFragment relies
            // on this to reach the live page.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                // Any older reference for the position is cleared before the new fragment replaces
                // it.
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }

        @Override
        public Fragment getItem(int position) {
            // The three arrays must have the same length and order: getCount uses only the files
            // array, while position indexes all three.
            Resources res = getResources();
            if (res == null) {
                return null;
            }
            String[] photoFiles = res.getStringArray(R.array.Gallery159427_photo_files);
            String[] photoTitles = res.getStringArray(R.array.Gallery159427_photo_titles);
            String[] photoCaptions = res.getStringArray(R.array.Gallery159427_photo_captions);
            if ((photoFiles == null) || (photoTitles == null) || (photoCaptions == null)) {
                return null;
            }
            // The asset path uses the same folder prefix as getPhotoPath. The current
            // captionsVisible is passed so that pages created after a toggle start in the toggled
            // state.
            return PhotoViewerFragment.newInstance("Gallery159427/gallery_826014_706007_159427/" + photoFiles[position],
                    photoTitles[position], photoCaptions[position], captionsVisible, adManager);
        }


        @Override
        public int getCount() {
            // Reread from resources on each call; each entry of the files array is one page.
            return getResources().getStringArray(R.array.Gallery159427_photo_files).length;
        }
    }

    private Uri exportPhoto(int index, boolean isWallpaper) {
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                // get filename parts
                String name = photoUri.getLastPathSegment();
                // Asset file names must contain a dot; with none, lastIndexOf gives -1 and
                // substring throws.
                String extension = name.substring(name.lastIndexOf("."));
                String wallpaperExt = null;
                String wallpaperBase = null;
                Uri dstURI = null;
                File dstFile = null;
                if (isWallpaper) {
                    if ((name != null) && !"".equals(name)) {
                        wallpaperExt = name.substring(name.lastIndexOf("."));
                        wallpaperBase = "wallpaper";
                    } else {
                        wallpaperExt = ".jpg";
                        wallpaperBase = "wallpaper";
                    }
                } else {
                    if ((name != null) && !"".equals(name)) {
                        wallpaperExt = extension;
                        wallpaperBase = name;
                    } else {
                        wallpaperExt = ".jpg";
                        wallpaperBase = "image";
                    }
                }
                File wallpaperDirectory = null;
                // getExternalStoragePublicDirectory exists from API 8 on; older devices get the
                // same Pictures subfolder built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Classic Cars Wallpaper");
                } else {
                    wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Classic Cars Wallpaper");
                }

                // create Classic Cars Wallpaper in external directory if it doesn't exist
                if (!wallpaperDirectory.exists()) {
                    // If creation fails, the FileOutputStream in copyAsset throws, and the catch
                    // below deletes the file and shows the failure toast.
                    wallpaperDirectory.mkdirs();
                }
                String dstPath = wallpaperDirectory.getAbsolutePath();
                String dstUriString = null;
                if (dstPath != null) {
                    dstUriString = uniqueFilePath(dstPath, wallpaperBase, wallpaperExt);
                }
                if (dstUriString != null) {
                    dstURI = Uri.parse(dstUriString);
                    if (dstURI != null) {
                        dstFile = new File(dstURI.getPath());
                    }
                }
                if (dstFile != null) {
                    try {
                        AssetManager assets = getResources().getAssets();
                        // openFd works only for assets stored uncompressed in the package; a
                        // compressed asset throws here and takes the IOException path.
                        AssetFileDescriptor afd = assets.openFd(photoPath);
                        copyAsset(afd, dstFile);
                        // Asks the media scanner to index the new file. The scan runs
                        // asynchronously, which is why setAsWallpaper inserts a media-store row
                        // itself when its query finds none.
                        sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                dstURI));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy must not be offered as the photo.
                        dstFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return dstURI;
            }
        }
        return null;
    }


    /**
     * Tries base plus extension, then inserts 1, 2, … before the extension until a name is free in
     * path. For example, wallpaper.jpg, then wallpaper1.jpg, then wallpaper2.jpg.
     */
    private static String uniqueFilePath(String path, String base, String extension) {
        String name = base + extension;
        File testFile = new File(path, name);

        int index = 0;
        while (testFile.exists()) {
            ++index;
            name = base + index + extension;
            testFile = new File(path, name);

        }
        return "file://" + path + File.separator + name;
    }


    /**
     * Positions outside the adapter's range are ignored, which covers onPageScrolled asking for
     * position + 1 on the last page. instantiateItem returns the existing fragment or creates one.
     * save is passed through to the fragment and is true only for the user's own toggle.
     */
    private void refreshPhotoFragment(int position, boolean captions, boolean save) {
        if ((position >= 0) && (position < pagerAdapter.getCount())) {
            PhotoViewerFragment fragment =
                    (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(captions, save);
            }
        }
    }

    private static void copyAsset(AssetFileDescriptor src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            while (true) {
                int len = in.read(buffer);
                if (len == -1) {
                    break;
                }
                out.write(buffer, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so that exportPhoto's catch deletes the partial file and reports the
            // failure.
            throw e;
        } finally {
            // Closing out flushes the buffered tail to the file, so a close failure is also
            // rethrown as a failed copy.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Created in onCreate and handed to every page fragment through getItem.
     */
    private AdManager adManager = null;

    @Override
    public void onPageSelected(int position) {
        pager.flingListener = null;
        refreshPhotoFragment(position, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, position is the page on the left and position + 1 the page coming into
        // view. Both are refreshed so their captions match the toggle before either settles.
        refreshPhotoFragment(position, captionsVisible, false);
        refreshPhotoFragment(position + 1, captionsVisible, false);
    }

    @Override
    protected boolean isContentActivity() {
        return true;
    }

    @Override
    protected int getThemeStyle() {
        // The two unpinned detail styles map to their pinned counterparts; any other style is
        // returned unchanged.
        int result = super.getThemeStyle();
        switch (result) {
            case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
                result = R.style.DetailOverrides_PinnedWithBackgroundImage;
                break;
            case R.style.DetailOverrides_UnpinnedNoImage:
                result = R.style.DetailOverrides_PinnedNoImage;
                break;
            default:
                // nothing to do
        }
        return result;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery159427_activity_title);
    }

    @Override
    public String[] getActivityClasses() {
        Resources resources = getResources();
        return resources.getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean handleAds() {
        return adHelper.handle(this, "none");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void refreshAds() {
        super.refreshAds();
        LinearLayout contentAdLayout =(LinearLayout) this.findViewById(R.id.contentAdLayout);
        AdBanner.show(this, contentAdLayout, AdSettings.AdPlacement.CONTENT);
    }

    /**
     * Requires wallpaperEnabled. On API 9+, or where WallpaperCompat.supportsAttachData() is true,
     * the photo is exported, found in or added to the media store, and offered through an
     * ACTION_ATTACH_DATA chooser. If no app handles the chooser, WallpaperCompat's fallback runs
     * when it has one; otherwise the asset is streamed straight to WallpaperManager. Other devices
     * always take the direct WallpaperManager route.
     */
    private void setAsWallpaper(int item) {
        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperCompat.supportsAttachData()) {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(item);
                    if (photoPath != "") {
                        // wallpaperEnabled is true on this path, so the export is named
                        // wallpaper<n><ext>.
                        Uri exportedUri = exportPhoto(item, wallpaperEnabled);
                        File wallpaperFile = new File(exportedUri.getPath());
                        String wallpaperPath = wallpaperFile.getAbsolutePath();

                        ContentResolver cr = getContentResolver();
                        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{wallpaperPath}, null);
                        Uri imageURI = null;
                        if (cur != null && cur.moveToFirst()) {
                            int id = cur.getInt(cur.getColumnIndex("_id"));
                            imageURI = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (wallpaperFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, wallpaperPath);
                            imageURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cur != null) {
                            cur.close();
                        }
                        if (imageURI != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageURI, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Lets the chosen app open the content URI without holding storage
                            // permissions itself.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException ex) {
                                // Reached when no installed app accepts ACTION_ATTACH_DATA for
                                // images.
                                if (WallpaperCompat.hasFallback()) {
                                    WallpaperCompat.runFallback(this);
                                    return;
                                }
                                try {
                                    if (photoPath != "") {
                                        try {
                                            // Set before the write so that the WALLPAPER_CHANGED
                                            // broadcast it triggers shows the success toast; reset
                                            // if the write fails.
                                            wallpaperPending = true;
                                            AssetManager assets = getResources().getAssets();
                                            InputStream inputStream = assets.open(photoPath);
                                            WallpaperManager manager = WallpaperManager.getInstance(this);
                                            try {
                                                manager.setStream(inputStream);
                                            } finally {
                                                inputStream.close();
                                            }
                                        } catch (IOException ex1) {
                                            wallpaperPending = false;
                                            Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                            toast.show();
                                        }
                                    }
                                } catch (NullPointerException ex1) {
                                    // drop out
                                }
                            }
                        }
                    }
                }
            } else {
                // Devices without attach-data support write the asset stream to the wallpaper
                // directly, skipping export and the media store.
                String photoPath = getPhotoPath(item);
                if (photoPath != "") {
                    try {
                        wallpaperPending = true;
                        AssetManager assets = getResources().getAssets();
                        InputStream inputStream = assets.open(photoPath);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            manager.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                    } catch (IOException ex1) {
                        wallpaperPending = false;
                        Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            }
        }
    }

    /**
     * Builds an ACTION_SEND of type image/jpeg, wrapped in a chooser. The stream URI is the app's
     * FileAssetProvider authority followed by the asset path. Returns null when sharing is
     * disabled or the position has no photo.
     */
    private Intent createShareIntent(int position) {
        if (shareEnabled) {
            Intent intent = null;
            if (shareEnabled) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    Uri uri = Uri.parse("content://com.mivorio.dev706007.app826014.provider.FileAssetProvider/" + photoPath);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    intent = null;
                }
            }
            if (intent != null) {
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            }
            return intent;
        } else {
            return null;
        }
    }

    /**
     * Returns the asset path for index, or an empty string when index is out of range or the array
     * entry is empty; callers treat the empty string as "no photo".
     */
    private String getPhotoPath(int index) {
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery159427_photo_files);
        if ((index >= 0) && (index < photoFiles.length)) {
            String photoFile = photoFiles[index];  // note: here we do not check that photoFile is not null
            if (!"".equals(photoFile)) {
                return "Gallery159427/gallery_826014_706007_159427/" + photoFile;
            }
        }
        return "";
    }

    /**
     * Every context-menu item is added with item id 0, so onContextItemSelected tells them apart
     * only by these group ids.
     */
    private final static int WALLPAPER_OPTIONS_MENU_GROUP = 1;
    private final static int PRINT_OPTIONS_MENU_GROUP = 2;
    private final static int SHARE_OPTIONS_MENU_GROUP = 3;

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(WALLPAPER_OPTIONS_MENU_GROUP, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(SHARE_OPTIONS_MENU_GROUP, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = pager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case WALLPAPER_OPTIONS_MENU_GROUP:
                    if (wallpaperEnabled) {
                        // Goes through the permission check, because export writes to external
                        // storage.
                        checkPermissionThenSetWallpaper();
                    }
                    break;
                case PRINT_OPTIONS_MENU_GROUP:
                    break;
                case SHARE_OPTIONS_MENU_GROUP:
                    if (shareEnabled) {
                        Intent intent = createShareIntent(position);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Items from the inflated menu are removed when their feature is disabled. The share item
        // is added in code and kept on the action bar with its icon.
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.captions:
                // The current page is updated with save set to true. Other live pages are reached
                // through fragmentRefs with save false. Pages not yet created take captionsVisible
                // from getItem.
                captionsVisible = !captionsVisible;
                int position = pager.getCurrentItem();
                refreshPhotoFragment(position, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    PhotoViewerFragment fragment = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        fragment = (PhotoViewerFragment) ref.get();
                    }
                    if ((i != position) && (fragment != null)) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                checkPermissionThenSetWallpaper();
                return true;
            case R.id.share: {
                Intent intent = createShareIntent(pager.getCurrentItem());
                startActivity(intent);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Exporting a wallpaper writes to external storage, so WRITE_EXTERNAL_STORAGE must be granted.
     * If it already is, the wallpaper is set at once. Otherwise the permission is requested, after
     * a rationale dialog when the system asks for one, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void checkPermissionThenSetWallpaper() {
        // Must equal the case 2 handled in onRequestPermissionsResult, or a grant would not lead
        // to setting the wallpaper.
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(
                                        Gallery159427_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                            default:
                                // nothing to do
                        }
                    }
                };
                // OK makes the same permission request as the branch below; Cancel closes the
                // dialog and does nothing else.
                new android.support.v7.app.AlertDialog.Builder(Gallery159427_Content.this).setMessage(message).setPositiveButton(android.R.string.ok, closeListener).setNegativeButton(android.R.string.cancel, closeListener).create().show();
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            } // if...else
        } else {
            // permission already granted
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    private int permissionRequestCode;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:  {
                if (grantResults.length > 0) {
                    // Only one permission was requested, so the first result is the one to check.
                    // The wallpaper is taken from whichever page is current when the answer
                    // arrives.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        setAsWallpaper(pager.getCurrentItem());
                    }
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } // switch
    } // onRequestPermissionsResult(...)


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Defaults to captionsEnabled when the key is missing, the same as onCreate.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", captionsEnabled);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        // Restored before the adapter exists, so getItem passes the saved caption state to the
        // first fragments.
        captionsVisible = (savedInstanceState != null) ?
                savedInstanceState.getBoolean("CaptionState", captionsEnabled) : captionsEnabled;

        adManager = AdManager.create(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);

        // Converts 16 dp to pixels for the display density; for example, at density 2.0 the margin
        // is 32 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if (restorePositionFromIntent) {
            Bundle extras = getIntent().getExtras();
            // A missing extra or a value of -1 leaves the pager on page 0. Otherwise
            // setCurrentItem with smoothScroll false jumps straight to the page without animating.
            int index = (extras != null) ? extras.getInt("index_position", -1) : -1;
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }
        LinearLayout contentAdLayout =(LinearLayout) this.findViewById(R.id.contentAdLayout);
        AdBanner.show(this, contentAdLayout, AdSettings.AdPlacement.CONTENT);
    }
}
