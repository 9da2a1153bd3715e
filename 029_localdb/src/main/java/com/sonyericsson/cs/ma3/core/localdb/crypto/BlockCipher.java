/*
 * Implements a 16-byte block cipher that accepts 128, 192 or 256-bit keys. The constructor fills
 * exponent and logarithm tables. expandKey turns a key into a BlockBuffer of 16-byte subkeys.
 * encryptBlock reads that schedule from front to back, and decryptBlock reads it from back to
 * front, undoing each step in reverse order. Both methods pick the round count from the schedule's
 * block count, so the schedule should come from expandKey.
 */
package com.sonyericsson.cs.ma3.core.localdb.crypto;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.localdb.ScriptRepository;
import com.sonyericsson.cs.ma3.core.localdb.internal.ErrorCodes;

public class BlockCipher {
  private static Logger log;
  /**
   * expTable[i] holds 45^i mod 257 masked to a byte, for i in 0..255; every lookup masks its index
   * into that range.
   */
  private final byte[] expTable;
  /**
   * Inverse of expTable: logTable[expTable[i]] == i.
   */
  private final byte[] logTable;
  private static final String[] strings;
  
  static
  {
    // Log messages are stored masked with a repeating five-value XOR key.
    String[] encoded = { "", "", "", "", "" };
    String[] decoded = new String[5];
    for (int i = 0; i < encoded.length; i++)
    {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++)
      {
        int mask;
        // The mask is chosen by position j mod 5, so the sixth character reuses the first mask.
        switch (j % 5)
        {
        case 0: 
          mask = 3;
          break;
        case 1: 
          mask = 60;
          break;
        case 2: 
          mask = 43;
          break;
        case 3: 
          mask = 106;
          break;
        default: 
          mask = 104;
        }
        chars[j] = ((char)(chars[j] ^ mask));
      }
      decoded[i] = new String(chars).intern();
    }
    strings = decoded;
    log = LoggerFactory.getLogger();
  }
  
  BlockCipher()
  {
    this.expTable = new byte[257];
    this.logTable = new byte[257];
    // The tables must be filled before any key expansion or block call, because an unfilled entry
    // reads as 0.
    initTables();
  }
  
  // Fills the table of powers of 45 modulo 257 and its inverse.
  private void initTables()
  {
    try
    {
      int value = 1;
      for (int i = 0; i < 256; i++)
      {
        this.expTable[i] = ((byte)(value & 0xFF));
        // A power equal to 256 is stored as byte 0 by the mask, so logTable[0] receives that
        // exponent.
        this.logTable[(this.expTable[i] & 0xFF)] = ((byte)i);
        // Example: value goes 1, 45, then 2025 mod 257 = 226. The product stays below 257*45, so
        // int arithmetic cannot overflow.
        value = value * 45 % 257;
      }
    }
    catch (Exception e)
    {
      log.error(ErrorCodes.EC_B4_000, strings[4], e);
    }
  }
  
  /**
   * Throws IllegalArgumentException for any other key size. The key must hold at least keyBits/8
   * bytes, or indexing fails.
   */
  BlockBuffer expandKey(byte[] key, int keyBits)
  {
    boolean flag = StringCipher.checked;
    byte[] register = new byte[33];
    if ((keyBits != 128) && (keyBits != 192) && (keyBits != 256))
    {
      log.error(ErrorCodes.EC_B4_001, strings[2]);
      throw new IllegalArgumentException(strings[1] + keyBits);
    }
    // A 128-bit key gives 17 blocks of 16 bytes, or 272 bytes. That is exactly 8 rounds of 32
    // subkey bytes plus the 16 final bytes.
    BlockBuffer schedule = new BlockBuffer(1 + keyBits / 8);
    int keyLength = schedule.getBlockCount() - 1;
    // The register holds the key bytes plus one parity byte, for example 17 bytes for a 128-bit
    // key.
    int registerLength = keyLength + 1;
    
    // The last register byte holds the XOR of all key bytes.
    register[keyLength] = 0;
    if (flag) {
      ScriptRepository.deleteCounter++;
    }
    for (int i = 0; i < keyLength; i++) {
      register[keyLength] ^= register[i] = key[i];
    }
    
    byte[] buffer = schedule.getBuffer();
    int pos = 0;
    // The first subkey is register bytes 0..15, with no rotation and no bias.
    for (int i = 0; i < 16; i++) {
      buffer[pos++] = register[i];
    }
    
    // Each iteration emits one more subkey; a 128-bit key runs rounds 2..17 for 16 more subkeys.
    for (int round = 2; round <= registerLength; round++)
    {
      for (int i = 0; i < registerLength; i++) {
        register[i] = rotateLeft(register[i], 3);
      }
      // Rounds below 18 bias with exp applied twice, while later rounds (192 and 256-bit keys
      // only) use a single exp. Example: round 2, i 0 uses index 35, giving a bias of
      // exp(exp(35)).
      if (round < 18)
      {
        for (int i = 0; i < 16; i++) {
          // Byte i of round r comes from register position (i + r - 1) mod registerLength, so each
          // round starts one position further along.
          buffer[pos++] = ((byte)(register[((i + round - 1) % registerLength)] + expLookup(expLookup(17 * round + i + 1 & 0xFF)) & 0xFF));
        }
      }
      else
      {
        for (int i = 0; i < 16; i++) {
          buffer[pos++] = ((byte)(register[((i + round - 1) % registerLength)] + expLookup(17 * round + i + 1 & 0xFF) & 0xFF));
        }
      }
    }
    return schedule;
  }
  
  void encryptBlock(byte[] input, BlockBuffer schedule, byte[] output)
  {
    int rounds = 0;
    byte[] keys = schedule.getBuffer();
    int k = 0;
    // All work is done on output, so input is left unchanged.
    System.arraycopy(input, 0, output, 0, 16);
    // An unknown block count leaves rounds at 0, so only the final key layer is applied.
    switch (schedule.getBlockCount())
    {
    case 17: 
      rounds = 8;
      break;
    case 25: 
      rounds = 12;
      break;
    case 33: 
      rounds = 16;
      break;
    default: 
      break;
    }
    while (rounds-- > 0)
    {
      // First subkey layer: XOR at positions 0 and 3 mod 4, addition at 1 and 2.
      for (int i = 0; i < 16; i += 4)
      {
        output[i] ^= keys[(k++)];
        output[(i + 1)] += keys[(k++)];
        output[(i + 2)] += keys[(k++)];
        output[(i + 3)] ^= keys[(k++)];
      }
      // Bytes are sign-extended when passed in, but the lookups mask them to 0..255. Exp then
      // addition is applied at positions 0 and 3, and log then XOR at 1 and 2.
      for (int i = 0; i < 16; i += 4)
      {
        output[i] = ((byte)(expLookup(output[i]) + keys[(k++)]));
        output[(i + 1)] = ((byte)(logLookup(output[(i + 1)]) ^ keys[(k++)]));
        output[(i + 2)] = ((byte)(logLookup(output[(i + 2)]) ^ keys[(k++)]));
        output[(i + 3)] = ((byte)(expLookup(output[(i + 3)]) + keys[(k++)]));
      }
      // Three mix-and-permute passes plus one more mix give four layers of pairwise mixing per
      // round.
      for (int i = 0; i < 3; i++)
      {
        mixForward(output);
        byte tmp = output[0];
        output[0] = output[8];
        output[8] = output[10];
        output[10] = output[14];
        output[14] = output[4];
        output[4] = output[2];
        output[2] = output[12];
        output[12] = tmp;
        tmp = output[1];
        output[1] = output[11];
        output[11] = output[13];
        output[13] = output[7];
        output[7] = output[5];
        output[5] = tmp;
        tmp = output[3];
        output[3] = output[15];
        output[15] = tmp;
      }
      mixForward(output);
    }
    for (int i = 0; i < 16; i += 4)
    {
      output[i] ^= keys[(k++)];
      output[(i + 1)] += keys[(k++)];
      output[(i + 2)] += keys[(k++)];
      output[(i + 3)] ^= keys[(k++)];
    }
  }
  
  void decryptBlock(byte[] input, BlockBuffer schedule, byte[] output)
  {
    int rounds = 0;
    byte[] keys = schedule.getBuffer();
    // k starts at the last schedule byte, for example 271 for 17 blocks.
    int k = schedule.getBlockCount() * 16 - 1;
    System.arraycopy(input, 0, output, 0, 16);
    for (int i = 12; i >= 0; i -= 4)
    {
      output[(i + 3)] ^= keys[(k--)];
      output[(i + 2)] -= keys[(k--)];
      output[(i + 1)] -= keys[(k--)];
      output[i] ^= keys[(k--)];
    }
    switch (schedule.getBlockCount())
    {
    case 17: 
      rounds = 8;
      break;
    case 25: 
      rounds = 12;
      break;
    case 33: 
      rounds = 16;
      break;
    default: 
      break;
    }
    while (rounds-- > 0)
    {
      mixBackward(output);
      // This is the inverse of the encrypt permutation: encrypt moves output[8] into 0, and this
      // moves 0 back into 8.
      for (int i = 0; i < 3; i++)
      {
        byte tmp = output[0];
        output[0] = output[12];
        output[12] = output[2];
        output[2] = output[4];
        output[4] = output[14];
        output[14] = output[10];
        output[10] = output[8];
        output[8] = tmp;
        tmp = output[1];
        output[1] = output[5];
        output[5] = output[7];
        output[7] = output[13];
        output[13] = output[11];
        output[11] = tmp;
        tmp = output[3];
        output[3] = output[15];
        output[15] = tmp;
        mixBackward(output);
      }
      for (int i = 12; i >= 0; i -= 4)
      {
        // Removes the second subkey layer first, then applies the inverse lookup: log undoes exp
        // at positions 0 and 3, and exp undoes log at 1 and 2.
        output[(i + 3)] = ((byte)(output[(i + 3)] - keys[(k--)]));
        output[(i + 2)] = ((byte)(output[(i + 2)] ^ keys[(k--)]));
        output[(i + 1)] = ((byte)(output[(i + 1)] ^ keys[(k--)]));
        output[i] -= keys[(k--)];
        output[(i + 3)] = ((byte)logLookup(output[(i + 3)]));
        output[(i + 2)] = ((byte)expLookup(output[(i + 2)]));
        output[(i + 1)] = ((byte)expLookup(output[(i + 1)]));
        output[i] = ((byte)logLookup(output[i]));
      }
      for (int i = 12; i >= 0; i -= 4)
      {
        // Undoes the first subkey layer of the round.
        output[(i + 3)] ^= keys[(k--)];
        output[(i + 2)] -= keys[(k--)];
        output[(i + 1)] -= keys[(k--)];
        output[i] ^= keys[(k--)];
      }
    }
    if (ScriptRepository.deleteCounter != 0) {
      StringCipher.checked = true;
    }
  }
  
  /**
   * Rotates the 8 bits left, for shifts 1..7. Example: 0x81 rotated by 3 gives 0x0C.
   */
  private byte rotateLeft(byte value, int shift)
  {
    return (byte)(((short)(value << shift) | (short)((value & 0xFF) >> 8 - shift)) & 0xFF);
  }
  
  private int expLookup(int value)
  {
    // Masking maps negative bytes onto table indices, for example -1 becomes 255.
    int index = value & 0xFF;
    int result = 0;
    try
    {
      result = this.expTable[index] & 0xFF;
    }
    catch (Exception e)
    {
      log.error(ErrorCodes.EC_B4_002, strings[3] + index, e);
    }
    return result;
  }
  
  private int logLookup(int value)
  {
    int index = value & 0xFF;
    int result = 0;
    try
    {
      result = this.logTable[index] & 0xFF;
    }
    catch (Exception e)
    {
      log.error(ErrorCodes.EC_B4_003, strings[0], e);
    }
    return result;
  }
  
  /**
   * Each pair (a, b) becomes (2a+b, a+b) mod 256; for example, (1, 2) becomes (4, 3).
   */
  private void mixForward(byte[] block)
  {
    block[1] = ((byte)(block[1] + block[0]));
    block[0] = ((byte)(block[0] + block[1]));
    
    block[3] = ((byte)(block[3] + block[2]));
    block[2] = ((byte)(block[2] + block[3]));
    
    block[5] = ((byte)(block[5] + block[4]));
    block[4] = ((byte)(block[4] + block[5]));
    
    block[7] = ((byte)(block[7] + block[6]));
    block[6] = ((byte)(block[6] + block[7]));
    
    block[9] = ((byte)(block[9] + block[8]));
    block[8] = ((byte)(block[8] + block[9]));
    
    block[11] = ((byte)(block[11] + block[10]));
    block[10] = ((byte)(block[10] + block[11]));
    
    block[13] = ((byte)(block[13] + block[12]));
    block[12] = ((byte)(block[12] + block[13]));
    
    block[15] = ((byte)(block[15] + block[14]));
    block[14] = ((byte)(block[14] + block[15]));
  }
  
  private void mixBackward(byte[] block)
  {
    // Subtracting in this order inverts mixForward: (4, 3) gives a = 1, then b = 2.
    block[0] = ((byte)(block[0] - block[1]));
    block[1] = ((byte)(block[1] - block[0]));
    
    block[2] = ((byte)(block[2] - block[3]));
    block[3] = ((byte)(block[3] - block[2]));
    
    block[4] = ((byte)(block[4] - block[5]));
    block[5] = ((byte)(block[5] - block[4]));
    
    block[6] = ((byte)(block[6] - block[7]));
    block[7] = ((byte)(block[7] - block[6]));
    
    block[8] = ((byte)(block[8] - block[9]));
    block[9] = ((byte)(block[9] - block[8]));
    
    block[10] = ((byte)(block[10] - block[11]));
    block[11] = ((byte)(block[11] - block[10]));
    
    block[12] = ((byte)(block[12] - block[13]));
    block[13] = ((byte)(block[13] - block[12]));
    
    block[14] = ((byte)(block[14] - block[15]));
    block[15] = ((byte)(block[15] - block[14]));
  }
}
