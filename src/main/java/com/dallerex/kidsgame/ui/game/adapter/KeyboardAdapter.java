/*
 * Shows the shuffled keyboard as RecyclerView items and forwards taps to an OnKeyClickListener
 * with the tapped key and its position. Hiding a key only changes its KeyItem, and the view
 * reflects that when the item is bound again. The list passed in is used directly, not copied.
 */
package com.dallerex.kidsgame.ui.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dallerex.kidsgame.R;
import com.dallerex.kidsgame.ui.view.KDListItemTextView;

import java.util.ArrayList;
import java.util.List;

public class KeyboardAdapter extends RecyclerView.Adapter<KeyboardAdapter.KeyViewHolder> {
    private List<KeyItem> keys = new ArrayList<>();
    private OnKeyClickListener listener;

    public KeyboardAdapter(Context context,List<KeyItem> keys, OnKeyClickListener listener) {
        this.keys = keys;
        this.listener = listener;
    }

    KeyItem getKey(int position){
        return keys.get(position);
    }
    /**
     * Only updates the data; the cell changes once the adapter rebinds that position.
     */
    public void hideKey(int position){
        keys.get(position).setVisible(false);
    }


    @Override
    public void onBindViewHolder(KeyViewHolder holder, int position) {
        KeyItem tile = keys.get(position);
        // Hidden keys are made INVISIBLE, not GONE, so the remaining keys keep their places in the
        // grid.
        if(tile.isVisible()){
            holder.keyCard.setVisibility(View.VISIBLE);
            holder.keyText.setText(tile.getLetter().toString());
        }
       else
           holder.keyCard.setVisibility(View.INVISIBLE);
    }
    @Override
    public KeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.keyboard_adapter_item, parent, false);
        return new KeyViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return keys.size();
    }

    public interface OnKeyClickListener {
        void onKeyClick(View view, KeyItem key, int position);
    }

    class KeyViewHolder extends RecyclerView.ViewHolder {
        KDListItemTextView keyText;
        LinearLayout keyCard;

        KeyViewHolder(View itemView) {
            super(itemView);
            keyText = itemView.findViewById(R.id.key_text);
            keyCard=itemView.findViewById(R.id.key_cardView);
            itemView.setTag(this);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The holder stored as the view's tag gives the current adapter position,
                    // which can be NO_POSITION (-1) while the list is changing, hence the bounds
                    // check.
                    int position = ((RecyclerView.ViewHolder) v.getTag()).getAdapterPosition();
                    if (position >= 0 && position < keys.size()) {
                        KeyItem key = getKey(position);
                                listener.onKeyClick(v,key ,position);
                    }
                }
            });
        }
    }

}
