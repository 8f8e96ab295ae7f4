/*
 * Pairs a Socket with a CipherInputStream and a CipherOutputStream, passing the socket to the
 * SocketWrapper constructor and returning those two stream objects from getInputStream and
 * getOutputStream instead of anything else.
 */
package app.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

public final class CipherSocket extends SocketWrapper {

  public final CipherInputStream input;
  public final CipherOutputStream output;

  @Override
  public OutputStream getOutputStream() throws IOException {
    return output;
  }

  @Override
  public InputStream getInputStream() throws IOException {
    return input;
  }

  public CipherSocket(
      final Socket socket,
      final CipherInputStream input,
      final CipherOutputStream output
  ) {
    super(socket);
    this.input = input;
    this.output = output;
  }
}
