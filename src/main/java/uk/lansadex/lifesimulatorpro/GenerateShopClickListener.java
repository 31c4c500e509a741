package uk.lansadex.lifesimulatorpro;

import android.view.View;

import java.util.List;

/**
 * Each instance keeps the index it was built with, while the lists are held by reference, so
 * changes made to them later are seen at click time.
 */
final class GenerateShopClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final List items;
    private final int index;
    private final List prices;
    private final List names;

    GenerateShopClickListener(MainActivity activity, List items, int index, List prices, List names) {
        this.activity = activity;
        this.items = items;
        this.index = index;
        this.prices = prices;
        this.names = names;
    }

    @Override
    public void onClick(View view) {
        activity._lambda$GenerateShop$61$uk_lansadex_lifesimulatorpro_MainActivity(items, index, prices, names, view);
    }
}
