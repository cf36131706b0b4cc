/*
 * An ArrayAdapter that turns each RankStrDelivery into a ranking row, inflating the layout given
 * at construction only when the list hands over no recycled row.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Fills a ranking row layout (rankrow or rankrow2) from a RankStrDelivery.
 */
public class RankAdapter extends ArrayAdapter<RankStrDelivery> {

	private LayoutInflater inflater;
	/**
	 * The layout must contain the TextViews txtRankNo, txtItem1, txtItem21 and txtItem22, because
	 * getView casts and fills all four on every call.
	 */
	private int rowLayout;

	public RankAdapter(Context context, int rowLayout, List<RankStrDelivery> items) {
		super(context, rowLayout, items);
		this.rowLayout = rowLayout;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// attachToRoot is false because the ListView adds the returned row itself.
			view = inflater.inflate(rowLayout, parent, false);
		}
		// The rank number goes through String.valueOf, since TextView.setText(int) would read the
		// number as a string resource id.
		RankStrDelivery item = getItem(position);
		((TextView) view.findViewById(R.id.txtRankNo)).setText(String.valueOf(item.getRankNo()));
		((TextView) view.findViewById(R.id.txtItem1)).setText(item.getItem1());
		((TextView) view.findViewById(R.id.txtItem21)).setText(item.getItem21());
		((TextView) view.findViewById(R.id.txtItem22)).setText(item.getItem22());
		return view;
	}
}
