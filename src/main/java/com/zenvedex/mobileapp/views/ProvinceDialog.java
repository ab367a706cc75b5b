/*
 * Shows a titleless list of provinces, reports the tapped one to an OnProvinceClickedListener, and
 * then closes. The names come from one string array and are drawn by ProvinceAdapter, which reuses
 * row views through a ViewHolder. On a tap, the same row position indexes a second filter array,
 * so both arrays must list provinces in the same order. setListener must be called before any row
 * is tapped.
 */
package com.zenvedex.mobileapp.views;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

import java.util.Arrays;
import java.util.List;

public class ProvinceDialog
		extends DialogFragment {

	public interface OnProvinceClickedListener {
		void onProvinceClicked(String province, String filter);
	}

	ListView provinceList;
	private OnProvinceClickedListener listener;
	private BaseAdapter provinceAdapter;

	public void setListener(OnProvinceClickedListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.dialog_list, container, false);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		ButterKnife.inject(this, view);
		List<String> options = Arrays.asList(getResources().getStringArray(R.array.address_confirm_provinces));
		provinceAdapter = new ProvinceAdapter(getActivity(), options);
		provinceList.setAdapter(provinceAdapter);
		provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position picks an entry from both arrays. Tapping row 2 sends element 2
				// of address_confirm_provinces as the name and element 2 of filter_provinces as
				// the filter, so the filter array needs at least as many entries.
				listener.onProvinceClicked(getResources().getStringArray(R.array.address_confirm_provinces)[position], getResources().getStringArray(R.array.filter_provinces)[position]);
				ProvinceDialog.this.dismiss();
			}
		});
		return view;
	}

	public static class ProvinceAdapter
			extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private List<String> provinceNames;

		public ProvinceAdapter(Context context, List<String> provinceNames) {
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.provinceNames = provinceNames;
		}

		@Override
		public int getCount() {
			return provinceNames.size();
		}

		@Override
		public Object getItem(int i) {
			return provinceNames.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup parent) {

			ViewHolder holder;
			// A null view means no row is available for reuse, so a new row is inflated and its
			// holder is stored as the tag. Reused rows already carry that tag, which avoids
			// another findViewById call.
			if (view == null) {
				view = layoutInflater.inflate(R.layout.item_basic, parent, false);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.name.setText(provinceNames.get(i));
			return view;
		}
	}

	private static class ViewHolder {
		RobotoTextView name;

		public ViewHolder(View rowView) {
			name = (RobotoTextView) rowView.findViewById(R.id.tv_basic_name);
		}
	}
}
