/*
 * Encrypts a string by encoding it with Charsets.DEFAULT, passing the bytes through a CbcCipher
 * built from the key, and turning the result into text with StringCodec. Decrypt reverses these
 * steps with the same charset, and null passes through as null.
 */
package com.sonyericsson.cs.ma3.core.localdb.crypto;

import com.sonyericsson.cs.generic.text.Charsets;
import com.sonyericsson.cs.generic.codec.StringCodec;

public class StringCipher {
  private final CbcCipher cipher;
  
  public StringCipher(byte[] key) {
    this.cipher = new CbcCipher(key);
  }
  
  public String encrypt(String plain)
  {
    if (plain != null)
    {
      byte[] plainBytes = plain.getBytes(Charsets.DEFAULT);
      return StringCodec.encode(this.cipher.encrypt(plainBytes));
    }
    
    return null;
  }
  
  public String decrypt(String encrypted)
  {
    if (encrypted != null)
    {
      byte[] encryptedBytes = StringCodec.decode(encrypted);
      byte[] plainBytes = this.cipher.decrypt(encryptedBytes);
      return new String(plainBytes, Charsets.DEFAULT);
    }
    
    return null;
  }
  
  public static boolean checked;
}
