package com.sonyericsson.cs.ma3.serviceclient.core.channel.command;

/**
 * The codes of the packet protocol: packet types, commands (the first body byte; a reply carries
 * the code of the command it answers) and the error statuses of commands and of pages.
 */
public enum LookupException implements CodeEntry {
    TYPE_COMMAND(1), TYPE_DATA(2), TYPE_REPLY(3), TYPE_EVENT(4), TYPE_CONTROL(5),

    CMD_STATUS(1), CMD_READ(2), CMD_WRITE(3), CMD_RESULT(4), CMD_PING(5), CMD_CANCEL(6), CMD_RESET(7),
    CMD_LOAD_PAGE(10), CMD_DATA(15), CMD_CHUNK(17), CMD_STORE_PAGE(18), CMD_LAST_CHUNK(19),

    ERR_COMMAND_FAILED(1), ERR_COMMAND_REJECTED(2), ERR_COMMAND_BUSY(3),

    ERR_PAGE_NOT_FOUND(1), ERR_PAGE_WRITE(2), ERR_PAGE_ADDRESS(3), ERR_PAGE_LOCKED(4), ERR_PAGE_CHECKSUM(5),
    ERR_PAGE_INVALID(6), ERR_PAGE_ERASE(7), ERR_PAGE_READ(8), ERR_PAGE_TOO_LARGE(9);

    private final byte code;

    LookupException(int code) {
        this.code = (byte) code;
    }

    @Override
    public byte getCode() {
        return code;
    }
}
