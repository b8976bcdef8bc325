package app.ui;

import com.unitvpro.LiveStream;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Rules on category names and channel lists: adult categories, duplicate channels. */
public final class CategoryFilters {
    private static final String[] ADULT_WORDS = {"adult", "xxx", "18+", "+18", "adulto"};
    private static final String QUALITY_TAGS = "\\b(fhd|uhd|hd|sd|4k|h265|hevc|alt|backup)\\b";

    private CategoryFilters() {
    }

    public static boolean isAdultCategory(String name) {
        String lower = name == null ? "" : name.toLowerCase(Locale.ROOT);
        for (String word : ADULT_WORDS) {
            if (lower.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** A category name as the screens show it: without the surrounding blanks. */
    public static String formatName(String name) {
        return name == null ? "" : name.trim();
    }

    /**
     * Channels whose names differ only in quality tags (HD, FHD, 4K, ...) become one entry: the
     * first one, with the others as its alternative streams.
     */
    public static List<LiveStream> groupDuplicates(List<LiveStream> channels) {
        Map<String, List<LiveStream>> groups = new LinkedHashMap<>();
        for (LiveStream s : channels) {
            String key = s.getName() == null ? "#" + s.getStreamId()
                    : s.getName().toLowerCase(Locale.ROOT).replaceAll(QUALITY_TAGS, "").replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(s);
        }
        List<LiveStream> grouped = new ArrayList<>();
        for (List<LiveStream> group : groups.values()) {
            LiveStream first = group.get(0);
            if (group.size() == 1) {
                grouped.add(first);
            } else {
                grouped.add(new LiveStream(first.getStreamId(), first.getName(), first.getCategoryId(), first.getStreamIcon(),
                        new ArrayList<>(group.subList(1, group.size()))));
            }
        }
        return grouped;
    }
}
