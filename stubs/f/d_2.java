package f;

/**
 * Stand-in for the compat activity base class that the game's activities name by an obfuscated
 * name. The real class comes from a support library that cannot be identified, so this one adds
 * nothing to android.app.Activity.
 */
public class d_2 extends android.app.Activity {
}
