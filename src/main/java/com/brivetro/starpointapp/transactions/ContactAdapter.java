/*
 * Shows contacts as rows of name and number and narrows them by a search string. The full list
 * stays in contacts. getCount, getItem and getView read filteredContacts, which starts as the same
 * list and is replaced each time ContactFilter publishes a result. Rows reuse recycled views
 * through a holder kept in the view's tag.
 */
package com.brivetro.starpointapp.transactions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.model.NameValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactAdapter extends BaseAdapter implements Filterable {
    private List<NameValue> contacts;
    /**
     * Holds the rows on screen. It starts as the same reference as contacts, so every contact
     * shows until the first filter pass.
     */
    private List<NameValue> filteredContacts;
    private LayoutInflater inflater;
    private ContactFilter contactFilter;

    static class ContactViewHolder {
        TextView nameView;
        TextView numberView;
    }


    public ContactAdapter(Context context, List<NameValue> contacts) {
        this.contacts = contacts;
        this.filteredContacts = contacts;
        this.inflater = LayoutInflater.from(context);
        this.contactFilter = new ContactFilter();
    }

    @Override
    public int getCount() {
        // If filteredContacts is null, size() throws, and the catch reports zero rows instead.
        try {
            return this.filteredContacts.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Filter getFilter() {
        return this.contactFilter;
    }

    @Override
    public NameValue getItem(int i) {
        return this.filteredContacts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is only the position in the filtered list, so a row's id changes whenever the
        // filter result changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ContactViewHolder viewHolder;

        // A new view gets a holder stored as its tag. A recycled view brings back the holder it
        // was built with, which skips the findViewById lookups.
        if (view == null) {
            viewHolder = new ContactViewHolder();
            view = this.inflater.inflate(R.layout.listrow_contact, viewGroup, false);
            viewHolder.nameView = (TextView) view.findViewById(R.id.textViewName);
            viewHolder.numberView = (TextView) view.findViewById(R.id.textViewNumber);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ContactViewHolder) view.getTag();
        }
        NameValue nameValue = getItem(i);
        viewHolder.nameView.setText(nameValue.getName());
        viewHolder.numberView.setText(nameValue.getValue());
        return view;
    }

    private class ContactFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            List<NameValue> tempList = new ArrayList<NameValue>();

            // keep contacts whose name or number contains the query
            if (charSequence != null && contacts != null && contacts.size() > 0) {
                for (NameValue nameValue : contacts) {
                    if (nameValue.getName().toLowerCase(Locale.getDefault()).contains(charSequence.toString().toLowerCase(Locale.getDefault()))
                            || nameValue.getValue().toLowerCase(Locale.getDefault()).contains(charSequence.toString().toLowerCase(Locale.getDefault()))) {
                        tempList.add(nameValue);
                    }
                }
                filterResults.values = tempList;
            } else {
                // A null query, or a null or empty source list, publishes an empty list, so no
                // rows show rather than all of them.
                filterResults.values = tempList;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread. It swaps in the matches and notifies the list so it redraws.
            filteredContacts = (List<NameValue>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
