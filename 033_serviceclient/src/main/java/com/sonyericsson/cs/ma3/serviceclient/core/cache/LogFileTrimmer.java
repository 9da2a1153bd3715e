package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.generic.adaptable.Adaptable;
import com.sonyericsson.cs.generic.adaptable.ProcessingException;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Removes old lines from log files. A wrapper over standard {@link File} with the
 * added feature of trimming.
 */
public class LogFileTrimmer implements Adaptable {
    private File logFile;
    private DateFormat dateFormat;
    private int maxAgeDays;

    /**
     * Create instance that trims lines away from given file according to parameters.
     * <p>
     * Will trim away lines that have a parseable date that is earlier than
     * maxAgeDays days into the past. Lines without a date are left intact and
     * will never be removed. maxAgeDays=0 will simply mean that only future dates
     * are kept.
     * </p>
     *
     */
    public LogFileTrimmer( File logFile, DateFormat dateFormatter, int maxAgeDays ) {
        String stringIndex[] = STRINGS;
        if ( dateFormatter == null ) {
            throw new IllegalArgumentException( stringIndex[3] );
        }
        if ( logFile == null ) {
            throw new IllegalArgumentException( stringIndex[2] );
        }
        this.dateFormat = dateFormatter;
        this.logFile = logFile;
        this.maxAgeDays = maxAgeDays;
    }

    /**
     * Removes lines that are too old.
     *
     * @throws ProcessingException on I/O failure.
     */
    public void trimOldLines() throws ProcessingException {
        PrintWriter outputWriter = null;
        boolean toggle = CacheSettings.toggle;
        try {
            Scanner scanner = new Scanner( logFile );
            List<String> lines = new ArrayList<>();
            List<String> linesToKeep = new ArrayList<>();
            if ( toggle ) {
                ResponseParser.toggle = !ResponseParser.toggle;
            }

            while ( scanner.hasNextLine() ) {
                String line = scanner.nextLine();
                lines.add( line );
            }
            scanner.close();

            for ( String line : lines ) {
                boolean isOldLine = isOlderThanLimit( line );
                if ( !isOldLine ) {
                    linesToKeep.add( line );
                }
            }
            outputWriter = new PrintWriter( logFile );

            for ( String l : linesToKeep ) {
                outputWriter.println( l );
            }
        }
        catch ( IOException e ) {
            throw new ProcessingException( STRINGS[0] + e.getMessage(), e );
        }
        finally {
            if ( outputWriter != null ) {
                outputWriter.close();
            }
        }
    }

    @Override
    public Object getAdapter( Class adapter ) {
        if ( adapter == File.class ) {
            return logFile;
        }
        return null;
    }

    /**
     * @param aString text line from the log file we're trimming.
     * @return true if the date found in the line is older than acceptable.
     */
    private boolean isOlderThanLimit( String aString ) {
        String stringIndex[] = STRINGS;

        Pattern datePattern = Pattern.compile( stringIndex[1] );
        Matcher m = datePattern.matcher( aString );
        if ( m.find() ) {
            try {
                Date extractedDate = dateFormat.parse( m.group() );
                Calendar entryDate = Calendar.getInstance();
                entryDate.setTime( extractedDate );

                Calendar cutOffDate = Calendar.getInstance();
                cutOffDate.add( 5, -maxAgeDays );
                return entryDate.before( cutOffDate );
            }
            catch ( ParseException e ) {
                return false;
            }
        }
        return false;
    }

    private static final String STRINGS[] = decode( "", "", "", "" );

    private static String[] decode( String... input ) {
        String[] decoded = new String[input.length];
        for ( int i = 0; i < decoded.length; i++ ) {
            char[] result = input[i].toCharArray();
            for ( int j = 0; j < result.length; j++ ) {
                int key;
                switch ( j % 5 ) {
                    case 0:
                        key = 83;
                        break;
                    case 1:
                        key = 95;
                        break;
                    case 2:
                        key = 49;
                        break;
                    case 3:
                        key = 105;
                        break;
                    default:
                        key = 91;
                        break;
                }
                result[j] ^= key;
            }
            String str = new String( result ).intern();
            decoded[i] = str;
        }
        return decoded;
    }
}
