/*
 * Reports whether a command is supported by checking it against a fixed set of enum constants.
 * Every listed case falls through to a single return true, and any other value returns false.
 */
package com.sonyericsson.cs.ma3.command.check;

/**
 * The CommandChecker class is responsible for checking if a specific command is supported in the device.
 */
public class CommandChecker implements CommandSupport {

    @Override
    public boolean isSupported(final Command command) {
        // The blank lines only group cases and there is no break between them. A Command constant
        // added without a case here is reported as unsupported, and a null command throws
        // NullPointerException at this switch.
        switch (command) {
        case GETMEDOMAIN:
        case GETLOADERVERSION:
        case GETCID:
        case GETPAF:
        case GETIMEI:

        case ENABLEUSBHIGHSPEED:

        case PHONELOCKRESET:

        case GETFLASHSTATISTICS:
        case SETECCMODE:

        case CALCDYNAMICCRC:
        case BITERRORSCAN:
        case GETMEMORYPROPERTY:
        case RESTOREFLASH:
        case DUMPFLASH:

        case READYTORECEIVELOADER:

        case PART22AUTHENTICATION:

        case RESET:
        case SHUTDOWN:
        case CLOSETA:
        case WRITETA:
        case READTA:
        case READENTIRETA:

        case WRITEGDFS:
        case READGDFS:
        case FORCESTARTGDFS:
        case AUTOSTARTGDFS:
        case FORCESTARTTA:
        case FORCESTARTFS:
        case AUTOSTARTTA:
        case AUTOSTARTFS:

        case GETOTPLOCKSTATUS:
        case READANDSTOREALLGDFS:
        case STORETELEMETRICDATA:
            return true;
        default:
            break;
        }
        return false;
    }
}
