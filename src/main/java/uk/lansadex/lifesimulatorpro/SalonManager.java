/*
 * Builds and runs the salon screen, where the player picks the avatar's body, hair, top and pants,
 * and facial hair for male characters. CreateBitmaps must run first for the character's gender. It
 * crops each item drawable into a rounded square thumbnail, in list order, so each thumbnail list
 * lines up index for index with its drawable id list. OpenSalon inflates the screen once, redraws
 * the layered avatar from the stored indices and wires the category buttons. A category tap fills
 * the choice row through UpdateItems, and a choice tap swaps one avatar layer and stores the
 * chosen index.
 */
package uk.lansadex.lifesimulatorpro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Keeps the salon views, every item id list, the chosen indices and the thumbnail lists. The
 * bitmap lists are filled by CreateBitmaps and read by UpdateItems.
 */
public class SalonManager {
    ConstraintLayout salon;
    RelativeLayout salonAvatar;
    LinearLayout salonCategories;
    LinearLayout salonChoices;
    HorizontalScrollView salonSv;
    ImageView bg;
    MainActivity activity;

    /**
     * Each id list's order is the order of the choice tiles, and the stored indices point into
     * these lists.
     */
    List<Integer> femaleBodies = new ArrayList<>(Arrays.asList(R.drawable.female_body_white, R.drawable.female_body_tanned, R.drawable.female_body_black));
    List<Integer> femaleHairStyles = new ArrayList<>(Arrays.asList(R.drawable.female_blonde_pigtails, R.drawable.female_brown_pigtails, R.drawable.female_red_pigtails, R.drawable.female_black_pigtails, R.drawable.female_blue_pigtails,
            R.drawable.female_blonde_long, R.drawable.female_brown_long, R.drawable.female_red_long, R.drawable.female_black_long, R.drawable.female_blue_long,
            R.drawable.female_blonde_mid, R.drawable.female_brown_mid, R.drawable.female_red_mid, R.drawable.female_black_mid, R.drawable.female_blue_mid,
            R.drawable.female_blonde_ponytail, R.drawable.female_brown_ponytail, R.drawable.female_red_ponytail, R.drawable.female_black_ponytail, R.drawable.female_blue_ponytail,
            R.drawable.female_blonde_short, R.drawable.female_brown_short, R.drawable.female_red_short, R.drawable.female_black_short, R.drawable.female_blue_short));
    List<Integer> femaleTops = new ArrayList<>(Arrays.asList(R.drawable.female_blue_tshirt, R.drawable.female_pink_tshirt, R.drawable.female_grey_tshirt, R.drawable.female_black_tshirt, R.drawable.female_white_tshirt,
            R.drawable.female_blue_croptop, R.drawable.female_pink_croptop, R.drawable.female_grey_croptop, R.drawable.female_black_croptop, R.drawable.female_white_croptop,
            R.drawable.female_blue_longsleeve, R.drawable.female_pink_longsleeve, R.drawable.female_grey_longsleeve, R.drawable.female_black_longsleeve, R.drawable.female_white_longsleeve,
            R.drawable.female_blue_blazer, R.drawable.female_pink_blazer, R.drawable.female_grey_blazer, R.drawable.female_black_blazer, R.drawable.female_white_blazer,
            R.drawable.female_blue_shirt, R.drawable.female_pink_shirt, R.drawable.female_grey_shirt, R.drawable.female_black_shirt, R.drawable.female_white_shirt,
            R.drawable.female_blue_dress, R.drawable.female_pink_dress, R.drawable.female_grey_dress, R.drawable.female_black_dress, R.drawable.female_white_dress,
            R.drawable.female_blue_sportsbra, R.drawable.female_pink_sportsbra, R.drawable.female_grey_sportsbra, R.drawable.female_black_sportsbra, R.drawable.female_white_sportsbra));
    List<Integer> femalePants = new ArrayList<>(Arrays.asList(R.drawable.female_blue_jeans, R.drawable.female_pink_jeans, R.drawable.female_grey_jeans, R.drawable.female_black_jeans, R.drawable.female_white_jeans,
            R.drawable.female_blue_shorts, R.drawable.female_pink_shorts, R.drawable.female_grey_shorts, R.drawable.female_black_shorts, R.drawable.female_white_shorts,
            R.drawable.female_blue_gympants, R.drawable.female_pink_gympants, R.drawable.female_grey_gympants, R.drawable.female_black_gympants, R.drawable.female_white_gympants,
            R.drawable.female_blue_trousers, R.drawable.female_pink_trousers, R.drawable.female_grey_trousers, R.drawable.female_black_trousers, R.drawable.female_white_trousers,
            R.drawable.female_blue_skirt, R.drawable.female_pink_skirt, R.drawable.female_grey_skirt, R.drawable.female_black_skirt, R.drawable.female_white_skirt));

    List<Integer> maleBodies = new ArrayList<>(Arrays.asList(R.drawable.male_body_white, R.drawable.male_body_tanned, R.drawable.male_body_black));
    List<Integer> maleHairStyles = new ArrayList<>(Arrays.asList(R.drawable.male_short_black, R.drawable.male_short_brown, R.drawable.male_short_white, R.drawable.male_short_blonde, R.drawable.male_short_red, R.drawable.male_short_blue,
            R.drawable.male_mid_black, R.drawable.male_mid_brown, R.drawable.male_mid_white, R.drawable.male_mid_blonde, R.drawable.male_mid_red, R.drawable.male_mid_blue,
            R.drawable.male_long_black, R.drawable.male_long_brown, R.drawable.male_long_white, R.drawable.male_long_blonde, R.drawable.male_long_red, R.drawable.male_long_blue,
            R.drawable.male_afro_black, R.drawable.male_afro_brown, R.drawable.male_afro_white, R.drawable.male_afro_blonde, R.drawable.male_afro_red, R.drawable.male_afro_blue,
            R.drawable.male_ponytail_black, R.drawable.male_ponytail_brown, R.drawable.male_ponytail_white, R.drawable.male_ponytail_blonde, R.drawable.male_ponytail_red, R.drawable.male_ponytail_blue));
    List<Integer> maleTops = new ArrayList<>(Arrays.asList(R.drawable.male_blue_vneck, R.drawable.male_pink_vneck, R.drawable.male_red_vneck, R.drawable.male_black_vneck, R.drawable.male_white_vneck,
            R.drawable.male_blue_turtleneck, R.drawable.male_pink_turtleneck, R.drawable.male_red_turtleneck, R.drawable.male_black_turtleneck, R.drawable.male_white_turtleneck,
            R.drawable.male_blue_tanktop, R.drawable.male_pink_tanktop, R.drawable.male_red_tanktop, R.drawable.male_black_tanktop, R.drawable.male_white_tanktop,
            R.drawable.male_blue_blazer, R.drawable.male_pink_blazer, R.drawable.male_red_blazer, R.drawable.male_black_blazer, R.drawable.male_white_blazer,
            R.drawable.male_blue_shirt, R.drawable.male_pink_shirt, R.drawable.male_red_shirt, R.drawable.male_black_shirt, R.drawable.male_white_shirt));
    /**
     * Entry 0 is null and means no facial hair. UpdateAvatar skips it by checking facialHair != 0,
     * and processList gives it a null thumbnail so the indices stay aligned.
     */
    List<Integer> maleFacialHair = new ArrayList<>(Arrays.asList(null, R.drawable.male_beard_black, R.drawable.male_beard_brown, R.drawable.male_beard_grey,
            R.drawable.male_beard_blonde, R.drawable.male_beard_red, R.drawable.male_goatee_black, R.drawable.male_goatee_brown, R.drawable.male_goatee_grey,
            R.drawable.male_goatee_blonde, R.drawable.male_goatee_red, R.drawable.male_moustache_black, R.drawable.male_moustache_brown,
            R.drawable.male_moustache_grey, R.drawable.male_moustache_blonde, R.drawable.male_moustache_red, R.drawable.male_chinstrap_black, R.drawable.male_chinstrap_brown,
            R.drawable.male_chinstrap_grey, R.drawable.male_chinstrap_blonde, R.drawable.male_chinstrap_red, R.drawable.male_stubble1));
    List<Integer> malePants = new ArrayList<>(Arrays.asList(R.drawable.male_black_jeans, R.drawable.male_blue_jeans, R.drawable.male_pink_jeans, R.drawable.male_white_jeans, R.drawable.male_red_jeans,
            R.drawable.male_black_chinos, R.drawable.male_blue_chinos, R.drawable.male_pink_chinos, R.drawable.male_white_chinos, R.drawable.male_red_chinos,
            R.drawable.male_black_joggers, R.drawable.male_blue_joggers, R.drawable.male_pink_joggers, R.drawable.male_white_joggers, R.drawable.male_red_joggers,
            R.drawable.male_black_shorts, R.drawable.male_blue_shorts, R.drawable.male_pink_shorts, R.drawable.male_white_shorts, R.drawable.male_red_shorts,
            R.drawable.male_black_trousers, R.drawable.male_blue_trousers, R.drawable.male_pink_trousers, R.drawable.male_white_trousers, R.drawable.male_red_trousers));

    /**
     * Indices into whichever gender's lists are in use, and the same fields serve both genders.
     * UpdateAvatar reads them through safeAvatar, so an index past a shorter list falls back to
     * that list's last entry.
     */
    int currentBody = 0;
    int currentTop = 0;
    int currentPants = 0;
    int hairstyle = 0;
    int facialHair = 0;

    /**
     * The constructor sizes only the capacity, so these lists start empty. CreateBitmaps appends
     * to them without clearing them, so each thumbnail matches its id's index only if the lists
     * were empty when it ran.
     */
    List<Bitmap> femaleBodyBitmaps = new ArrayList<>(femaleBodies.size());
    List<Bitmap> femaleHairstyleBitmaps = new ArrayList<>(femaleHairStyles.size());
    List<Bitmap> femaleTopsBitmaps = new ArrayList<>(femaleTops.size());
    List<Bitmap> femalePantsBitmaps = new ArrayList<>(femalePants.size());

    List<Bitmap> maleBodyBitmaps = new ArrayList<>(maleBodies.size());
    List<Bitmap> maleHairStylesBitmaps = new ArrayList<>(maleHairStyles.size());
    List<Bitmap> maleFacialHairBitmaps = new ArrayList<>(maleFacialHair.size());
    List<Bitmap> maleTopsBitmaps = new ArrayList<>(maleTops.size());
    List<Bitmap> malePantsBitmaps = new ArrayList<>(malePants.size());

    // Shared backgrounds for salon items
    Bitmap maleTopBg, maleMiddleBg, maleBottomBg;
    /**
     * Both sets are cropped from the white body drawable at the Top, Middle and Bottom positions
     * and are drawn behind each choice tile of the matching category.
     */
    Bitmap femaleTopBg, femaleMiddleBg, femaleBottomBg;

    // Cache for decoded and cropped bitmaps
    private final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(50 * 1024 * 1024) { // 50MB cache
        // Counting bytes rather than entries lets large source decodes push out thumbnails. For
        // example, a 200x200 ARGB_8888 bitmap counts as 160,000 bytes.
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * Holds only the activity. The views are looked up when the salon first opens, and the
     * thumbnails are built by CreateBitmaps.
     */
    public SalonManager(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the salon screen. The avatar and the dimmed categories are set up right away, and the
     * background and click listeners are set in a posted task after the view is shown.
     */
    public void OpenSalon() {
        // Opening the salon while it is already showing does nothing, so the avatar and the choice
        // row are not reset.
        if (activity.currentView == salon)
            return;

        // A ViewStub can be inflated only once, so inflation and the view lookups run only on the
        // first open. Later opens reuse the cached views.
        if (salon == null) {
            ViewStub viewStub = activity.findViewById(R.id.salonStub);
            salon = (ConstraintLayout) viewStub.inflate();
            salonChoices = salon.findViewById(R.id.salonChoices);
            salonCategories = salon.findViewById(R.id.salonCategories);
            salonAvatar = salon.findViewById(R.id.avatar);
            salonSv = salon.findViewById(R.id.salonSv);
            bg = salon.findViewById(R.id.background);
        }

        UpdateAvatar();
        salonChoices.removeAllViews();
        // An AtomicInteger is used so the click lambdas can change the selected category. Starting
        // at -1 means no category button matches, so all of them are drawn dimmed.
        AtomicInteger selected = new AtomicInteger(-1);
        UpdateCategories(selected.get(), salonCategories);
        // Hides the previous view before currentView is replaced, because the hide call needs the
        // old reference.
        activity.HideView(activity.currentView);
        activity.currentView = salon;
        activity.ShowView(activity.currentView);

        salon.post(() -> {
            Picasso.get().load(R.drawable.salonbg).into(bg);

            // Listeners are attached again on every open. setOnClickListener replaces the previous
            // listener, so they do not pile up.
            for (int i = 0; i < salonCategories.getChildCount(); i++) {
                int index = i;
                // Each tile's position decides its category: 0 body, 1 hair, 2 tops, 3 pants, 4
                // facial hair. This order must match the children of salonCategories in the
                // layout.
                salonCategories.getChildAt(index).setOnClickListener(view -> {
                    switch (index) {
                        case 0:
                            // Body
                            selected.set(index);
                            // Gender is read at tap time, so the male or female lists are chosen
                            // fresh on each tap.
                            if (activity.charGender.equals(activity.getString(R.string.male)))
                                UpdateItems(salonChoices, maleBodyBitmaps, maleBodies, "Avatar");
                            else
                                UpdateItems(salonChoices, femaleBodyBitmaps, femaleBodies, "Avatar");

                            UpdateCategories(selected.get(), salonCategories);
                            break;
                        case 1:
                            // Hair
                            selected.set(index);

                            if (activity.charGender.equals(activity.getString(R.string.male)))
                                UpdateItems(salonChoices, maleHairStylesBitmaps, maleHairStyles, "Hairstyle");
                            else
                                UpdateItems(salonChoices, femaleHairstyleBitmaps, femaleHairStyles, "Hairstyle");

                            UpdateCategories(selected.get(), salonCategories);
                            break;
                        case 2:
                            // Tops
                            selected.set(index);

                            if (activity.charGender.equals(activity.getString(R.string.male)))
                                UpdateItems(salonChoices, maleTopsBitmaps, maleTops, "Top");
                            else
                                UpdateItems(salonChoices, femaleTopsBitmaps, femaleTops, "Top");

                            UpdateCategories(selected.get(), salonCategories);
                            break;
                        case 3:
                            // Pants
                            selected.set(index);

                            if (activity.charGender.equals(activity.getString(R.string.male)))
                                UpdateItems(salonChoices, malePantsBitmaps, malePants, "Pants");
                            else
                                UpdateItems(salonChoices, femalePantsBitmaps, femalePants, "Pants");

                            UpdateCategories(selected.get(), salonCategories);

                            break;
                        // Facial hair has only male lists. For female characters a toast is shown,
                        // and the selected category and choice row stay as they were.
                        case 4:
                            // Facial Hair
                            if (activity.charGender.equals(activity.getString(R.string.male))) {
                                selected.set(index);
                                UpdateCategories(selected.get(), salonCategories);
                                UpdateItems(salonChoices, maleFacialHairBitmaps, maleFacialHair, "Facial Hair");
                            } else {
                                activity.ShowToast("Not available on female characters");
                            }
                            break;
                    }
                });
            }
        });
    }

    /**
     * Rebuilds all five avatar layers from the stored indices. Each index goes through safeAvatar
     * first, so it is clamped into range before the drawable is loaded.
     */
    private void UpdateAvatar() {
        Drawable top, pants, hair, facial, body;

        // The female branch has no facial hair list, so that layer is cleared to null.
        if (activity.charGender.equals(activity.getString(R.string.female))) {
            top = activity.GetImage(safeAvatar(femaleTops, currentTop));
            pants = activity.GetImage(safeAvatar(femalePants, currentPants));
            hair = activity.GetImage(safeAvatar(femaleHairStyles, hairstyle));
            body = activity.GetImage(safeAvatar(femaleBodies, currentBody));
            facial = null;
        } else {
            // Index 0 is the null "none" entry, so it is handled here as an empty layer instead of
            // being looked up.
            facial = (facialHair != 0) ? activity.GetImage(safeAvatar(maleFacialHair, facialHair)) : null;
            top = activity.GetImage(safeAvatar(maleTops, currentTop));
            pants = activity.GetImage(safeAvatar(malePants, currentPants));
            hair = activity.GetImage(safeAvatar(maleHairStyles, hairstyle));
            body = activity.GetImage(safeAvatar(maleBodies, currentBody));
        }
        ((ImageView) salonAvatar.getChildAt(0)).setImageDrawable(body);
        ((ImageView) salonAvatar.getChildAt(1)).setImageDrawable(pants);
        ((ImageView) salonAvatar.getChildAt(2)).setImageDrawable(top);
        ((ImageView) salonAvatar.getChildAt(3)).setImageDrawable(facial);
        ((ImageView) salonAvatar.getChildAt(4)).setImageDrawable(hair);
    }

    /**
     * Clamps the index into the list instead of throwing. With 25 entries, -1 gives entry 0 and 40
     * gives entry 24, and a null or empty list gives 0.
     */
    private int safeAvatar(List<Integer> avatarItems, int index) {
        int result = 0;

        if (avatarItems == null || avatarItems.isEmpty())
            result = 0;
        else if (index < 0)
            result = avatarItems.get(0);
        else if (index >= avatarItems.size())
            result = avatarItems.get(avatarItems.size() - 1);
        else
            result = avatarItems.get(index);

        return result;
    }

    /**
     * Fills the choice row with one tile per thumbnail. Each tile's click updates one avatar layer
     * and one stored index. The category string picks the backing crop, the avatar layer to change
     * and the field to store the index in.
     */
    private void UpdateItems(LinearLayout layout, List<Bitmap> bitmaps, List<Integer> drawableIds, String category) {
        Bitmap bg;
        // type is the child index in salonAvatar: 0 body, 1 pants, 2 top, 3 facial hair, 4 hair.
        // This matches the layer order UpdateAvatar sets.
        int type = 0;

        switch (category) {
            case "Avatar":
                // The backing tile uses the same crop as the items in the category. Bodies, hair
                // and facial hair are cropped from the top third, tops from the middle and pants
                // from the bottom.
                bg = activity.charGender.equals(activity.getString(R.string.male)) ? maleTopBg : femaleTopBg;
                type = 0;
                break;
            case "Pants":
                bg = activity.charGender.equals(activity.getString(R.string.male)) ? maleBottomBg : femaleBottomBg;
                type = 1;
                break;
            case "Top":
                bg = activity.charGender.equals(activity.getString(R.string.male)) ? maleMiddleBg : femaleMiddleBg;
                type = 2;
                break;
            case "Hairstyle":
                bg = activity.charGender.equals(activity.getString(R.string.male)) ? maleTopBg : femaleTopBg;
                type = 4;
                break;
            case "Facial Hair":
                bg = activity.charGender.equals(activity.getString(R.string.male)) ? maleTopBg : femaleTopBg;
                type = 3;
                break;
            default:
                bg = activity.charGender.equals(activity.getString(R.string.male)) ? maleTopBg : femaleTopBg;
                type = 0;
                break;
        }

        layout.removeAllViews();
        // The scroll reset is posted so it runs after the new children are laid out.
        salonSv.post(() -> salonSv.smoothScrollTo(0, 0));

        // The loop runs over the thumbnails, not the ids. If CreateBitmaps was cancelled early,
        // only the built thumbnails appear, and each one still finds its id at the same index.
        for (int i = 0; i < bitmaps.size(); i++) {
            RelativeLayout choice = (RelativeLayout) activity.inflater.inflate(R.layout.salonitem, layout, false);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    activity.GetResource(R.dimen._70sdp), activity.GetResource(R.dimen._70sdp)
            );

            // Only the first tile has no left margin, so every gap comes before a tile.
            if (i > 0)
                lp.leftMargin = activity.GetResource(R.dimen._5sdp);

            choice.setLayoutParams(lp);

            ((ImageView) choice.getChildAt(0)).setImageBitmap(bg);
            ((ImageView) choice.getChildAt(1)).setImageBitmap(bitmaps.get(i));

            layout.addView(choice);

            int index = i;
            // Copies are kept because the lambda needs effectively final values for the loop index
            // and the layer type.
            int finalType = type;
            choice.setOnClickListener(view -> {
                // The null id is the facial hair "none" entry. Choosing it clears the layer
                // instead of loading a drawable.
                if (drawableIds.get(index) == null) {
                    ((ImageView) salonAvatar.getChildAt(finalType)).setImageDrawable(null);
                } else {
                    ((ImageView) salonAvatar.getChildAt(finalType)).setImageDrawable(activity.GetImage(drawableIds.get(index)));
                }

                // Only the index is stored, and the drawable is found again from it the next time
                // UpdateAvatar runs. "Avatar" falls to the default case and sets the body index.
                switch (category) {
                    case "Pants":
                        currentPants = index;
                        break;
                    case "Top":
                        currentTop = index;
                        break;
                    case "Hairstyle":
                        hairstyle = index;
                        break;
                    case "Facial Hair":
                        facialHair = index;
                        break;
                    default:
                        currentBody = index;
                        break;
                }
            });
        }
    }

    /**
     * Shows the active category at full opacity and the rest at 0.2. An index of -1 dims them all.
     */
    private void UpdateCategories(int index, LinearLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (i == index)
                layout.getChildAt(i).setAlpha(1f);
            else
                layout.getChildAt(i).setAlpha(0.2f);
        }
    }

    /**
     * Builds the background tiles and every thumbnail for the current gender only, in list order,
     * and reports progress from 0 to 100. With no gender set it reports 100 at once and builds
     * nothing.
     */
    public void CreateBitmaps(Consumer<Integer> progress) {
        AtomicInteger progressCount = new AtomicInteger(0);
        if (activity.charGender == null || activity.charGender.isEmpty()) {
            progress.accept(100);
            return;
        }

        boolean isMale = activity.charGender.equals(activity.getString(R.string.male));
        // total counts every id, null entries included, because processList counts each one. This
        // gives 105 for male (3+30+22+25+25) and 88 for female (3+25+35+25).
        int total = isMale ?
                (maleBodies.size() + maleHairStyles.size() + maleFacialHair.size() +
                        maleTops.size() + malePants.size()) :
                (femaleBodies.size() + femaleHairStyles.size() + femaleTops.size() +
                        femalePants.size());

        // Backgrounds are built before the lists, so they are ready before any choice row needs
        // them. Because of the cache, the Top crop of the white body drawable is reused when the
        // body list reaches it.
        if (isMale) {
            // Create shared backgrounds once
            maleTopBg = CreateSalonImage(R.drawable.male_body_white, "Top");
            maleMiddleBg = CreateSalonImage(R.drawable.male_body_white, "Middle");
            maleBottomBg = CreateSalonImage(R.drawable.male_body_white, "Bottom");

            // Use the helper method for each category
            processList(maleBodies, maleBodyBitmaps,
                    item -> CreateSalonImage(item, "Top"),
                    progressCount, total, progress);

            processList(maleHairStyles, maleHairStylesBitmaps,
                    item -> CreateSalonImage(item, "Top"),
                    progressCount, total, progress);

            processList(maleTops, maleTopsBitmaps, item -> CreateSalonImage(item, "Middle"), progressCount, total, progress);

            processList(malePants, malePantsBitmaps,
                    item -> CreateSalonImage(item, "Bottom"),
                    progressCount, total, progress);

            processList(maleFacialHair, maleFacialHairBitmaps,
                    item -> CreateSalonImage(item, "Top"),
                    progressCount, total, progress);
        } else {
            // Create shared backgrounds once
            femaleTopBg = CreateSalonImage(R.drawable.female_body_white, "Top");
            femaleMiddleBg = CreateSalonImage(R.drawable.female_body_white, "Middle");
            femaleBottomBg = CreateSalonImage(R.drawable.female_body_white, "Bottom");

            // Use the helper method for each category
            processList(femaleBodies, femaleBodyBitmaps,
                    item -> CreateSalonImage(item, "Top"),
                    progressCount, total, progress);

            processList(femaleHairStyles, femaleHairstyleBitmaps,
                    item -> CreateSalonImage(item, "Top"),
                    progressCount, total, progress);

            processList(femaleTops, femaleTopsBitmaps,
                    item -> CreateSalonImage(item, "Middle"),
                    progressCount, total, progress);

            processList(femalePants, femalePantsBitmaps,
                    item -> CreateSalonImage(item, "Bottom"),
                    progressCount, total, progress);
        }
    }

    /**
     * Builds the bitmap for each item of a category and reports progress every fifth item and at the end.
     */
    private <T> void processList(List<T> items, List<Bitmap> bitmaps, Function<T, Bitmap> function, AtomicInteger progressCount, int total,
                                 Consumer<Integer> progress) {
        for (T item : items) {
            if (activity.isCancelled.get()) {
                activity.LogIt("Returning");
                return;
            }
            // A null id, the "none" facial hair entry, gets a null bitmap so each bitmap stays at
            // the same index as its id. UpdateItems looks up drawableIds by the bitmap index.
            if (item == null) {
                bitmaps.add(null);
            } else {
                bitmaps.add(function.apply(item));
            }

            // Progress is computed as an integer percentage. With the male total of 105, the 5th
            // item gives 500/105 = 4 and the last gives 100.
            int currentProgress = progressCount.incrementAndGet() * 100 / total;
            // Reporting only every fifth item, and again at the last one, limits callbacks while
            // still making sure 100 is sent when the loop finishes.
            if (progressCount.get() % 5 == 0 || progressCount.get() == total) {
                progress.accept(currentProgress);
            }
        }
    }

    /**
     * Returns a rounded square thumbnail of size _70sdp, taken from a square of the source. The
     * key holds both the id and the crop, so each drawable can have up to three cached crops.
     */
    public Bitmap CreateSalonImage(int drawableId, String crop) {
        String key = "salon_" + drawableId + "_" + crop;
        Bitmap cachedBitmap = bitmapCache.get(key);
        // A recycled bitmap can't be drawn, so a recycled cache hit is treated as a miss and the
        // thumbnail is built again.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            return cachedBitmap;
        }

        Bitmap source = decodeSource(drawableId);
        int size = activity.GetResource(R.dimen._70sdp);
        int radius = activity.GetResource(R.dimen._5sdp);

        // A failed decode gives a blank rounded tile so the list still gets an entry at this
        // index.
        if (source == null) {
            // Plain rounded rect with the default paint
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            RectF rect = new RectF(0, 0, size, size);
            canvas.drawRoundRect(rect, radius, radius, paint);
            // The fallback is not cached
            return result;
        }

        // The source is split into three vertical bands. The square side is one band's height, and
        // it is centred horizontally.
        int cropW = source.getWidth();
        int cropH = source.getHeight() / 3;
        int top;

        // Middle and Bottom start a quarter band above their band so the square covers part of the
        // band above. For a 600x900 source, cropH is 300, Middle spans 225-525, Bottom spans
        // 525-825 and left is 150.
        switch (crop) {
            case "Middle":
                top = cropH - cropH / 4;
                break;
            case "Bottom":
                top = cropH * 2 - cropH / 4;
                break;
            default:
                top = 0;
        }
        int left = (cropW - cropH) / 2;
        Rect srcRect = new Rect(left, top, left + cropH, top + cropH);

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF canvasRect = new RectF(0, 0, size, size);
        // The rounded rect is drawn first so that SRC_IN can keep only the part of the source that
        // falls inside it. This is what gives the thumbnail its rounded corners.
        canvas.drawRoundRect(canvasRect, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The cropped square is scaled to size by size while being drawn.
        canvas.drawBitmap(source, srcRect, new Rect(0, 0, size, size), paint);
        // The xfermode is cleared so the paint is left in its default state.
        paint.setXfermode(null);

        bitmapCache.put(key, result); // Only cache valid bitmaps
        return result;
    }

    // Decodes a drawable without density scaling, cached by id
    private Bitmap decodeSource(int drawableId) {
        String cacheKey = "source_" + drawableId;
        Bitmap bitmap = bitmapCache.get(cacheKey);

        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inScaled = false;

        // decodeResource returns null on a failed decode. A null is not cached, so the next call
        // tries again.
        bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId, opts);
        if (bitmap != null) {
            bitmapCache.put(cacheKey, bitmap);
        }

        return bitmap;
    }

    /**
     * Returns the top square of a drawable, full width and as tall as it is wide, or less if the
     * image is shorter. The result is cached under its own "avatar_" key.
     */
    public Bitmap CreateAvatarBitmap(int drawableId) {
        String key = "avatar_" + drawableId;
        Bitmap cachedBitmap = bitmapCache.get(key);

        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            return cachedBitmap;
        }

        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap original = BitmapFactory.decodeResource(activity.getResources(), drawableId, opts);
            if (original == null) return null;

            int width = original.getWidth();
            // For a 400x900 image this keeps the top 400x400. For an image wider than it is tall,
            // the full height is kept.
            int height = Math.min(width, original.getHeight());

            Bitmap result = Bitmap.createBitmap(original, 0, 0, width, height);
            // createBitmap can return the same object when the region is the whole bitmap. The
            // decode is recycled only when a separate copy was made, so the cached result is never
            // recycled.
            if (result != original) {
                original.recycle();
            }

            bitmapCache.put(key, result);
            return result;
        } catch (Exception e) {
            activity.LogIt("Bitmap creation failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Uses the same clamping as safeAvatar but is public. With 25 entries, -1 gives entry 0 and 40
     * gives entry 24, and a null or empty list gives 0.
     */
    public int safeAvatarId(List<Integer> avatarItems, int index) {
        int result = 0;

        if (avatarItems == null || avatarItems.isEmpty())
            result = 0;
        else if (index < 0)
            result = avatarItems.get(0);
        else if (index >= avatarItems.size())
            result = avatarItems.get(avatarItems.size() - 1);
        else
            result = avatarItems.get(index);

        return result;
    }

    /**
     * Uses the same clamping but returns Integer. A null or empty list gives null, and the facial
     * hair "none" entry comes back as null instead of being unboxed.
     */
    public Integer safeAvatarIdNullable(List<Integer> avatarItems, int index) {
        if (avatarItems == null || avatarItems.isEmpty())
            return null;

        if (index < 0)
            return avatarItems.get(0);
        if (index >= avatarItems.size())
            return avatarItems.get(avatarItems.size() - 1);

        return avatarItems.get(index);
    }
}
