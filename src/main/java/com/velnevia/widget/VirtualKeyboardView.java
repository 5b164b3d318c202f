/*
 * A numeric keypad view: a grid of twelve keys inflated from a layout and backed by a list of maps
 * holding each key's "name". Keys 1 to 9 fill the first nine cells, followed by ".", "0" and an
 * empty-named cell that the adapter draws as a delete key. The grid and the value list are exposed
 * so the host can attach click handling and read the key at a clicked position.
 */
package com.velnevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevia.umbrella.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VirtualKeyboardView extends RelativeLayout {
    Context context;
    private GridView gridView;
    private ArrayList<Map<String, String>> values;

    public VirtualKeyboardView(Context context) {
        this(context,null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated without a parent and added as this view's child only at the end, after values
        // and adapter are ready.
        View view = View.inflate(context,R.layout.layout_virtual_keyboard,null);
        values = new ArrayList<Map<String, String>>();
        gridView = view.findViewById(R.id.gv_keybord);
        // Must run before initAdapter, because the adapter keeps and shows this same list.
        initValues();
        initAdapter();
        this.addView(view);
    }

    /**
     * Returns the list the adapter holds, not a copy.
     */
    public ArrayList<Map<String, String>> getValueList(){
        return values;
    }

    private void initValues() {
        // i runs from 1 to 12, giving positions 0 to 11: position 9 is ".", 10 is "0", and 11 is
        // the empty delete cell.
        for(int i = 1 ; i < 13 ; i ++){
            Map<String, String> map = new HashMap<String, String>();
            if(i < 10){
                map.put("name", String.valueOf(i));
            }else if(i == 10){
                map.put("name", ".");
            }else if(i == 11){
                map.put("name", String.valueOf(0));
            }else if(i == 12){
                map.put("name", "");
            }
            values.add(map);
        }
    }

    public GridView getGridView(){
        return gridView;
    }

    private void initAdapter() {
        KeyboardAdapter adapter = new KeyboardAdapter(context, values);
        gridView.setAdapter(adapter);
    }

    /**
     * 自定义适配器数据
     */
    public static class KeyboardAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<Map<String, String>> items;

        public KeyboardAdapter(Context context, ArrayList<Map<String, String>> items) {
            this.context = context;
            this.items = items;
        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Holder pattern: the first inflation looks up both child views and stores them in the
            // tag, so recycled cells skip the lookups.
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.grid_item_virtual_keyboard, null);
                holder = new ViewHolder();
                holder.keyText = convertView.findViewById(R.id.btn_keys);
                holder.deleteView = convertView.findViewById(R.id.imgDelete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Because cells are recycled, every branch sets both visibilities. Position 9 also
            // gets a fixed background colour.
            if (position == 9) {
                holder.deleteView.setVisibility(View.INVISIBLE);
                holder.keyText.setVisibility(View.VISIBLE);
                holder.keyText.setText(items.get(position).get("name"));
                holder.keyText.setBackgroundColor(0xFFE0E0E0);
            } else if (position == 11) {
                holder.keyText.setBackgroundResource(R.drawable.keyboard_delete_img);
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.keyText.setVisibility(View.INVISIBLE);
            } else {
                // Digit cells, including "0", show their name and hide the delete image.
                holder.deleteView.setVisibility(View.INVISIBLE);
                holder.keyText.setVisibility(View.VISIBLE);
                holder.keyText.setText(items.get(position).get("name"));
            }

            return convertView;
        }

        /**
         * Caches the two child views of one grid cell.
         */
        public final class ViewHolder {
            public TextView keyText;
            public RelativeLayout deleteView;
        }
    }
}
