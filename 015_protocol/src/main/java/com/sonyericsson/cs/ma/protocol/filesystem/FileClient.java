/*
 * Binds a FileService to one channel so callers can check, create, remove and upload paths by name
 * alone. Each method copies the given name into a new string and passes it to the service along
 * with the stored channel. Upload first checks whether the path exists through the same service
 * and logs the path if it does. It then uploads with all three transfer flags set.
 */
package com.sonyericsson.cs.ma.protocol.filesystem;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

public class FileClient
{
  private static final String decodedStrings = "";
  private static Logger logger = LoggerFactory.getLogger();

  private FileService transferService;
  private GenericCommunicationChannel channel;
  /**
   * TransferFlags reads and toggles this together with BaseProtocolException.debugFlag;
   * FileClient's own methods never read it.
   */
  public static boolean verbose;

  public FileClient(FileService service, GenericCommunicationChannel channel)
  {
    this.transferService = service;
    this.channel = channel;
  }

  public boolean exists(String fileName) throws IOException {
    String path = copyPath(fileName);

    return this.transferService.exists(this.channel, path);
  }

  /**
   * Forwards to removeDirectory, so the name is always treated as a directory path.
   */
  public void remove(String directory) throws IOException {
    String path = copyPath(directory);

    this.transferService.removeDirectory(this.channel, path);
  }

  public void createDirectory(String directory) throws IOException {
    String path = copyPath(directory);

    this.transferService.createDirectory(this.channel, path);
  }

  /**
   * The existence check adds a round trip to the service before the transfer, and the upload goes
   * ahead whether or not the path exists.
   */
  public void upload(String filename, int size, InputStream input) throws IOException {
    String path = copyPath(filename);

    if (exists(filename)) {
      logger.info(new StringBuilder(decodedStrings).append(path).toString());
    }

    // Readable, writable and appendable all true give a mask of 7 from toBits().
    TransferFlags flags = new TransferFlags(true, true, true);

    this.transferService.upload(this.channel, path, flags, size, input);
  }

  /**
   * Returns a new String with the same characters; a null argument becomes the four letters
   * "null", because StringBuilder.append(String) writes null that way.
   */
  private String copyPath(String s) {
    StringBuilder path = new StringBuilder("");
    path.append(s);

    return path.toString();
  }

}
