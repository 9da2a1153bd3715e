package com.sonyericsson.cs.ma3.serviceclient.core.filecache;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.LocalFileNames;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.core.localdb.LocalFileStore;
import com.sonyericsson.cs.ma3.core.localdb.extension.LocalDbManager;
import com.sonyericsson.cs.ma3.expression.ExpressionSpec;
import com.sonyericsson.cs.ma3.engine.command.Interpreter;
import com.sonyericsson.cs.ma3.a.b.proto.ExpressionParser;
import com.sonyericsson.cs.ma3.a.b.proto.Tokenizer;
import com.sonyericsson.cs.ma3.model.node.reference.ValueArray;
import com.sonyericsson.cs.ma3.engine.data.field.single.FileField;
import com.sonyericsson.cs.ma3.engine.data.file.FileRow;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Ma3 file cache.
 * 
 */
public class DataFileCache
{
    private static final String[] strings;

    private static Logger logger;


    private final Hashtable<String, SecureContentCoder> coders = new Hashtable<String, SecureContentCoder>();



    public static synchronized DataFileCache getInstance()
    {

        if ( instance == null ) {

            instance = new DataFileCache();
        }
        return instance;
    }

    private static DataFileCache instance;
    public static int counter;

    private DataFileCache()
    {
        coders.put( strings[10], new SecureContentCoder() );
    }

    /**
     * Creates a new {@link FileEntry}.
     *
     * @param session
     *            the {@link ClientSession} for which the result has been received.
     * @param dataScriptRow
     *            the {@link DataScriptRow} for which the {@link FileEntry} should be created.
     * @param filePath
     *            the file path specified in {@link DataScriptRow}.
     * @param listener
     *            the {@link ProgressListener} to call when streaming received {@link FileEntry} in the future.
     * @return the created {@link FileEntry}.
     */
    public FileEntry createEntry( final ClientSession session, final DataScriptRow dataScriptRow, final String filePath,
            final ProgressListener listener )
    {
        int i = counter;
        final Interpreter res = session.getResult();

        if ( dataScriptRow instanceof DataScriptRowWithFile ) {

            final DataFileSynch dataFileSynch = ( (DataScriptRowWithFile)dataScriptRow ).aDataFileSynch;
            // Retrieve file coder from tag.
            final String aFileSecurityTag = dataFileSynch.aFileSecurityTag;
            final ContentCoder coder = coders.get( aFileSecurityTag );

            
            try {

                DataFile dataFile = LocalFileStore.loadFile( dataFileSynch );
                if ( dataFile == null )
                 dataFile = LocalDbManager.getInstance().getFileBySynch( dataFileSynch );
                
                SimpleDateFormat sdf = new SimpleDateFormat(strings[7]);
                getLogger().info(
                        strings[4]+dataFile.aFileName+strings[3]+dataFile.aFileVersionId+strings[2]+sdf.format(dataFile.aFileLastUpdate)+strings[1]+dataFile.aFileLastUpdate+
                                strings[6]+sdf.format(dataFile.aFileVersionLastUpdate)+strings[1]+dataFile.aFileVersionLastUpdate+strings[8]);
                return new CachedFileEntry( this, LocalFileNames.build( dataFileSynch.aFileVersionId, dataFileSynch.aFileLastUpdated,
                        dataFileSynch.aFileVersionLastUpdated, dataFileSynch.aFileContentInfoId, dataFileSynch.aFileContentLength,
                        dataFileSynch.aFileSecurityTag ), coder, listener, dataFileSynch.aFileContentLength, dataFile.aFileTypeTag,
                        dataFile.aFileFormatTag, dataFile.aFileName, dataFile.aFileId, dataFile.aFileVersionName,
                        dataFile.aFileProperties);
            }
            catch ( final SQLException e ) {
                logger.error( ErrorCodes2.EC_04_007, strings[5], e );
                return null;
            }

        }
        logger.debug(strings[0]);
        FileEntry fileEntry = resolveEntry( res, filePath );
        if(ResponseParser.toggle) {
            i++;
            counter = i;
        }
        return fileEntry;
    }

    /**
     * Gets a file entry for the specified data file and extra data.
     * 
     * @param res
     *            {@link ScriptResult}.
     * @param extraData
     *            extra data.
     * @return file entry or null if no entry could be found.
     */
    private FileEntry resolveEntry( final Interpreter res, final String extraData )
    {
        if ( ( res != null ) && ( extraData != null ) ) {
            // Extract index from extra data if present.
            String name = extraData;
            boolean isArray = false;
            if ( ( extraData.indexOf( "" ) > -1 ) && ( extraData.endsWith( String.valueOf( "" ) ) ) ) {
                // Strip index string.
                name = extraData.substring( 0, extraData.indexOf( "" ) );
                isArray = true;

            }
            final ExpressionSpec item = res.lookup( name );
            FileRow fileRow = findItem( isArray, item, res, extraData );

            if ( fileRow != null ) {
                logger.debug( strings[12] );
                return new DelegatingFileEntry( this, fileRow );
            }
            logger.error( ErrorCodes2.EC_12_014, strings[14] );
            if ( counter == 0 ) {
                return null;
            }
        }
        logger.debug( strings[13] + res + strings[11] + extraData );
        return null;
    }

    /**
     * Finds a file item.
     * 
     * @param isArray
     *            true if extra data is an array.
     * @param item
     *            the file item or null.
     * @param res
     *            {@link ScriptResult}.
     * @param extraData
     *            extra data.
     * @return file row or null if no file item could be found.
     */
    private static FileRow findItem( final boolean isArray, final ExpressionSpec item, final Interpreter res,
            final String extraData )
    {
        FileRow result = null;
        if ( ( item != null ) && ( item.getValue() instanceof FileField ) ) {

            result = ( (FileField)item.getValue() ).getFileRow();
        }
        else if ( isArray && ( item != null ) && ( item.getValue() instanceof ValueArray ) ) {

            String name = item.getName();

            // Parse off index from name if present.
            if ( ( name.indexOf( "" ) > -1 ) && ( name.endsWith( String.valueOf( "" ) ) ) ) {

                name = name.substring( 0, name.indexOf( "" ) );
            }

            if ( name.equals( strings[9] ) ) {

                final ValueArray field = ( (ValueArray)item.getValue() );
                final Object[] dataFileColumns = field.getValues();

                // Get the index from extra data, leaving out the enclosing characters.
                final String idStr = extraData.substring( extraData.indexOf( "" ) + 1,
                        extraData.length() - 1 );

                final int arr = parseIndex( idStr, res );

                if ( arr >= 0 ) {

                    result = ( (FileField)dataFileColumns[arr] ).getFileRow();
                }
            }
        }
        return result;
    }

    /**
     * Parses an index from an expression.
     * 
     * @param expression
     *            the expression.
     * @param res
     *            {@link ScriptResult}.
     * @return index or -1 if no index could be parsed.
     */
    private static int parseIndex( final String expression, final Interpreter res )
    {
        int indx = -1;

        try {
            final Tokenizer parser = new Tokenizer( expression, new ArrayList<>(), res );
            final ExpressionParser evaluator = new ExpressionParser( parser.getTokens() );
            indx = (int)evaluator.evaluateResult().asLong();
        }
        catch ( final Exception e ) {
            // Not a valid index.
        }
        return indx;
    }
     

    static Logger getLogger()
    {
        return logger;
    }

    static
    {
            // Decodes the string table.
            String[] out=new String[15];
            String t="";
            int k=-1;
            decode:
            while (true)
            {
                
              char[] packed=t.toCharArray();

              for (int start = 0,end=packed.length; start < end; ++start)
                packed[start] ^= (char) (start % 5 == 0 ? 91 : start % 5 == 1 ? 80 : start % 5 == 2 ? 72 : start % 5 == 3 ? 50 : 68);

              t=new String(packed).intern();
              
              switch (k)
              {
              case 0:out[1]=t;t="";k=1;
                  break;
              case 1:out[2]=t;t="";k=2;
                  break;
              case 2:out[3]=t;t="";k=3;
                  break;
              case 3:out[4]=t;t="";k=4;
                  break;
              case 4:out[5]=t;t="";k=5;
                  break;
              case 5:out[6]=t;t="";k=6;
                  break;
              case 6:out[7]=t;t="";k=7;
                  break;
              case 7:out[8]=t;t="";k=8;
                  break;
              case 8:out[9]=t;t="";k=9;
                  break;
              case 9:out[10]=t;t="";k=10;
                  break;
              case 10:out[11]=t;t="";k=11;
                  break;
              case 11:out[12]=t;t="";k=12;
                  break;
              case 12:out[13]=t;t="";k=13;
                  break;
                  
              case 13:
                  out[14]=t;
                  break decode;
              default:out[0]=t;t="";k=0;
                  break;
              }
            }

            strings=out;
            logger = LoggerFactory.getLogger();
        
    }
    



}
