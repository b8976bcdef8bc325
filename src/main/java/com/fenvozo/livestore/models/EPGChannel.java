package com.fenvozo.livestore.models;

import io.realm.RealmObject;

/** A live channel of the local store; the queries name the fields stream_id, name and category_id. */
public class EPGChannel extends RealmObject {
    private String stream_id;
    private String name;
    private String category_id;

    public EPGChannel(String stream_id, String name, String category_id) {
        this.stream_id = stream_id;
        this.name = name;
        this.category_id = category_id;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getName() {
        return name;
    }

    public String getCategory_id() {
        return category_id;
    }
}
