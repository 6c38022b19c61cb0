/*
 * Feeds a list of Note objects into a RecyclerView, one row per note. onCreateViewHolder builds
 * each row in code as a vertical LinearLayout holding a title TextView and then a description
 * TextView, NoteViewHolder caches those two children, and onBindViewHolder fills them from the
 * list. The adapter keeps the list reference it was given, so callers change that list and then
 * call notifyDataSetChanged. Clicks and long clicks reach the listeners installed with
 * setClickListener and setLongClickListener, along with the row's adapter position.
 */
package com.lw.revolutionarylauncher4.notes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.ViewUtils;

import java.util.ArrayList;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.NoteViewHolder> {
    private final String accentColor;
    private final Context context;
    private final int size;
    private final int themeIndex;
    private ArrayList<Note> notes;
    /**
     * Static, so a listener set through any adapter instance replaces it for every instance and
     * every holder; the same holds for longClickListener.
     */
    private static NoteClickListener clickListener;
    private static NoteLongClickListener longClickListener;
    private Typeface typeface;

    public NotesAdapter(Context context, ArrayList<Note> notes, int size, String color, String accentColor, int themeIndex, Typeface typeface) {
        this.context = context;
        this.notes = notes;
        this.size = size;
        this.themeIndex = themeIndex;
        this.typeface = typeface;
        this.accentColor = accentColor;
    }

    private LinearLayout createItemLayout() {
        LinearLayout ll;
        int margin, padding;

        // Sizes scale with size, the width passed in: at size = 1080, margin is 43 (21 above and
        // below the row) and padding is 18.
        margin = (4 * size / 100);
        padding = size / 60;
        ll = new LinearLayout(context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ViewGroup.MarginLayoutParams) ll.getLayoutParams()).setMargins(margin, margin / 2, margin, margin / 2);

        ll.setGravity(Gravity.CENTER);
        ll.setPadding(padding, padding, padding, padding);
        // The "#26" prefix is the alpha byte of an #AARRGGBB string, so getHexColor must yield six
        // hex digits for parseColor to accept it.
        ll.setBackgroundColor(Color.parseColor("#26" + AppState.instance.getHexColor()));
        ll.setOrientation(LinearLayout.VERTICAL);


        TextView title = new TextView(context);
        title.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ViewUtils.applyFont(title, 18, themeIndex, accentColor, typeface, Typeface.BOLD);
        // The title must be added before the description, because NoteViewHolder reads them back
        // as children 0 and 1.
        ll.addView(title);
        TextView description = new TextView(context);
        description.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.addView(description);


        ViewUtils.applyFont(description, 16, themeIndex, accentColor, typeface, Typeface.NORMAL);


        return ll;
    }

    /**
     * Keeps only tf; the theme and accent arguments are not stored. Rows pick up the new typeface
     * the next time they are bound.
     */
    public void setTypeface(Typeface tf, int theme, String ac) {

        typeface = tf;


    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public void onBindViewHolder(NotesAdapter.NoteViewHolder holder, int position) {
        // Reads the holder's adapter position instead of the position argument and returns early
        // when it is -1 or outside the list, which leaves the row's previous text in place. The
        // background is re-applied from AppState's current hex color on every bind.
        int i = holder.getAdapterPosition();
        if (notes == null || i < 0 || i >= notes.size())
            return;
        holder.titleView.setText(notes.get(i).getTitle());
        holder.titleView.setTypeface(typeface);
        holder.descriptionView.setText(notes.get(i).getDescription());
        holder.descriptionView.setTypeface(typeface);
        ViewUtils.applyBackground((ViewGroup) holder.itemView, "40" + AppState.instance.getHexColor(), "00000000", 0, 20);


    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout v = createItemLayout();
        return new NoteViewHolder(v);
    }

    public void setClickListener(NoteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(NoteLongClickListener lcl) {
        this.longClickListener = lcl;
    }

    public void setAccentColor(String color) {
    }

    public interface NoteClickListener {
        void onItemClick(int position, View v);
    }

    public interface NoteLongClickListener {
        void onItemLongClick(int position, View v);
    }

    public class NoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView titleView;
        TextView descriptionView;

        NoteViewHolder(LinearLayout rl) {
            super(rl);

            // Depends on createItemLayout's child order: index 0 is the title and index 1 is the
            // description.
            titleView = (TextView) rl.getChildAt(0);
            descriptionView = (TextView) rl.getChildAt(1);


            rl.setOnClickListener(this);
            rl.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Sends the position at click time rather than one captured at bind, so it reflects
            // inserts and removals made since.
            clickListener.onItemClick(getAdapterPosition(), v);
        }

        @Override
        public boolean onLongClick(View v) {
            longClickListener.onItemLongClick(getAdapterPosition(), v);
            // Returning true consumes the long press, so the view does not also deliver a normal
            // click afterwards.
            return true;
        }
    }
}
