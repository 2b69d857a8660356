/*
 * Shared values: the analytics API key and the input data keys for scheduled notification work.
 */
package cleaner.boss.boostclean;

public class Constants {

    public static long PROGRESSBAR_ANIM_DURATION = 4000;

   // METRICA API_KEY
    static final String API_KEY = "YOUR_APPMETRICA_API_KEY";

    // NOTIF
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_ID = "id";
}
