package com.app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.common.resources.AppResources;
import com.shared.sdk.billing.store.model.StoreItem;

import java.util.List;

/**
 * List adapter over store items; each row shows an item's title and description.
 */
class ItemChooserActivity$5 extends BaseAdapter {
    final ItemChooserActivity activity;
    final List items;
    
    ItemChooserActivity$5(ItemChooserActivity activity, List items) {
        super();
        this.activity = activity;
        this.items = items;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // Only a null convertView inflates a new row. Recycled rows are reused, so both text
        // fields must be set on every call.
        if(convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(AppResources.layout.purchase_table_row, parent, false);
        }
        
        // The list must hold StoreItem objects, or this cast fails.
        StoreItem item = (StoreItem) items.get(position);
        
        TextView textView = (TextView) convertView.findViewById(AppResources.id.text);
        textView.setText(item.getTitle());
        
        textView = (TextView) convertView.findViewById(AppResources.id.subtext);
        textView.setText(item.getDescription());
        
        return convertView;
    }
    
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they stay stable only while the list is unchanged.
        return position;
    }
    
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
}
