/*
 * Binds champion rows from a list of maps into a custom layout, doing the binding itself instead
 * of leaving it to SimpleAdapter's from/to mapping. getView reuses the recycled view when one is
 * given and otherwise inflates resource. It then fills name, image, RP and IP from the map at that
 * position. The free and favourite marks show only where the map holds "Y". updateData replaces
 * the list that getView reads.
 */
package com.demo.lol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class ChampionAdapter extends SimpleAdapter {
	
	int resource;
	Context context;
	private List<? extends Map<String, ?>> dataList;

	public ChampionAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to) {
		
		super(context, data, resource, from, to);
		
		this.resource = resource;
		this.context = context;
		
		dataList = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the layout's root takes no layout parameters from the
			// list.
			v = vi.inflate(resource, null);
		}
		
		TextView name = (TextView) v.findViewById(R.id.champName);
		name.setText((CharSequence) dataList.get(position).get("champName"));
		
		ImageView image = (ImageView) v.findViewById(R.id.champImage);
		// champImage must hold an Integer drawable id; champID is stored as text in the image's
		// content description, e.g. 12 becomes "12".
		image.setImageResource((Integer) dataList.get(position).get("champImage"));
		image.setContentDescription(String.valueOf(dataList.get(position).get("champID")));
		
		TextView rp = (TextView) v.findViewById(R.id.champRP);
		rp.setText(String.valueOf(dataList.get(position).get("champRP")));
		
		TextView ip = (TextView) v.findViewById(R.id.champIP);
		ip.setText(String.valueOf(dataList.get(position).get("champIP")));

		ImageView free_champ = (ImageView) v.findViewById(R.id.iv_free);
		ImageView fav_champ = (ImageView) v.findViewById(R.id.iv_fav);

		// Any value other than "Y" hides the mark. Both branches set visibility, because a
		// recycled view may still show the previous row's state.
		if (dataList.get(position).get("champFree").equals("Y")) {
			free_champ.setVisibility(ImageView.VISIBLE);
		}else {
			free_champ.setVisibility(ImageView.GONE);
		}
		if (dataList.get(position).get("champFav").equals("Y")) {
			fav_champ.setVisibility(ImageView.VISIBLE);
		}else {
			fav_champ.setVisibility(ImageView.GONE);
		}
		
		return v;

	}
	
	public void updateData(List<? extends Map<String, ?>> data) {
		dataList = data;
	}
}
