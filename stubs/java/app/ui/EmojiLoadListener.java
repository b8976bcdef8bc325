// Stands in for emoji2 load callback.
package app.ui;

public class EmojiLoadListener {
    public EmojiLoadListener(LoaderSupport support, java.util.concurrent.ThreadPoolExecutor executor) {
    }
}
