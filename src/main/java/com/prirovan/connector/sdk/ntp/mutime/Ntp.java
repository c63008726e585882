/*
 * Resolves host names to addresses, then tries each address in turn with one 48-byte request; the
 * first reply sets the offset in MuTime and ends the loop.
 */
package com.prirovan.connector.sdk.ntp.mutime;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain SNTP client (RFC 4330): resolves the NTP hosts and stores the clock offset of the first
 * host that answers in MuTime.
 */
public final class Ntp {
    private static final int NTP_PORT = 123;
    private static final long SECONDS_1900_TO_1970 = 2208988800L;

    private Ntp() {
    }

    /**
     * Keeps every address of every host in input order, duplicates included; hosts that fail to
     * resolve are dropped, so the result may be empty.
     */
    public static InetAddress[] resolveMultipleNtpHosts(int timeoutMs, String[] hosts) {
        List<InetAddress> addresses = new ArrayList<>();
        for (String host : hosts) {
            try {
                for (InetAddress address : InetAddress.getAllByName(host)) {
                    addresses.add(address);
                }
            } catch (Exception ignored) {
                // unresolvable hosts are skipped
            }
        }
        return addresses.toArray(new InetAddress[0]);
    }

    public static boolean performNtpAlgorithm(int timeoutMs, InetAddress[] hosts) {
        for (InetAddress host : hosts) {
            // try-with-resources closes each socket; any exception, a receive timeout included,
            // moves on to the next host.
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setSoTimeout(timeoutMs);
                byte[] buffer = new byte[48];
                buffer[0] = 0x1B; // version 3, client mode
                long t0 = System.currentTimeMillis();
                // t0 fills the transmit-timestamp slot at byte 40; the reply overwrites the same
                // buffer, where byte 32 then holds the server's receive time t1 and byte 40 its
                // transmit time t2.
                writeTimestamp(buffer, 40, t0);
                socket.send(new DatagramPacket(buffer, buffer.length, host, NTP_PORT));
                DatagramPacket response = new DatagramPacket(buffer, buffer.length);
                socket.receive(response);
                long t3 = System.currentTimeMillis();
                long t1 = readTimestamp(buffer, 32);
                long t2 = readTimestamp(buffer, 40);
                // With t0=1000, t1=1600, t2=1610 and t3=1020, the offset is (600 + 590) / 2 = 595
                // ms.
                MuTime.setOffset(((t1 - t0) + (t2 - t3)) / 2);
                return true;
            } catch (Exception ignored) {
                // try the next host
            }
        }
        // Reached when no host answered, including with an empty array, and MuTime then keeps its
        // previous offset.
        return false;
    }

    private static long readTimestamp(byte[] b, int offset) {
        long seconds = 0, fraction = 0;
        for (int i = 0; i < 4; i++) {
            seconds = (seconds << 8) | (b[offset + i] & 0xff);
            fraction = (fraction << 8) | (b[offset + 4 + i] & 0xff);
        }
        // The bytes are big-endian; subtracting the seconds from 1900 to 1970 moves the value to
        // the Unix epoch, and a fraction of 0x80000000 maps to 2147483648 * 1000 / 2^32 = 500 ms.
        return (seconds - SECONDS_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
    }

    private static void writeTimestamp(byte[] b, int offset, long millis) {
        long seconds = millis / 1000 + SECONDS_1900_TO_1970;
        // The fraction scales milliseconds into units of 1/2^32 s, so 500 ms becomes 0x80000000;
        // the loop stores the lowest byte last, which gives big-endian order.
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 3; i >= 0; i--) {
            b[offset + i] = (byte) seconds;
            seconds >>= 8;
            b[offset + 4 + i] = (byte) fraction;
            fraction >>= 8;
        }
    }
}
