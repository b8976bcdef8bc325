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

    /** Whether the category name holds the keyword (any case). */
    public static boolean matchesKeyword(String name, String keyword) {
        return name != null && name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    public static boolean matchesAnyKeyword(String name, List keywords) {
        for (Object keyword : keywords) {
            if (matchesKeyword(name, (String) keyword)) {
                return true;
            }
        }
        return false;
    }

    /** Words of genre categories and titles (recommendations of a genre movie). */
    public static final List<String> genreKeywords = java.util.Arrays.asList("action", "acao", "ação", "comedy", "comedia", "comédia",
            "drama", "horror", "terror", "romance", "animation", "animação", "documentary", "documentário", "thriller", "suspense",
            "adventure", "aventura", "sci-fi", "ficção");
    /** Words of restricted (adult) categories and titles. */
    public static final List<String> restrictedKeywords = java.util.Arrays.asList(ADULT_WORDS);

    /** A category name without its list prefix ("VOD | Action" -> "Action"). */
    public static String formatName(String name) {
        if (name == null) {
            return "";
        }
        int bar = name.lastIndexOf('|');
        return (bar >= 0 ? name.substring(bar + 1) : name).trim();
    }

    /** Whether a category needs the parental PIN. */
    public static boolean isLocked(String name) {
        return isAdultCategory(name);
    }

    public static boolean isRestrictedCategory(String name) {
        return isAdultCategory(name);
    }

    public static boolean isGenreCategory(String name) {
        String lower = name == null ? "" : name.toLowerCase(Locale.ROOT);
        for (String word : genreKeywords) {
            if (lower.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a title is restricted: its name holds a restricted word or its category is restricted. */
    public static boolean isRestrictedTitle(String title, String categoryId, List categories) {
        if (isAdultCategory(title)) {
            return true;
        }
        for (Object o : categories) {
            com.unitvpro.Category c = (com.unitvpro.Category) o;
            if (c.getCategoryId() != null && c.getCategoryId().equals(categoryId)) {
                return isRestrictedCategory(c.getCategoryName());
            }
        }
        return false;
    }

    /** The loaded categories whose names hold the keyword (and the second one when given). */
    public static List query(String keyword, String second, Object apiClient, Object requestParams) {
        List found = new ArrayList();
        for (Object o : AppConfig.categories) {
            String name = ((com.unitvpro.Category) o).getCategoryName();
            if (matchesKeyword(name, keyword) && (second == null || second.isEmpty() || matchesKeyword(name, second))) {
                found.add(o);
            }
        }
        return found;
    }
}
