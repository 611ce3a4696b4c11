/*
 * Sends GIOP messages as whole byte arrays over a socket and reads them back. It reads the 12-byte
 * header, sizes the body from it and hands the bytes to the reader for that message type.
 * receive_reply lets one caller at a time read from the stream, tracked by _reading. A reply for
 * another request id is parked in _replies and every waiter is woken, so each caller finds its own
 * reply on its next loop. A COMM_FAILURE met while reading is kept in _broken and thrown to later
 * waiters, and read or write failures close the socket.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.orb.CDRInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;

/**
 * A GIOP connection over a socket: writes whole messages, reads them back (GIOP 1.0-1.2, no
 * fragments) and hands each reply to the thread that waits for its request id.
 */
public class GiopConnection implements GIOPProtocolConnection {

    private final com.mivotro.vbroker.orb.ORB _orb;
    private final Connection _connection;
    private final Socket _socket;
    private final DataInputStream _in;
    private final java.io.OutputStream _out;
    /**
     * Maps a boxed request id to a reply that a thread other than its caller read, guarded by this
     * object's monitor; a second reply with the same id replaces the first.
     */
    private final HashMap _replies = new HashMap();
    /**
     * True while one thread owns the read loop in receive_reply; other callers wait on the monitor
     * instead of reading the stream too.
     */
    private boolean _reading;
    /**
     * Set by the first COMM_FAILURE during a read and never cleared, so every later caller without
     * a parked reply gets that same exception.
     */
    private COMM_FAILURE _broken;
    /**
     * Starts at 0 and is only incremented under the object lock, so concurrent callers of nextId
     * get distinct ids.
     */
    private int _nextId;

    public GiopConnection(com.mivotro.vbroker.orb.ORB orb, Connection connection) {
        _orb = orb;
        _connection = connection;
        // The cast requires a ConnectionPool.SocketConnection; any other Connection type fails
        // here with ClassCastException.
        _socket = ((com.mivotro.vbroker.orb.ConnectionPool.SocketConnection) connection).socket;
        try {
            _in = new DataInputStream(new java.io.BufferedInputStream(_socket.getInputStream()));
            _out = _socket.getOutputStream();
        } catch (IOException e) {
            // Nothing has been sent yet when the streams cannot be opened, hence COMPLETED_NO.
            throw new COMM_FAILURE(e.toString(), 0, CompletionStatus.COMPLETED_NO);
        }
    }

    public synchronized int nextId() {
        return _nextId++;
    }

    public Connection getConnection() {
        return _connection;
    }

    public void release() {
    }

    public void addReplyHandler(com.mivotro.vbroker.GIOP.RequestMessage request, ReplyHandler handler) {
        throw new org.omg.CORBA.NO_IMPLEMENT("asynchronous replies");
    }

    public void send_message(RequestMessage request, boolean responseExpected, long timeout) {
        // A failed request write is reported as COMPLETED_NO, while the other two overloads report
        // COMPLETED_MAYBE.
        write((Message) request, CompletionStatus.COMPLETED_NO);
    }

    public void send_message(Message message, boolean wait, long timeout) {
        write(message, CompletionStatus.COMPLETED_MAYBE);
    }

    public void send_message(CancelRequestMessage message, boolean wait, long timeout) {
        write(message, CompletionStatus.COMPLETED_MAYBE);
    }

    private void write(Message message, CompletionStatus status) {
        // The message is serialized completely before the lock is taken, so the lock covers only
        // the write and flush.
        byte[] b = message.toBytes();
        // Locking on _out keeps the bytes of two threads' messages from interleaving on the
        // socket.
        synchronized (_out) {
            try {
                _out.write(b);
                _out.flush();
            } catch (IOException e) {
                close();
                throw new COMM_FAILURE("Cannot send: " + e, 0, status);
            }
        }
    }

    /** the reply of this request id; replies for other ids are kept for their callers */
    public Object receive_reply(int requestId, long timeout) {
        Integer id = Integer.valueOf(requestId);
        synchronized (this) {
            while (true) {
                // Checks parked replies first, because another thread may already have read this
                // caller's reply.
                Object reply = _replies.remove(id);
                if (reply != null) return reply;
                // A reply parked before the failure is still returned; only callers with nothing
                // parked get the failure.
                if (_broken != null) throw _broken;
                // With no reader active this thread leaves the loop and takes the reader role.
                if (!_reading) break;
                try {
                    // wait releases the monitor; the reader's notifyAll (after parking a reply,
                    // finishing or failing) makes this loop check the map and flags again.
                    wait();
                } catch (InterruptedException e) {
                    throw new COMM_FAILURE("interrupted", 0, CompletionStatus.COMPLETED_MAYBE);
                }
            }
            _reading = true;
        }
        while (true) {
            Message m;
            try {
                // Reading happens outside the lock, so other callers can still check the map or
                // wait while this thread blocks on I/O.
                m = (Message) receive_message(timeout);
            } catch (COMM_FAILURE e) {
                synchronized (this) {
                    // Marks the connection broken for all waiters before giving up the reader
                    // role.
                    _broken = e;
                    _reading = false;
                    notifyAll();
                }
                throw e;
            } catch (RuntimeException e) {
                synchronized (this) {
                    _reading = false;
                    notifyAll();
                }
                throw e;
            }
            // Messages that are not replies are dropped here and the loop reads on.
            if (!(m instanceof ReplyMessage)) continue;
            int got = ((ReplyMessage) m).requestId();
            synchronized (this) {
                if (got == requestId) {
                    // Giving up the reader role before waking the waiters lets one of them become
                    // the next reader.
                    _reading = false;
                    notifyAll();
                    return m;
                }
                // Example: thread A waits for id 5 while B reads for id 6 and gets reply 5; B
                // parks it under 5 and wakes A, which removes it from the map and returns it.
                _replies.put(Integer.valueOf(got), m);
                notifyAll();
            }
        }
    }

    /** reads the next message; a closed or broken connection gives COMM_FAILURE */
    public com.mivotro.vbroker.ProtocolEngine.Message receive_message(long timeout) {
        byte[] all;
        try {
            // A GIOP header is 12 bytes: the four magic bytes, two version bytes, a flags byte,
            // the message type and a four-byte body size.
            byte[] h = new byte[12];
            _in.readFully(h);
            if (h[0] != 'G' || h[1] != 'I' || h[2] != 'O' || h[3] != 'P') {
                close();
                throw new COMM_FAILURE("Not a GIOP message", 0, CompletionStatus.COMPLETED_MAYBE);
            }
            // Bit 0 of the flags byte selects little-endian byte order for the size and body.
            boolean little = (h[6] & 1) != 0;
            int size = 0;
            for (int i = 0; i < 4; i++) {
                // Byte i of the size comes from h[8+i] in little-endian order or from h[11-i] in
                // big-endian; big-endian 00 00 01 02 gives 0x02 | 0x01<<8 = 258.
                size |= (h[little ? 8 + i : 11 - i] & 0xff) << (8 * i);
            }
            // A set top bit makes the size negative, and the upper bound keeps 12 + size from
            // overflowing the array length.
            if (size < 0 || size > Integer.MAX_VALUE - 12) {
                close();
                throw new COMM_FAILURE("GIOP message error", 0, CompletionStatus.COMPLETED_MAYBE);
            }
            all = new byte[12 + size];
            System.arraycopy(h, 0, all, 0, 12);
            _in.readFully(all, 12, size);
        } catch (IOException e) {
            close();
            throw new COMM_FAILURE("Connection closed: " + e, 0, CompletionStatus.COMPLETED_MAYBE);
        }
        boolean little = (all[6] & 1) != 0;
        // Packs major and minor into one short, so version 1.2 becomes 0x0102.
        short version = (short) (((all[4] & 0xff) << 8) | (all[5] & 0xff));
        // Bit 1 of the flags byte means more fragments follow, which this reader does not
        // reassemble.
        if ((all[6] & 2) != 0) throw new MARSHAL("GIOP fragments are not supported");
        CDRInputStream in = (CDRInputStream) _orb.create_input_stream(all);
        in.byteOrder(little);
        in.setVersion(version);
        // Skips the header inside the stream instead of slicing the array, so CDR alignment is
        // still counted from the start of the message.
        in.read_octet_array(new byte[12], 0, 12);
        // GIOP message types: 0 Request, 1 Reply, 2 CancelRequest, 3 LocateRequest, 4 LocateReply
        // and 5 CloseConnection; every other value is treated as an error.
        switch (all[7]) {
            case 0:
                return com.mivotro.vbroker.GIOP.RequestMessage.read(_orb, little, version, in);
            case 1:
                return ReplyMessage.read(_orb, little, version, in);
            case 2:
                return new CancelRequestMessage(_orb, little, version, in.read_ulong());
            case 3:
                return LocateRequestMessage.read(_orb, little, version, in);
            case 4:
                return LocateReplyMessage.read(_orb, little, version, in);
            case 5:
                // the server processes no more requests here: the delegate sends them again
                close();
                throw new COMM_FAILURE("Connection closed by peer", 1447166752, CompletionStatus.COMPLETED_NO);
            default:
                close();
                throw new COMM_FAILURE("GIOP message error", 0, CompletionStatus.COMPLETED_MAYBE);
        }
    }

    public void cancel_request(int requestId, long timeout) {
    }

    /**
     * Swallows the close error and returns true in every case, so it can be called again from each
     * failure path.
     */
    public boolean close() {
        try {
            _socket.close();
        } catch (IOException e) {
        }
        return true;
    }

    public boolean isClosed() {
        return _socket.isClosed();
    }
}
