/*
 * Supplies a fixed, ordered list of made-up storage paths that the junk scan animation shows one
 * at a time as scanning text. The list is built anew on each call, and callers index it directly,
 * so its order and size decide what appears and how far the animation's index may run.
 */
package cleaner.boss.boostclean.ui.junk;

import java.util.ArrayList;
import java.util.List;

public final class DummyTexts {

    /**
     * Allocates a new ArrayList of 26 entries on every call, and the animation calls it once per
     * update, so each frame costs one list build. Entries repeat (the first and the tenth are
     * equal, for example), and the list keeps the duplicates.
     */
    public static List<String> getDummyTexts() {
        List<String> texts = new ArrayList<>();
        texts.add("/Users/users/data/data/downloads/test/BaseApk");
        // The embedded newline makes the TextView show this entry on two lines; several later
        // entries do the same.
        texts.add("/Downloads/users/data/data/downloads/test/BaseApk\n" +
                "/downloads/data/BaseApk");
        texts.add("/Storage/internal/data/data/downloads/test/TestApk");
        texts.add("/Images/users/external/data/downloads/test/Base\n" +
                "data/info/infoAPK");
        texts.add("/New/users/data/data/downloads/test/\n" +
                "info/com/example/apk/TestApk");
        texts.add("/Downloads/users/data/data/downloads/test/\n" +
                "/base/info/data/apk/TestApk");
        texts.add("/Journal/users/data/data/documents/test/\n" +
                "users/already/com/data./BaseApk");
        texts.add("/Downloads/users/data/infoData/downloads/test/TestApk");
        texts.add("/Users/users/data/data/downloads/test/\n" +
                "info/data/base/Base");
        texts.add("/Users/users/data/data/downloads/test/BaseApk");
        texts.add("/Downloads/infoData/data/images/test/apk/data/\n" +
                "users/InfoApk");
        texts.add("/Users/data/downloads/test/\n" +
                "data/downloads/users/info/TestApk");
        texts.add("/Images/users/infoData/data/downloads/test/apk/data/\n" +
                "Base");
        texts.add("/Users/users/documents/data/downloads/data/apk/get/\n" +
                "test/BaseApk");
        texts.add("/Images/users/infoData/data/downloads/test/\n" +
                "datas/of/java/Info");
        // This entry and the next are identical, so the label shows the same text for two
        // consecutive indices.
        texts.add("/Internal/infoData/data/data/downloads/test/BAseApk");
        texts.add("/Internal/infoData/data/data/downloads/test/BAseApk");
        texts.add("/Storage/users/data/infoData/downloads/test/\n" +
                "com/java/downloads/BaseAPK");
        texts.add("/Users/users/data/infoData/downloads/test/Base");
        texts.add("/Storage/users/documents/infoData/downloads/test/Base");
        texts.add("/Downloads/users/users/data/infoData/downloads/test/Base");
        texts.add("/New/infoData/data/images/test/apk/data/\n" +
                "users/InfoApk");
        texts.add("/Downloads/users/data/data/downloads/test/BaseApk\n" +
                "/downloads/data/BaseApk");
        texts.add("/Downloads/users/data/data/downloads/test/\n" +
                "/base/info/data/apk/TestApk");
        texts.add("/New/users/data/infoData/downloads/test/Base");
        texts.add("/Storage/users/data/infoData/downloads/test/\n" +
                "com/java/downloads/BaseAPK");

        return texts;
    }
}
