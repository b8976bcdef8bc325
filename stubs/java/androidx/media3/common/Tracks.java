// Stands in for media3's Tracks: the groups of the loaded item, each of one type, and which are selected.
package androidx.media3.common;

import java.util.List;

public final class Tracks {
    public static final Tracks EMPTY = new Tracks(List.of());

    private final List<Group> groups;

    public Tracks(List<Group> groups) {
        this.groups = groups;
    }

    public List<Group> getGroups() {
        return groups;
    }

    /** Stands in for Tracks.Group: one track (the stand-in keeps one format a group). */
    public static final class Group {
        private final int type;
        private final Format format;
        private final boolean selected;

        public Group(int type, Format format, boolean selected) {
            this.type = type;
            this.format = format;
            this.selected = selected;
        }

        public int getType() {
            return type;
        }

        public Format getTrackFormat(int index) {
            return format;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
