/*
 * Grid layout manager that, on tablets, fits its column count to the RecyclerView's real width
 * once attached. Attaching keeps a weak reference to the view and recomputes the span. If the view
 * has no width yet, a one-shot global-layout listener repeats the calculation after layout. The
 * spanCount field tracks each value passed to setSpanCount, so every recomputation starts from the
 * last applied count.
 */
package com.mivorio.dev706007.app826014;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
	protected WeakReference<RecyclerView> recyclerView;
	protected int spanCount;

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
		recyclerView = new WeakReference<RecyclerView>(null);
	}

	/**
	 * Returns the input unchanged when detached, not yet measured or not on a tablet.
	 */
	protected final int calculateSpanCount(int spanCount) {
		RecyclerView view = recyclerView.get();
		if (view == null) {
			return spanCount;
		}
		if (view.getWidth() == 0) {
			view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(view));
			return spanCount;
		}

		Context context = view.getContext();
		if (DisplayUtils.isTablet(context)) {
			// Try up to 8 extra columns and keep the count whose column width is
			// closest to the screen width divided by the base span count.
			int min = Integer.MAX_VALUE; 
			int max = spanCount + 8;
			int diff;
			int newSpanCount = spanCount;
			int ideal = DisplayUtils.getScreenWidth(context) / spanCount;
			int actual;
			int previousDiff = Integer.MAX_VALUE;
			// Example: base 2 and screen width 1200 give ideal 600; a view 1800 wide yields diffs
			// 300, 0 and 150 for 2, 3 and 4 columns, so 3 is returned.
			for (int i = spanCount; i <= max; ++i) {
				actual = view.getWidth() / i;
				diff = Math.abs(actual - ideal);
				if (diff < min) {
					min = diff;
					newSpanCount = i;
				} else if (diff > previousDiff) {
					return newSpanCount;
				}
				previousDiff = diff;
			}
			return newSpanCount;
		}
		return spanCount;
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		recyclerView = new WeakReference<RecyclerView>(view);
		setSpanCount(calculateSpanCount(spanCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);
		// Cleared so the detached view is not held, and later calculations return the count
		// unchanged.
		recyclerView = new WeakReference<RecyclerView>(null);

	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		this.spanCount = spanCount;
	}

	protected final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView recyclerView;

		public LayoutListener(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@Override
		@SuppressWarnings("deprecation")
		public final void onGlobalLayout() {
			// Removed first so the span is recalculated only once; before Jelly Bean only the
			// older method name exists.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(calculateSpanCount(spanCount));
		}
	}	
}
