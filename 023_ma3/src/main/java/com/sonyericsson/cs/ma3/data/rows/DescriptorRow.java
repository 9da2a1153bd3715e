package com.sonyericsson.cs.ma3.data.rows;

/**
 * A script row describing an item: its kind and the expressions giving its parts.
 */
public interface DescriptorRow {

    String getFirstName();

    String getSecondName();

    String getThirdName();

    String getKind();

    String getOption();

    String getValueName();
}
