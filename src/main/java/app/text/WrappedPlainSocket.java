/*
 * Wraps a Socket so that the stream getters hand out the XorInputStream and XorOutputStream given
 * to the constructor, while the socket itself is passed to the SocketWrapper constructor.
 */
package app.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class WrappedPlainSocket extends SocketWrapper {

  public final XorOutputStream output;
  public final XorInputStream input;

  public WrappedPlainSocket(
      final Socket socket,
      final XorInputStream input,
      final XorOutputStream output
  ) {
    super(socket);
    this.input = input;
    this.output = output;
  }

  @Override
  public OutputStream getOutputStream() throws IOException {
    return output;
  }

  @Override
  public InputStream getInputStream() throws IOException {
    return input;
  }

}
