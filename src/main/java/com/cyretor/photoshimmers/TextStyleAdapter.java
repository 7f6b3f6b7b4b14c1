/*
 * Lists fonts as sample-text cards. Positions 0 to 7 load asset fonts under "fonts/" named by
 * arrayList, and later positions load downloaded font paths through MyConst.getFont. The card
 * whose name or path equals MyConst.g_fontName is tinted with the accent colour, and a tap passes
 * the loaded Typeface and its name or path to MyListener.
 */
package com.cyretor.photoshimmers;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TextStyleAdapter extends RecyclerView.Adapter<TextStyleAdapter.MyViewHolder> {

    private Activity context;
    private List<String> arrayList;
    private ArrayList<String> downloadedPath;
    private MyListener ml;

    public TextStyleAdapter(Activity context, List<String> arrayList, ArrayList<String> downloadedPath, MyListener ml) {
        this.context = context;
        this.arrayList = arrayList;
        this.downloadedPath = downloadedPath;
        this.ml = ml;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_style_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        Typeface load = null;
        holder.myTextStyle.setTextColor(ContextCompat.getColor(context, R.color.black));
        // The fixed split at 7 matches getItemCount only when arrayList holds exactly eight names;
        // with that, position 9 reads downloadedPath.get(1).
        if (position <= 7) {
            // Locale.US formatting builds the asset path "fonts/" plus the file name.
            load = Typeface.createFromAsset(context.getAssets(), String.format(Locale.US, "fonts/%s", arrayList.get(position)));
            holder.myTextStyle.setTypeface(load);
        } else {
            load = MyConst.getFont(context, downloadedPath.get(position - 8));
            holder.myTextStyle.setTypeface(load);
        }


        // A null g_fontName means no selection, so every card keeps the black set above, which
        // also clears any tint left on a recycled holder.
        if (MyConst.g_fontName != null) {
            if (position <= 7) {
                if (MyConst.g_fontName.equals(arrayList.get(position))) {
                    holder.myTextStyle.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                } else {
                    holder.myTextStyle.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            } else {
                if (MyConst.g_fontName.equals(downloadedPath.get(position - 8))) {
                    holder.myTextStyle.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                } else {
                    holder.myTextStyle.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            }
        }

        // Copied to a final local so the anonymous listener can capture it; a tap hands back this
        // exact Typeface instead of loading the font again.
        final Typeface finalLoad = load;
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position <= 7) {
                    ml.callback(finalLoad, arrayList.get(position));
                } else {
                    ml.callback(finalLoad, downloadedPath.get(position - 8));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size() + downloadedPath.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView myTextStyle;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            myTextStyle = itemView.findViewById(R.id.myTextStyle);
        }
    }

    /**
     * name is an asset file name for the first eight items and a downloaded path after that, the
     * same value that is compared with MyConst.g_fontName.
     */
    public interface MyListener {
        void callback(Typeface typeface, String name);
    }
}
