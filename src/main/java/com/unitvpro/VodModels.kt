package com.unitvpro

// Series replies of the player API (get_series, get_series_info).

class SeriesStream(
    val seriesId: Int = 0,
    val name: String? = null,
    val categoryId: String? = null,
    val cover: String? = null,
    val plot: String? = null,
    val rating: String? = null,
)

/** get_series_info: the series and its episodes by season number. */
class SeriesInfo(
    val info: SeriesStream? = null,
    val episodes: Map<String, List<SeriesEpisodeRef>>? = null,
)
