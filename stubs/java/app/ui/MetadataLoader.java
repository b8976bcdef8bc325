// Stands in for emoji2 MetadataRepoLoader.
package app.ui;

public interface MetadataLoader {
    void load(EmojiLoadListener listener);
}
