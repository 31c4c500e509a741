/*
 * Forwards a click on one shop entry to MainActivity.BuyShopItem, passing the lists and position
 * captured at construction plus the clicked view.
 */
package uk.lansadex.lifesimulatorpro;

import android.view.View;

import java.util.List;

final class GenerateShopClickListener implements View.OnClickListener {
    private final MainActivity activity;
    /**
     * Lists are held by reference, not copied, so updates made to them after construction reach
     * the click.
     */
    private final List<Integer> points;
    private final int index;
    private final List<Long> prices;
    private final List<String> names;

    GenerateShopClickListener(MainActivity activity, List<Integer> points, int index, List<Long> prices, List<String> names) {
        this.activity = activity;
        this.points = points;
        this.index = index;
        this.prices = prices;
        this.names = names;
    }

    @Override
    public void onClick(View view) {
        activity.BuyShopItem(points, index, prices, names, view);
    }
}
