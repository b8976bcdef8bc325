// Stands in for emoji2 FontRequestEmojiCompatConfig.
package app.ui;

public class FontConfig {
    public Object loader;
}
