/*
 * Holds the decoded attributes of one page parsed from a text record. The constructor converts the
 * raw field texts through HexCodec into typed values, and the getters expose them read-only since
 * no setters exist. PageTable builds these objects while parsing records and hands them out
 * through its lookups.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache.page;

import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

public class PageInfo {
    private int id;
    private String source;
    private String path;
    private byte kind;
    private boolean enabled;
    private boolean hidden;
    private boolean favorite;
    private int offset;
    private int length;
    private int count;
    private int limit;

    /**
     * Every text argument is converted by HexCodec, with source passed along for context. A
     * CodecException from any one conversion aborts construction, so no half-filled PageInfo is
     * ever returned. id, source and path are stored as given.
     */
    public PageInfo(int id, String source, String path, String kindText, String enabledText, String hiddenText, String favoriteText, String offsetText, String lengthText, String countText, String limitText) throws CodecException {
		int mode = HexCodec.mode;
        this.id = id;
        this.source = source;
        this.path = path;
        this.kind = HexCodec.parseHexByte(kindText, this.source);
        this.enabled = HexCodec.parseBoolean(enabledText, this.source);
        this.hidden = HexCodec.parseBoolean(hiddenText, this.source);
        this.favorite = HexCodec.parseBoolean(favoriteText, this.source);
        this.offset = HexCodec.parseHexInt(offsetText, this.source);
        this.length = HexCodec.parseHexInt(lengthText, this.source);
        this.count = HexCodec.parseHexInt(countText, this.source);
        this.limit = HexCodec.parseHexInt(limitText, this.source);
        if (mode != 0) {
            ResponseParser.toggle = !ResponseParser.toggle;
        }
    }

    public int getId() {
        return this.id;
    }

    public String getPath() {
        return this.path;
    }

    public byte getKind() {
        return this.kind;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public int getOffset() {
        return this.offset;
    }

    public int getLength() {
        return this.length;
    }

    public int getCount() {
        return this.count;
    }

    public int getLimit() {
        return this.limit;
    }
}
