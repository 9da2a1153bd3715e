package com.sonyericsson.cs.ma3.text.presentation;

/**
 * One piece of a presentation pattern: plain text (type 1), a field of the file (types 2 to 9:
 * name, description, type, format, version, release status, property, content length) or a field
 * the pattern names that is not known (type -1, with the field's text).
 */
public class PresentationToken {

    public static final int TEXT = 1;

    public static final int UNKNOWN = -1;

    private final int type;

    private final String text;

    private final String[] arguments;

    public PresentationToken(int type, String text, String[] arguments) {
        this.type = type;
        this.text = text;
        this.arguments = arguments;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    /** @return the arguments of the field (the property name of a property field) */
    public String[] getArguments() {
        return arguments;
    }
}
