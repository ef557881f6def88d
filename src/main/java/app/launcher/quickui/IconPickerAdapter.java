/*
 * Serves two lists from one adapter, and the constructor that ran decides the mode: pickerActivity
 * is set only by the IconPickerActivity constructor, newsActivity only by the NewsActivity one.
 * Both onCreateViewHolder and onBindViewHolder test pickerActivity to choose the layout and the
 * cast, so items must hold IconEntry objects in picker mode and NewsArticle objects otherwise.
 * Taps go to ModeClickListener with mode 10 and the entry, or mode 16 and the article.
 */
package app.launcher.quickui;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.models.NewsArticle;
import zennotec.launcher.orbitui.ui.ModeClickListener;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

/**
 * Grid of IconEntry glyphs for IconPickerActivity (a tap returns it: ModeClickListener 10), or,
 * made with a NewsActivity, the list of its articles (a tap opens the link).
 */
public final class IconPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity pickerActivity;
    public Activity newsActivity;
    /**
     * A raw list because it holds either type. In picker mode it starts empty, so getItemCount is
     * 0 until something adds to it.
     */
    public ArrayList items = new ArrayList<>();
    /**
     * Loaded on the first picker bind and reused for every later row.
     */
    private Typeface glyphFont;

    public IconPickerAdapter(IconPickerActivity activity) {
        this.pickerActivity = activity;
    }

    public IconPickerAdapter(NewsActivity activity, ArrayList<NewsArticle> articles) {
        this.newsActivity = activity;
        // Stores the caller's list itself, not a copy, so the caller's later changes show here
        // after a notify.
        this.items = articles;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout must match the bind branch below: the grid item for the picker, the list row
        // for news.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                pickerActivity != null ? R.layout.picker_icon_item : R.layout.picker_list_row, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        Object item = items.get(position);
        if (pickerActivity != null) {
            IconEntry entry = (IconEntry) item;
            // The glyphs are icon-font code points: shown in that font.
            if (glyphFont == null) glyphFont = Typeface.createFromAsset(pickerActivity.getAssets(), "fonts/fontawesome-webfont.ttf");
            TextView glyph = row.findViewById(R.id.picker_icon_glyph);
            glyph.setTypeface(glyphFont);
            glyph.setText(entry.unicode);
            ((TextView) row.findViewById(R.id.picker_icon_name)).setText(entry.name);
            row.setOnClickListener(new ModeClickListener(this, 10, entry));
        } else {
            NewsArticle article = (NewsArticle) item;
            // News rows hide the row icon; an article sets only the label.
            row.findViewById(R.id.picker_row_icon).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.picker_row_label)).setText(article.getTitle());
            row.setOnClickListener(new ModeClickListener(this, 16, article));
        }
    }
}
