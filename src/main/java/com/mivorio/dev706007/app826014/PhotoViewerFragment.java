/*
 * newInstance stores the asset path, title, caption and caption visibility in the fragment's
 * arguments. onCreateView reads them back to fill the photo_page layout and load the photo with
 * Glide. setCaptionsVisible can change the visibility later and, when asked, write it back into
 * the arguments so a re-created page starts the same way.
 */
package com.mivorio.dev706007.app826014;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo viewer: the title, the caption and the photo, loaded from the assets.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Argument keys; newInstance writes them and onCreateView and setCaptionsVisible read them, so
     * the names must match.
     */
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Both are null until onCreateView runs; setCaptionsVisible checks titleView for that.
     */
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionsVisible, AdManager adManager) {
        // Values go into the arguments Bundle, which the framework restores when it re-creates the
        // fragment, unlike plain fields.
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        titleView = (TextView) view.findViewById(R.id.photo_title);
        captionView = (TextView) view.findViewById(R.id.photo_caption);
        titleView.setText(args.getString(ARG_TITLE));
        captionView.setText(args.getString(ARG_CAPTION));
        // save is false because the value was just read from the arguments.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);
        ImageView photoView = (ImageView) view.findViewById(R.id.photo);
        // The asset path is relative to the assets folder, for example
        // Gallery159427/gallery_826014_706007_159427/green.jpg; Glide with this fragment ties the
        // load to the fragment's lifecycle.
        Glide.with(this).load("file:///android_asset/" + args.getString(ARG_PATH)).into(photoView);
        // A long press on the photo opens the activity's context menu.
        registerForContextMenu(view);
        return view;
    }

    /**
     * Shows or hides the title and caption; with save, a re-created page shows the same.
     */
    public void setCaptionsVisible(boolean visible, boolean save) {
        if (save) {
            // Writing into the arguments is what a later onCreateView reads, so a page rebuilt
            // after recreation keeps the choice.
            getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        }
        // Before the view exists only the saved value changes; title and caption are set together,
        // so they never differ.
        if (titleView != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            titleView.setVisibility(visibility);
            captionView.setVisibility(visibility);
        }
    }
}
