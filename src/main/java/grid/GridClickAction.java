package grid;

import android.view.View;

/** End of a GridAdapter cell's press: the cell scales back and the item's action runs. */
public final class GridClickAction implements Runnable {
    private final View view;
    private final float scaleX;
    private final float scaleY;
    private final GridItem item;

    public GridClickAction(GridAdapter adapter, View view, float scaleX, float scaleY, GridItem item) {
        this.view = view;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.item = item;
    }

    @Override
    public void run() {
        view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(80L).start();
        item.action.run();
    }
}
