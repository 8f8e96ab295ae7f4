/*
 * Opens a TCP connection on the loopback address and sends bytes both ways through pairs of socket
 * wrappers, once over XOR streams and once over AES counter-mode cipher streams. Each end wraps
 * its own socket's streams with the same key bytes or cipher settings, so the input stream at one
 * end undoes what the output stream at the other end did. Timeouts on the class, the server socket
 * and both sockets make a hang fail instead of stalling the run.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** PlainSocket, WrappedPlainSocket, CipherSocket and CipherSocketPair over a socket pair on 127.0.0.1. */
@Timeout(20)
class SocketWrapperTest {

    /**
     * key() repeats these seven bytes ten times into a fresh 70-byte stream, so every wrapped
     * stream starts at the same key position.
     */
    private static final byte[] KEY = {5, 17, (byte) 250, 64, 3, 99, 1};

    /** Writes through a's wrapped output, reads through b's wrapped input, and back. */
    private static void exchange(SocketWrapper a, SocketWrapper b) throws IOException {
        byte[] ping = "ping from a".getBytes(StandardCharsets.UTF_8);
        byte[] pong = "pong from b, longer".getBytes(StandardCharsets.UTF_8);
        a.getOutputStream().write(ping);
        a.getOutputStream().flush();
        assertArrayEquals(ping, readFully(b, ping.length));
        b.getOutputStream().write(pong);
        b.getOutputStream().flush();
        assertArrayEquals(pong, readFully(a, pong.length));
    }

    /** readFully, not readNBytes: CipherInputStream blocks on a read of length 0. */
    private static byte[] readFully(SocketWrapper end, int length) throws IOException {
        byte[] data = new byte[length];
        new DataInputStream(end.getInputStream()).readFully(data);
        return data;
    }

    private static Socket[] pair(ServerSocket server) throws IOException {
        Socket client = new Socket(InetAddress.getByName("127.0.0.1"), server.getLocalPort());
        // With a backlog of one, the client's connection waits until accept takes it, so
        // connecting first on the same thread does not block.
        Socket accepted = server.accept();
        // A read that waits longer than ten seconds throws SocketTimeoutException instead of
        // blocking forever.
        client.setSoTimeout(10000);
        accepted.setSoTimeout(10000);
        return new Socket[] {client, accepted};
    }

    private static ServerSocket server() throws IOException {
        // Port 0 lets the system choose a free port, and pair reads it back with getLocalPort.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        return server;
    }

    private static ByteArrayInputStream key() {
        return new ByteArrayInputStream(XorInputStreamTest.repeat(KEY, 10));
    }

    @Test
    void xorStreamsOfPlainSocketAndWrappedPlainSocketCarryBytes() throws IOException {
        try (ServerSocket server = server()) {
            Socket[] s = pair(server);
            try (PlainSocket a = new PlainSocket(s[0], new XorInputStream(s[0].getInputStream(), key()),
                    new XorOutputStream(s[0].getOutputStream(), key()));
                 WrappedPlainSocket b = new WrappedPlainSocket(s[1],
                    new XorInputStream(s[1].getInputStream(), key()),
                    new XorOutputStream(s[1].getOutputStream(), key()))) {
                exchange(a, b);
            }
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        // Both ends build their ciphers from the same key and IV, so each decrypting stream
        // matches the encrypting stream at the other end. CTR without padding keeps the ciphertext
        // as long as the plaintext, so readFully gets exactly the bytes that were written.
        cipher.init(mode, new SecretKeySpec(new byte[16], "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }

    @Test
    void cipherStreamsOfCipherSocketAndCipherSocketPairCarryBytes() throws Exception {
        try (ServerSocket server = server()) {
            Socket[] s = pair(server);
            try (CipherSocket a = new CipherSocket(s[0],
                    new CipherInputStream(s[0].getInputStream(), cipher(Cipher.DECRYPT_MODE)),
                    new CipherOutputStream(s[0].getOutputStream(), cipher(Cipher.ENCRYPT_MODE)));
                 CipherSocketPair b = new CipherSocketPair(s[1],
                    new CipherInputStream(s[1].getInputStream(), cipher(Cipher.DECRYPT_MODE)),
                    new CipherOutputStream(s[1].getOutputStream(), cipher(Cipher.ENCRYPT_MODE)))) {
                exchange(a, b);
            }
        }
    }
}
