/*
 * Shows a fixed palette of 23 hex colours as card swatches. On a tap it parses the chosen entry to
 * an ARGB int and passes it to SetMyColor. The array length is the item count, so adding or
 * removing an entry needs no other change.
 */
package com.cyretor.photoshimmers;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.MyViewHolder> {

    private Context context;
    private SetMyColor setMyColor;

    /**
     * Every entry must be a string that Color.parseColor accepts, here "#RRGGBB"; otherwise
     * binding throws IllegalArgumentException. A six-digit value parses to an opaque colour, so
     * "#161616" gives 0xFF161616.
     */
    private String[] textColorArray = new String[]{
            "#161616",
            "#404040",
            "#636363",
            "#c9c9c9",
            "#ff69b4",
            "#ee1289",
            "#8b0a50",
            "#8b3626",
            "#ff6347",
            "#ffa54f",
            "#BE0000",
            "#7E0000",
            "#3A1818",
            "#68228b",
            "#b23aee",
            "#DE85FF",
            "#2196F3",
            "#3F51B5",
            "#010E58",
            "#006400",
            "#6e8b3d",
            "#caff70",
            "#bdb76b"};

    public TextColorAdapter(Context context, SetMyColor setMyColor) {
        this.context = context;
        this.setMyColor = setMyColor;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_color_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.cardView.setCardBackgroundColor(Color.parseColor(textColorArray[position]));

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The colour is parsed again on tap, using the position captured at bind time;
                // that position stays correct because the palette never changes.
                int mySelectedColor = Color.parseColor(textColorArray[position]);
                // The logged int is negative because of the 0xFF alpha byte; "#161616" logs
                // -15329770.
                Log.d("mySelectedColor", mySelectedColor + "");

                setMyColor.setMyColor(mySelectedColor);
            }
        });
    }

    @Override
    public int getItemCount() {
        return textColorArray.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }


    /**
     * Receives the colour as an ARGB int with full alpha.
     */
    public interface SetMyColor {
        void setMyColor(int color);
    }
}
