package cleaner.boss.boostclean.data;

import android.graphics.drawable.Drawable;

/**
 * One installed app as the cooler's row shows it: a label and an icon.
 */
public class AppList {
    private final String name;
    private final Drawable icon;

    public AppList(String name, Drawable icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }
}
