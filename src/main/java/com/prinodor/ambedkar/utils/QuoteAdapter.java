/*
 * Displays a list of Quotes in quote_raw cells, each showing the quote title as text and, as the
 * image background, a bitmap that LavenderUtility builds from the quote's URL. Only getCount and
 * getView read quoteList; getItem and getItemId return null and 0 for every position. The list is
 * held by reference, not copied.
 */
package com.prinodor.ambedkar.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinodor.ambedkar.R;

import java.util.List;

public class QuoteAdapter extends BaseAdapter {

    LavenderUtility lavenderUtility = new LavenderUtility();
    private Context context;
    private List<Quotes> quoteList;

    public QuoteAdapter(Context context, List<Quotes> quotes) {
        this.context = context;
        quoteList = quotes;
    }

    @Override
    public int getCount() {
        return quoteList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        Quotes qt = quoteList.get(position);
        // The inflater is looked up on every call, while a recycled convertView skips inflation.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            grid = inflater.inflate(R.layout.quote_raw, null);
        } else {
            grid = convertView;
        }
        // Bind on every call so recycled views show the current quote
        TextView textView = grid.findViewById(R.id.textViewQuoteRaw);
        textView.setText(qt.getTitle());
        ImageView imageView = grid.findViewById(R.id.imageViewQuoteRaw);
        // The bitmap is obtained again on every bind, recycled cells included, before the drawable
        // is set.
        imageView.setBackground(new BitmapDrawable(context.getResources(), lavenderUtility.getBitmapImage(qt.getUrl())));
        return grid;
    }
}
