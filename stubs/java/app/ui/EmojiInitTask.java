// Stands in for emoji2 font init task.
package app.ui;

public class EmojiInitTask {
    public android.content.Context context;
}
