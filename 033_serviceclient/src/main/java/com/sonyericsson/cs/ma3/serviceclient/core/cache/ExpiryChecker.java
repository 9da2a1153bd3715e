package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.generic.adaptable.Adaptable;
import com.sonyericsson.cs.generic.adaptable.AdaptableCheck;
import com.sonyericsson.cs.generic.adaptable.ProcessingException;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Analyzes a file and checks if it contains entries that are too old to continue using.
 */
public class ExpiryChecker implements AdaptableCheck {
    private int maxAgeDays;
    private DateFormat format;

    /**
     * Create instance that parses dates with the given format and accepts entries up to
     * maxAgeDays days old.
     */
    public ExpiryChecker( DateFormat format, int maxAgeDays ) {
        String stringIndex[] = STRINGS;
        if ( format == null ) {
            throw new IllegalArgumentException( stringIndex[3] );
        }
        if ( maxAgeDays < 1 ) {
            throw new IllegalArgumentException( stringIndex[4] );
        }
        this.format = format;
        this.maxAgeDays = maxAgeDays;
    }

    /**
     * Analyze dates in file and check if any entries lie further back in time than maximum
     * allowed.
     *
     * @param file is an adaptable object that will be inspected. Will always return false
     * if it is impossible to yield a file from the object or the file is empty.
     * @return true when the file contains some entries that are older than allowed.
     * @throws ProcessingException when the file cannot be found or a date cannot be parsed.
     */
    public boolean hasExpiredEntries( Adaptable file ) throws ProcessingException {
        String stringIndex[] = STRINGS;
        if ( file == null ) {
            throw new IllegalArgumentException( stringIndex[2] );
        }
        File dataFile = (File) file.getAdapter( File.class );
        if ( dataFile == null ) {
            return false;
        }
        if ( dataFile.length() == 0 ) {
            return false;
        }
        try {
            List<Date> allDates = readDates( dataFile );
            Calendar cutOffDate = Calendar.getInstance();
            cutOffDate.add( 5, -maxAgeDays );
            Iterator<Date> iterator = allDates.iterator();
            while ( iterator.hasNext() ) {
                Date date = iterator.next();
                Calendar entryDate = Calendar.getInstance();
                entryDate.setTime( date );
                boolean beforeTest = entryDate.before( cutOffDate );
                if ( ! beforeTest ) {continue;}
                return true;
            }
            return false;
        }
        catch ( FileNotFoundException e ) {
            throw new ProcessingException( stringIndex[0] + e.getMessage(), e );
        }
        catch ( ParseException e ) {
            throw new ProcessingException( stringIndex[1] + e.getMessage(), e );
        }
    }

    /**
     * Parses a file and extracts all dates.
     *
     * @param aFile file to parse.
     * @return a list of dates.
     * @throws FileNotFoundException if the file could not be found.
     * @throws ParseException if a matched date could not be parsed.
     */
    private List<Date> readDates( File aFile ) throws FileNotFoundException, ParseException {
        List<Date> dates = new ArrayList<>();
        String stringIndex[] = STRINGS;
        try (Scanner scanner = new Scanner( aFile )) {
            scanner.useDelimiter( stringIndex[5] );
            String data = scanner.next();

            Pattern dateExractor = Pattern.compile( stringIndex[6] );
            Matcher matcher = dateExractor.matcher( data );
            while ( matcher.find() ) {
                String dateString = matcher.group();

                Date date = format.parse( dateString );
                dates.add( date );
            }
        }
        return dates;
    }

    private static final String STRINGS[] = decode( "", "", "", "", "", "", "" );

    private static String[] decode( String... input ) {
        String[] decoded = new String[input.length];
        for ( int i = 0; i < decoded.length; i++ ) {
            char[] result = input[i].toCharArray();
            for ( int j = 0; j < result.length; j++ ) {
                int key;
                switch ( j % 5 ) {
                    case 0:
                        key = 121;
                        break;
                    case 1:
                        key = 5;
                        break;
                    case 2:
                        key = 103;
                        break;
                    case 3:
                        key = 4;
                        break;
                    default:
                        key = 119;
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
