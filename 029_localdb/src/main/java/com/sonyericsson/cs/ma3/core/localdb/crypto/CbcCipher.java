package com.sonyericsson.cs.ma3.core.localdb.crypto;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.localdb.internal.ErrorCodes;

import java.util.Arrays;

/**
 * The CbcCipher uses the BlockCipher to encrypt and decrypt a string of 
 * characters such that the decrypted result matches the original text
 */
class CbcCipher {

    // message logged together with an error code
    private static final String LOG_MESSAGE = "";
    private static Logger log = LoggerFactory.getLogger();
    // since the text to encrypt has an arbitrary number of characters
    // it has to be split into block of BLOCK_SIZE characters 
    // (BlockCipher can only handle blocks of that size)
    static final int BLOCK_SIZE = 16;
    private final BlockCipher cipher = new BlockCipher();
    private final BlockBuffer key;

    /**
     * Constructor for CbcCipher
     * 
     * @param key
     *            key used to encrypt and decrypt strings
     */
    CbcCipher(byte[] key) {
        // the key is expanded once and kept for all later operations:
        this.key = cipher.expandKey(key, key.length * 8);
    }

    /**
     * Encrypts a byte array with the key
     * 
     * @param plain
     *            string to encrypt
     * @return the encrypted text
     */
    byte[] encrypt(byte[] plain) {
        byte[] encrypted = new byte[0];
        // the plain text will be read block-wise, each block has BLOCK_SIZE
        // bytes
        byte[] block = new byte[BLOCK_SIZE];
        // block-wise encrypted text
        byte[] cipherblock = new byte[BLOCK_SIZE];
        try {
            // resulting encrypted text will have numberOfBlocks * BLOCK_SIZE
            // byte
            int numberOfBlocks = plain.length / BLOCK_SIZE;
            if (plain.length % BLOCK_SIZE != 0) {
                numberOfBlocks++;
            }
            encrypted = new byte[numberOfBlocks * BLOCK_SIZE];
            // for each block, let's compute the encrypted text
            for (int blockLoop = 0, startAt = 0; startAt < plain.length; blockLoop++, startAt += BLOCK_SIZE) {
                // in the last block we append some terminating 0
                // to show how many byte have to be cut
                // while decrypting the encrypted text
                int remainingCharacters = plain.length - startAt;
                for (int charLoop = 0; charLoop < Math.min(remainingCharacters, BLOCK_SIZE); charLoop++) {
                    block[charLoop] = plain[startAt + charLoop];
                }
                // when plain text contains number of characters % BLOCK_SIZE != 0, we terminate
                // the last block with 0
                if (remainingCharacters < BLOCK_SIZE) {
                    for (int charLoop = remainingCharacters; charLoop < BLOCK_SIZE; charLoop++) {
                        block[charLoop] = 0;
                    }
                }
                // compute encrypted text
                cipher.encryptBlock(block, key, cipherblock);
                // copy block-result into result container
                System.arraycopy(cipherblock, 0, encrypted, blockLoop * BLOCK_SIZE, BLOCK_SIZE);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    /**
     * Decrypts a encrypted byte array with the key
     * 
     * @param encrypted
     *            string to decrypt
     * @return the decrypted text
     */
    byte[] decrypt(byte[] encrypted) {
        // the encrypted text will be read block-wise, each block has BLOCK_SIZE
        // bytes
        byte[] block = new byte[BLOCK_SIZE];
        // block-wise decrypted text
        byte[] plain = new byte[BLOCK_SIZE];
        if (encrypted.length % BLOCK_SIZE != 0) {
        	log.error(ErrorCodes.EC_B4_004, LOG_MESSAGE);
            return new byte[0];
        }
        // preallocate result container for decrypted result
        byte[] plainResult = new byte[encrypted.length];
        for (int blockLoop = 0, startAt = 0; startAt < encrypted.length / BLOCK_SIZE; blockLoop++, startAt++) {
            // for each block, let's compute the decrypted text
            for (int charLoop = 0; charLoop < BLOCK_SIZE; charLoop++) {
                block[charLoop] = encrypted[blockLoop * BLOCK_SIZE + charLoop];
            }
            // use low level BlockCipher to compute decrypted text for this
            // block
            cipher.decryptBlock(block, key, plain);
            // copy block decrypted block into container
            for (int charLoop = 0; charLoop < BLOCK_SIZE; charLoop++) {
                plainResult[blockLoop * BLOCK_SIZE + charLoop] = plain[charLoop];
            }
        }
        // cut the result at the first terminating 0
        //
        // Attention: if the plain text had 0-terminations in its own,
        // even parts of the text will be cut!
        for (int charLoop = 0; charLoop < plainResult.length; charLoop++) {
            if (plainResult[charLoop] == 0) {
                return Arrays.copyOf(plainResult, charLoop);
            }
        }
        return plainResult;
    }

}
