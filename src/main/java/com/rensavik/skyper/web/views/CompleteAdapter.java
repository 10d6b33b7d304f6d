/*
 * Adds a Filter for an AutoCompleteTextView. The full record list stays in all, while the adapter
 * shows a copy that each filter pass clears and refills with the matches, so filtering never
 * shrinks the source. Choosing a suggestion puts its URL, not its title, into the text field.
 */
package com.rensavik.skyper.web.views;

import android.content.Context;
import android.widget.Filter;

import com.rensavik.skyper.web.database.Record;

import java.util.ArrayList;
import java.util.List;

// The omnibox suggestions: the records whose title or URL contains the typed text.
public class CompleteAdapter extends Adapter_Record {
    private final List<Record> all;

    public CompleteAdapter(Context context, int layoutId, List<Record> list) {
        // The copy is what clear and addAll modify. Handing the superclass the list that all
        // points to would let the first filter pass empty all as well.
        super(context, layoutId, new ArrayList<>(list));
        all = list;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                // AutoCompleteTextView filters with null when the text is shorter than the threshold.
                String typed = text == null ? "" : text.toString().toLowerCase();
                List<Record> found = new ArrayList<>();
                for (Record record : all) {
                    // Title and URL are joined with a space and lowercased, so matching ignores
                    // case, and empty text matches every record.
                    if ((record.getTitle() + " " + record.getURL()).toLowerCase().contains(typed)) {
                        found.add(record);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                clear();
                addAll((List<Record>) results.values);
            }

            @Override
            public CharSequence convertResultToString(Object result) {
                return ((Record) result).getURL();
            }
        };
    }
}
