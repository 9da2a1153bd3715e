package com.sonyericsson.cs.ma3.command;

import com.sonyericsson.cs.ma3.dispatch.Node;
import com.sonyericsson.cs.ma3.command.check.Command;
import com.sonyericsson.cs.ma3.command.check.CommandChecker;
import com.sonyericsson.cs.ma3.command.check.CommandSupport;
import com.sonyericsson.cs.ma3.command.check.ConfigCommandFilter;
import com.sonyericsson.cs.ma3.command.check.CurrentCommandSupport;
import com.sonyericsson.cs.ma3.command.check.LegacyCommandSupport;
import com.sonyericsson.cs.ma3.command.check.LoaderCommandFilter;
import com.sonyericsson.cs.ma3.command.check.NullCommandFilter;
import com.sonyericsson.cs.ma3.command.check.ResetCommandFilter;
import com.sonyericsson.cs.ma3.command.check.ResetCommandFilter2;
import com.sonyericsson.cs.ma3.command.check.ResponseCommandFilter;
import com.sonyericsson.cs.ma3.command.check.StandardCommandFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandTable {

    private static final String[] commandNames;

    private static final Map<String, CommandSupport> handlers;


    public static int mode = 0;

    private static final String[] encodedStrings;


    static
    {
        // Decode the string table, then build the command list and the handler map.
        String[] strings = new String[99];
        for (int index = 0; index < strings.length; index++)
        {
            strings[index] = decodeString(toXorChars(""));
        }
        encodedStrings = strings;

        commandNames = new String[]
        {
            encodedStrings[22],
            encodedStrings[42],
            encodedStrings[31],
            encodedStrings[11],
            encodedStrings[19],
            encodedStrings[9],
            encodedStrings[4],
            encodedStrings[34],
            encodedStrings[37],
            encodedStrings[24],
            encodedStrings[33],
            encodedStrings[43],
            encodedStrings[15],
            encodedStrings[39],
            encodedStrings[20],
            encodedStrings[36],
            encodedStrings[35],
            encodedStrings[23],
            encodedStrings[40],
            encodedStrings[18],
            encodedStrings[13],
            encodedStrings[26],
            encodedStrings[7],
            encodedStrings[28],
            encodedStrings[48],
            encodedStrings[25],
            encodedStrings[8],
            encodedStrings[27],
            encodedStrings[30],
            encodedStrings[32],
            encodedStrings[0],
            encodedStrings[41],
            encodedStrings[10],
            encodedStrings[17],
            encodedStrings[21],
            encodedStrings[44],
            encodedStrings[16],
            encodedStrings[2],
            encodedStrings[1],
            encodedStrings[6],
            encodedStrings[5],
            encodedStrings[46],
            encodedStrings[47],
            encodedStrings[45],
            encodedStrings[12],
            encodedStrings[3],
            encodedStrings[38],
            encodedStrings[29],
            encodedStrings[14]
        };

        handlers = new HashMap<String, CommandSupport>();

        handlers.put(decodeString(toXorChars("")), new LegacyCommandSupport());
        handlers.put(decodeString(toXorChars("")), new LoaderCommandFilter());
        handlers.put(decodeString(toXorChars("")), new CommandChecker());
        handlers.put(encodedStrings[67], new ConfigCommandFilter());
        handlers.put(encodedStrings[85], new ResetCommandFilter2());
        handlers.put(encodedStrings[60], new ResetCommandFilter());
        handlers.put(decodeString(toXorChars("")), new ResponseCommandFilter());
        handlers.put(decodeString(toXorChars("")), new NullCommandFilter());
        handlers.put(decodeString(toXorChars("")), new StandardCommandFilter());
    }

    public static boolean supportsOption(String commandName, String option)
    {
        String[] options = getOptions(commandName, option);
        return (options != null);
    }

    public static List<String> getCommandNames()
    {
        List<String> names = new ArrayList<String>(handlers.keySet());
        Collections.sort(names, new NameOrder());
        return names;
    }

    public static String[] getSupportedCommands(String commandName)
    {
        String[] result = null;
        int index = 0;
        int step = mode;
        String[] names;
        List<String> nameList;
        CommandSupport handler;

        names = commandNames;
        handler = getHandler(commandName);
        nameList = new ArrayList<String>();

        boolean condition = (step == 0);
        if (!condition)
        {
            Node.enabled = !Node.enabled;
        }
        else
        {
            condition = true;
        }

        while (true)
        {
            if (condition)
            {
                if (index >= names.length)
                {
                    Collections.sort(nameList, new ListOrder());
                    result = new String[nameList.size()];
                    if (!(step != 0))
                    {
                        nameList.toArray(result);
                        return result;
                    }
                    names = result;
                }
                else
                {
                    names = commandNames;
                }
            }

            condition = false;
            String name = names[index];

            if (isSupported(name, handler))
            {
                nameList.add(name);
            }
            index++;
            condition = true;
        }
    }

    public static String[] getOptions(String commandName, String optionName)
    {
        if (optionName != null)
        {
            CommandSupport handler;
            handler = getHandler(commandName);

            if (optionName.equals(encodedStrings[20]) || optionName.equals(encodedStrings[21]))
            {
                List<String> options = new ArrayList<String>();

                if (handler.isSupported(Command.GETEROMVERSION))
                {
                    options.add(encodedStrings[79]);
                }

                if (handler.isSupported(Command.GETLOADERVERSION))
                {
                    options.add(encodedStrings[96]);
                }

                if (handler.isSupported(Command.GETOTPLOCKSTATUS))
                {
                    options.add(encodedStrings[55]);
                }

                if (handler.isSupported(Command.GETCID))
                {
                    options.add(encodedStrings[91]);
                }

                if (handler.isSupported(Command.GETPAF))
                {
                    options.add(encodedStrings[75]);
                }

                if (handler.isSupported(Command.GETIMEI))
                {
                    options.add(encodedStrings[69]);
                }

                if (handler.isSupported(Command.GETROMCEVERSION))
                {
                    options.add(encodedStrings[82]);
                }

                if (handler.isSupported(Command.GETSKUID))
                {
                    options.add(encodedStrings[94]);
                }

                if (handler.isSupported(Command.GETROMSERIALNUMBER))
                {
                    options.add(encodedStrings[92]);
                }

                if (handler.isSupported(Command.GETROMVERSION))
                {
                    options.add(encodedStrings[63]);
                }

                if (handler.isSupported(Command.GETMODELID))
                {
                    options.add(encodedStrings[64]);
                }

                if (handler.isSupported(Command.GETENGINEERID))
                {
                    options.add(encodedStrings[93]);
                }

                if (handler.isSupported(Command.GETSOFTWAREID))
                {
                    options.add(encodedStrings[76]);
                }

                if (handler.isSupported(Command.GETSOFTWAREVERSION))
                {
                    options.add(encodedStrings[83]);
                }

                if (handler.isSupported(Command.GETCUSTOMIZATIONID))
                {
                    options.add(encodedStrings[97]);
                }

                if (handler.isSupported(Command.GETCUSTOMIZATIONVERSION))
                {
                    options.add(encodedStrings[56]);
                }

                if (handler.isSupported(Command.GETCUSTOMIZATIONVARIANT))
                {
                    options.add(encodedStrings[52]);
                }

                if (handler.isSupported(Command.GETPHONENAME))
                {
                    options.add(encodedStrings[57]);
                }

                if (handler.isSupported(Command.GETLOADERAID))
                {
                    options.add(encodedStrings[61]);
                }

                if (handler.isSupported(Command.GETEROMAID))
                {
                    options.add(encodedStrings[72]);
                }

                if (handler.isSupported(Command.GETSOFTWAREAID))
                {
                    options.add(encodedStrings[59]);
                }

                if (handler.isSupported(Command.GETCUSTOMIZATIONAID))
                {
                    options.add(encodedStrings[71]);
                }

                if (handler.isSupported(Command.GETSINVERSION))
                {
                    options.add(encodedStrings[66]);
                }

                if (handler.isSupported(Command.GETPROTOCOLVERSION))
                {
                    options.add(encodedStrings[74]);
                }

                if (handler.isSupported(Command.GETMEDOMAIN))
                {
                    options.add(encodedStrings[77]);
                }

                if (handler.isSupported(Command.GETSIMLOCKSTATUS))
                {
                    options.add(encodedStrings[84]);
                }

                if (handler.isSupported(Command.GETPUBLICKEYHASH))
                {
                    options.add(encodedStrings[78]);
                }

                if (handler.isSupported(Command.GETEROMROOT))
                {
                    options.add(encodedStrings[49]);
                }

                if (handler.isSupported(Command.GETHWCONFROOT))
                {
                    options.add(encodedStrings[81]);
                }

                if (handler.isSupported(Command.GETSIMLOCKROOT))
                {
                    options.add(encodedStrings[90]);
                }

                if (handler.isSupported(Command.GETLOADERROOT))
                {
                    options.add(encodedStrings[65]);
                }

                if (handler.isSupported(Command.GETSWROOT))
                {
                    options.add(encodedStrings[68]);
                }

                if (handler.isSupported(Command.GETCUSTROOT))
                {
                    options.add(encodedStrings[50]);
                }

                if (handler.isSupported(Command.GETSECMODE))
                {
                    options.add(encodedStrings[73]);
                }

                if (handler.isSupported(Command.GETDEVID))
                {
                    options.add(encodedStrings[62]);
                }

                if (handler.isSupported(Command.GETMANID))
                {
                    options.add(encodedStrings[98]);
                }

                if (handler.isSupported(Command.GETVERSIONRESPONSE))
                {
                    options.add(encodedStrings[88]);
                }

                Collections.sort(options, new ResultOrder());
                String[] result = new String[options.size()];
                options.toArray(result);
                return result;
            }
            else if (optionName.equals(encodedStrings[33]))
            {
                return new String[] { encodedStrings[54] };
            }
            else if (optionName.equals(encodedStrings[0]))
            {
                return new String[] { encodedStrings[87], encodedStrings[53] };
            }
            else if (optionName.equals(encodedStrings[16]))
            {
                if (handler.isSupported(Command.SETBOOTLOADERFLAG))
                {
                    return new String[] { encodedStrings[87], encodedStrings[53] };
                }
            }
            else if (optionName.equals(encodedStrings[47]))
            {
                if (commandName.equals(encodedStrings[85]))
                {
                    return new String[] { encodedStrings[86], encodedStrings[89], encodedStrings[80], encodedStrings[58] };
                }
                else if (commandName.equals(encodedStrings[60]))
                {
                    return new String[] { encodedStrings[89], encodedStrings[80], encodedStrings[51] };
                }
                else
                {
                    return new String[] { "" };
                }
            }
            else if (optionName.equals(encodedStrings[10]))
            {
                return new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
            }
            else if (optionName.equals(encodedStrings[27]))
            {
                if (handler.isSupported(Command.WRITEGDFS))
                {
                    return new String[] { "" };
                }
            }
            else if (optionName.equals(encodedStrings[2]) || optionName.equals(encodedStrings[6]))
            {
                return new String[] { "" };
            }
            else if (optionName.equals(encodedStrings[45]))
            {
                if (handler.isSupported(Command.BINDTOHARDWARE))
                {
                    return new String[] { "" };
                }
            }
            else if (optionName.equals(encodedStrings[15]))
            {
                if (handler.isSupported(Command.SETECCMODE))
                {
                    return new String[] { "", "", "" };
                }
            }
            else if (optionName.equals(encodedStrings[31]))
            {
                if ((encodedStrings[67]).equals(commandName))
                {
                    return new String[] { encodedStrings[70], encodedStrings[95] };
                }
                else
                {
                    return null;
                }
            }
        }

        return null;
    }

    public static boolean isAnySupported(CommandSupport phone)
    {
        int index = 0;
        String[] names = commandNames;
        int step = mode;
        boolean condition = (step == 0);

        while (true)
        {
            if (condition)
            {
                if (index >= names.length)
                {
                    return false;
                }
                condition = false;
            }

            if (isSupported(names[index], phone))
            {
                return true;
            }
            
            index++;
            condition = true;
        }
    }

    private static CommandSupport getHandler(String commandName)
    {
        CommandSupport result = null;

        if (handlers.containsKey(commandName))
        {
            result = handlers.get(commandName);
        }
        else
        {
            result = new CurrentCommandSupport();
        }
        return result;
    }

    private static boolean isSupported(String commandName, CommandSupport phone)
    {
        if (commandName.equals(encodedStrings[42]))
        {
            return phone.isSupported(Command.STARTUP);
        }
        else if (commandName.equals(encodedStrings[22]))
        {
            return phone.isSupported(Command.AUTOSTARTFS);
        }
        else if (commandName.equals(encodedStrings[35]))
        {
            return phone.isSupported(Command.AUTOSTARTGDFS) || phone.isSupported(Command.AUTOSTARTTA);
        }
        else if (commandName.equals(encodedStrings[44]))
        {
            return phone.isSupported(Command.GETS1SIMLOCKSTATUS) && phone.isSupported(Command.READTA);
        }
        else if (commandName.equals(encodedStrings[20]) || commandName.equals(encodedStrings[21]))
        {
            return phone.isSupported(Command.GETOTPLOCKSTATUS) || phone.isSupported(Command.GETCID) || phone.isSupported(Command.GETPAF) || phone.isSupported(Command.GETIMEI) 
                    || phone.isSupported(Command.GETSIMLOCKSTATUS) || phone.isSupported(Command.GETEROMVERSION) || phone.isSupported(Command.GETLOADERVERSION) 
                    || phone.isSupported(Command.GETCUSTOMIZATIONAID) || phone.isSupported(Command.GETSINVERSION) || phone.isSupported(Command.GETPROTOCOLVERSION) 
                    || phone.isSupported(Command.GETMEDOMAIN);
        }
        else if (commandName.equals(encodedStrings[16]))
        {
            return phone.isSupported(Command.SETBOOTLOADERFLAG);
        }
        else if (commandName.equals(encodedStrings[2]))
        {
            return phone.isSupported(Command.SETMEMORYCARDID);
        }
        else if (commandName.equals(encodedStrings[1]))
        {
            return phone.isSupported(Command.GETMEMORYCARDID);
        }
        else if (commandName.equals(encodedStrings[6]))
        {
            return phone.isSupported(Command.SETMEMORYCARDVERSION);
        }
        else if (commandName.equals(encodedStrings[5]))
        {
            return phone.isSupported(Command.GETMEMORYCARDVERSION);
        }
        else if (commandName.equals(encodedStrings[31]))
        {
            return phone.isSupported(Command.SHUTDOWN);
        }
        else if (commandName.equals(encodedStrings[11]))
        {
            return phone.isSupported(Command.RESET);
        }
        else if (commandName.equals(encodedStrings[39]))
        {
            return phone.isSupported(Command.PHONELOCKRESET);
        }
        else if (commandName.equals(encodedStrings[40]))
        {
            return phone.isSupported(Command.GETFREEFILESYSTEMSPACE);
        }
        else if (commandName.equals(encodedStrings[36]))
        {
            return phone.isSupported(Command.IRMAPREP);
        }
        else if (commandName.equals(encodedStrings[18]))
        {
            return phone.isSupported(Command.GETCERTIFICATECOLOR);
        }
        else if (commandName.equals(encodedStrings[13]))
        {
            return phone.isSupported(Command.GETCERTIFICATECID);
        }
        else if (commandName.equals(encodedStrings[26]))
        {
            return phone.isSupported(Command.GETCERTIFICATEVERSION);
        }
        else if (commandName.equals(encodedStrings[7]))
        {
            return phone.isSupported(Command.BTPREP);
        }
        else if (commandName.equals(encodedStrings[28]))
        {
            return phone.isSupported(Command.SETFLASHPROPERTIES);
        }
        else if (commandName.equals(encodedStrings[48]))
        {
            return phone.isSupported(Command.FORCESTARTFS);
        }
        else if (commandName.equals(encodedStrings[25]))
        {
            return phone.isSupported(Command.FORCESTARTGDFS) || phone.isSupported(Command.FORCESTARTTA);
        }
        else if (commandName.equals(encodedStrings[8]))
        {
            return phone.isSupported(Command.READGDFS) || phone.isSupported(Command.READTA);
        }
        else if (commandName.equals(encodedStrings[30]))
        {
            return phone.isSupported(Command.READENTIREGDFS) || phone.isSupported(Command.READENTIRETA);
        }
        else if (commandName.equals(encodedStrings[27]))
        {
            return phone.isSupported(Command.WRITEGDFS) || phone.isSupported(Command.WRITETA);
        }
        else if (commandName.equals(encodedStrings[23]))
        {
            return phone.isSupported(Command.CLOSETA);
        }
        else if (commandName.equals(encodedStrings[0]))
        {
            return phone.isSupported(Command.SETSTARTUPINSERVICEMODE);
        }
        else if (commandName.equals(encodedStrings[32]))
        {
            return phone.isSupported(Command.GETEROMVERSION);
        }
        else if (commandName.equals(encodedStrings[41]))
        {
            return phone.isSupported(Command.FLASHCOMPLETE);
        }
        else if (commandName.equals(encodedStrings[10]))
        {
            return phone.isSupported(Command.FORMATMEMORYSTICK);
        }
        else if (commandName.equals(encodedStrings[17]))
        {
            return phone.isSupported(Command.READYTORECEIVELOADER);
        }
        else if (commandName.equals(encodedStrings[46]))
        {
            return phone.isSupported(Command.GETCAMERADRVVERSION);
        }
        else if (commandName.equals(encodedStrings[47]))
        {
            return phone.isSupported(Command.PHONERESET);
        }
        else if (commandName.equals(encodedStrings[45]))
        {
            return phone.isSupported(Command.BINDTOHARDWARE);
        }
        else if (commandName.equals(encodedStrings[12]))
        {
            return phone.isSupported(Command.DUMPFLASH);
        }
        else if (commandName.equals(encodedStrings[3]))
        {
            return phone.isSupported(Command.RESTOREFLASH);
        }
        else if (commandName.equals(encodedStrings[38]))
        {
            return phone.isSupported(Command.RESETCOUNTERS);
        }
        else if (commandName.equals(encodedStrings[29]))
        {
            return phone.isSupported(Command.GETDRMSTATUS);
        }
        else if (commandName.equals(encodedStrings[19]))
        {
            return phone.isSupported(Command.RESTOREFLASH);
        }
        else if (commandName.equals(encodedStrings[9]))
        {
            return phone.isSupported(Command.READANDSTOREALLGDFS);
        }
        else if (commandName.equals(encodedStrings[4]))
        {
            return phone.isSupported(Command.STORETELEMETRICDATA);
        }
        else if (commandName.equals(encodedStrings[43]))
        {
            return phone.isSupported(Command.BITERRORSCAN);
        }
        else if (commandName.equals(encodedStrings[15]))
        {
            return phone.isSupported(Command.SETECCMODE);
        }
        else if (commandName.equals(encodedStrings[34]))
        {
            return phone.isSupported(Command.CALCDYNAMICCRC);
        }
        else if (commandName.equals(encodedStrings[37]))
        {
            return phone.isSupported(Command.GETFLASHSTATISTICS);
        }
        else if (commandName.equals(encodedStrings[24]))
        {
            return phone.isSupported(Command.HANDSHAKE);
        }
        else if (commandName.equals(encodedStrings[14]))
        {
            return phone.isSupported(Command.ENABLEUSBHIGHSPEED);
        }
        else if (commandName.equals(encodedStrings[33]))
        {
            return phone.isSupported(Command.PASSWORD);
        }

        return false;
    }

    private static char[] toXorChars(String input)
    {
        char[] chars = input.toCharArray();
        while (true)
        {
            if (chars.length != 1)
            {
                return chars;
            }

            if (chars.length == 0)
            {
                continue;
            }

            chars[0] = (char)(chars[0] ^ 2);
            return chars;
        }
    }

    private static String decodeString(char[] chars)
    {
        int index = 0;
        int length = chars.length;
        boolean loop = (length != 1);

        while (true)
        {
            if (loop)
            {
                if (length <= index)
                {
                    return new String(chars).intern();
                }
            }

            loop = false;

            char ch = chars[index];
            char xorKey = '*';

            switch (index % 5)
            {
            case 0:
                xorKey = '\u0018'; // 24
                break;
            case 1:
                xorKey = '*'; // 42
                break;
            case 2:
                xorKey = 'x'; // 120
                break;
            case 3:
                xorKey = 'k'; // 107
                break;
            default:
                xorKey = '\u0002'; // 2
                break;
            }

            chars[index] = (char)(ch ^ xorKey);
            index++;
            loop = true;
        }
    }
}
