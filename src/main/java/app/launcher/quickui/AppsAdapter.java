/*
 * Adapter for the all-apps RecyclerView. It builds rows sized as percentages of
 * AppListFragment.screenWidth and binds each AppEntry either as a plain text row or with an icon.
 * It shows a badge when notifications are pending and attaches an AppIconTouchListener in mode 0.
 * onCreateViewHolder picks the row layout from the setAllAppsListSimple preference and swaps the
 * layout's notification image for a TextView badge. onBindViewHolder picks its branch from the
 * simpleList flag passed in at construction, so the two match when the adapter is rebuilt after
 * that preference changes. getSections fills sectionStartPositions, which getPositionForSection
 * then reads.
 */
package app.launcher.quickui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

public final class AppsAdapter extends RecyclerView.Adapter implements SectionIndexer {

    // The activity context
    public final FragmentActivity activity;

    /**
     * Loaded once per adapter and applied to labels in icon mode.
     */
    public final Typeface typeface;
    // The fragment that owns this adapter
    public final AppListFragment owner;
    // List of apps/items to display
    public final ArrayList items;
    // Starting positions for section indices (A-Z sections)
    public ArrayList sectionStartPositions;
    // Whether to display in simple list mode
    public final boolean simpleList;

    //  Initializes the adapter with context, data, and display mode.
    public AppsAdapter(AppListFragment owner, FragmentActivity activity,
                       ArrayList items, boolean simpleList) {
        this.owner = owner;
        this.items = items;
        this.activity = activity;
        this.simpleList = simpleList;

        // Load the app typeface
        this.typeface = AppUtils.getTypeface(activity);
    }

    // Return total number of items
    @Override
    public int getItemCount() {
        return items.size();
    }

    // Return item ID (always -1)
    @Override
    public long getItemId(int i) {
        // -1 equals RecyclerView.NO_ID, so no item reports an id.
        return -1L;
    }

    // Bind data to views for each position
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder vh = (AppViewHolder) holder;
        AppEntry app = (AppEntry) items.get(position);

        final String pkg = app.packageName;

        // simpleList was fixed when the adapter was built, while the holder's layout was chosen
        // from the preference when the holder was created.
        if (simpleList) {
            // Simple list mode
            vh.icon.setVisibility(View.GONE);

            vh.label.setMaxLines(3);
            vh.label.setEllipsize(null);
            vh.label.setGravity(Gravity.START);
            vh.label.setTextColor(AppUtils.getTextColor(activity));
            vh.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);

            vh.label.setText(app.label);

            // Adjust padding for simple list
            int px1 = (2 * AppListFragment.screenWidth) / 100;
            int px2 = (3 * AppListFragment.screenHeight) / 100;
            int px3 = AppListFragment.screenWidth / 100;
            vh.container.setPadding(px1, px2, px1, px3);
            // Adjust notification badge layout
            ViewGroup.LayoutParams paramsRaw = vh.badge.getLayoutParams();
            if (paramsRaw instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) paramsRaw;
                // In this mode the badge anchors to the container's top end corner, with a margin
                // of one percent of screen width on top and sides (10 pixels at 1080).
                params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

                int margin = AppListFragment.screenWidth / 100;
                params.setMargins(margin, margin, margin, 0);
                vh.badge.setLayoutParams(params);
            }

        } else {
            // Full mode (with icon)
            vh.icon.setVisibility(View.VISIBLE);

            // Adjust badge position relative to icon
            ViewGroup.LayoutParams badgeParamsRaw = vh.badge.getLayoutParams();
            if (badgeParamsRaw instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams paramsB = (RelativeLayout.LayoutParams) badgeParamsRaw;

                // The parent-edge rules are dropped so the badge follows the icon's top and end
                // edges instead.
                paramsB.removeRule(RelativeLayout.ALIGN_PARENT_END);
                paramsB.removeRule(RelativeLayout.ALIGN_PARENT_TOP);

                paramsB.addRule(RelativeLayout.ALIGN_END, R.id.icon);
                paramsB.addRule(RelativeLayout.ALIGN_TOP, R.id.icon);

                int badgeSizePx = AppListFragment.screenWidth * 4 / 100;
                float scale = AppUtils.getScale(activity);
                int iconSizePx = owner.iconSizePercent * AppListFragment.screenWidth / 100;
                // The badge is pulled inward by half the space freed when the icon is scaled,
                // minus a quarter of the badge size. For example, width 1080, iconSizePercent 15
                // (a 162 px icon) and scale 0.8 give 16, and the badge is 43, so 16 − 10 = 6 px. A
                // scale above 1 makes the margin negative.
                int sidePadding = (int)((1.0f - scale) * iconSizePx / 2) - badgeSizePx / 4;

                paramsB.setMargins(0, sidePadding, sidePadding, 0);
                vh.badge.setLayoutParams(paramsB);
            }
            // Load app icon
            AppUtils.loadAppIcon(activity, app.packageName, app.className,
                    AppUtils.getIconPack(activity), vh.icon, app.user);
            vh.label.setText(app.label);

            vh.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, owner.labelTextSize);
            vh.label.setTypeface(typeface);
        }
        // The count is keyed by package name alone, so entries of one package under different
        // users show the same badge state.
        int count = MyNotificationService.getNotificationCount(pkg);
        // In both modes only visibility depends on the count. No badge text is set here.
        if (count > 0) vh.badge.setVisibility(View.VISIBLE);
        else vh.badge.setVisibility(View.GONE);
        // Handle touch interaction
        vh.container.setOnTouchListener(new AppIconTouchListener(this, app, position, vh, 0));
    }

    //  Get position for given section (A-Z, symbols, etc.)
    @Override
    public int getPositionForSection(int section) {
        // Works only after getSections has run, and section must be below the number of sections
        // it returned.
        return (Integer) sectionStartPositions.get(section);
    }
    //  Get section for given position (not used here)
    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    // create array of characters (A-Z) with ## to index the items and to use by the
    // scroller or the pop up when scrolling.
    @Override
    public Object[] getSections() {
        // Each call replaces sectionStartPositions with a new list.
        ArrayList sectionStrings = new ArrayList(26);
        sectionStartPositions = new ArrayList(26);

        List list = items;
        if (list != null && list.size() > 0) {
            int size = list.size();
            // Example: the labels Apple, avocado, Banana and an empty label give sections A, B and
            // ## starting at 0, 2 and 3. Case is folded, so Apple and avocado share A. Every empty
            // label appends another ## entry, even when ## is already present.
            for (int i = 0; i < size; i++) {
                if (((AppEntry) list.get(i)).label.length() > 0) {
                    String valueOf = String.valueOf(((AppEntry) list.get(i)).label.charAt(0));
                    String upperCase = valueOf.toUpperCase();
                    if (!sectionStrings.contains(upperCase)) {
                        sectionStrings.add(upperCase);
                        sectionStartPositions.add(i);
                    }
                } else {
                    sectionStrings.add("##");
                    sectionStartPositions.add(i);
                }
            }
            return sectionStrings.toArray(new String[0]);
        }
        // Null or empty items give no sections and leave sectionStartPositions empty.
        return new String[0];
    }

    //Inflate and create the ViewHolder for an item.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FragmentActivity context = activity;
        
        View view;

        // The layout is chosen by reading the preference each time a holder is created, apart from
        // the simpleList flag.
        if(MainActivity.getSharedPreferences(context).getBoolean("setAllAppsListSimple", false)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_row_item_clear, parent, false);

        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_row_item, parent, false);
        }

        AppViewHolder vh = new AppViewHolder(view);

        // Find views
        vh.icon = view.findViewById(R.id.icon);
        vh.label = view.findViewById(R.id.label);
        vh.container = view.findViewById(R.id.app_container);
        ImageView oldBadge = view.findViewById(R.id.notification_icon);

        // Apply icon size and margins
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (owner.iconSizePercent * AppListFragment.screenWidth) / 100,
                (owner.iconSizePercent * AppListFragment.screenWidth) / 100);

        // The icon is a square at iconSizePercent of screen width, with margins of 3% on start,
        // top and end and 1% below.
        int margin = (3 * AppListFragment.screenWidth) / 100;
        params.setMargins(margin, margin, margin, AppListFragment.screenWidth / 100);
        vh.icon.setLayoutParams(params);

        // Apply shape/style and padding
        int pad = AppListFragment.screenWidth / 100;
        vh.icon.setPadding(pad, pad, pad, pad);
        AppUtils.applyIconStyle(context, vh.icon);

        // Show or hide label depending on settings
        SharedPreferences prefs = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        if (prefs.getBoolean("all_apps_name_show", true)){
            vh.label.setVisibility(View.VISIBLE);
        }else {
            vh.label.setVisibility(View.INVISIBLE);
        }

        // Scale icon based on settings
        vh.icon.setScaleX(AppUtils.getScale(context));
        vh.icon.setScaleY(AppUtils.getScale(context));

        vh.label.setTypeface(AppListFragment.typeface);

        // Replace the notification image with a text badge
        if (oldBadge != null) {
            // The new TextView takes over the image's id, so a lookup of notification_icon in this
            // row finds the badge.
            ViewGroup currentParent = (ViewGroup) oldBadge.getParent();
            currentParent.removeView(oldBadge);

            TextView badge = new TextView(view.getContext());
            vh.badge = badge;
            badge.setId(R.id.notification_icon);
            badge.setBackground(AppUtils.getLabelBackground(context));
            badge.setTextColor(Color.WHITE);
            badge.setGravity(Gravity.CENTER);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
            // It starts hidden, and onBindViewHolder shows it when the count is above zero.
            badge.setVisibility(View.GONE);

            int badgeSize = (4 * AppListFragment.screenWidth) / 100;

            ViewGroup badgeParent = view.findViewById(R.id.icon_container);
            if (badgeParent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(badgeSize, badgeSize);
                badgeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                badgeParams.addRule(RelativeLayout.ALIGN_PARENT_END);

                int margins = (3 * AppListFragment.screenWidth) / 100;
                float scale = AppUtils.getScale(context);
                // The same inward offset as the bind path, plus the 3% icon margin because this
                // badge aligns to the parent's edges. For example, 16.2 plus 32 gives 48, then 48
                // − 10 = 38 px.
                float scaledIconSize = (1.0f - scale) * ((owner.iconSizePercent * AppListFragment.screenWidth) / 100) / 2;

                int totalMargin = (int) (scaledIconSize + margins) - badgeSize / 4;
                badgeParams.setMargins(0, totalMargin, totalMargin, 0);
                badge.setLayoutParams(badgeParams);

                badgeParent.addView(badge);
            } else {
                // Fallback placement
                currentParent.addView(badge);

                // The size is set after addView because a new TextView has no layout params until
                // it is added to a parent.
                badge.getLayoutParams().width = badgeSize;
                badge.getLayoutParams().height = badgeSize;
            }
        }

        // Adjust container size based on simple list setting
        if (MainActivity.getSharedPreferences(context).getBoolean("setAllAppsListSimple", false)) {

            ViewGroup.LayoutParams lpb = new ViewGroup.LayoutParams(
                    (60 * AppListFragment.screenWidth) / 100, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The container is 60% of the width, and in simple mode it is also shifted left by
            // 10%. On a 1080-pixel screen that is 648 px wide, moved 108 px.
            vh.container.setTranslationX((-10 * AppListFragment.screenWidth) / 100);
            vh.container.setLayoutParams(lpb);
        } else {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    (60 * AppListFragment.screenWidth) / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            vh.container.setLayoutParams(lp);
        }

        return vh;
    }
}
