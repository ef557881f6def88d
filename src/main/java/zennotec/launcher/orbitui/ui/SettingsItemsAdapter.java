/*
 * RecyclerView adapter that builds each settings row in code and binds it to a LanguageOption from
 * the list. onCreateViewHolder makes a padded RelativeLayout with a title, a hidden accent-tinted
 * check icon and a faint divider, and hands the title and icon to a SettingsItemHolder.
 * onBindViewHolder then fills in the title, font and checked state. It also gives the row a click
 * listener that receives the adapter itself, with its dialog and page fields.
 */
package zennotec.launcher.orbitui.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Dialog;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;

import java.util.ArrayList;

public final class SettingsItemsAdapter extends RecyclerView.Adapter {
    public final ArrayList items;
    public final Dialog dialog;
    public final int screenWidth;
    public final SettingsPage page;

    public SettingsItemsAdapter(SettingsPage page, ArrayList items, Dialog dialog) {
        this.page = page;
        this.items = items;
        this.dialog = dialog;
        DisplayMetrics displayMetrics = page.getResources().getDisplayMetrics();
        // Sizes in onCreateViewHolder are percentages of this width, taken once at construction,
        // so rows made after a rotation still use the old width.
        this.screenWidth = displayMetrics.widthPixels;
        int screenHeight = page.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SettingsItemHolder holder = (SettingsItemHolder) viewHolder;
        LanguageOption option = (LanguageOption) items.get(i);
        holder.titleView.setText(option.label);
        SettingsPage page = this.page;
        holder.titleView.setTypeface(AppUtils.getTypeface(page));
        // Both branches set the check visibility and the text color, so a recycled holder never
        // keeps the previous row's state.
        if (option.checked) {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(AppUtils.getAccentColor(page));
        } else {
            holder.checkView.setVisibility(View.GONE);
            holder.titleView.setTextColor(Color.WHITE);
        }
        // A new listener is set on every bind, so a recycled row always clicks the option it now
        // shows.
        holder.itemView.setOnClickListener(new ModeClickListener(this, 0, option));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        SettingsPage page = this.page;
        RelativeLayout wrapper = new RelativeLayout(page);
        wrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is 4% of screen width with integer division: a 1080 px wide screen gives 4320 /
        // 100 = 43 px on each side.
        int pad = screenWidth * 4 / 100;
        wrapper.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(page);
        // The title needs an id because the divider's layout rule below refers to it.
        title.setId(View.generateViewId());
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(15);
        title.setLayoutParams(titleParams);
        title.setTextSize(18.0f);
        title.setTextColor(Color.WHITE);
        wrapper.addView(title);
        ImageView check = new ImageView(page);
        check.setId(View.generateViewId());
        // The check icon is a square 6% of screen width, 64 px on a 1080 px screen.
        RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(screenWidth * 6 / 100, screenWidth * 6 / 100);
        checkParams.addRule(21);
        checkParams.addRule(15);
        check.setLayoutParams(checkParams);
        check.setImageResource(R.drawable.ic_check);
        check.setColorFilter(AppUtils.getAccentColor(page));
        // It starts hidden, and onBindViewHolder shows it only for checked options.
        check.setVisibility(View.GONE);
        wrapper.addView(check);
        View divider = new View(page);
        // The divider is one pixel high and spaced pad pixels below the title.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(3, title.getId());
        dividerParams.setMargins(0, pad, 0, 0);
        dividerParams.addRule(12);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(Color.parseColor("#22ffffff"));
        wrapper.addView(divider);
        SettingsItemHolder holder = new SettingsItemHolder(wrapper);
        holder.titleView = title;
        holder.checkView = check;
        return holder;
    }
}
