/*
 * Declares device file operations: checking paths, listing files and directories, creating and
 * removing them, downloading a file whole, and uploading from a stream under TransferFlags and a
 * declared size. Every operation takes the channel as an argument; FileClient supplies the one it
 * stores.
 */
package com.sonyericsson.cs.ma.protocol.filesystem;

import com.sonyericsson.cs.ma.protocol.ProtocolErrorException;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma3.core.device.io.ChannelException;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

public abstract interface FileService
{
  public abstract boolean exists(GenericCommunicationChannel channel, String path) throws IOException;

  public abstract void removeDirectory(GenericCommunicationChannel channel, String path)
    throws ChannelException, IOException;

  /**
   * The size is a long here, while FileClient.upload takes an int that is widened on the call. The
   * declared exceptions separate coded protocol errors from low-level protocol failures.
   */
  public abstract void upload(GenericCommunicationChannel channel, String path,
    TransferFlags flags, long size, InputStream stream)
    throws ProtocolErrorException, ProtocolException, ChannelException, IOException;

  /**
   * Both listing methods take only the channel and no path argument.
   */
  public abstract String[] listFiles(GenericCommunicationChannel channel) throws IOException;

  public abstract String[] listDirectories(GenericCommunicationChannel channel) throws IOException;

  public abstract void createDirectory(GenericCommunicationChannel channel, String path)
    throws IOException;

  public abstract void removeFile(GenericCommunicationChannel channel, String path)
    throws IOException;

  /**
   * Returns the whole content as one array, unlike upload, which reads from a stream.
   */
  public abstract byte[] download(GenericCommunicationChannel channel, String path)
    throws IOException;
}
