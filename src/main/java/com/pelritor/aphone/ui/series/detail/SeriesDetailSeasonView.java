/*
 * Shows a popup listing a series' seasons as season-number labels, with the current one
 * highlighted, and reports the position of a tapped season to a listener. The constructor builds
 * the window and the label array once from the list it is given, and skips this when that list is
 * null or empty. show records the current index, refreshes the rows so the highlight moves, and
 * opens the window just below an anchor view. Tapping a different season notifies the listener and
 * dismisses the popup.
 */
package com.pelritor.aphone.ui.series.detail;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.common.utils.UnitConverter;
import com.pelritor.aphone.R;
import com.pelritor.aphone.common.api.cms.bean.Season;

import java.util.List;

public class SeriesDetailSeasonView {

    private Activity context;

    private List<Season> listSeason;

    private PopupWindow window;

    private OnSeasonSelectedListener listener;

    private int currentSeason;

    private MyAdapter adapter;

    public SeriesDetailSeasonView(Activity context, List<Season> listSeason) {
        this.context = context;
        this.listSeason = listSeason;
        // With an empty list, window and adapter stay unset; show checks the same list before it
        // touches them.
        if (listSeason == null || listSeason.isEmpty()) {
            return;
        }
        window = new PopupWindow(context);
        View view = LayoutInflater.from(context).inflate(R.layout.series_detail_season, null);
        window.setContentView(view);

        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWidth(UnitConverter.dip2px(context, 150));
        window.setHeight(UnitConverter.dip2px(context, 120));
        // A focusable popup receives key events, so the back key dismisses it.
        window.setFocusable(true);

        // The labels are fixed here, so seasons added to the list later are not shown.
        String[] array = new String[listSeason.size()];
        for (int i = 0; i < listSeason.size(); i++) {
            array[i] = String.format("第%s季", listSeason.get(i).getnSeason());
        }

        ListView listView = (ListView) view.findViewById(R.id.series_detail_season_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Tapping the highlighted season neither notifies the listener nor closes the
                // popup.
                if (position == currentSeason) {
                    return;
                }
                
                if (listener != null) {
                    // Positions map directly to listSeason indexes because the labels were built
                    // in the same order.
                    listener.onSeasonSelected(position);
                }
                window.dismiss();
            }

        });

        adapter = new MyAdapter(array);
        listView.setAdapter(adapter);

    }

    public void setOnSeasonSelectedListener(OnSeasonSelectedListener listener) {
        this.listener = listener;
    }

    public void show(int currentSeason, final View v) {
        if (listSeason == null || listSeason.isEmpty()) {
            return;
        }
        this.currentSeason = currentSeason;
        // Rebinding the rows moves the highlight to the new current index before the window
        // appears.
        adapter.notifyDataSetChanged();

        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        // loc holds the anchor's window coordinates, so adding its height puts the popup's
        // top-left corner at the anchor's bottom-left. For an anchor at (40, 300) that is 50 high,
        // the popup opens at (40, 350).
        window.showAtLocation(v, Gravity.TOP | Gravity.LEFT, loc[0], loc[1] + v.getHeight());
    }

    private class MyAdapter extends BaseAdapter {

        LayoutInflater inflater = LayoutInflater.from(context);

        private String[] data;

        public MyAdapter(String[] array) {
            data = array;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.series_detail_season_item, parent, false);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.series_detail_season_item_text);
            // Rows other than the current season have their background cleared. The current row
            // gets its highlight back, as a recycled row may have lost it.
            if (currentSeason != position) {
                convertView.setBackgroundColor(0);
            } else {
                convertView.setBackgroundResource(R.color.season_current);
            }
            tv.setText(data[position]);
            return convertView;
        }

    }

    public interface OnSeasonSelectedListener {

        void onSeasonSelected(int position);

    }

}
