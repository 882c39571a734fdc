/*
 * Its onCreate runs the base onCreate, then initActivity, then reads the class names once and
 * attaches a two-column ColumnGridLayoutManager and a SectionAdapter to the recycler in
 * dashboard_main. The adapter labels each item from the manifest. A tap turns the adapter position
 * back into a ComponentName and starts it through Navigator. classNames is the shared state: the
 * item count, the labels and the taps all index it.
 */
package com.mivorio.dev706007.app826014;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen listing the sections named by getActivityClasses() in a grid; a tap opens one.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements ItemClickListener {
    private static final int SPAN_COUNT = 2;

    /**
     * Filled in onCreate; index i is adapter position i.
     */
    private String[] classNames;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initActivity sets the layout through setContentLayout, so findViewById below only works
        // after it.
        initActivity();
        // Read before the adapter is attached, since getItemCount and binding index this array.
        classNames = getActivityClasses();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, SPAN_COUNT));
        recyclerView.setAdapter(new SectionAdapter());
    }

    @Override
    public void onItemClick(int position) {
        Navigator.startActivity(this, new Intent().setComponent(componentAt(position)));
    }

    private ComponentName componentAt(int position) {
        // The listed names are relative to the package.
        return new ComponentName(this, getPackageName() + "." + classNames[position]);
    }

    private final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to
            // hold the inflated row.
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) { };
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time instead of being captured at bind time, so
                    // it stays right after items move.
                    onItemClick(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each entry shows the label its activity has in the manifest.
            PackageManager pm = getPackageManager();
            CharSequence label;
            try {
                // loadLabel returns the activity's android:label, or the application's label when
                // the activity has none.
                label = pm.getActivityInfo(componentAt(position), 0).loadLabel(pm);
            } catch (PackageManager.NameNotFoundException e) {
                // A class missing from the manifest shows its raw name instead of failing the
                // bind.
                label = classNames[position];
            }
            ((TextView) holder.itemView).setText(label);
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }
    }
}
