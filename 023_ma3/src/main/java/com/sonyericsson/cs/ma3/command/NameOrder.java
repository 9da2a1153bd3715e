package com.sonyericsson.cs.ma3.command;

/**
 * Orders the names of the phone kinds alphabetically.
 */
class NameOrder extends ListOrder {
}
