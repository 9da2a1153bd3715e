/*
 * Persists an RSAVirtualServiceCard as two files in one storage directory and reads them back.
 * saveCard serializes the card object to one file, then stores its KeyStore, protected by the
 * password, as a byte array in a second file. loadCard, run by the constructor, reverses both
 * steps and attaches the KeyStore to the card. Both files use the same name with different
 * suffixes from the static string table, so a load finds only what a save under that name wrote.
 * Failures are logged, not thrown.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.keystore;

import com.sonyericsson.cs.common.servicecard.RSAVirtualServiceCard;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.platform.storage.StorageRoot;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.KeyStore;

public class KeyStoreManager {
    /**
     * Set by the constructor and replaced by each successful saveCard; null when the card file
     * could not be read or deserialized.
     */
    private RSAVirtualServiceCard card;
    private static Logger logger;
    /**
     * Filled once by the static block; by use, indexes 0 and 2 are load error messages, 1 is the
     * KeyStore type, 3 and 4 are the card and key store file suffixes, and 5 is the save error
     * message.
     */
    private static final String[] strings;
    /**
     * Public and mutable; every path is built from it at call time, so changing it redirects later
     * loads, saves and existence checks.
     */
    public static String storageDirectory;
    public static boolean checkFlag;

    /**
     * Creates a KeyStoreManager based on the given name and password.
     * Will parse a previously generated serviceCard.
     * @param name filename
     * @param password password
     */
    public KeyStoreManager(String name, String password) {
        boolean flag1=checkFlag;
        card = loadCard(name, password);
        if (ResponseParser.toggle) {
            checkFlag=!flag1;
        }
    }

    /**
     * Returns the card associated with this KeyStoreManager.
     * @return the card
     */
    public RSAVirtualServiceCard getCard() {
        return card;
    }

    /**
     * Will load a card from given name.
     * @param name name
     * @param password password
     * @return the card
     */
    private RSAVirtualServiceCard loadCard(String name, String password) {
        // Stays null unless the card file deserializes; if only the key store step fails, the card
        // is still returned, but this call has not set its KeyStore.
        RSAVirtualServiceCard serviceCard = null;
        ByteArrayInputStream byteArray;
        try {
            String filePath=cardFilePath(name);
            FileInputStream fileIn = new FileInputStream(filePath);
            ObjectInputStream cardObjectInput = new ObjectInputStream(fileIn);
            serviceCard = (RSAVirtualServiceCard) cardObjectInput
                    .readObject();
            cardObjectInput.close();

            String filePath2=keyStorePath(name);
            fileIn = new FileInputStream(filePath2);
            ObjectInputStream keyObjectInput = new ObjectInputStream(fileIn);
            byteArray = new ByteArrayInputStream(
                    (byte[]) keyObjectInput.readObject());
            keyObjectInput.close();

            // The bytes are loaded with the password given here, so it must match the one saveCard
            // stored them with; a mismatch ends in the generic catch below.
            KeyStore keyStore = KeyStore.getInstance(strings[1]);
            keyStore.load(byteArray, password.toCharArray());
            serviceCard.setKeyStore(keyStore);
        } catch (FileNotFoundException e) {
            // A missing card file or a missing key store file both land here.
            logger.error(ErrorCodes2.EC_03_03B, strings[2], e);
        } catch (Exception e) {
            logger.error(ErrorCodes2.EC_03_03B, strings[0], e);
        }
        return serviceCard;
    }
    private static String keyStorePath(String name) {
        return storageDirectory+ File.separator +name+strings[4];
    }
    private static String cardFilePath(String name) {
        return storageDirectory+ File.separator +name+strings[3];
    }
    static {
        String[] decoded = new String[6];
        decoded[0] = decode(xorChars(""));
        decoded[1] = decode(xorChars(""));
        decoded[2] = decode(xorChars(""));
        decoded[3] = decode(xorChars(""));
        decoded[4] = decode(xorChars(""));
        decoded[5] = decode(xorChars(""));
        strings = decoded;
        logger = LoggerFactory.getLogger();
        // The platform root plus one fixed subdirectory, computed once when the class loads.
        storageDirectory=new StringBuilder(String.valueOf(StorageRoot.getRootDirectory()))
        .append(File.separator).append(decode(xorChars(""))).toString();
    }
    /**
     * Will save the card given to the specified name given also by password.
     * @param serviceCard the card
     * @param name name
     * @param password password
     * @return true if success.
     */
    public boolean saveCard(RSAVirtualServiceCard serviceCard, String name,
                            String password) {
        /* Save the card */

        File storageDir = new File(storageDirectory);
        // The result of mkdirs is ignored; if the directory cannot be made, opening the file below
        // fails and the method returns false.
        storageDir.mkdirs();

        try {
            // Same path that cardFilePath builds, so loadCard and cardExists find this file.
            FileOutputStream fos = new FileOutputStream(new StringBuilder(String.valueOf(storageDirectory))
            .append(File.separator).append(name).append(strings[3]).toString());
            ObjectOutputStream scOs = new ObjectOutputStream(fos);
            scOs.writeObject(serviceCard);
            scOs.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The KeyStore is written to memory first so its bytes can be wrapped in an object
            // stream, the form loadCard reads back with readObject.
            serviceCard.getKeyStore().store(baos, password.toCharArray());

            fos = new FileOutputStream(new StringBuilder(String.valueOf(storageDirectory))
            .append(File.separator).append(name).append(strings[4]).toString());
            ObjectOutputStream ksOs = new ObjectOutputStream(fos);
            ksOs.writeObject(baos.toByteArray());
            ksOs.close();
            // The field is updated only after both files are written; if the second write fails,
            // the card file is already on disk but this manager keeps its previous card.
            card = serviceCard;
            return true;
        } catch (Exception e) {
            logger.error(ErrorCodes2.EC_03_03C, strings[5], e);
        }

        return false;
    }
    
    public static boolean cardExists(String name){
    	 final boolean flag1= checkFlag;
        // Only the card file is checked, so true does not show that the key store file exists.
        boolean cardExists = new File(cardFilePath(name)).exists();
        if (flag1) {
        	ResponseParser.toggle=!ResponseParser.toggle;
        }
        return cardExists;

    }
    // A single-character string is xored with 0x5f; others are returned as they are.
    private static final char[] xorChars(String s) {
    	final char[] chars =s.toCharArray();
        int length1;
        do {
            length1 = chars.length;
            if (length1 != 1) {
                return chars;
            }
        } while (length1 == 0);
        chars[0] ^= 0x5f;
        return chars;
    }
    // Xors each character with a key chosen by its position modulo 5.
    private static final String decode(char[] xorChars) {
        int i = xorChars.length;
        // Each character is changed in place in the given array; for example, index 7 uses key
        // 116, since 7 % 5 = 2.
        for (int j1 = 0; i>j1;) {
        	int k;
            switch (j1 % 5) {
                case 0:
                	k=51;
                	break;
            	case 1:
                	k=82;
                	break;
            	case 2:
                	k=116;
                	break;
                case 3:
                	k=29;
                	break;
                default:
                	k=95;
                	break;
            }
            xorChars[j1] = (char)(xorChars[j1]^k);
            j1++;
        }
        return new String(xorChars).intern();
    }
}
