/*
 * Turns three TextViews inside the given view into a tab strip. A click on one highlights it,
 * clears the other two, and calls the matching abstract callback. The view must contain tvAll,
 * tvPending and tvCredited; if any is missing, the constructor throws NullPointerException on the
 * first call to that view. Hiding Pending or Credited only changes visibility, and selectTab can
 * still select them.
 */
package com.obvalix.components;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obvalix.R;

public abstract class PointsDetailsWrapper implements View.OnClickListener {

	private Context context;
	private TextView tvAll, tvPending, tvCredited;

	public PointsDetailsWrapper(Context context, View view, boolean showPending, boolean showCredited) {
		this.context = context;
		tvAll = (TextView) view.findViewById(R.id.tvAll);
		tvPending = (TextView) view.findViewById(R.id.tvPending);
		tvCredited = (TextView) view.findViewById(R.id.tvCredited);
		tvPending.setVisibility(showPending ? View.VISIBLE : View.GONE);
		tvCredited.setVisibility(showCredited ? View.VISIBLE : View.GONE);
		tvAll.setOnClickListener(this);
		tvPending.setOnClickListener(this);
		tvCredited.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		selectTab(v.getId());
	}

	/**
	 * Can be called directly to set the first tab. An id other than the three tab ids clears every
	 * highlight and calls no callback.
	 */
	public void selectTab(int id) {
		highlight(tvAll, id == R.id.tvAll);
		highlight(tvPending, id == R.id.tvPending);
		highlight(tvCredited, id == R.id.tvCredited);
		if (id == R.id.tvAll) {
			onTabAllSelected();
		} else if (id == R.id.tvPending) {
			onTabPendingSelected();
		} else if (id == R.id.tvCredited) {
			onTabCreditedSelected();
		}
	}

	/**
	 * Marks the tab both through its selected state and through explicit background and text
	 * colours.
	 */
	private void highlight(TextView tv, boolean selected) {
		tv.setSelected(selected);
		if (selected) {
			tv.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
			tv.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			tv.setBackgroundColor(context.getResources().getColor(R.color.white));
			tv.setTextColor(context.getResources().getColor(R.color.color_app_gray_text));
		}
	}

	public abstract void onTabAllSelected();

	public abstract void onTabPendingSelected();

	public abstract void onTabCreditedSelected();

	public abstract void onSearchSelected();
}
