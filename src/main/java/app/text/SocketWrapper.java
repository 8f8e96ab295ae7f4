/*
 * Wraps a java.net.Socket: every public method except the constructor and toString forwards
 * straight to it, so the socket's own state, options and exceptions apply unchanged. Because the
 * class implements Closeable it can sit in try-with-resources, which closes the socket on exit.
 * The constructor and toString run check loops on decoyCounter. toString builds its text from two
 * messages made at run time by decodeMessageOne and decodeMessageTwo through unpackBytes, placed
 * around Object's toString for this wrapper.
 */
package app.text;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.SocketChannel;
import java.util.Arrays;

public @Deprecated class SocketWrapper implements Closeable {


    /**
     * Public and final, so callers may also use the socket directly. The reference never changes
     * after construction, though the socket it points to can still be closed or reconfigured.
     */
    public final Socket socket;

    /**
     * Public, static and shared by all instances, and 0 unless other code sets it. The constructor
     * finishes only when it reads 0, and toString and the decode methods follow their normal path
     * only when it is 0.
     */
    public static int decoyCounter;

    public boolean getReuseAddress() throws SocketException {
        return socket.getReuseAddress();
    }

    /**
     * With on true, close blocks for up to linger seconds while unsent data goes out. A negative
     * linger with on true is rejected by the socket with IllegalArgumentException.
     */
    public void setSoLinger(boolean on, int linger) throws SocketException {
        socket.setSoLinger(on, linger);
    }

    public void setPerformancePreferences(int connectionTime, int latency, int bandwidth) {
        socket.setPerformancePreferences(connectionTime, latency, bandwidth);
    }

    public int getSoTimeout() throws SocketException {
        return socket.getSoTimeout();
    }

    /**
     * timeout is in milliseconds, and 0 means wait without limit. If the timeout expires, the
     * socket throws SocketTimeoutException.
     */
    public void connectWithTimeout(SocketAddress endpoint, int timeout) throws IOException {
        this.socket.connect(endpoint, timeout);
    }

    public boolean getOobInline() throws SocketException {
        return socket.getOOBInline();
    }

    public void shutdownOutput() throws IOException {
        socket.shutdownOutput();
    }

    public void setTcpNoDelay(boolean on) throws SocketException {
        socket.setTcpNoDelay(on);
    }

    public void setReuseAddress(boolean on) throws SocketException {
        socket.setReuseAddress(on);
    }

    /**
     * tc is the IP type-of-service or traffic-class byte, from 0 to 255; the network is free to
     * ignore it.
     */
    public void setTrafficClass(int tc) throws SocketException {
        socket.setTrafficClass(tc);
    }

    public int getSoLinger() throws SocketException {
        return socket.getSoLinger();
    }

    public InetAddress getLocalAddress() {
        return socket.getLocalAddress();
    }

    public int getTrafficClass() throws SocketException {
        return socket.getTrafficClass();
    }

    /**
     * Stores the socket, then re-reads decoyCounter until it reads 0; with decoyCounter at 0 that
     * takes a single read.
     */
    public SocketWrapper(Socket socket) {
        this.socket = socket;
        int guard;
        do {
            try {
                guard = decoyCounter;
            } catch (InternalError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
        } while (guard != 0);
    }

    public void bind(SocketAddress bindpoint) throws IOException {
        socket.bind(bindpoint);
    }

    public void setSendBufferSize(int size) throws SocketException {
        socket.setSendBufferSize(size);
    }

    public int getLocalPort() {
        return socket.getLocalPort();
    }

    public void connect(SocketAddress endpoint) throws IOException {
        this.socket.connect(endpoint);
    }

    public void setReceiveBufferSize(int size) throws SocketException {
        socket.setReceiveBufferSize(size);
    }

    /**
     * timeout, in milliseconds, bounds each blocking read on the stream from getInputStream, and 0
     * means no limit. An expired read throws SocketTimeoutException, and the socket stays usable.
     */
    public void setSoTimeout(int timeout) throws SocketException {
        socket.setSoTimeout(timeout);
    }

    /**
     * Closing the socket also closes the streams from getInputStream and getOutputStream. A closed
     * socket can't be reconnected.
     */
    @Override
    public void close() throws IOException {
        socket.close();
    }

    public void setOobInline(boolean on) throws SocketException {
        socket.setOOBInline(on);
    }

    /**
     * Only the low eight bits of data are sent, as one urgent byte.
     */
    public void sendUrgentData(int data) throws IOException {
        socket.sendUrgentData(data);
    }

    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    /**
     * Returns null unless the socket was created through a SocketChannel.
     */
    public SocketChannel getChannel() {
        return socket.getChannel();
    }

    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    public boolean isClosed() {
        return socket.isClosed();
    }

    public InetAddress getInetAddress() {
        return socket.getInetAddress();
    }

    public boolean isOutputShutdown() {
        return socket.isOutputShutdown();
    }

    public void setKeepAlive(boolean on) throws SocketException {
        socket.setKeepAlive(on);
    }

    public boolean getTcpNoDelay() throws SocketException {
        return socket.getTcpNoDelay();
    }

    public int getSendBufferSize() throws SocketException {
        return socket.getSendBufferSize();
    }

    public void shutdownInput() throws IOException {
        socket.shutdownInput();
    }

    public int getPort() {
        return socket.getPort();
    }

    public boolean getKeepAlive() throws SocketException {
        return socket.getKeepAlive();
    }

    /**
     * With decoyCounter at 0, the text is decodeMessageOne, then Object's toString for this
     * wrapper (class name, '@', hash code in hex), then decodeMessageTwo; the checks read 1, 0, 1,
     * 1, 0 and return at the last. super.toString() is Object's, not the socket's, so the result
     * shows no addresses or ports.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        restartPrefix:
        while (true) {
            String part = SocketWrapper.decodeMessageOne();
            appendPrefix:
            while (true) {
                sb.append(part);
                restartBody:
                while (true) {
                    part = super.toString();
                    while (true) {
                        sb.append(part);
                        while (true) {
                            part = SocketWrapper.decodeMessageTwo();
                            int guard;
                            try {
                                guard = decoyCounter + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (guard == 0) {
                                continue appendPrefix;
                            }
                            try {
                                guard = decoyCounter;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            // Only when decoyCounter reads 0 here does the second message get
                            // appended and the text come out as described above.
                            if (guard != 0) {
                                break;
                            }
                            sb.append(part);
                            try {
                                guard = decoyCounter + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (guard == 0) {
                                continue restartPrefix;
                            }
                            try {
                                guard = decoyCounter + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (guard != 0) {
                                try {
                                    guard = decoyCounter;
                                } catch (InternalError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (guard == 0) {
                                    return sb.toString();
                                }
                                continue restartBody;
                            }
                        }
                    }
                }
            }
        }
    }

    public boolean isConnected() {
        return socket.isConnected();
    }

    public SocketAddress getLocalSocketAddress() {
        return socket.getLocalSocketAddress();
    }

    public SocketAddress getRemoteSocketAddress() {
        return socket.getRemoteSocketAddress();
    }

    public boolean isBound() {
        return socket.isBound();
    }

    public int getReceiveBufferSize() throws SocketException {
        return socket.getReceiveBufferSize();
    }

    public boolean isInputShutdown() {
        return socket.isInputShutdown();
    }

    /**
     * XORs each long with key and unpacks its eight bytes lowest first into bytes[i*8] to
     * bytes[i*8+7], so one long yields 8 bytes and two yield 16. Example: 0x7F01 with key 0x0001
     * gives 0x7F00, so the bytes are 0x00, 0x7F and then six zeros.
     */
    private static byte[] unpackBytes(long[] longs, long key) {
        byte[] bytes = new byte[longs.length * 8];
        int i = 0;
        while (i < longs.length) {
            int j = 0;
            while (true) {
                // After the eighth byte, i moves on, and a non-zero decoyCounter + 1 breaks out to
                // the outer test. That test starts the next long with j reset to 0 or ends the
                // loop.
                if (j >= 8) {
                    i++;
                    int guard;
                    try {
                        guard = decoyCounter + 1;
                    } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                    }
                    try {
                        if (guard != 0) {
                            break;
                        }
                        return null;
                    } catch (InternalError e) {
                        e.getCause().printStackTrace();
                        try {
                            guard = decoyCounter;
                        } catch (InternalError e1) {
                            e1.printStackTrace();
                            return null;
                        }
                        if (guard != 0) {
                            return null;
                        }
                        try {
                            guard = decoyCounter + 1;
                        } catch (VirtualMachineError e1) {
                            e1.printStackTrace();
                            return null;
                        }
                        if (guard == 0) {
                            return null;
                        }
                        try {
                            guard = decoyCounter + 1;
                        } catch (VirtualMachineError e1) {
                            e1.printStackTrace();
                            return null;
                        }
                        if (guard != 0) {
                            try {
                                guard = decoyCounter;
                            } catch (InternalError e1) {
                                e1.printStackTrace();
                                return null;
                            }
                            if (guard == 0) {
                                try {
                                    guard = decoyCounter;
                                } catch (InternalError e1) {
                                    e1.printStackTrace();
                                    return null;
                                }
                                if (guard == 0) {
                                    return null;
                                }
                                return null;
                            }
                            j++;
                        }
                    }
                } else {
                    bytes[i * 8 + j] = (byte) ((longs[i] ^ key) >> (j * 8) & 0xFF);
                    j++;
                }
                // The check after each byte repeats the inner loop; a decoyCounter of -1 makes the
                // method return null instead of a partial array.
                int guard;
                try {
                    guard = decoyCounter + 1;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    return null;
                }
                try {
                    if (guard != 0) {
                        continue;
                    }
                    return null;
                } catch (InternalError e) {
                    e.getCause().printStackTrace();
                    return null;
                }
            }
        }
        return bytes;
    }

    /**
     * Writes two longs into longs[0] and longs[1] through target, index and value. Once
     * decoyCounter + 1 is non-zero at three checks and decoyCounter reads 0 at two, it unpacks
     * them with the key into 16 bytes and returns the first 14, decoded with the platform default
     * charset. A failed check jumps back to an enclosing loop, which resets target, index or value
     * and writes again from there.
     */
    private static String decodeMessageOne() {
        long[] longs = new long[2];
        resetTarget:
        while (true) {
            long[] target = longs;
            resetIndex:
            while (true) {
                int index = 0;
                resetValue:
                while (true) {
                    long value = 2681085604746118852L;
                    while (true) {
                        target[index] = value;
                        while (true) {
                            int guard;
                            try {
                                target = longs;
                                guard = decoyCounter + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (guard == 0) {
                                continue resetIndex;
                            }
                            try {
                                // index moves to 1 before value changes, so the second write lands
                                // in longs[1]; the write at the loop head already filled longs[0].
                                index = 1;
                                guard = decoyCounter + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (guard == 0) {
                                continue resetValue;
                            }
                            try {
                                value = 8525664989653260284L;
                                guard = decoyCounter + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (guard == 0) {
                                break;
                            }
                            target[index] = value;
                            try {
                                guard = decoyCounter;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (guard != 0) {
                                continue resetTarget;
                            }
                            try {
                                guard = decoyCounter;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (guard == 0) {
                                long key = 8525670712108594323L;
                                byte[] bytes = unpackBytes(longs, key);
                                return new String(Arrays.copyOf(bytes, 14), 0, 14);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unpacks a single long into 8 bytes with the key and keeps only the first, returning the
     * String the platform default charset decodes from that one byte. The first loop repeats the
     * assignment while decoyCounter + 1 is 0. The second repeats the trim to one byte while
     * decoyCounter is non-zero, which changes nothing after the first pass.
     */
    private static String decodeMessageTwo() {
        long[] longs = new long[1];
        int guard;
        do {
            longs[0] = -3463163392047457293L;
            try {
                guard = decoyCounter + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
        } while (guard == 0);
        long key = -3463163392047457394L;
        byte[] bytes = unpackBytes(longs, key);
        do {
            bytes = Arrays.copyOf(bytes, 1);
            try {
                guard = decoyCounter;
            } catch (InternalError e) {
                e.printStackTrace();
                return null;
            }
        } while (guard != 0);
        return new String(bytes, 0, 1);
    }

}
