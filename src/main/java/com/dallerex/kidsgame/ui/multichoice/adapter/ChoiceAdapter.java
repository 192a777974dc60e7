/*
 * Shows a list of strings in a RecyclerView, inflating one row from the given layout per string
 * and putting the text into the view with id key_text. Each row's holder sets a click listener
 * that looks up the row's current position and passes the view, the string and the position to the
 * caller's listener.
 */
package com.dallerex.kidsgame.ui.multichoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dallerex.kidsgame.R;
import com.dallerex.kidsgame.ui.view.KDListItemTextView;

import java.util.ArrayList;
import java.util.List;

public class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.ChoiceViewHolder> {
    /**
     * Replaced by the constructor with the caller's own list, which is stored, not copied.
     */
    private List<String> items = new ArrayList<>();
    private OnItemClickListener listener;
    private int itemLayoutRes;

    public ChoiceAdapter(Context context,
                             List<String> data,
                             OnItemClickListener listener,
                             int itemLayoutResource) {
        this.items = data;
        this.listener = listener;
        this.itemLayoutRes = itemLayoutResource;
    }

    private String getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(ChoiceViewHolder holder, int position) {
        String text =  this.items.get(position);
        holder.textView.setText(text);
    }

    @Override
    public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);

        return new ChoiceViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives the clicked row view, its text and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, String item, int position);
    }

    class ChoiceViewHolder extends RecyclerView.ViewHolder {
        KDListItemTextView textView;

        ChoiceViewHolder(View view) {
            super(view);
            this.textView = view.findViewById(R.id.key_text);

            // The tag lets the click handler get back to this holder from the clicked view.
            view.setTag(this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) view.getTag();
                    int position = holder.getAdapterPosition();

                    // getAdapterPosition returns -1 while the row has no valid position; the range
                    // check drops such clicks.
                    if (position >= 0 && position < items.size()) {
                        String choice = getItem(position);

                        listener.onItemClick(view, choice, position);
                    }
                }
            });
        }
    }
}
