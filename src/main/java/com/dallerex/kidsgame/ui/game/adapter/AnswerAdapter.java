/*
 * Shows a level's answer tiles in a RecyclerView, one cell per LetterTile, reading the list it was
 * given, so changes to those tiles appear on the next bind. Filled tiles show the player's letter,
 * with one background for a matching letter and another for a wrong one. Space tiles keep their
 * place without being drawn.
 */
package com.dallerex.kidsgame.ui.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dallerex.kidsgame.R;
import com.dallerex.kidsgame.ui.view.KDListItemTextView;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {
    private List<LetterTile> tiles = new ArrayList<>();
    private Context context;

    public AnswerAdapter(Context context, List<LetterTile> tiles) {
        this.context = context;
        this.tiles = tiles;
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.answer_adapter_item, parent, false);
        return new AnswerViewHolder(v);
    }


    @Override
    public void onBindViewHolder(AnswerViewHolder holder, int position) {
        LetterTile tile = tiles.get(position);
        // revealed is set by setUserLetter, so any placed letter shows here, not only hinted ones.
        if (tile.revealed) {
            holder.keyText.setText(tile.getUserLetter().toString());
            holder.keyText.setTextColor(ContextCompat.getColor(context, R.color.correctCharacterColor));
            // Compared ignoring case, so a placed 'a' on tile 'A' gets the matching background.
            if (tile.getLetter().toString().equalsIgnoreCase(tile.userLetter.toString())) {
                holder.answerCardView.setBackgroundResource(R.drawable.answer_key_button_selector);


            } else {
               holder.answerCardView.setBackgroundResource(R.drawable.answer_wrong_key_button_selector);
            }
        } else {
            // Bound views are reused, so an empty tile must clear any text and background left by
            // an earlier item.
            holder.keyText.setText("");
            holder.answerCardView.setBackgroundResource(R.color.answer_tile_color);
        }

        // INVISIBLE keeps the cell's width, so a space shows as a gap between words.
        if(tile.getLetter().toString().equalsIgnoreCase(" "))   // space tile
            holder.answerCardView.setVisibility(View.INVISIBLE);
        else
            holder.answerCardView.setVisibility(View.VISIBLE);
    }
    @Override
    public int getItemCount() {
        return tiles.size();
    }

    class AnswerViewHolder extends RecyclerView.ViewHolder {
        KDListItemTextView keyText;
        LinearLayout answerCardView;

        AnswerViewHolder(View itemView) {
            super(itemView);
            keyText = itemView.findViewById(R.id.key_text);
            answerCardView=itemView.findViewById(R.id.answer_card_view);
            itemView.setTag(this);
        }
    }

}
