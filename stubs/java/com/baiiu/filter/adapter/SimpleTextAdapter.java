// Stand-in for the drop-down filter's SimpleTextAdapter (com.baiiu.filter.adapter.SimpleTextAdapter):
// a ListView adapter showing each item's text in a FilterCheckedTextView.
package com.baiiu.filter.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.baiiu.filter.view.FilterCheckedTextView;

import java.util.List;

public abstract class SimpleTextAdapter<T> extends BaseAdapter {
    private final Context context;
    private List<T> list;

    public SimpleTextAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterCheckedTextView checkedTextView;
        if (convertView instanceof FilterCheckedTextView) {
            checkedTextView = (FilterCheckedTextView) convertView;
        } else {
            checkedTextView = new FilterCheckedTextView(context);
            checkedTextView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            checkedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            initCheckedTextView(checkedTextView);
        }
        checkedTextView.setText(provideText(getItem(position)));
        return checkedTextView;
    }

    public abstract String provideText(T t);

    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
    }
}
