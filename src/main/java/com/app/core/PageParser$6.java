package com.app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class PageParser$6 extends ArrayAdapter<String> {

  final PageParser this$0;

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TextView view = (TextView)super.getView(position, convertView, parent);
    view.setTextSize(16F);
    view.setEllipsize(TextUtils.TruncateAt.END);
    view.setMaxLines(2);
    return view;
  }

  PageParser$6(PageParser pageparser, Context context, int i, String[] values) {
    super(context, i, values);
    this$0 = pageparser;
  }
}
