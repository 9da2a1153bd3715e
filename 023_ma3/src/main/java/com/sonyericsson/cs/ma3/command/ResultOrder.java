package com.sonyericsson.cs.ma3.command;

/**
 * Orders the options of a command alphabetically.
 */
class ResultOrder extends ListOrder {
}
