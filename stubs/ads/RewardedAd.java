package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Stand-in for the rewarded-ad network, which is not rebuilt here. load() hands a new ad to the
 * callback on the main looper, as the network would once one is fetched, and show() plays nothing:
 * it runs the reward callback straight away.
 */
public class RewardedAd {
    public static void load(Context context, Consumer<RewardedAd> onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> onLoaded.accept(new RewardedAd()));
    }

    public void show(Activity activity, Runnable onReward) {
        onReward.run();
    }
}
