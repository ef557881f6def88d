/*
 * Renders a list of AppEntry rows for a RecyclerView. onCreateViewHolder inflates the row layout,
 * adds a notification badge TextView in code, and sizes every part as an integer percentage of
 * searchFragment.screenWidth and textSizeSp. onBindViewHolder fills the title and icon, sets what
 * is visible from isSearchMode and the package's notification count, and attaches a touch
 * listener. The adapter reads searchFragment's fields each time it creates or binds a row, so
 * SearchFragment must set them before the list lays out.
 */
package app.launcher.quickui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

public final class AppListAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {

    /**
     * Held by reference, not copied. SearchFragment passes its filteredApps list here, so changes
     * to that list show up once the adapter is notified. getItemCount reports the list's current
     * size.
     */
    public final ArrayList apps;
    public final Context context;

    public final SearchFragment searchFragment;

    /**
     * Fixed for the adapter's lifetime. When true, each row shows only its title, with the icon,
     * container and badge hidden on every bind. SearchFragment fills it from the text-only
     * setting.
     */
    public final boolean isSearchMode;

    public AppListAdapter(SearchFragment searchFragment2, Context context2, ArrayList arrayList, boolean z) {
        this.searchFragment = searchFragment2;
        this.apps = arrayList;
        this.context = context2;
        this.isSearchMode = z;
    }

    @Override
    public final int getItemCount() {
        return this.apps.size();
    }

    /**
     * The cast works because onCreateViewHolder always returns an AppViewHolder. The icon is
     * requested through the current icon pack before the visibility branch, so it is loaded even
     * in text-only rows, where it is then hidden.
     */
    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holderBase, int i) {
        AppViewHolder appViewHolder = (AppViewHolder) holderBase;
        AppEntry appEntry = (AppEntry) this.apps.get(i);
        appViewHolder.title.setText(appEntry.label);
        Context context2 = this.context;
        AppUtils.loadAppIcon(context2, appEntry.packageName, appEntry.className, AppUtils.getIconPack(context2), appViewHolder.icon, appEntry.user);
        View view = appViewHolder.badge;
        boolean z = this.isSearchMode;
        View view2 = appViewHolder.icon;
        View view3 = appViewHolder.container;
        if (!z) {
            if (view3 != null) {
                view3.setVisibility(View.VISIBLE);
            }
            view2.setVisibility(View.VISIBLE);
            // Recomputed on every bind because holders are recycled between apps. Without this, a
            // badge left visible for one package would show on the next. A count of zero or less
            // hides it.
            if (MyNotificationService.getNotificationCount(appEntry.packageName) > 0) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            if (view3 != null) {
                view3.setVisibility(View.GONE);
            }
            view2.setVisibility(View.GONE);
            view.setVisibility(View.GONE);

            appViewHolder.title.setTextColor(AppUtils.getTextColor(this.context));
            // Padding is 2% of the width and height, truncated. On a 1080 x 2400 screen that gives
            // 21 px left and right and 48 px top and bottom.
            int i_PX = ((this.searchFragment.screenWidth * 2) / 100);
            int i2 = ((this.searchFragment.screenHeight * 2) / 100);
            appViewHolder.title.setPadding(i_PX, i2, i_PX, i2);
        }
        appViewHolder.touchArea.setOnTouchListener(new AppIconTouchListener(this, appEntry, i, appViewHolder, 1));
    }

    /**
     * Builds one row from searchFragment.screenWidth and textSizeSp, so both must already hold
     * real values. With screenWidth 0, every computed size here is 0.
     */
    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context2 = this.context;
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_results, viewGroup, false);
        AppViewHolder appViewHolder = new AppViewHolder(inflate);
        appViewHolder.title = (TextView) inflate.findViewById(R.id.textViewTitle);
        ShapeableImageView icon = (ShapeableImageView) inflate.findViewById(R.id.imageViewIcon);
        appViewHolder.icon = icon;
        appViewHolder.touchArea = (LinearLayout) inflate.findViewById(R.id.recent_layout);
        appViewHolder.container = (RelativeLayout) inflate.findViewById(R.id.iconContainer);
        View findViewById = (ImageView) inflate.findViewById(R.id.menuButton);
        TextView badge = new TextView(context2);
        appViewHolder.badge = badge;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rule constants 6 and 19 are RelativeLayout.ALIGN_TOP and ALIGN_END, which place the
        // badge at the top end corner of the icon.
        layoutParams.addRule(6, R.id.imageViewIcon);
        layoutParams.addRule(19, R.id.imageViewIcon);
        layoutParams.setMargins(0, 0, 0, 0);
        badge.setLayoutParams(layoutParams);
        badge.setBackground(AppUtils.getBadgeBackground(context2));
        badge.setTextColor(Color.WHITE);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the badge text is 8 sp.
        badge.setTextSize(2, 8.0f);
        badge.setGravity(Gravity.CENTER);
        // Badge padding is 0.5% of the width and its size is 4%. At 1080 px that is 5 px of
        // padding in a 43 px square.
        int i_PX = this.searchFragment.screenWidth / 200;
        badge.setPadding(i_PX, 0, i_PX, 0);
        int i_PX1 = (this.searchFragment.screenWidth * 4) / 100;
        badge.getLayoutParams().width = i_PX1;
        badge.getLayoutParams().height = i_PX1;
        badge.setVisibility(View.GONE);
        View view = appViewHolder.container;
        // The badge is attached only when the row layout has an iconContainer. Otherwise it exists
        // but is never added to a parent.
        if (view != null) {
            ((RelativeLayout) view).addView(badge);
        }
        AppUtils.applyIconShape(context2, icon);
        // textSizeSp acts as a percentage of screen width here: 14 at 1080 px gives a 151 px
        // square. With a container, the container takes this size and the icon fills it. Without
        // one, the icon gets the size directly.
        if (appViewHolder.container != null) {
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((this.searchFragment.screenWidth * this.searchFragment.textSizeSp) / 100, (this.searchFragment.screenWidth * this.searchFragment.textSizeSp) / 100);
            layoutParams2.setMargins((this.searchFragment.screenWidth * 3) / 100, this.searchFragment.screenWidth / 100, (this.searchFragment.screenWidth * 2) / 100, this.searchFragment.screenWidth / 100);
            appViewHolder.container.setLayoutParams(layoutParams2);
            icon.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams((this.searchFragment.screenWidth * this.searchFragment.textSizeSp) / 100, (this.searchFragment.screenWidth * this.searchFragment.textSizeSp) / 100);
            layoutParams3.setMargins((this.searchFragment.screenWidth * 3) / 100, this.searchFragment.screenWidth / 100, (this.searchFragment.screenWidth * 2) / 100, this.searchFragment.screenWidth / 100);
            icon.setLayoutParams(layoutParams3);
        }
        // The title is two percentage points wider than the icon, for example (14 + 2) x 1080 /
        // 100 = 172 px. It is cut to one line ending in an ellipsis.
        appViewHolder.title.setLayoutParams(new LinearLayout.LayoutParams(((this.searchFragment.textSizeSp + 2) * this.searchFragment.screenWidth) / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
        appViewHolder.title.setEllipsize(TextUtils.TruncateAt.END);
        appViewHolder.title.setGravity(Gravity.CENTER);
        appViewHolder.title.setMaxLines(1);
        appViewHolder.title.setPadding((this.searchFragment.screenWidth * 3) / 100, 0, this.searchFragment.screenWidth / 100, 0);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams4.setMargins(this.searchFragment.screenWidth / 100, this.searchFragment.screenWidth / 100, this.searchFragment.screenWidth / 100, this.searchFragment.screenWidth / 100);
        appViewHolder.touchArea.setLayoutParams(layoutParams4);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams((this.searchFragment.screenWidth * 5) / 100, (this.searchFragment.screenWidth * 5) / 100);
        // 21 is RelativeLayout.ALIGN_PARENT_END. It pins the 5% square menu button to the end
        // edge, with a 3% end margin (32 px at 1080).
        layoutParams5.addRule(21);
        layoutParams5.setMargins(0, 0, (this.searchFragment.screenWidth * 3) / 100, 0);
        findViewById.setLayoutParams(layoutParams5);
        findViewById.setAlpha(0.7f);
        appViewHolder.title.setTypeface(this.searchFragment.typeface);
        // Only in isSearchMode does the touch area get the item background.
        if (this.isSearchMode) {
            appViewHolder.touchArea.setBackground(AppUtils.getItemBackground(context2));
        }
        return appViewHolder;
    }

}
