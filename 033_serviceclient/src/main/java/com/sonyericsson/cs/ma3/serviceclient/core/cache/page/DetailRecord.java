package com.sonyericsson.cs.ma3.serviceclient.core.cache.page;

/**
 * A detail record of the phone's page table: a named value of an application, with its flags and
 * status.
 */
public class DetailRecord {

    private final int id;

    private final String source;

    private final String name;

    private final String value;

    private final boolean hidden;

    private final boolean favorite;

    private final String status;

    public DetailRecord(int id, String source, String name, String value, String hiddenText, String favoriteText,
            String status) throws CodecException {
        this.id = id;
        this.source = source;
        this.name = name;
        this.value = value;
        this.hidden = HexCodec.parseBoolean(hiddenText, source);
        this.favorite = HexCodec.parseBoolean(favoriteText, source);
        this.status = status;
    }
}
